/*
 * Pairs each upload kind with a Chinese description and a string code from getValue; both methods
 * are abstract, so each constant overrides them. The codes overlap across two sets: IMAGE shares
 * "1" with GROW_BATCH, and VIDEO shares "2" with CLASSPHOTO_BATCH, so a code alone cannot identify
 * a single constant.
 */
package com.elbevik.app.child.common.constant.enums;

public enum UploadType {


    /**
     * Its code, file, is the only non-numeric value, so any code that parses getValue as a number
     * must leave this constant out.
     */
    @Deprecated
    FILE {
        public String getDesc() {
            return "普通的文件";
        }

        @Override
        public String getValue() {
            return "file";
        }
    },

    DEFUALT {
        public String getDesc() {
            return "普通上传 默认值";
        }

        @Override
        public String getValue() {
            return "0";
        }
    },

    GROW_BATCH {
        public String getDesc() {
            return "成长足迹批量上传";
        }

        @Override
        public String getValue() {
            return "1";
        }
    },

    CLASSPHOTO_BATCH {
        public String getDesc() {
            return "班级相册批量上传";
        }

        @Override
        public String getValue() {
            return "2";
        }
    },

    IMAGE {
        public String getDesc() {
            return "图片";
        }

        @Override
        public String getValue() {
            return "1";
        }
    },

    VIDEO {
        public String getDesc() {
            return "视频";
        }

        @Override
        public String getValue() {
            return "2";
        }
    };


    public abstract String getDesc();

    public abstract String getValue();

}
