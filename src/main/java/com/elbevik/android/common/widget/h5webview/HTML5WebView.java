/*
 * A WebView set up for HTML5 pages that sends page events to up to three receivers: the caller's
 * WebViewClient, a WebLoadListener and a LoadListener. setWebViewClient is overridden to only
 * store the caller's client. The internal innerClient stays installed on the base class and
 * forwards the four callbacks it overrides before notifying the listeners. Full-screen content
 * from the chrome client is laid over the activity's decor view, and this view stays hidden until
 * hideCustomView removes that content. The back key steps back through page history while enabled.
 */
package com.elbevik.android.common.widget.h5webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * 支持HTML5（JS、DOM存储、全屏视频）的WebView，并通过监听器报告加载开始、进度、完成与失败。
 * 调用方设置的 WebViewClient 会被包装，加载事件照常上报。
 */
public class HTML5WebView extends WebView {

    private WebLoadListener webLoadListener;
    private LoadListener loadListener;
    private WebViewClient outerClient;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Defaults to true, so the back key walks history unless setGoBack(false) is called.
     */
    private boolean goBack = true;

    public HTML5WebView(Context context) {
        super(context);
        init();
    }

    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        // innerClient is a field initializer, which runs after super() and before init(), so it is
        // set by now. The super call is needed because this class's own setWebViewClient only
        // stores the client.
        super.setWebViewClient(innerClient);
        // setWebChromeClient is not overridden, so a later call by the caller replaces this client
        // and stops progress and full-screen reporting.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webLoadListener != null) webLoadListener.onProgressChanged(newProgress);
                if (loadListener != null) loadListener.onProgressChanged(newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    /**
     * These overloads differ only in parameter type and fill two separate slots that can both be
     * set. A bare null argument needs a cast to pick one.
     */
    public void setmLoadListener(WebLoadListener listener) {
        this.webLoadListener = listener;
    }

    public void setmLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Only stores the client. innerClient reads this field on each event, so the client can be
        // swapped at any time, and null turns forwarding off. Callbacks other than the four
        // innerClient overrides never reach it.
        this.outerClient = client;
    }

    /**
     * 是否正在全屏显示自定义视图（如视频）
     */
    public boolean inCustomView() {
        return customView != null;
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second request while one is showing, or a host context that is not an Activity, is
        // refused by telling the page right away that the view is hidden.
        if (customView != null || !(getContext() instanceof Activity)) {
            callback.onCustomViewHidden();
            return;
        }
        // Added over the whole decor view, so it covers the app's layout and this WebView.
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        customView = view;
        customViewCallback = callback;
        // GONE takes this WebView out of layout while the full-screen view is up; hideCustomView
        // sets it back to VISIBLE.
        setVisibility(View.GONE);
    }

    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        ((ViewGroup) customView.getParent()).removeView(customView);
        // Cleared before the page is called back, so inCustomView already reports false, and a
        // re-entrant onHideCustomView returns early.
        customView = null;
        setVisibility(View.VISIBLE);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    /**
     * 返回键是否先后退网页历史
     */
    public void setGoBack(boolean goBack) {
        this.goBack = goBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only while there is history; on the first page it goes to super.
        if (goBack && keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 清除缓存（含磁盘文件）
     */
    public void clearCache() {
        // true also deletes cached files on disk; WebView's own method takes the boolean.
        clearCache(true);
    }

    private final WebViewClient innerClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without a caller client this returns false, and the WebView loads the URL itself.
            return outerClient != null && outerClient.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The caller's client always runs before the listeners.
            if (outerClient != null) outerClient.onPageStarted(view, url, favicon);
            if (webLoadListener != null) webLoadListener.onPageStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (outerClient != null) outerClient.onPageFinished(view, url);
            if (webLoadListener != null) webLoadListener.onPageFinish();
            if (loadListener != null) loadListener.onLoadFinished();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (outerClient != null) outerClient.onReceivedError(view, request, error);
            // Only errors of the main frame count as a failed load; a broken sub-resource is
            // forwarded to the caller's client but not reported as a failure. Android calls this
            // overload only on API 23 and up.
            if (loadListener != null && request.isForMainFrame()) loadListener.onLoadFailed();
        }
    };
}
