/*
 * Declares the Room operations for cached visitor records, with delete and query both filtered by
 * a user code and a check type.
 */
package com.elbevik.app.child.modules.visitor.repository;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.visitor.model.Visitors;

import java.util.List;

@Dao
public interface VisitorDao {

    /**
     * When a row clashes on a key, the existing row is overwritten instead of the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertVisitors(List<Visitors> datas);

    @Query("DELETE FROM visitors WHERE user_code = :userCode AND check_type = :checkType")
    void deleteVisitors(String userCode, int checkType);

    /**
     * Uses the same filter as deleteVisitors, so a delete followed by an insert under one pair
     * replaces that cached set as a whole.
     */
    @Query("SELECT * FROM visitors WHERE user_code = :userCode AND check_type = :checkType")
    List<Visitors> queryVisitors(String userCode, int checkType);
}
