package com.elbevik.app.library.image.constant;

/**
 * 选图模式，取值与选图界面的 select_count_mode 一致（0 单选，1 多选）
 */
public enum ImageSelectModeEnum {

    MODE_SINGLE(0),
    MODE_MULTI(1);

    private final int value;

    ImageSelectModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
