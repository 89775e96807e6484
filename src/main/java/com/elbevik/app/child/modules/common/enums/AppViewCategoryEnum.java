/*
 * Maps app view categories to integer codes and display labels, with static lookups from a code
 * back to the constant or to its label. The codes are not contiguous (-1, 1, 4, 34, then 100 to
 * 105), so they cannot serve as ordinal indexes. Each constant overrides both abstract methods.
 */
package com.elbevik.app.child.modules.common.enums;

public enum AppViewCategoryEnum {
    //默认
    DEFAULT {
        @Override
        public int getValue() {
            return -1;
        }

        @Override
        public String getNameValue() {
            return "默认";
        }
    },

    //通知
    NOTE {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getNameValue() {
            return "通知";
        }
    },

    //考勤
    KQ {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getNameValue() {
            return "考勤";
        }
    },

    //访客记录
    VISITORRECORD {
        @Override
        public int getValue() {
            return 34;
        }

        @Override
        public String getNameValue() {
            return "访客记录";
        }
    },

    //校园空间
    SCHOOL {
        @Override
        public int getValue() {
            return 100;
        }

        @Override
        public String getNameValue() {
            return "校园空间（全园）";
        }
    },

    //班级空间
    CLASS {
        @Override
        public int getValue() {
            return 101;
        }

        @Override
        public String getNameValue() {
            return "班级空间";
        }
    },

    //园本
    GARDENBOOK {
        @Override
        public int getValue() {
            return 102;
        }

        @Override
        public String getNameValue() {
            return "园本";
        }
    },

    //发现
    FIND {
        @Override
        public int getValue() {
            return 103;
        }

        @Override
        public String getNameValue() {
            return "发现";
        }
    },

    //我的
    MY {
        @Override
        public int getValue() {
            return 104;
        }

        @Override
        public String getNameValue() {
            return "我的";
        }
    },

    //档案管理
    FILEMANAGEMENT {
        @Override
        public int getValue() {
            return 105;
        }

        @Override
        public String getNameValue() {
            return "档案管理";
        }
    };

    /**
     * 通过value 获得枚举
     */
    public static AppViewCategoryEnum get(int value) {
        // Linear scan over all constants. The codes are unique, so the first match is the only
        // one. For example, get(101) returns CLASS, while get(2) finds nothing and returns null.
        for (AppViewCategoryEnum appViewCategoryEnum : values()) {
            if (appViewCategoryEnum.getValue() == value) {
                return appViewCategoryEnum;
            }
        }
        return null;
    }

    /**
     * Same scan as get, but it returns the matching constant's label.
     */
    public static String getNameValue(int value) {
        for (AppViewCategoryEnum appViewCategoryEnum : values()) {
            if (appViewCategoryEnum.getValue() == value) {
                return appViewCategoryEnum.getNameValue();
            }
        }
        // Unknown codes give an empty string here, not null as in get.
        return "";
    }

    /**
     * Code for the constant; both lookups rely on every constant having a different one.
     */
    public abstract int getValue();

    public abstract String getNameValue();
}
