/*
 * A serializable data holder for one family-member account, covering avatar, account and student
 * ids, relation, school, phone and status. It has no logic or validation: every accessor reads or
 * writes its field directly. No serialVersionUID is declared, so the JVM derives one from the
 * class shape. Adding or removing fields therefore stops older serialized copies from being read
 * back.
 */
package com.elbevik.app.child.modules.personinfo.model;

import java.io.Serializable;

/**
 * 家庭成员
 *
 */
public class Family implements Serializable {
    /**
     * Avatar	string	家庭成员头像
     * Id	string	账号Id
     * IsMaster	int	是否主账号
     * Pwd	string	密码
     * Relatioship	string	关系
     * School	string	学校
     * Status	int	状态
     * StudentTrueName	string	真实姓名
     * StudentUserId	string	学生Id
     * Tel	string	手机号码
     */
    private String Avatar;
    private String Id;
    /**
     * An int rather than a boolean, so any value other than the ones callers check for passes
     * through unchanged. It is 0 when never set.
     */
    private int IsMaster;
    /**
     * Kept as a plain String field and written out with the rest of the object when serialized.
     */
    private String Pwd;
    private String Relatioship;
    private String School;
    /**
     * Defaults to 0 when absent, the same as IsMaster.
     */
    private int Status;
    private String StudentTrueName;
    /**
     * Set separately from Id, so one record carries both an account id and a student id.
     */
    private String StudentUserId;
    private String Tel;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getStudentUserId() {
        return StudentUserId;
    }

    public void setStudentUserId(String studentUserId) {
        StudentUserId = studentUserId;
    }

    public int getIsMaster() {
        return IsMaster;
    }

    public void setIsMaster(int isMaster) {
        IsMaster = isMaster;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getRelatioship() {
        return Relatioship;
    }

    public void setRelatioship(String relatioship) {
        Relatioship = relatioship;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getStudentTrueName() {
        return StudentTrueName;
    }

    public void setStudentTrueName(String studentTrueName) {
        StudentTrueName = studentTrueName;
    }
}
