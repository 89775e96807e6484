/*
 * Carries a user id, an unread message count, an avatar and create and update dates as a plain
 * holder with getters and setters. It has no Room annotations, so it is not a table row the way
 * the timeline entities are. It is Serializable, so it can be passed whole.
 */
package com.elbevik.app.child.modules.timeline.model;

import java.io.Serializable;

/**
 * 朋友圈消息推送
 */
public class UserPushMessage implements Serializable {

    private String UserId;
    /**
     * Plain int with no checks; the setter keeps any value, including negatives.
     */
    private int NoReadMessageCount;
    private String Avatar;
    private String CreateDate;
    private String UpdateDate;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getNoReadMessageCount() {
        return NoReadMessageCount;
    }

    public void setNoReadMessageCount(int noReadMessageCount) {
        NoReadMessageCount = noReadMessageCount;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }
}
