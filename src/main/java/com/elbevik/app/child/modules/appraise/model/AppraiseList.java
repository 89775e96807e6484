/*
 * Describes one user row in an appraisal list: identity and display fields from the data, plus two
 * local flags for selection and masking that start false. AppraisePresenter splits a list of these
 * into done and pending groups by Status.
 */
package com.elbevik.app.child.modules.appraise.model;

import java.io.Serializable;

@SuppressWarnings("all")
public class AppraiseList implements Serializable {
    private String UserId;
    private String Avatar;
    private String TrueName;
    /**
     * AppraisePresenter puts a row in its done list only when Status equals the string "1"; every
     * other value, including "0", makes it pending. That check calls equals on the value, so
     * Status must not be null there.
     */
    private String Status;

    /**
     * Both ints read 0 when never set.
     */
    private int RemindStatus;
    private int IsCurrentMonth;

    private String Type;

    private String UserAccountType;

    //学生Userid
    private String StudentUserId;

    //班级code
    private String GradeCodeGBK;

    //勾选标志
    private boolean isSelect = false;

    //是否显示蒙层
    private boolean isShowMask = false;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public int getRemindStatus() {
        return RemindStatus;
    }

    public void setRemindStatus(int remindStatus) {
        RemindStatus = remindStatus;
    }

    public int getIsCurrentMonth() {
        return IsCurrentMonth;
    }

    public void setIsCurrentMonth(int isCurrentMonth) {
        IsCurrentMonth = isCurrentMonth;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(String userAccountType) {
        UserAccountType = userAccountType;
    }

    public String getStudentUserId() {
        return StudentUserId;
    }

    public void setStudentUserId(String studentUserId) {
        StudentUserId = studentUserId;
    }

    public String getGradeCodeGBK() {
        return GradeCodeGBK;
    }

    public void setGradeCodeGBK(String gradeCodeGBK) {
        GradeCodeGBK = gradeCodeGBK;
    }

    /**
     * The selection flag and the mask flag are independent, so a masked row can still be selected
     * unless the caller prevents it.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isShowMask() {
        return isShowMask;
    }

    public void setShowMask(boolean showMask) {
        isShowMask = showMask;
    }
}
