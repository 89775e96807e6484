/*
 * Lists the user types that trends can be filtered by, each with a Chinese label from getDesc and
 * a code from getValue. Codes run 0 to 4 in declaration order with no repeats, with DEFAULT at 0
 * standing for all users.
 */
package com.elbevik.app.child.common.constant.enums;

public enum TrendsFilterUserType {
    DEFAULT {
        @Override
        public String getDesc() {
            return "全部";
        }

        @Override
        public int getValue() {
            return 0;
        }
    },
    SCHOOL_MANAGER {
        @Override
        public String getDesc() {
            return "校管理员";
        }

        @Override
        public int getValue() {
            return 1;
        }
    },
    TEACHER {
        @Override
        public String getDesc() {
            return "教师";
        }

        @Override
        public int getValue() {
            return 2;
        }
    },
    STUDENT {
        @Override
        public String getDesc() {
            return "学生";
        }

        @Override
        public int getValue() {
            return 3;
        }
    },
    PARENT {
        @Override
        public String getDesc() {
            return "家长";
        }

        @Override
        public int getValue() {
            return 4;
        }
    };

    /**
     * Scans values() for the type whose code equals original and returns its label, or an empty
     * string for a code outside 0 to 4, such as 5.
     */
    public static String getShowDesc(int original) {
        for (TrendsFilterUserType type : TrendsFilterUserType.values()) {
            if (type.getValue() == original) {
                return type.getDesc();
            }
        }
        return "";
    }

    public abstract String getDesc();

    public abstract int getValue();
}
