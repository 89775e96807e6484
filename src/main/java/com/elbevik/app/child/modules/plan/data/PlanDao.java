/*
 * Room DAO for the week_plan table: reads and deletes rows by user_code, deletes one row by id,
 * and bulk inserts rows, where a row whose key conflicts with an existing one replaces it.
 */
package com.elbevik.app.child.modules.plan.data;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.plan.model.WeekPlan;

import java.util.List;

@Dao
public interface PlanDao {

    @Query("SELECT * FROM week_plan WHERE user_code = :userCode")
    public List<WeekPlan> queryByUserCode(String userCode);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<WeekPlan> plans);

    @Query("DELETE FROM week_plan WHERE id = :targetId")
    public void deleteById(String targetId);

    @Query("DELETE FROM week_plan WHERE user_code = :userCode")
    public void deleteByUserCode(String userCode);
}
