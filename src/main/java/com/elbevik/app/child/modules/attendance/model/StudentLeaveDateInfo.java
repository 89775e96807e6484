/*
 * Holds the days one student may request leave for, split into three lists for the previous,
 * current and next month. Each StudentLeaveDate describes one day through its date parts and two
 * windows, morning and afternoon, each with a start, an end and an enabled flag. The class only
 * stores values, so which days and windows are enabled comes entirely from whoever fills it.
 */
package com.elbevik.app.child.modules.attendance.model;

import java.io.Serializable;
import java.util.List;

/**
 * 单个学生本月考勤可请假时间段
 */
public class StudentLeaveDateInfo implements Serializable {
    /**
     * Each list stays null until set; nothing here replaces a missing list with an empty one.
     */
    private List<StudentLeaveDate> LastMonthList;
    private List<StudentLeaveDate> ThisMonthList;
    private List<StudentLeaveDate> NextMonthList;

    public List<StudentLeaveDate> getLastMonthList() {
        return LastMonthList;
    }

    public void setLastMonthList(List<StudentLeaveDate> lastMonthList) {
        LastMonthList = lastMonthList;
    }

    public List<StudentLeaveDate> getThisMonthList() {
        return ThisMonthList;
    }

    public void setThisMonthList(List<StudentLeaveDate> thisMonthList) {
        ThisMonthList = thisMonthList;
    }

    public List<StudentLeaveDate> getNextMonthList() {
        return NextMonthList;
    }

    public void setNextMonthList(List<StudentLeaveDate> nextMonthList) {
        NextMonthList = nextMonthList;
    }

    /**
     * Non-static inner class: each day needs an enclosing StudentLeaveDateInfo, and Java
     * serialization of a day also writes that enclosing object.
     */
    public class StudentLeaveDate implements Serializable {
        private String Date;
        /**
         * Date, Year, Month, Day and DateStr are independent strings; no code here keeps them
         * consistent with one another.
         */
        private String Year;
        private String Month;
        private String Day;
        private String DateStr;
        /**
         * Morning window: this flag says whether it can be chosen, and MorningSDate and
         * MorningEDate hold its start and end as text.
         */
        private boolean MorningEnable;
        private String MorningSDate;
        private String MorningEDate;
        /**
         * Afternoon window fields, spelled Afternoone; the flag that enables this window is
         * AfternooneEnable below.
         */
        private String AfternooneSDate;
        private String AfternooneEDate;
        private boolean AfternooneEnable;

        public String getDate() {
            return Date;
        }

        public void setDate(String date) {
            Date = date;
        }

        public String getYear() {
            return Year;
        }

        public void setYear(String year) {
            Year = year;
        }

        public String getMonth() {
            return Month;
        }

        public void setMonth(String month) {
            Month = month;
        }

        public String getDay() {
            return Day;
        }

        public void setDay(String day) {
            Day = day;
        }

        public String getDateStr() {
            return DateStr;
        }

        public void setDateStr(String dateStr) {
            DateStr = dateStr;
        }

        public boolean isMorningEnable() {
            return MorningEnable;
        }

        public void setMorningEnable(boolean morningEnable) {
            MorningEnable = morningEnable;
        }

        public String getMorningSDate() {
            return MorningSDate;
        }

        public void setMorningSDate(String morningSDate) {
            MorningSDate = morningSDate;
        }

        public String getMorningEDate() {
            return MorningEDate;
        }

        public void setMorningEDate(String morningEDate) {
            MorningEDate = morningEDate;
        }

        public String getAfternooneSDate() {
            return AfternooneSDate;
        }

        public void setAfternooneSDate(String afternooneSDate) {
            AfternooneSDate = afternooneSDate;
        }

        public String getAfternooneEDate() {
            return AfternooneEDate;
        }

        public void setAfternooneEDate(String afternooneEDate) {
            AfternooneEDate = afternooneEDate;
        }

        public boolean isAfternooneEnable() {
            return AfternooneEnable;
        }

        public void setAfternooneEnable(boolean afternooneEnable) {
            AfternooneEnable = afternooneEnable;
        }
    }
}
