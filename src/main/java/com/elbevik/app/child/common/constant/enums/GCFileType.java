/*
 * Maps attachment kinds to integer codes and Chinese labels, with each constant overriding
 * getValue and getName. getPeriod and getPeriodName turn a stored code back into the constant or
 * its label by scanning all constants.
 */
package com.elbevik.app.child.common.constant.enums;

/**
 * 附件类型
 */
public enum GCFileType {
    PHOTO { // 图片
        @Override
        public String getName() {
            return NAME_PHOTO;
        }

        @Override
        public int getValue() {
            return 0;
        }
    },
    AUDIO { // 音频
        @Override
        public String getName() {
            return NAME_AUDIO;
        }

        @Override
        public int getValue() {
            return 1;
        }
    },
    VIDEO { // 视频
        @Override
        public String getName() {
            return NAME_VIDEO;
        }

        @Override
        public int getValue() {
            return 2;
        }
    },

    WORDONLY { // 纯文本
        @Override
        public String getName() {
            return NAME_WORDONLY;
        }

        @Override
        public int getValue() {
            // Text-only uses 10, leaving 3 to 9 unmatched, so getPeriod(3) returns null.
            return 10;
        }
    };

    public abstract int getValue();

    public abstract String getName();

    private static final String NAME_AUDIO = "音频";
    private static final String NAME_VIDEO = "视频";
    private static final String NAME_PHOTO = "图片";
    private static final String NAME_WORDONLY = "文字";

    public static GCFileType getPeriod(int value) {
        // Starts at null and, with no break, keeps the last match. Codes are distinct, so this is
        // the single match, or null when there is none; getPeriod(2), for example, gives VIDEO.
        GCFileType mPeriodEnum = null;
        for (GCFileType enum1 : GCFileType.values()) {
            if (enum1.getValue() == value) {
                mPeriodEnum = enum1;
            }
        }

        return mPeriodEnum;
    }

    public static String getPeriodName(int value) {
        for (GCFileType enum1 : GCFileType.values()) {
            if (enum1.getValue() == value) {
                return enum1.getName();
            }
        }

        // An unknown code yields an empty label, never null.
        return "";
    }
}
