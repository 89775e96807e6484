/*
 * Carries one day's attendance summary for a class: the period code, head counts and the list of
 * students with their own state. getTimePeriod maps the period code to a display name through
 * AttendancePeriod. Each inner SingleStudentInfo builds its own status line from its State and
 * KqTime. Only getters, setters and these two formatting methods are present, so the values come
 * entirely from whoever fills the object.
 */
package com.elbevik.app.child.modules.attendance.model;

import com.elbevik.app.child.common.constant.enums.AttendancePeriod;
import com.elbevik.app.child.common.constant.enums.AttendanceStateType;

import java.io.Serializable;
import java.util.List;

/**
 * 考勤班级学生信息
 */
public class SingleAttenStudentInfo implements Serializable {
    private String Date;
    /**
     * Period code read by getTimePeriod and compared against AttendancePeriod values.
     */
    private int Kdaystate;
    /**
     * Totals are stored as supplied; nothing here checks that KaoqingCount, NoKaoqingCount and
     * LeaveCount add up to Count or match the size of UserList.
     */
    private int Count;
    private int KaoqingCount;
    private int NoKaoqingCount;
    private int LeaveCount;
    private List<SingleStudentInfo> UserList;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getKdaystate() {
        return Kdaystate;
    }

    public void setKdaystate(int kdaystate) {
        Kdaystate = kdaystate;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getKaoqingCount() {
        return KaoqingCount;
    }

    public void setKaoqingCount(int kaoqingCount) {
        KaoqingCount = kaoqingCount;
    }

    public int getNoKaoqingCount() {
        return NoKaoqingCount;
    }

    public void setNoKaoqingCount(int noKaoqingCount) {
        NoKaoqingCount = noKaoqingCount;
    }

    public int getLeaveCount() {
        return LeaveCount;
    }

    public void setLeaveCount(int leaveCount) {
        LeaveCount = leaveCount;
    }

    public List<SingleStudentInfo> getUserList() {
        return UserList;
    }

    public void setUserList(List<SingleStudentInfo> userList) {
        UserList = userList;
    }

    /**
     * Tests the code against nine AttendancePeriod constants in turn and returns the name of the
     * first match; an unmatched code returns an empty string rather than null.
     */
    public String getTimePeriod() {
        String name = "";
        int periodCode = getKdaystate();
        if (periodCode == AttendancePeriod.ALL_DAY.getValue()) {
            name = AttendancePeriod.ALL_DAY.getName();
        } else if (periodCode == AttendancePeriod.MORNING_IN.getValue()) {
            name = AttendancePeriod.MORNING_IN.getName();
        } else if (periodCode == AttendancePeriod.MORNING_OUT.getValue()) {
            name = AttendancePeriod.MORNING_OUT.getName();
        } else if (periodCode == AttendancePeriod.AFTERNOON_IN.getValue()) {
            name = AttendancePeriod.AFTERNOON_IN.getName();
        } else if (periodCode == AttendancePeriod.AFTERNOON_OUT.getValue()) {
            name = AttendancePeriod.AFTERNOON_OUT.getName();
        } else if (periodCode == AttendancePeriod.EVENING_IN.getValue()) {
            name = AttendancePeriod.EVENING_IN.getName();
        } else if (periodCode == AttendancePeriod.EVENING_OUT.getValue()) {
            name = AttendancePeriod.EVENING_OUT.getName();
        } else if (periodCode == AttendancePeriod.MORNING.getValue()) {
            name = AttendancePeriod.MORNING.getName();
        } else if (periodCode == AttendancePeriod.AFTERNOON.getValue()) {
            name = AttendancePeriod.AFTERNOON.getName();
        }

        return name;
    }

    /**
     * Non-static inner class: an instance can only be created with an enclosing
     * SingleAttenStudentInfo, and Java serialization of a student also writes that enclosing
     * object.
     */
    public class SingleStudentInfo implements Serializable {
        private String UserId;
        private String TrueName;
        private String KqTime;
        /**
         * Student state code, compared against AttendanceStateType values in getStateContent.
         */
        private int State;
        private String Avater;


        /**
         * Starts from the name AttendanceStateType.getPeriodName gives for State, then prefixes
         * KqTime and a space for the four states tied to a clock event: in school, late, leave
         * early and leave school. For example, a late student with KqTime 08:20 gets 08:20
         * followed by the late name, while every other state shows the name alone.
         */
        public String getStateContent() {
            String content = AttendanceStateType.getPeriodName(State);
            if (State == AttendanceStateType.ATTENDANCE_STUDENT_STATE_IN_SCHOOL.getValue()
                    || State == AttendanceStateType.ATTENDANCE_STUDENT_STATE_LATE.getValue()
                    || State == AttendanceStateType.ATTENDANCE_STUDENT_STATE_LEAVE_EARLY.getValue()
                    || State == AttendanceStateType.ATTENDANCE_STUDENT_STATE_LEAVE_SCHOOL.getValue()) {
                content = KqTime + " " + content;
            }
            return content;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            State = state;
        }

        public String getAvater() {
            return Avater;
        }

        public void setAvater(String avater) {
            Avater = avater;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String trueName) {
            TrueName = trueName;
        }

        public String getKqTime() {
            return KqTime;
        }

        public void setKqTime(String kqTime) {
            KqTime = kqTime;
        }
    }

}
