package com.elbevik.app.child.common.constant.enums;

/**
 * How the account last signed in (stored as "account_logn_type"): by phone code or password.
 */
public enum AccountLoginType {
    ACCOUNT_LOGIN_TYPE_PHONE(0),
    ACCOUNT_LOGIN_TYPE_PSW(1);

    private final int value;

    AccountLoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
