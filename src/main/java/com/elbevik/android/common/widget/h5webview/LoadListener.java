/*
 * Receives progress from 0 to 100, main-frame load failure and page finish from HTML5WebView.
 */
package com.elbevik.android.common.widget.h5webview;

/**
 * 网页加载结果回调
 */
public interface LoadListener {

    void onProgressChanged(int newProgress);

    void onLoadFailed();

    void onLoadFinished();
}
