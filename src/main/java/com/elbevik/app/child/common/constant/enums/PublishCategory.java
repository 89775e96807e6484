/*
 * Lists the categories a published post can have, each with a Chinese display name and an int
 * code, plus two static lookups from code to constant or name. Codes are not unique: 1 and 2 each
 * belong to two constants. Both lookups scan values() in declaration order and stop at the first
 * match, so which constant a shared code maps to depends on where it is declared.
 */
package com.elbevik.app.child.common.constant.enums;

/**
 * 发布类型
 */
public enum PublishCategory {
    GROWING {
        @Override
        public String getName() {
            return "成长";
        }

        @Override
        public int getValue() {
            return 0;
        }
    },
    PAPER {
        @Override
        public String getName() {
            return "作文";
        }

        @Override
        public int getValue() {
            return 1;
        }
    },
    /**
     * Because PAPER is declared first with the same code 1, get(1) returns PAPER and getName(1)
     * returns "作文", so neither lookup can ever produce CHILDWORD.
     */
    CHILDWORD {
        @Override
        public String getName() {
            return "童言";
        }

        @Override
        public int getValue() {
            return 1;//这里童言和作文的值是一样的
        }
    },
    WRITE {
        @Override
        public String getName() {
            return "书法";
        }

        @Override
        public int getValue() {
            return 2;
        }
    },
    /**
     * HANDWORK shares code 2 with WRITE, which comes first, so get(2) returns WRITE and getName(2)
     * returns "书法"; HANDWORK can only be reached directly by its constant.
     */
    HANDWORK {
        @Override
        public String getName() {
            return "手工";
        }

        @Override
        public int getValue() {
            return 2;
        }
    },
    DRAW {
        @Override
        public String getName() {
            return "绘画";
        }

        @Override
        public int getValue() {
            return 3;
        }
    },
    PHOTO {
        @Override
        public String getName() {
            return "摄影";
        }

        @Override
        public int getValue() {
            return 4;
        }
    },
    REWARD {
        @Override
        public String getName() {
            return "硕果累累";
        }

        @Override
        public int getValue() {
            return 5;
        }
    },
    READBOOK {
        @Override
        public String getName() {
            return "读后感";
        }

        @Override
        public int getValue() {
            return 6;
        }
    },
    ORIGINALWORLD {
        @Override
        public String getName() {
            return "作文书法绘画摄影";
        }

        @Override
        public int getValue() {
            return 7;
        }
    },
    CLASSROOM {
        @Override
        public String getName() {
            return "第二课堂";
        }

        @Override
        public int getValue() {
            return 8;
        }
    },
    CYZZ {
        @Override
        public String getName() {
            return "雏鹰争章";
        }

        @Override
        public int getValue() {
            return 9;
        }
    },
    CLASSPHOTO {
        @Override
        public String getName() {
            return "相册";
        }

        @Override
        public int getValue() {
            return 10;
        }
    },
    SYNC_CLASSROOM {
        @Override
        public String getName() {
            return "同步课堂";
        }

        @Override
        public int getValue() {
            return 11;
        }
    },
    SHARE_COURSEWARE {
        @Override
        public String getName() {
            return "分享课件";
        }

        @Override
        public int getValue() {
            return 12;
        }
    },
    /**
     * Codes jump from 12 to 19 here, so codes 13 to 18 match no constant and get returns null for
     * them.
     */
    YOUER_ZP {
        @Override
        public String getName() {
            return "作品";
        }

        @Override
        public int getValue() {
            return 19;
        }
    },
    YOUER_CZDA {
        @Override
        public String getName() {
            return "成长档案";
        }

        @Override
        public int getValue() {
            return 20;
        }
    },
    USER_HOMEWORK {
        @Override
        public String getName() {
            return "用户作业";
        }

        @Override
        public int getValue() {
            return 21;
        }
    };

    /**
     * Linear scan of values() that returns the first constant whose code equals category, or null
     * when none does. Callers must handle null, for example get(15), before calling methods on the
     * result.
     */
    public static PublishCategory get(int category) {
        PublishCategory[] array = PublishCategory.values();
        for (PublishCategory c : array) {
            if (c.getValue() == category) {
                return c;
            }
        }
        return null;
    }


    /**
     * Same first-match scan as get but returns the display name, giving an empty string rather
     * than null for an unknown code, so get(13) is null while getName(13) is "".
     */
    public static String getName(int category) {
        PublishCategory[] array = PublishCategory.values();
        for (PublishCategory c : array) {
            if (c.getValue() == category) {
                return c.getName();
            }
        }
        return "";
    }

    /**
     * Declared abstract so each constant must supply its own name and code; these two methods are
     * what both static lookups compare against.
     */
    public abstract String getName();
    public abstract int getValue();

}
