/*
 * Lists four share targets, each with a display name and an integer code, and maps a Umeng
 * SHARE_MEDIA value onto them. parsePlatform compares the value's toString with the constant
 * names, so any other platform, or null, gives null.
 */
package com.elbevik.app.component.share.enums;

import com.umeng.socialize.bean.SHARE_MEDIA;

public enum SharePlatformEnums {
    QQ {
        @Override
        public String getName() {
            return "QQ";
        }

        @Override
        public int getValue() {
            // The codes don't follow declaration order: WEIXIN is 1, WEIXIN_CIRCLE 2, QQ 4 and
            // QZONE 5, and no constant uses 3.
            return 4;
        }
    },
    QZONE {
        @Override
        public String getName() {
            return "QQ空间";
        }

        @Override
        public int getValue() {
            return 5;
        }
    },
    WEIXIN {
        @Override
        public String getName() {
            return "微信";
        }

        @Override
        public int getValue() {
            return 1;
        }
    },
    WEIXIN_CIRCLE {
        @Override
        public String getName() {
            return "微信朋友圈";
        }

        @Override
        public int getValue() {
            return 2;
        }
    };

    public abstract String getName();

    public abstract int getValue();

    /**
     * For example, WEIXIN gives "WEIXIN", which maps to WEIXIN with value 1. Any unlisted
     * SHARE_MEDIA value returns null, so callers must check the result.
     */
    public static SharePlatformEnums parsePlatform(SHARE_MEDIA value) {
        if (value != null) {
            if ("QQ".equals(value.toString())) {
                return QQ;
            } else if ("QZONE".equals(value.toString())) {
                return QZONE;
            } else if ("WEIXIN".equals(value.toString())) {
                return WEIXIN;
            } else if ("WEIXIN_CIRCLE".equals(value.toString())) {
                return WEIXIN_CIRCLE;
            }
        }

        return null;
    }
}
