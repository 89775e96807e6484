/*
 * Codes for how a view is presented (native, H5 or hybrid) as 0, 1 and 2. Each constant returns
 * its display label from its own override.
 */
package com.elbevik.app.child.modules.common.enums;

public enum AppViewShowTypeEnum {
    //原生app
    Native {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getNameValue() {
            return "原生app";
        }
    },

    //H5
    H5 {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getNameValue() {
            return "h5";
        }
    },

    //混合app
    Hybird {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getNameValue() {
            return "混合app";
        }
    };

    /**
     * Integer code, one per constant, from 0 to 2.
     */
    public abstract int getValue();

    public abstract String getNameValue();
}
