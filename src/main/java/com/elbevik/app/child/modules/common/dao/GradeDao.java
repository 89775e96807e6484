/*
 * Declares Room operations that store and read a grade JSON string per user and school in
 * bxh_school_class.
 */
package com.elbevik.app.child.modules.common.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.elbevik.app.child.modules.timeline.model.Grade;

/**
 * 年级数据库操作对象.
 */
@Dao
public interface GradeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Grade grade);

    @Query("UPDATE bxh_school_class SET grade_json = :gradeJson WHERE user_id = :userCode AND school_id = :schoolCode")
    void updateGradeJson(String gradeJson, String userCode, String schoolCode);

    /**
     * Arguments run school then user, the reverse of updateGradeJson; returns null when no row
     * matches.
     */
    @Query("SELECT grade_json FROM bxh_school_class WHERE user_id = :userId AND school_id = :schoolId")
    String getGradeJson(String schoolId, String userId);
}
