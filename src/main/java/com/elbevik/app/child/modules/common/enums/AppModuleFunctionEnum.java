/*
 * Pairs each kind of module function with an integer code and a display label. Each constant
 * supplies both through its own overrides of the two abstract methods. Codes run from -1 for the
 * default, then 0 to 3.
 */
package com.elbevik.app.child.modules.common.enums;

public enum AppModuleFunctionEnum {

    /**
     * 默认
     */
    FUNCTION_DEFAULT {
        @Override
        public int getValue() {
            return -1;
        }

        @Override
        public String getNameValue() {
            return "默认";
        }
    },
    /**
     * 查
     */
    FUNCTION_SELECT {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getNameValue() {
            return "查";
        }
    },
    /**
     * 增
     */
    FUNCTION_Insert {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getNameValue() {
            return "增";
        }
    },
    /**
     * 更新
     */
    FUNCTION_Update {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getNameValue() {
            return "更新";
        }
    },
    /**
     * 删除
     */
    FUNCTION_Delete {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getNameValue() {
            return "删除";
        }
    },;


    /**
     * Integer code of the constant; the five codes are distinct.
     */
    public abstract int getValue();

    /**
     * Display label for the constant.
     */
    public abstract String getNameValue();
}
