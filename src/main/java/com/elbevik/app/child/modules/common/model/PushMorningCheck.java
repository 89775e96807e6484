/*
 * Push payload that adds a single morning check link to the base push fields.
 */
package com.elbevik.app.child.modules.common.model;

/**
 * Description: 推送晨检链接
 */
@SuppressWarnings("serial")
public class PushMorningCheck extends PushMessage {

    /**
     * MoringCheckUrl : 晨检链接地址
     */

    private String MoringCheckUrl;

    public String getMoringCheckUrl() {
        return MoringCheckUrl;
    }

    /**
     * Stored as given, with no URL check.
     */
    public void setMoringCheckUrl(String MoringCheckUrl) {
        this.MoringCheckUrl = MoringCheckUrl;
    }
}
