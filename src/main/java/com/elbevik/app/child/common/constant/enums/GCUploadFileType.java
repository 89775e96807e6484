/*
 * Maps the same four attachment kinds as GCFileType to a different code set: PHOTO 3, AUDIO 2,
 * VIDEO 1, WORDONLY 6. Because the numbers differ, a code taken from one enum gives the wrong kind
 * in the other's lookup; 2 is VIDEO in GCFileType but AUDIO here.
 */
package com.elbevik.app.child.common.constant.enums;

/**
 * 上传附件类型
 */
public enum GCUploadFileType {
    PHOTO { // 图片
        @Override
        public String getName() {
            return NAME_PHOTO;
        }

        @Override
        public int getValue() {
            return 3;
        }
    },
    AUDIO { // 音频
        @Override
        public String getName() {
            return NAME_AUDIO;
        }

        @Override
        public int getValue() {
            return 2;
        }
    },
    VIDEO { // 视频
        @Override
        public String getName() {
            return NAME_VIDEO;
        }

        @Override
        public int getValue() {
            return 1;
        }
    },

    WORDONLY { // 纯文本
        @Override
        public String getName() {
            return NAME_WORDONLY;
        }

        @Override
        public int getValue() {
            return 6;
        }
    };

    public abstract int getValue();

    public abstract String getName();

    private static final String NAME_AUDIO = "音频";
    private static final String NAME_VIDEO = "视频";
    private static final String NAME_PHOTO = "图片";
    private static final String NAME_WORDONLY = "文字";

    public static GCUploadFileType getPeriod(int value) {
        // Keeps the last match without breaking; codes are distinct, so it returns that one
        // constant, or null when nothing matches.
        GCUploadFileType mPeriodEnum = null;
        for (GCUploadFileType enum1 : GCUploadFileType.values()) {
            if (enum1.getValue() == value) {
                mPeriodEnum = enum1;
            }
        }

        return mPeriodEnum;
    }

    public static String getPeriodName(int value) {
        for (GCUploadFileType enum1 : GCUploadFileType.values()) {
            if (enum1.getValue() == value) {
                return enum1.getName();
            }
        }

        // Unknown codes, including 0, return an empty string.
        return "";
    }
}
