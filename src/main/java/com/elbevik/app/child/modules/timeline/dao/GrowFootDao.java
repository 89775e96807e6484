/*
 * Room DAO for the bxh_grow_foot_manage table: it reads all rows, bulk-inserts with replace on key
 * conflict, and clears the table.
 */
package com.elbevik.app.child.modules.timeline.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.timeline.model.GrowFootBean;

import java.util.List;

@Dao
public interface GrowFootDao {
    @Query("SELECT * FROM bxh_grow_foot_manage")
    List<GrowFootBean> getAll();

    /**
     * REPLACE means a row that clashes on a unique key is removed and the new one written, instead
     * of the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<GrowFootBean> list);

    @Query("DELETE FROM bxh_grow_foot_manage")
    void deleteAll();
}
