/*
 * Receives page start, progress and page finish from HTML5WebView; it has no failure callback.
 */
package com.elbevik.android.common.widget.h5webview;

/**
 * 网页加载过程回调
 */
public interface WebLoadListener {

    void onPageStart();

    void onProgressChanged(int progress);

    void onPageFinish();
}
