/*
 * Holds read and unread counts for one app id.
 */
package com.elbevik.app.child.modules.common.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class UnreadRemind implements Serializable {

    /**
     * AppId is a boxed Integer and may be null, while both counts are ints that default to 0.
     */
    private Integer AppId;
    private int ReadCount;
    private int UnReadCount;

    public Integer getAppId() {
        return AppId;
    }

    public void setAppId(Integer appId) {
        this.AppId = appId;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        this.ReadCount = readCount;
    }

    /**
     * No check links the two counts; either may be any int.
     */
    public int getUnReadCount() {
        return UnReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.UnReadCount = unReadCount;
    }
}
