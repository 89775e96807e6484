/*
 * Module kinds with display names and int codes that are not contiguous: -1 for DEFAULT, then 1,
 * 4, 34 and 100 to 105. UserPrivManager uses getValue() as the key into its view map, the database
 * and the stored JSON, so these codes must match the view ids the data carries. Two static lookups
 * turn a code back into a constant or a name.
 */
package com.elbevik.app.child.modules.common.enums;

/**
 * @describe 模块类型（发现，通知，考勤，访客记录，园本，档案管理，我的，班级空间，校园空间）
 */
public enum ModuleType {

    /**
     * DEFAULT uses -1, a code below every real module code.
     */
    DEFAULT {
        @Override
        public String getNameValue() {
            return "默认";
        }

        @Override
        public int getValue() {
            return -1;
        }
    }, NOTE {
        @Override
        public String getNameValue() {
            return "通知";
        }

        @Override
        public int getValue() {
            return 1;
        }
    }, KQ {
        @Override
        public String getNameValue() {
            return "考勤";
        }

        @Override
        public int getValue() {
            return 4;
        }
    }, VISITORRECORD {
        @Override
        public String getNameValue() {
            return "访客记录";
        }

        @Override
        public int getValue() {
            return 34;
        }
    }, SCHOOL {
        @Override
        public String getNameValue() {
            return "校园空间（全园）";
        }

        @Override
        public int getValue() {
            return 100;
        }
    }, CLASS {
        @Override
        public String getNameValue() {
            return "班级空间";
        }

        @Override
        public int getValue() {
            return 101;
        }
    }, GARDENBOOK {
        @Override
        public String getNameValue() {
            return "园本";
        }

        @Override
        public int getValue() {
            return 102;
        }
    }, FIND {
        @Override
        public String getNameValue() {
            return "发现";
        }

        @Override
        public int getValue() {
            return 103;
        }
    }, MY {
        @Override
        public String getNameValue() {
            return "我的";
        }

        @Override
        public int getValue() {
            return 104;
        }
    }, FILEMANAGEMENT {
        @Override
        public String getNameValue() {
            return "档案管理";
        }

        @Override
        public int getValue() {
            return 105;
        }
    };

    /**
     * Returns null for a code with no constant, for example 2 or 106.
     */
    public static ModuleType get(int value) {
        for (ModuleType moduleType : values()) {
            if (moduleType.getValue() == value) {
                return moduleType;
            }
        }
        return null;
    }

    /**
     * Same linear search as get but yields the display name, and an empty string rather than null
     * for an unknown code.
     */
    public static String getNameValue(int value) {
        for (ModuleType accessFlag : values()) {
            if (accessFlag.getValue() == value) {
                return accessFlag.getNameValue();
            }
        }
        return "";
    }

    public abstract String getNameValue();

    public abstract int getValue();
}
