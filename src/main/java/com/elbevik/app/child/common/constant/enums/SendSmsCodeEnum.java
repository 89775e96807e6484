package com.elbevik.app.child.common.constant.enums;

/**
 * isSendMsg of SendVerificationCode: Send makes the server text the code, UnSend only checks.
 */
public enum SendSmsCodeEnum {
    UnSend(0),
    Send(1);

    private final int value;

    SendSmsCodeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
