/*
 * Serializable record, mapped through xUtils' Table annotation to bxh_notice_user, of one user's
 * class, school, phone, name, avatar URL and read flag, with one plain getter and setter per
 * field.
 */
package com.elbevik.app.child.modules.notice.model;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 读取列表的人
 */
@Table(name = "bxh_notice_user")
public class NoticeUser implements Serializable {
    /**
     * GroupId:所在班级,
     * Mailnum:手机号码,
     * School:所在学校,
     * UserId:用户ID,
     * TrueName:真实姓名,
     * Avatar:头像URL,
     * IsViewNote:是否读取 1为[已读]
     */

    private String GroupId;//所在班级
    private String Mailnum;//手机号码
    private String School;//所在学校
    private String UserId;//用户ID
    private String TrueName;//真实姓名
    private String Avatar;//头像URL
    private int IsViewNote;//是否读取 1为[已读]

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getMailnum() {
        return Mailnum;
    }

    public void setMailnum(String mailnum) {
        Mailnum = mailnum;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    /**
     * A new instance returns 0 here, Java's int default, so it reads as not yet read until 1 is
     * set.
     */
    public int getIsViewNote() {
        return IsViewNote;
    }

    /**
     * Like every setter here, stores the argument as given with no range or null check; values
     * other than 0 and 1 are kept too.
     */
    public void setIsViewNote(int isViewNote) {
        IsViewNote = isViewNote;
    }

}
