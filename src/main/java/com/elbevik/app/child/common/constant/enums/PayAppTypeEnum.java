/*
 * Names each app that a payment can belong to, with a Chinese display name from getName and a
 * numeric code from getValue. Each constant overrides both abstract methods itself instead of
 * passing values to a constructor. Codes run 1 through 11 in declaration order with no repeats,
 * and the enum has no method to turn a code back into a constant.
 */
package com.elbevik.app.child.common.constant.enums;

/**
 * 应用标识
 */
public enum PayAppTypeEnum {

    KLXT {
        @Override
        public String getName() {
            return "快乐学堂";
        }

        @Override
        public int getValue() {
            return 1;
        }
    },
    XQLY {
        @Override
        public String getName() {
            return "学趣乐园";
        }

        @Override
        public int getValue() {
            return 2;
        }
    },
    SST {
        @Override
        public String getName() {
            return "师生通";
        }

        @Override
        public int getValue() {
            return 3;
        }
    },
    BXH {
        @Override
        public String getName() {
            return "棒小孩";
        }

        @Override
        public int getValue() {
            return 4;
        }
    },
    BXH_GROWTH_ALBUM {
        @Override
        public String getName() {
            return "棒小孩成长相册";
        }

        @Override
        public int getValue() {
            return 5;
        }
    },
    /**
     * XQLY_GD through XQLY_JS share the XQLY display name with a province prefix and take codes 6
     * to 11, after BXH_GROWTH_ALBUM's code 5.
     */
    XQLY_GD {
        @Override
        public String getName() {
            return "广东学趣乐园";
        }

        @Override
        public int getValue() {
            return 6;
        }
    },
    XQLY_ZJ {
        @Override
        public String getName() {
            return "浙江学趣乐园";
        }

        @Override
        public int getValue() {
            return 7;
        }
    },
    XQLY_SX {
        @Override
        public String getName() {
            return "山西学趣乐园";
        }

        @Override
        public int getValue() {
            return 8;
        }
    },
    XQLY_SD {
        @Override
        public String getName() {
            return "山东学趣乐园";
        }

        @Override
        public int getValue() {
            return 9;
        }
    },
    XQLY_SDZW {
        @Override
        public String getName() {
            return "山东卓望学趣乐园";
        }

        @Override
        public int getValue() {
            return 10;
        }
    },
    XQLY_JS {
        @Override
        public String getName() {
            return "江苏学趣乐园";
        }

        @Override
        public int getValue() {
            return 11;
        }
    };

    /**
     * Every constant must override this, so adding a constant without a display name fails to
     * compile.
     */
    public abstract String getName();

    /**
     * Callers should store or send this code rather than ordinal(), since codes start at 1 while
     * ordinals start at 0.
     */
    public abstract int getValue();

}
