/*
 * Room DAO for single_class_personal that declares two operations: it reads every row and
 * bulk-inserts, replacing rows that clash on a unique key. No delete is declared, so a stored row
 * only changes when it is replaced.
 */
package com.elbevik.app.child.modules.timeline.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.common.model.SingleClassPersonal;

import java.util.List;

@Dao
public interface SingleClassPersonalDao {
    @Query("SELECT * FROM single_class_personal")//所有信息
    List<SingleClassPersonal> getAll();

    // 1 = REPLACE
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SingleClassPersonal> singleClassPersonals);
}
