/*
 * Maps student attendance state codes 1 to 11 to their constants and display labels. The lookups
 * are named getPeriod and getPeriodName and follow the same scan-by-value pattern as the time-slot
 * enum. No state uses 0, so getPeriod(0) returns null and getPeriodName(0) returns "".
 */
package com.elbevik.app.child.common.constant.enums;

/**
 *  ================================考勤状态================================
 */

public enum AttendanceStateType {
    /**
     * Values start at 1 and go up by one in declaration order, ending at 11.
     */
    ATTENDANCE_STUDENT_STATE_IN_SCHOOL {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "到园";
        }
    },
    /**
     * Three constants have LEAVE in their names, but each has its own code and label: 2 is "请假", 7
     * is "早退" and 11 is "离园".
     */
    ATTENDANCE_STUDENT_STATE_LEAVE {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "请假";
        }
    },
    /**
     * Despite the constant name, the label for code 3 is "未打卡". The "离园" label belongs to code 11.
     */
    ATTENDANCE_STUDENT_STATE_OUT_SCHOOL {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "未打卡";
        }
    },
    ATTENDANCE_STUDENT_STATE_HOLIDAY {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "节假日";
        }
    },
    /**
     * Code 5 is shown with the label "未来".
     */
    ATTENDANCE_STUDENT_STATE_BEFORE {
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getName() {
            return "未来";
        }
    },
    ATTENDANCE_STUDENT_STATE_LATE {
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getName() {
            return "迟到";
        }
    },
    ATTENDANCE_STUDENT_STATE_LEAVE_EARLY {
        @Override
        public int getValue() {
            return 7;
        }

        @Override
        public String getName() {
            return "早退";
        }
    },
    ATTENDANCE_STUDENT_STATE_NO_CONFIG {
        @Override
        public int getValue() {
            return 8;
        }

        @Override
        public String getName() {
            return "未设置考勤时间";
        }
    },
    /**
     * Code 9 carries the label "未录入考勤卡". Code 8 just above it carries "未设置考勤时间".
     */
    ATTENDANCE_STUDENT_STATE_NO_KQCARD {
        @Override
        public int getValue() {
            return 9;
        }

        @Override
        public String getName() {
            return "未录入考勤卡";
        }
    },
    /**
     * Code 10 carries the label "补签".
     */
    ATTENDANCE_STUDENT_STATE_SIGN{
        @Override
        public int getValue() {
            return 10;
        }

        @Override
        public String getName() {
            return "补签";
        }
    },
    ATTENDANCE_STUDENT_STATE_LEAVE_SCHOOL {
        @Override
        public int getValue() {
            return 11;
        }

        @Override
        public String getName() {
            return "离园";
        }
    };

    public abstract int getValue();

    public abstract String getName();

    /**
     * getPeriod(6) returns ATTENDANCE_STUDENT_STATE_LATE. getPeriod(12) returns null, so callers
     * must check for null.
     */
    public static AttendanceStateType getPeriod(int value) {
        AttendanceStateType[] types = AttendanceStateType.values();
        for (AttendanceStateType type : types) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * getPeriodName(9) returns "未录入考勤卡", and an unmatched code returns "".
     */
    public static String getPeriodName(int value) {
        AttendanceStateType[] types = AttendanceStateType.values();
        for (AttendanceStateType type : types) {
            if (type.getValue() == value) {
                return type.getName();
            }
        }
        return "";
    }
}
