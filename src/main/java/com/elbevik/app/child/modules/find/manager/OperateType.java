/*
 * Lists the actions offered on a post or comment: comment, praise, praised, copy and delete, each
 * with a display label and an integer code. Each constant overrides two abstract methods to give
 * its label and code, and the static lookups scan values() to map a code back to a constant or to
 * its label.
 */
package com.elbevik.app.child.modules.find.manager;

public enum OperateType {
    /**
     * 评论
     */
    COMMENT {
        @Override
        public String getName() {
            return "评论";
        }

        @Override
        public int getValue() {
            return 0;
        }
    },
    /**
     * 赞
     */
    UNPRAISE {
        @Override
        public String getName() {
            return "赞";
        }

        @Override
        public int getValue() {
            return 1;
        }
    },
    /**
     * 已赞
     */
    PRAISED {
        @Override
        public String getName() {
            return "已赞";
        }

        @Override
        public int getValue() {
            return 2;
        }
    },
    /**
     * 复制
     */
    COPY {
        @Override
        public String getName() {
            return "复制";
        }

        @Override
        public int getValue() {
            return 3;
        }
    },
    /**
     * 删除
     */
    DELETE {
        @Override
        public String getName() {
            return "删除";
        }

        @Override
        public int getValue() {
            return 4;
        }
    };

    /**
     * Label shown to the user, returned as a fixed string per constant.
     */
    public abstract String getName();

    public abstract int getValue();

    /**
     * Values run 0 to 4 in declaration order. Any other value gives null.
     */
    public static OperateType getItem(int val) {
        for (OperateType item : OperateType.values()) {
            if (item.getValue() == val) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same linear scan as getItem, but an unknown value returns an empty string rather than null,
     * so callers can show it directly; for example getItemName(4) returns the DELETE label.
     */
    public static String getItemName(int val) {
        for (OperateType item : OperateType.values()) {
            if (item.getValue() == val) {
                return item.getName();
            }
        }
        return "";
    }
}
