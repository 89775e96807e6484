/*
 * Maps attendance time-slot codes 0 to 8 to their constants and display labels. In this enum each
 * value equals the constant's declaration position, but both lookups still compare getValue.
 * getPeriod returns the constant or null, and getPeriodName returns the label or an empty string.
 */
package com.elbevik.app.child.common.constant.enums;

/**
 *   ================================考勤时段================================
 */

public enum AttendancePeriod {
    /**
     * Because ALL_DAY uses 0, an int left at its default 0 resolves to ALL_DAY rather than to
     * null.
     */
    ALL_DAY {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getName() {
            return "全天";
        }
    },
    /**
     * Codes 1 to 6 pair up by slot: odd codes are the entering events (1, 3, 5) and even codes are
     * the leaving events (2, 4, 6), for morning, afternoon and evening in turn.
     */
    MORNING_IN {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "上午进校";
        }
    },
    MORNING_OUT {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "上午离校";
        }
    },
    AFTERNOON_IN {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "下午进校";
        }
    },
    AFTERNOON_OUT {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "下午离校";
        }
    },
    EVENING_IN {
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getName() {
            return "晚上进校";
        }
    },
    EVENING_OUT {
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getName() {
            return "晚上离校";
        }
    },
    /**
     * Codes 7 and 8 name a whole half-day with no in or out direction, so they sit outside the
     * odd/even pairing of codes 1 to 6.
     */
    MORNING {
        @Override
        public int getValue() {
            return 7;
        }

        @Override
        public String getName() {
            return "上午";
        }
    },
    AFTERNOON {
        @Override
        public int getValue() {
            return 8;
        }

        @Override
        public String getName() {
            return "下午";
        }
    };

    public abstract int getValue();

    public abstract String getName();

    /**
     * getPeriod(4) returns AFTERNOON_OUT. getPeriod(9) and negative codes return null.
     */
    public static AttendancePeriod getPeriod(int value) {
        AttendancePeriod[] periods = AttendancePeriod.values();
        for (AttendancePeriod period : periods) {
            if (period.getValue() == value) {
                return period;
            }
        }
        return null;
    }

    /**
     * getPeriodName(7) returns "上午", and any code outside 0 to 8 returns "".
     */
    public static String getPeriodName(int value) {
        AttendancePeriod[] periods = AttendancePeriod.values();
        for (AttendancePeriod period : periods) {
            if (period.getValue() == value) {
                return period.getName();
            }
        }
        return "";
    }
}
