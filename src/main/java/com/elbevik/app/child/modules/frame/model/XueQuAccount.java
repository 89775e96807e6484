/*
 * Carries a XueQu account record as plain String properties, each with a getter and setter, and
 * can be written and read through Java serialization. The class declares no serialVersionUID, so
 * the runtime computes one from the class shape. Adding, removing or retyping a field therefore
 * stops earlier serialized instances from being read back.
 */
package com.elbevik.app.child.modules.frame.model;

import java.io.Serializable;

/**
 * @class describe 学趣账号信息
 */
public class XueQuAccount implements Serializable {
    /**
     * Every field is null until its setter is called, because only the implicit no-argument
     * constructor exists.
     */
    private String schoolname;
    private String schoolcode;
    private String classid;
    private String teapower;
    private String usertype;
    /**
     * vip and payendtime are plain strings. Nothing here checks their format, so callers must
     * parse and validate them.
     */
    private String vip;
    private String payendtime;
    private String haveprize;
    /**
     * The score fields are held as text. Any arithmetic needs the caller to parse them, and a null
     * or non-numeric value will fail that parse.
     */
    private String allscore;
    private String nextscore;
    private String syscore;
    private String grade;
    private String casteid;
    private String babypic;
    private String babyname;
    private String userid;
    private String xxtclasscode;
    private String stuclass;
    private String daynum;
    /**
     * Any string is accepted, and no set of allowed values is checked here.
     */
    private String sex;
    private String truename;

    /**
     * Accessors appear in a different order than the fields. Each setter stores its argument as
     * given, including null, and performs no validation.
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getBabypic() {
        return babypic;
    }

    public void setBabypic(String babypic) {
        this.babypic = babypic;
    }

    public String getBabyname() {
        return babyname;
    }

    public void setBabyname(String babyname) {
        this.babyname = babyname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCasteid() {
        return casteid;
    }

    public void setCasteid(String casteid) {
        this.casteid = casteid;
    }

    public String getSyscore() {
        return syscore;
    }

    public void setSyscore(String syscore) {
        this.syscore = syscore;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPayendtime() {
        return payendtime;
    }

    public void setPayendtime(String payendtime) {
        this.payendtime = payendtime;
    }

    public String getHaveprize() {
        return haveprize;
    }

    public void setHaveprize(String haveprize) {
        this.haveprize = haveprize;
    }

    public String getAllscore() {
        return allscore;
    }

    public void setAllscore(String allscore) {
        this.allscore = allscore;
    }

    public String getNextscore() {
        return nextscore;
    }

    public void setNextscore(String nextscore) {
        this.nextscore = nextscore;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getTeapower() {
        return teapower;
    }

    public void setTeapower(String teapower) {
        this.teapower = teapower;
    }

    public String getXxtclasscode() {
        return xxtclasscode;
    }

    public void setXxtclasscode(String xxtclasscode) {
        this.xxtclasscode = xxtclasscode;
    }

    public String getStuclass() {
        return stuclass;
    }

    public void setStuclass(String stuclass) {
        this.stuclass = stuclass;
    }

    public String getDaynum() {
        return daynum;
    }

    public void setDaynum(String daynum) {
        this.daynum = daynum;
    }
}
