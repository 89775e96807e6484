/*
 * Holds one appraisal as a Serializable record that combines the fields of Appraise with a
 * question title, star count and message. It also has separate background images and creation
 * dates for the title and the answer, plus an edit flag. Every value except the edit flag is a
 * String, so callers parse numbers such as StarCount themselves.
 */
package com.elbevik.app.child.modules.appraise.model;

import java.io.Serializable;

@SuppressWarnings("all")
public class AppraiseDetail implements Serializable {

    private String Id;
    private String ParentId;
    private String ParentName;
    private String Name;
    private String GradeGBK;
    private String Term;
    private String School;
    private String Sort;
    private String Type;
    private String UserType;
    private String Month;
    private String Status;

    /**
     * Title, StarCount and Message are the values Appraise lacks. StarCount is text here where
     * Appraise uses a float, so moving it between the two needs Float.parseFloat, and null or
     * non-numeric text has to be handled.
     */
    private String Title;
    private String StarCount;
    private String Message;

    private String BgImg;
    private String CreateDate;

    /**
     * The title and the answer each keep their own background image and creation date, apart from
     * the record's own BgImg and CreateDate.
     */
    private String TitleBgImg;
    private String AnswerBgImg;
    private String AnswerCreateDate;
    private String TitleCreateDate;
    private String UpdateDate;

    /**
     * Stored as an int and read two ways: getIsAllowEdit returns the raw number and isAllowEdit
     * turns it into a boolean.
     */
    private int IsAllowEdit;

    /**
     * True only when the stored value is exactly 1. A new object holds 0, and 0 or any other
     * number such as 2 or -1 reads as false.
     */
    public boolean isAllowEdit() {
        return IsAllowEdit == 1;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getStarCount() {
        return StarCount;
    }

    public void setStarCount(String starCount) {
        StarCount = starCount;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getBgImg() {
        return BgImg;
    }

    public void setBgImg(String bgImg) {
        BgImg = bgImg;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getTitleBgImg() {
        return TitleBgImg;
    }

    public void setTitleBgImg(String titleBgImg) {
        TitleBgImg = titleBgImg;
    }

    public String getAnswerBgImg() {
        return AnswerBgImg;
    }

    public void setAnswerBgImg(String answerBgImg) {
        AnswerBgImg = answerBgImg;
    }

    public String getAnswerCreateDate() {
        return AnswerCreateDate;
    }

    public void setAnswerCreateDate(String answerCreateDate) {
        AnswerCreateDate = answerCreateDate;
    }

    public String getTitleCreateDate() {
        return TitleCreateDate;
    }

    public void setTitleCreateDate(String titleCreateDate) {
        TitleCreateDate = titleCreateDate;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getParentName() {
        return ParentName;
    }

    public void setParentName(String parentName) {
        ParentName = parentName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGradeGBK() {
        return GradeGBK;
    }

    public void setGradeGBK(String gradeGBK) {
        GradeGBK = gradeGBK;
    }

    public String getTerm() {
        return Term;
    }

    public void setTerm(String term) {
        Term = term;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    /**
     * Returns the raw number, so a caller that needs more than the yes/no answer of isAllowEdit
     * can tell 0 from other values that are not 1.
     */
    public int getIsAllowEdit() {
        return IsAllowEdit;
    }

    /**
     * Takes the int, not a boolean; pass 1 to make isAllowEdit return true.
     */
    public void setIsAllowEdit(int allowEdit) {
        IsAllowEdit = allowEdit;
    }
}
