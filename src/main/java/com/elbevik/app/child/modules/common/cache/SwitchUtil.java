package com.elbevik.app.child.modules.common.cache;

/**
 * Switch values of the server's settings: 0 is off, any other value is on.
 */
public class SwitchUtil {

    public static final int OFF = 0;

    public static boolean isOff(int value) {
        return value == OFF;
    }
}
