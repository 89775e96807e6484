/*
 * Describes the entries of the publish pop-up menu, each giving a Chinese label from getName and a
 * drawable resource id from R.mipmap through getValue. The two static lookups search by that
 * resource id, so an entry is found by its icon id rather than by a code.
 */
package com.elbevik.app.child.common.constant.enums;

import com.elbevik.app.child.R;

/**
 * 发布弹出菜单各项的名称和图标
 */
public enum SendPopItem {
    WORDONLY {
        @Override
        public String getName() {
            return "文字";
        }

        @Override
        public int getValue() {
            return R.mipmap.icon_btn_chat;
        }
    },
    PHOTO {
        @Override
        public String getName() {
            return "照片";
        }

        @Override
        public int getValue() {
            return R.mipmap.icon_btn_photo;
        }
    },
    VIDEO {
        @Override
        public String getName() {
            return "视频";
        }

        @Override
        public int getValue() {
            return R.mipmap.icon_btn_cinema;
        }
    },
    LOCALVIDEO {
        @Override
        public String getName() {
            return "上传";
        }

        @Override
        public int getValue() {
            return R.mipmap.btn_send_upload;
        }
    },
    COURSE {
        @Override
        public String getName() {
            return "课程";
        }

        @Override
        public int getValue() {
            return R.mipmap.btn_send_curriculum;
        }
    },
    AUDIO {
        @Override
        public String getName() {
            return "音频";
        }

        @Override
        public int getValue() {
            return R.mipmap.botbar_videon;
        }
    };



    /**
     * Returns the first entry whose icon resource id equals value, scanning in declaration order,
     * or null when no entry uses that id.
     */
    public static SendPopItem getItem(int value) {
        for (SendPopItem item : SendPopItem.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same scan as getItem but returns the label, giving an empty string instead of null when no
     * entry matches.
     */
    public static String getItemName(int value) {
        for (SendPopItem item : SendPopItem.values()) {
            if (item.getValue() == value) {
                return item.getName();
            }
        }
        return "";
    }

    public abstract String getName();
    public abstract int getValue();
}
