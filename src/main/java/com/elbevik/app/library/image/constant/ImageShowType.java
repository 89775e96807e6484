/*
 * Three image size levels with integer values; SMALL and MID both carry 1.
 */
package com.elbevik.app.library.image.constant;

public enum ImageShowType {
    SMALL(1),
    MID(1),
    BIG(2);

    private int value;

    ImageShowType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
