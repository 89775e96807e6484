/*
 * Platform kinds with display names and int codes 0, 1 and 2. Each constant overrides both
 * abstract methods, and there is no lookup from code to constant.
 */
package com.elbevik.app.child.modules.common.enums;

public enum PlatformType {

    Native {
        @Override
        public String getNameValue() {
            return "原生app";
        }

        @Override
        public int getValue() {
            return 0;
        }
    }, H5 {
        @Override
        public String getNameValue() {
            return "h5";
        }

        @Override
        public int getValue() {
            return 1;
        }
    }, Hybird {
        @Override
        public String getNameValue() {
            return "混合app";
        }

        @Override
        public int getValue() {
            return 2;
        }
    };

    public abstract String getNameValue();

    public abstract int getValue();
}
