/*
 * Two video module kinds with codes 1 and 2; getModule maps a code back by linear scan and returns
 * null for any other code, such as 0.
 */
package com.elbevik.app.child.common.constant.enums;

public enum VideoModule {
    BBKC(1),
    BBKC_H5(2);

    public static VideoModule getModule(int value) {
        for (VideoModule videoModule : VideoModule.values()) {
            if (videoModule.getValue() == value) {
                return videoModule;
            }
        }
        return null;
    }

    private int value;

    private VideoModule(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
