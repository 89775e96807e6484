/*
 * Declares Room operations on view records: batch replace-insert, deletion of every row for a user
 * code, and lookup of one row by user code and view id.
 */
package com.elbevik.app.child.modules.common.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.common.model.AppViewInfo;

import java.util.List;

/**
 * 应用视图模块数据库操作对象.
 */
@Dao
public interface AppViewInfoDao {

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	public long[] insertAll(List<AppViewInfo> data);

	@Query("DELETE FROM bxh_view_info WHERE user_id = :userCode ")
	void deleteByUserId(String userCode);

	/**
	 * Returns null when no row matches.
	 */
	@Query("SELECT * FROM bxh_view_info WHERE user_id = :userCode ANd view_id = :viewId")
	AppViewInfo getViewInfo(String userCode, int viewId);

}
