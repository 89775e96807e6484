/*
 * Lists the kinds of course listings, each giving a display label and an integer code; codes run 0
 * to 4, then jump to 9 for SEARCH. Two static lookups scan values() in declaration order to map a
 * code back to a constant or its label.
 */
package com.elbevik.app.child.common.constant.enums;

/**
 * 描述: 园所样儿枚举类型
 */
public enum GardenCourseTypeEnum {

    /**
     * 默认
     */
    DEFAULT {
        public String getNameValue() {
            return "默认";
        }

        public int getValue() {
            return 0;
        }
    },
    /**
     * 分类
     */
    CATEGORY {
        public String getNameValue() {
            return "分类";
        }

        public int getValue() {
            return 1;
        }
    },
    /**
     * 园所精选
     */
    RECOMMEND {
        public String getNameValue() {
            return "园所精选";
        }

        public int getValue() {
            return 2;
        }
    },

    /**
     * 最新资源
     */
    NEW {
        public String getNameValue() {
            return "最新资源";
        }

        public int getValue() {
            return 3;
        }
    },

    /**
     * 热门推荐
     */
    HOT_REOCMMEND {
        public String getNameValue() {
            return "热门推荐";
        }

        public int getValue() {
            return 4;
        }
    },

    /**
     * 搜索
     */
    SEARCH {
        public String getNameValue() {
            return "搜索";
        }

        public int getValue() {
            return 9;
        }
    };

    /**
     * An unknown code returns null, so 5 gives null while 9 gives SEARCH.
     */
    public static GardenCourseTypeEnum get(int value) {
        for (GardenCourseTypeEnum gcte : GardenCourseTypeEnum.values()) {
            if (gcte.getValue() == value) {
                return gcte;
            }
        }
        return null;
    }

    public abstract String getNameValue();

    public abstract int getValue();

    /**
     * Unlike get, an unknown code gives an empty string instead of null, so 7 gives "" while 2
     * gives the RECOMMEND label.
     */
    public static String getNameValue(int value) {
        for (GardenCourseTypeEnum nte : GardenCourseTypeEnum.values()) {
            if (nte.getValue() == value) {
                return nte.getNameValue();
            }
        }
        return "";
    }
}
