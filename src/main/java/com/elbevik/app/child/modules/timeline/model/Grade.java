/*
 * Plain Room row with a getter and setter per column and no logic. Nothing here parses, checks or
 * rebuilds the JSON, so its format is set wholly by the code that writes and reads gradeJson.
 */
package com.elbevik.app.child.modules.timeline.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import java.io.Serializable;

/**
 * Cached grade/class list of a school for a user (table bxh_school_class), as the server JSON.
 */
@Entity(tableName = "bxh_school_class")
public class Grade implements Serializable {

    /**
     * Boxed Integer, so the key can stay null until a caller sets it; this class never assigns
     * one.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private Integer id;
    @ColumnInfo(name = "user_id")
    private String userId;
    @ColumnInfo(name = "school_id")
    private String schoolId;
    /**
     * One text column holds the whole list, stored exactly as given.
     */
    @ColumnInfo(name = "grade_json")
    private String gradeJson;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getGradeJson() {
        return gradeJson;
    }

    public void setGradeJson(String gradeJson) {
        this.gradeJson = gradeJson;
    }
}
