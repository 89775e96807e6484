/*
 * Plain data holder made up of identity and class fields, a time string, a log string, a list of
 * LogList entries and an integer KqState. Every member is a direct getter or setter; nothing here
 * derives one field from another or links the logs string to LogList.
 */
package com.elbevik.app.child.modules.attendance.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤主页
 */
public class AttendanceHome {

    /**
     * The lowercase id sits apart from MyUserCode and UserCode; the three are set independently.
     */
    private String id;
    private String MyUserCode;
    private String StoreType;

    private String TrueName;
    private String Avatar;
    private String ClassName;
    private String ClassCode;
    private String School;
    private String UserCode;

    private String Time;
    /**
     * A separate string from the LogList field below; setting one does not update the other.
     */
    private String logs;
    /**
     * Starts as an empty ArrayList, so getLogList returns a non-null list until setLogList
     * replaces the reference, possibly with null.
     */
    private List<LogList> LogList = new ArrayList<LogList>();

    /**
     * An int, so it reads as 0 until setKqState is called.
     */
    private int KqState;

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getMyUserCode() {
        return MyUserCode;
    }

    public void setMyUserCode(String myUserCode) {
        MyUserCode = myUserCode;
    }

    public String getLogs() {
        return logs;
    }

    public void setLogs(String logs) {
        this.logs = logs;
    }

    public List<LogList> getLogList() {
        return LogList;
    }

    public void setLogList(List<LogList> logList) {
        LogList = logList;
    }


    public String getStoreType() {
        return StoreType;
    }

    public void setStoreType(String storeType) {
        StoreType = storeType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getKqState() {
        return KqState;
    }

    public void setKqState(int kqState) {
        KqState = kqState;
    }

}
