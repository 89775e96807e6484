/*
 * Cancels network requests by tag by delegating to RequestClient.
 */
package com.elbevik.app.library.network.manager;

import com.elbevik.app.library.network.client.RequestClient;

/**
 * 按标签取消网络请求
 */
public class RequestManager {

    private static final RequestManager instance = new RequestManager();

    public static RequestManager getInstance() {
        return instance;
    }

    public void cancel(String tag) {
        RequestClient.getInstance().cancel(tag);
    }

    /**
     * Same as cancel under a second name.
     */
    public void cancelTag(String tag) {
        cancel(tag);
    }
}
