/*
 * Holds one user's health check record as a plain Serializable bean: identifiers, the check date
 * and name, a set of measurements, class and school-term placement, and who published it and when.
 * Every field is private, with a getter and setter that store and return the value unchanged.
 * There is no validation and no derived field, so any rule about format or range rests with
 * whoever fills the object.
 */
package com.elbevik.app.child.modules.account.model;

import java.io.Serializable;

public class UserHealth implements Serializable {

    private String Id;
    private String UserId;
    /**
     * CheckDate, CreateDate and UpdateDate are strings, so no date format is checked, and
     * comparing or sorting them depends on how the caller wrote them.
     */
    private String CheckDate;
    private String TrueName;
    /**
     * Height through Hematin are strings, not numbers, so a caller must parse them before any
     * arithmetic, and an empty or non-numeric value is stored without complaint.
     */
    private String Height;
    private String Weight;
    private String VALE;
    private String VARE;
    private String Hematin;
    /**
     * OldClassCode and ClassCode are independent; setting one never changes the other.
     */
    private String OldClassCode;
    private String ClassCode;
    /**
     * Grade and Term are ints, so a record that never had them set reads back as 0 rather than
     * null.
     */
    private int Grade;
    private String SchoolYear;
    private int Term;
    private String PublishUserId;
    private String CreateDate;
    private String UpdateDate;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public void setCheckDate(String CheckDate) {
        this.CheckDate = CheckDate;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String TrueName) {
        this.TrueName = TrueName;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String Height) {
        this.Height = Height;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String Weight) {
        this.Weight = Weight;
    }

    public String getVALE() {
        return VALE;
    }

    public void setVALE(String VALE) {
        this.VALE = VALE;
    }

    public String getVARE() {
        return VARE;
    }

    public void setVARE(String VARE) {
        this.VARE = VARE;
    }

    public String getHematin() {
        return Hematin;
    }

    public void setHematin(String Hematin) {
        this.Hematin = Hematin;
    }

    public String getOldClassCode() {
        return OldClassCode;
    }

    public void setOldClassCode(String OldClassCode) {
        this.OldClassCode = OldClassCode;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String ClassCode) {
        this.ClassCode = ClassCode;
    }

    public int getGrade() {
        return Grade;
    }

    public void setGrade(int Grade) {
        this.Grade = Grade;
    }

    public String getSchoolYear() {
        return SchoolYear;
    }

    public void setSchoolYear(String SchoolYear) {
        this.SchoolYear = SchoolYear;
    }

    public int getTerm() {
        return Term;
    }

    public void setTerm(int Term) {
        this.Term = Term;
    }

    public String getPublishUserId() {
        return PublishUserId;
    }

    public void setPublishUserId(String PublishUserId) {
        this.PublishUserId = PublishUserId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }
}
