/*
 * Serializable record of one invited family entry: ids, avatar, school, contact phone, relation,
 * status, dates and two integer role flags, each with a plain accessor pair. Every setter stores
 * its argument as given, so unset strings read as null and unset ints as 0.
 */
package com.elbevik.app.child.modules.account.model;

import java.io.Serializable;

public class InviteFamily implements Serializable {

    private String Avatar;
    private String Id;
    /**
     * Creation and update dates are kept as strings, unparsed, so any ordering or comparison
     * depends on the format the setter was given.
     */
    private String CreateDate;
    /**
     * IsMaster is independent of isManager below; each is stored and read through its own
     * accessors, and neither updates the other.
     */
    private int IsMaster;
    private String School;
    private String Pwd;
    private String Relatioship;
    private int Status;
    private String StudentTrueName;
    private String StudentUserId;
    private String Tel;
    private String UpdateDate;
    private String ParentUserId;

    /**
     * 该家庭成员是否是指定的管理员 0-否 1-是
     */
    private int isManager;

    /**
     * Returns 0 until set, which under the meaning noted on the field reads as not a manager.
     */
    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }


    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    public void setSchool(String School) {
        this.School = School;
    }

    public String getSchool() {
        return School;
    }

    public void setAvatar(String Avatar) {
        this.Avatar = Avatar;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setIsMaster(int IsMaster) {
        this.IsMaster = IsMaster;
    }

    public int getIsMaster() {
        return IsMaster;
    }

    public void setPwd(String Pwd) {
        this.Pwd = Pwd;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setRelatioship(String Relatioship) {
        this.Relatioship = Relatioship;
    }

    public String getRelatioship() {
        return Relatioship;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getStatus() {
        return Status;
    }

    public void setStudentTrueName(String StudentTrueName) {
        this.StudentTrueName = StudentTrueName;
    }

    public String getStudentTrueName() {
        return StudentTrueName;
    }

    public void setStudentUserId(String StudentUserId) {
        this.StudentUserId = StudentUserId;
    }

    public String getStudentUserId() {
        return StudentUserId;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }

    public String getTel() {
        return Tel;
    }

    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public String getParentUserId() {
        return ParentUserId;
    }

    public void setParentUserId(String parentUserId) {
        ParentUserId = parentUserId;
    }
}
