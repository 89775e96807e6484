/*
 * Operation kinds, each with a display name and an int code: -1 for the default and 0 to 3 for the
 * four operations. Unlike BlockType and ModuleType, there is no lookup from code to constant.
 */
package com.elbevik.app.child.modules.common.enums;

/**
 * @describe 功能操作（查、增、改、删）
 */
public enum FunctionOperation {

    /**
     * The default code -1 lies outside the 0 to 3 range of the real operations, so it cannot clash
     * with them.
     */
    FUNCTION_DEFAULT {
        @Override
        public String getNameValue() {
            return "默认";
        }

        @Override
        public int getValue() {
            return -1;
        }
    }, FUNCTION_SELECT {
        @Override
        public String getNameValue() {
            return "查";
        }

        @Override
        public int getValue() {
            return 0;
        }
    }, FUNCTION_Insert {
        @Override
        public String getNameValue() {
            return "增";
        }

        @Override
        public int getValue() {
            return 1;
        }
    }, FUNCTION_Update {
        @Override
        public String getNameValue() {
            return "更新";
        }

        @Override
        public int getValue() {
            return 2;
        }
    }, FUNCTION_Delete {
        @Override
        public String getNameValue() {
            return "删除";
        }

        @Override
        public int getValue() {
            return 3;
        }
    };

    public abstract String getNameValue();

    public abstract int getValue();
}
