/*
 * Holds one day's attendance figures broken down by class: a date, an integer period code, four
 * tallies and a list of per-class ClassInfo entries. Each entry carries a class code, a name and
 * its own two tallies. Every member is a plain getter or setter, so no totals are computed here or
 * cross-checked against ClassList.
 */
package com.elbevik.app.child.modules.attendance.model;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class AttendanceClassInfo extends BaseModel implements Serializable {


    private String Date;
    private int Kdaystate;

    private int Count;
    private int LeaveCount;
    private int KaoqingCount;
    private int NoKaoqingCount;
    /**
     * Null until setClassList is called; the setter keeps the caller's list itself.
     */
    private List<ClassInfo> ClassList;

    public List<ClassInfo> getClassList() {
        return ClassList;
    }

    public void setClassList(List<ClassInfo> classList) {
        ClassList = classList;
    }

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

    public int getLeaveCount() {
        return LeaveCount;
    }

    public void setLeaveCount(int leaveCount) {
        LeaveCount = leaveCount;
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

    /**
     * A non-static inner class, so each ClassInfo holds a reference to an enclosing
     * AttendanceClassInfo, and Java serialization of a ClassInfo also writes that enclosing
     * object.
     */
    public class ClassInfo implements Serializable {
        private String ClassCode;
        private String ClassName;
        /**
         * Per-class counterparts of the outer KaoqingCount and NoKaoqingCount; both read as 0 when
         * never set.
         */
        private int KaoqingCount;
        private int NoKaoqingCount;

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
    }
}
