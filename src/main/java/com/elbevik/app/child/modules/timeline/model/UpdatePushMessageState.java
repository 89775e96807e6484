/*
 * Carries a command, a message id, a numeric message state, a school and a user id as a mutable
 * Serializable bean, with one getter and one setter per field.
 */
package com.elbevik.app.child.modules.timeline.model;

import java.io.Serializable;

/**
 * 更改消息状态
 */
public class UpdatePushMessageState implements Serializable {
    /**
     * cmd and the other String fields start as null and are stored exactly as given, with no check
     * on their content.
     */
    private String cmd;
    private String messageId;
    /**
     * messageState is an int with no range check, and an instance whose state was never set holds
     * 0.
     */
    private int messageState;
    private String school;
    private String userId;

    public String getCmd() {
        return this.cmd;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public int getMessageState() {
        return this.messageState;
    }

    public String getSchool() {
        return this.school;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
