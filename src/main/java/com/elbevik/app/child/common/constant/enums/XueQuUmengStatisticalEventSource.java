/*
 * Names the click sources recorded as statistics events: one for each day of the week's content,
 * two weekly buttons and a parenting course list. Each constant gives a readable Chinese
 * description through getDesc and a lowercase snake_case event name through getEventName. Both
 * methods are abstract, so every constant has to override both, and a new constant that leaves one
 * out does not compile.
 */
package com.elbevik.app.child.common.constant.enums;

public enum XueQuUmengStatisticalEventSource {
    /**
     * 周一内容
     */
    MONDAY {
        public String getDesc() {
            return "点击周一内容";
        }
        @Override
        public String getEventName() {
            return "monday";
        }
    },
    TUESDAY {
        public String getDesc() {
            return "点击周二内容";

        }

        @Override
        public String getEventName() {
            return "tuesday";
        }
    },
    WEDNESDAY {
        public String getDesc() {
            return "点击周三内容";

        }

        @Override
        public String getEventName() {
            return "wednesday";
        }
    },
    THURSDAY {
        public String getDesc() {
            return "点击周四内容";

        }

        @Override
        public String getEventName() {
            return "thursday";
        }
    },
    FRIDAY {
        public String getDesc() {
            return "点击周五内容";
        }

        @Override
        public String getEventName() {
            return "friday";
        }
    },
    SATURDAY {
        public String getDesc() {
            return "点击周六内容";
        }

        @Override
        public String getEventName() {
            return "saturday";
        }
    },
    SUNDAY {
        public String getDesc() {
            return "点击周日内容";
        }

        @Override
        public String getEventName() {
            return "sunday";
        }
    },
    /**
     * The two weekly button sources share the inside_weekly_ prefix in their event names and
     * differ only in their last word.
     */
    INSIDE_WEEKLY_READING {
        public String getDesc() {
            return "点击本周导读按钮";
        }
        @Override
        public String getEventName() {
            return "inside_weekly_reading";
        }
    },
    INSIDE_WEEKLY_COURSE {
        public String getDesc() {
            return "点击往周课程按钮";
        }

        @Override
        public String getEventName() {
            return "inside_weekly_course";
        }
    },
    PARENTING_LIST {
        public String getDesc() {
            return "亲子课列表";
        }

        @Override
        public String getEventName() {
            return "parenting_list";
        }
    };

    /**
     * Descriptions are fixed literals, so they don't change with the device language.
     */
    public abstract String getDesc();

    /**
     * Names are lowercase words joined by underscores, matching the constant names in lower case.
     */
    public abstract String getEventName();

}
