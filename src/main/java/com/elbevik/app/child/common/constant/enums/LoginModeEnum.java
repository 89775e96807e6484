package com.elbevik.app.child.common.constant.enums;

/**
 * Login mode kept in "account.login.mode": a normal login or a simulated one.
 */
public enum LoginModeEnum {
    COMMON_LOGIN(0),
    SIMULATE_LOGIN(1);

    private final int value;

    LoginModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
