/*
 * Holds one appraisal record as plain Serializable data: fifteen text fields and a float star
 * count, filled either through the all-arguments constructor or one setter at a time.
 * AppraiseEditPresenter keeps a list of these, taken whole from a network reply, and hands it to
 * its view. Nothing in the class validates, converts or links the values.
 */
package com.elbevik.app.child.modules.appraise.model;

import java.io.Serializable;

@SuppressWarnings("all")
public class Appraise implements Serializable {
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
    /**
     * Month, Sort and Status are kept as text, so a caller that orders or compares them as numbers
     * has to parse them first.
     */
    private String Month;
    private String Status;
    private String BgImg;
    /**
     * Both dates are stored exactly as received, with no parsing or format check.
     */
    private String CreateDate;
    private String UpdateDate;
    /**
     * Starts at 0 with the no-argument constructor, so a record built that way reads zero stars
     * until setStarCount is called; AppraiseDetail keeps the same count as a String instead.
     */
    private float starCount = 0;

    public Appraise() {
    }

    /**
     * Copies each argument straight into the matching field in declared order; no argument is
     * checked, so nulls stay null.
     */
    public Appraise(String id, String parentId, String parentName, String name, String gradeGBK, String term, String school, String sort, String type, String userType, String month, String status, String bgImg, String createDate, String updateDate, float starCount) {
        Id = id;
        ParentId = parentId;
        ParentName = parentName;
        Name = name;
        GradeGBK = gradeGBK;
        Term = term;
        School = school;
        Sort = sort;
        Type = type;
        UserType = userType;
        Month = month;
        Status = status;
        BgImg = bgImg;
        CreateDate = createDate;
        UpdateDate = updateDate;
        this.starCount = starCount;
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

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public float getStarCount() {
        return starCount;
    }

    public void setStarCount(float starCount) {
        this.starCount = starCount;
    }
}
