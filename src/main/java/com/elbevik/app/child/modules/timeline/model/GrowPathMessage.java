/*
 * Read-only message record with getters but no setters or constructor arguments, so its fields can
 * only be filled by means that write private fields directly, such as reflection.
 */
package com.elbevik.app.child.modules.timeline.model;

import java.io.Serializable;

/**
 * 我的动态收到的评论 / 点赞消息（GetUserPushMessageList）
 */
public class GrowPathMessage implements Serializable {

    private String Id;
    private String Publisher;// 发消息人ID
    private String PublisherName;
    private String PublisherAvatar;
    private String Content;
    private String CreateDate;
    /**
     * Serializing a message serializes this nested object too, so its type must also be
     * Serializable.
     */
    private GrowPathMessageTarget TargetObject;// 消息所属的动态

    public String getId() {
        return Id;
    }

    public String getPublisher() {
        return Publisher;
    }

    public String getPublisherName() {
        return PublisherName;
    }

    public String getPublisherAvatar() {
        return PublisherAvatar;
    }

    public String getContent() {
        return Content;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public GrowPathMessageTarget getTargetObject() {
        return TargetObject;
    }
}
