/*
 * Gives each image display size a fixed integer code, set by the constructor and read through
 * getValue.
 */
package com.elbevik.app.child.common.constant.enums;

public enum ImageShowType {
    SMALL(1), // 小图
    MID(1), // 中图
    BIG(2); // 大图

    private int value;

    ImageShowType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
