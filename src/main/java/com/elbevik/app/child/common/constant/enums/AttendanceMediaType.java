/*
 * Maps the numeric attendance media codes 3, 4, 5 and 6 to their constants and display labels.
 * Lookups compare getValue, not declaration position, and an unknown code gives null or an empty
 * string.
 */
package com.elbevik.app.child.common.constant.enums;

/**
 * 考勤媒体类型
 */

public enum AttendanceMediaType {
    VIDEO_ONE {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "视频考勤";
        }
    },
    /**
     * This constant has the same label as VIDEO_ONE, so the label alone cannot tell codes 3 and 4
     * apart.
     */
    VIDEO_TWO {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "视频考勤";
        }
    },
    VIDEO_DENGHONG {
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getName() {
            return "登虹视频考勤";
        }
    },
    /**
     * Code 5 is declared after code 6. Lookups still work because they match on value, not
     * ordinal.
     */
    IMAGE {
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getName() {
            return "图片考勤";
        }
    };

    public abstract int getValue();

    public abstract String getName();

    /**
     * Returns the constant whose value matches. getPeriod(6) returns VIDEO_DENGHONG, and
     * getPeriod(1) returns null.
     */
    public static AttendanceMediaType getPeriod(int value) {
        AttendanceMediaType[] types = AttendanceMediaType.values();
        for (AttendanceMediaType type : types) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * Returns an empty string, never null, for a code with no match.
     */
    public static String getPeriodName(int value) {
        AttendanceMediaType[] types = AttendanceMediaType.values();
        for (AttendanceMediaType type : types) {
            if (type.getValue() == value) {
                return type.getName();
            }
        }
        return "";
    }
}
