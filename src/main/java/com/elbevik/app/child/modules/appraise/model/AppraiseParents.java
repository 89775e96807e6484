/*
 * Holds one appraisal entry as seen from a parent: the user, month, status, school year and term,
 * the school-year display name, the type, the date text, the class code and a title type.
 */
package com.elbevik.app.child.modules.appraise.model;

import java.io.Serializable;

@SuppressWarnings("all")
public class AppraiseParents implements Serializable {
    private String UserId;
    private String Month;
    private String Status;
    private String SchoolYear;
    private String Term;
    /**
     * AppraiseParentsPresenter groups entries by this value and keeps the names in the order they
     * first appear; entries whose name is null share one group under a null key.
     */
    private String SchoolYearName;
    private String Type;
    private String DateTime;
    private String GradeCodeGBK;
    /**
     * Stays 0 until setTitleType is called. The field name starts in lower case, unlike the other
     * fields here and unlike TitleType in AppraiseDate.
     */
    private int titleType;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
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

    public String getSchoolYear() {
        return SchoolYear;
    }

    public void setSchoolYear(String schoolYear) {
        SchoolYear = schoolYear;
    }

    public String getTerm() {
        return Term;
    }

    public void setTerm(String term) {
        Term = term;
    }

    public String getSchoolYearName() {
        return SchoolYearName;
    }

    public void setSchoolYearName(String schoolYearName) {
        SchoolYearName = schoolYearName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getGradeCodeGBK() {
        return GradeCodeGBK;
    }

    public void setGradeCodeGBK(String gradeCodeGBK) {
        GradeCodeGBK = gradeCodeGBK;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }
}
