package com.elbevik.app.child.modules.timeline.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.common.model.SingleClassPersonal;

import java.util.List;

@Dao
public interface SingleClassPersonalDao {
    /**
     * Returns every row with no filter and no ORDER BY, so row order is not fixed.
     */
    @Query("SELECT * FROM single_class_personal")//所有信息
    List<SingleClassPersonal> getAll();

    // 1 = REPLACE
    @Insert(onConflict = 1)
    void insertAll(List<SingleClassPersonal> singleClassPersonals);

    
}
