/*
 * Push payload for an appraisal message, adding the sending user id, the sending class id and the
 * enrolled class id to the base fields.
 */
package com.elbevik.app.child.modules.common.model;

@SuppressWarnings("serial")
public class PushMessageAppraise extends PushMessage {

    /**
     * UserId : 评价发送用户（userid）
     * ClassCode : 发送班级id
     * OldClassCode : 所修读班级id
     */

    private String UserId;
    private String ClassCode;
    private String OldClassCode;

    /**
     * Plain getter; unlike Comment.getUserId, no prefix rewrite is applied here.
     */
    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String ClassCode) {
        this.ClassCode = ClassCode;
    }

    public String getOldClassCode() {
        return OldClassCode;
    }

    public void setOldClassCode(String OldClassCode) {
        this.OldClassCode = OldClassCode;
    }
}
