/*
 * Room entity for one class week plan, also Serializable so a row can travel in an Intent or
 * Bundle. Room maps each private field to its named column through the getter and setter pair,
 * with id as the non-null primary key. Two helpers derive display text: getDate cuts the day from
 * createDate, and getTimeText formats any given time independently of the stored fields.
 */
package com.elbevik.app.child.modules.plan.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Week plan of a class (table week_plan); createDate is "yyyy-MM-dd HH:mm:ss".
 */
@Entity(tableName = "week_plan")
public class WeekPlan implements Serializable {

    /**
     * Room does not accept a nullable String primary key, so id must be set before the row is
     * inserted.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    private String id;
    @ColumnInfo(name = "school")
    private String school;
    @ColumnInfo(name = "user_id")
    private String userId;
    /**
     * The column true_name maps to the field truename, and the accessors keep that spelling
     * (getTruename).
     */
    @ColumnInfo(name = "true_name")
    private String truename;
    @ColumnInfo(name = "state")
    private String state;
    @ColumnInfo(name = "class_code")
    private String classCode;
    @ColumnInfo(name = "class_name")
    private String className;
    @ColumnInfo(name = "title")
    private String title;
    /**
     * The column is named wcontext, while the field and accessors use wContext.
     */
    @ColumnInfo(name = "wcontext")
    private String wContext;
    @ColumnInfo(name = "file_url")
    private String fileUrl;
    @ColumnInfo(name = "create_date")
    private String createDate;
    @ColumnInfo(name = "update_date")
    private String updateDate;
    @ColumnInfo(name = "user_code")
    private String userCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWContext() {
        return wContext;
    }

    public void setWContext(String wContext) {
        this.wContext = wContext;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * The day part of createDate.
     */
    public String getDate() {
        // Returns the text before the first space. For the documented format that is the
        // "yyyy-MM-dd" part. A value without a space comes back whole, and "" stays "" because
        // split yields one empty element.
        return createDate == null ? "" : createDate.split(" ")[0];
    }

    /**
     * Hour and minute of the given time ("" without one).
     */
    public String getTimeText(Date date) {
        // A new formatter is created for each call, which avoids sharing a SimpleDateFormat, since
        // that class is not thread-safe. HH is a 24-hour field, so 2:05 in the afternoon gives
        // "14:05".
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

}
