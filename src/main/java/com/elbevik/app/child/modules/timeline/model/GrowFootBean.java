/*
 * Room row for one pupil, keyed by user id, holding display data, two counters and class codes.
 * Every member is a plain getter or setter pair with no checks or derived values. It is
 * Serializable with only String and int fields, so it serializes without extra handling.
 */
package com.elbevik.app.child.modules.timeline.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import java.io.Serializable;

/**
 * A pupil in the growth-footprint statistics of a class (table bxh_grow_foot_manage).
 */
@Entity(tableName = "bxh_grow_foot_manage")
public class GrowFootBean implements Serializable {

    /**
     * One row per user id, so two pupils with the same id cannot both be stored.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "user_id")
    private String userId;
    @ColumnInfo(name = "true_name")
    private String trueName;
    @ColumnInfo(name = "avatar")
    private String avatar;
    /**
     * Plain int with no range check; an unset count reads 0.
     */
    @ColumnInfo(name = "teacher_count")
    private int teacherCount;
    @ColumnInfo(name = "parent_count")
    private int parentCount;
    /**
     * classCode and oldClassCode are separate columns, so both values persist side by side;
     * nothing here keeps them in step.
     */
    @ColumnInfo(name = "class_code")
    private String classCode;
    @ColumnInfo(name = "class_name")
    private String className;
    @ColumnInfo(name = "old_class_code")
    private String oldClassCode;
    /**
     * Stored as a bare int; this class gives its values no meaning and checks none.
     */
    @ColumnInfo(name = "user_account_type")
    private int userAccountType;
    @ColumnInfo(name = "family_userid")
    private String familyUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getTeacherCount() {
        return teacherCount;
    }

    public void setTeacherCount(int teacherCount) {
        this.teacherCount = teacherCount;
    }

    public int getParentCount() {
        return parentCount;
    }

    public void setParentCount(int parentCount) {
        this.parentCount = parentCount;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getOldClassCode() {
        return oldClassCode;
    }

    public void setOldClassCode(String oldClassCode) {
        this.oldClassCode = oldClassCode;
    }

    public int getUserAccountType() {
        return userAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        this.userAccountType = userAccountType;
    }

    public String getFamilyUserId() {
        return familyUserId;
    }

    public void setFamilyUserId(String familyUserId) {
        this.familyUserId = familyUserId;
    }
}
