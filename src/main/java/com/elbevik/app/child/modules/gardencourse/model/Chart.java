/*
 * Stores an upload count tied to a user, year and month, plus the user's display name, avatar and
 * school code, behind plain accessors. Only the year starts with a non-default value, and
 * getUploadCountTip is the one derived value.
 */
package com.elbevik.app.child.modules.gardencourse.model;

import com.elbevik.app.library.support.util.DateUtil;

import java.io.Serializable;

public class Chart implements Serializable {

    private String avatar;
    private int month;
    private String schoolCode;
    private String trueName;
    private int uploadCount;
    private String userId;
    /**
     * Seeded from DateUtil.currentYear() each time an instance is constructed, so a Chart whose
     * year is never set reports the year at creation rather than 0; month has no such seed and
     * stays 0.
     */
    private int year = DateUtil.currentYear();

    public String getAvatar() {
        return avatar;
    }

    public int getMonth() {
        return month;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getTrueName() {
        return trueName;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    /**
     * Appends 篇 to the count read through the getter, so an uploadCount of 3 yields "3篇".
     */
    public String getUploadCountTip() {
        return getUploadCount() + "篇";
    }

    public String getUserId() {
        return userId;
    }

    public int getYear() {
        return year;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
