/*
 * Room entity for one class link of a user in table single_class_personal, keyed by the user code.
 * It stores the class and school names, the user's name, avatar, mail number, phone, two state
 * flags, the class code, a bind flag and a selected flag. Most flags are Strings, such as the bind
 * flag whose sample value is false; only the selected flag is a boolean.
 */
package com.elbevik.app.child.modules.common.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 单个班级的关联班级情况
 */
@Entity(tableName = "single_class_personal")
public class SingleClassPersonal implements Serializable {

    /**
     * ClassName : 机器人班级
     * Avatar : /UploadFiles/Temp/c805bc59-64c9-45ce-846a-2f510aff0d60.jpg
     * MailNumber : 001
     * GrowState : 1
     * CommmentState : 1
     * UserCode : 2c4c56af-9bf4-4ac1-88c7-3ec3adaa71c9
     * ClassCode : 4aa93a9d-9093-4308-bf25-2033019dad30
     * School : 我的中学
     * IsBindToken : false
     */

    @ColumnInfo(name = "class_name")
    private String ClassName;
    @ColumnInfo(name = "true_name")
    private String TrueName;
    @ColumnInfo(name = "avatar")
    private String Avatar;
    @ColumnInfo(name = "mail_number")
    private String MailNumber;
    @ColumnInfo(name = "jz_tel")
    private String JzTel;
    @ColumnInfo(name = "grow_state")
    private String GrowState;
    @ColumnInfo(name = "comment_state")
    private String CommmentState;
    /**
     * UserCode is the primary key and must not be null; Room keys on it alone, so a second row
     * with the same user code replaces or clashes with the first depending on the insert strategy.
     */
    @PrimaryKey
    @ColumnInfo(name = "user_code")
    @NonNull
    private String UserCode;
    @ColumnInfo(name = "class_code")
    private String ClassCode;
    @ColumnInfo(name = "school")
    private String School;
    @ColumnInfo(name = "is_bind_token")
    private String IsBindToken;
    /**
     * Boolean column; Room stores it as an integer.
     */
    @ColumnInfo(name = "is_select")
    private boolean isSelect;

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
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

    public String getMailNumber() {
        return MailNumber;
    }

    public void setMailNumber(String mailNumber) {
        MailNumber = mailNumber;
    }

    public String getJzTel() {
        return JzTel;
    }

    public void setJzTel(String jzTel) {
        JzTel = jzTel;
    }

    /**
     * GrowState and CommmentState are kept as text, such as 1 in the sample, not as ints.
     */
    public String getGrowState() {
        return GrowState;
    }

    public void setGrowState(String growState) {
        GrowState = growState;
    }

    public String getCommmentState() {
        return CommmentState;
    }

    public void setCommmentState(String commmentState) {
        CommmentState = commmentState;
    }

    /**
     * Returns the text form, such as false, so callers compare strings rather than test a boolean.
     */
    public String getIsBindToken() {
        return IsBindToken;
    }

    public void setIsBindToken(String isBindToken) {
        IsBindToken = isBindToken;
    }

    public String getUserCode() {
        return UserCode;
    }

    /**
     * Passing null breaks the non-null key rule once the object is saved.
     */
    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Setter is named setSelect for the field isSelect, matching the isSelect getter.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
