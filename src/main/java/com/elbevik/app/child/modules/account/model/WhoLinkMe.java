/*
 * Describes a link between two users in one Serializable bean. The unprefixed fields describe one
 * user and the Relation-prefixed fields describe the other, covering identity, avatar, name,
 * relationship, user type, school, class and account details, with twelve fields on each side.
 * Each setter stores only its own value, so nothing keeps the two sides or related fields
 * consistent; a caller that fills one side must fill the other itself.
 */
package com.elbevik.app.child.modules.account.model;

import java.io.Serializable;

public class WhoLinkMe implements Serializable {

    /**
     * UserId is a plain string; no other field here is derived from it or checked against it.
     */
    private String UserId;
    private String Avatar;
    private String TrueName;
    /**
     * Relatioship and StrUserType are free strings; the class does not limit them to any set of
     * values.
     */
    private String Relatioship;
    private String StrUserType;
    private String School;
    private String SchoolName;
    /**
     * ClassCode and OldClassCode are stored separately, and setting a new ClassCode does not move
     * the previous value into OldClassCode; the same holds for the Relation pair.
     */
    private String ClassCode;
    private String OldClassCode;
    private String ClassName;
    private String Tel;
    private String AccountType;


    /**
     * The fields from here down mirror the group above for the other user, in a different order;
     * RelationAccountTel sits where Tel sits in the first group.
     */
    private String RelationAvatar;
    private String RelationTrueName;
    private String RelationRelatioship;
    private String RelationStrUserType;
    private String RelationUserId;
    private String RelationAccountTel;
    private String RelationSchool;
    private String RelationSchoolName;
    /**
     * RelationAccountType, like AccountType, is a String, while the password presenters take
     * accountType as an int, so a caller moving a value between them must convert it.
     */
    private String RelationAccountType;
    private String RelationClassCode;
    private String RelationOldClassCode;
    private String RelationClassName;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String Avatar) {
        this.Avatar = Avatar;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String TrueName) {
        this.TrueName = TrueName;
    }

    public String getRelatioship() {
        return Relatioship;
    }

    public void setRelatioship(String Relatioship) {
        this.Relatioship = Relatioship;
    }

    public String getStrUserType() {
        return StrUserType;
    }

    public void setStrUserType(String StrUserType) {
        this.StrUserType = StrUserType;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String School) {
        this.School = School;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String ClassCode) {
        this.ClassCode = ClassCode;
    }

    public String getOldClassCode() {
        return OldClassCode;
    }

    public void setOldClassCode(String OldClassCode) {
        this.OldClassCode = OldClassCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String AccountType) {
        this.AccountType = AccountType;
    }

    public String getRelationAvatar() {
        return RelationAvatar;
    }

    public void setRelationAvatar(String RelationAvatar) {
        this.RelationAvatar = RelationAvatar;
    }

    public String getRelationTrueName() {
        return RelationTrueName;
    }

    public void setRelationTrueName(String RelationTrueName) {
        this.RelationTrueName = RelationTrueName;
    }

    public String getRelationRelatioship() {
        return RelationRelatioship;
    }

    public void setRelationRelatioship(String RelationRelatioship) {
        this.RelationRelatioship = RelationRelatioship;
    }

    public String getRelationStrUserType() {
        return RelationStrUserType;
    }

    public void setRelationStrUserType(String RelationStrUserType) {
        this.RelationStrUserType = RelationStrUserType;
    }

    /**
     * Nothing stops RelationUserId from equalling UserId, so a link from a user to itself can be
     * represented.
     */
    public String getRelationUserId() {
        return RelationUserId;
    }

    public void setRelationUserId(String RelationUserId) {
        this.RelationUserId = RelationUserId;
    }

    public String getRelationAccountTel() {
        return RelationAccountTel;
    }

    public void setRelationAccountTel(String RelationAccountTel) {
        this.RelationAccountTel = RelationAccountTel;
    }

    public String getRelationSchool() {
        return RelationSchool;
    }

    public void setRelationSchool(String RelationSchool) {
        this.RelationSchool = RelationSchool;
    }

    public String getRelationSchoolName() {
        return RelationSchoolName;
    }

    public void setRelationSchoolName(String RelationSchoolName) {
        this.RelationSchoolName = RelationSchoolName;
    }

    public String getRelationAccountType() {
        return RelationAccountType;
    }

    public void setRelationAccountType(String RelationAccountType) {
        this.RelationAccountType = RelationAccountType;
    }

    public String getRelationClassCode() {
        return RelationClassCode;
    }

    public void setRelationClassCode(String RelationClassCode) {
        this.RelationClassCode = RelationClassCode;
    }

    public String getRelationOldClassCode() {
        return RelationOldClassCode;
    }

    public void setRelationOldClassCode(String RelationOldClassCode) {
        this.RelationOldClassCode = RelationOldClassCode;
    }

    public String getRelationClassName() {
        return RelationClassName;
    }

    public void setRelationClassName(String RelationClassName) {
        this.RelationClassName = RelationClassName;
    }
}
