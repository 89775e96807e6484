/*
 * Declares Room operations on badge counters keyed by type and user code.
 */
package com.elbevik.app.child.modules.common.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.common.model.BadgeNumber;

import java.util.List;

/**
 * 红点管理模块数据库操作对象.
 */
@Dao
public interface BadgeNumberDao {

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	public long[] insertAll(List<BadgeNumber> data);

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	public long insert(BadgeNumber data);

	/**
	 * Adds addCount to the stored count rather than overwriting it, e.g. count 2 plus 3 gives 5;
	 * returns rows changed, 0 when no row exists.
	 */
	@Query("UPDATE badge_number SET count=(:addCount + count) WHERE type=:type AND user_code=:userCode ")
	int updateCount(long type, String userCode, long addCount);

	@Query("DELETE FROM badge_number WHERE type=:type ")
	void deleteByType(int type);

	/**
	 * TOTAL yields 0.0 when nothing matches, and the type range bounds are inclusive.
	 */
	@Query("SELECT TOTAL(count) as totalCount FROM badge_number WHERE display_mode=:displayMode AND user_code=:userCode AND type>=:typeMin AND type<=:typeMax ")
	int getTotalCount(long typeMin, long typeMax, int displayMode, String userCode);

	/**
	 * Returns 0 when no row matches.
	 */
	@Query("SELECT count FROM badge_number WHERE user_code=:userCode AND type=:type ")
	int getCount(long type, String userCode);

}
