package com.elbevik.app.library.support.web;

import android.net.Uri;
import android.webkit.WebView;

import com.elbevik.app.child.modules.common.view.fragment.BaseCommonWebViewFragment;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * H5 页面的 WebViewClient：拦截地址（blockedUrls 中的不加载；allowedUrls 不为空时只加载与其中之一同源（协议与主机相同）的，JsBridge 的 yy:// 地址除外），
 * 忽略指定错误码，页面加载完成后注入 JsBridge 并回调 onPageLoad / onPageLoadFinished。
 */
public class CommonWebViewClient extends BridgeWebViewClient {

    private final String[] blockedUrls;
    private final String[] allowedUrls;
    private final int[] ignoredErrorCodes;

    public CommonWebViewClient(BridgeWebView webView, String[] blockedUrls, String[] allowedUrls, int[] ignoredErrorCodes) {
        super(webView);
        this.blockedUrls = blockedUrls;
        this.allowedUrls = allowedUrls;
        this.ignoredErrorCodes = ignoredErrorCodes;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the url, and onUrlLoading is not called
        // for it.
        if (isBlocked(url)) {
            return true;
        }
        onUrlLoading(view, url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // super runs first, so the bridge set up there exists before the hooks run; onPageLoad
        // always precedes onPageLoadFinished.
        super.onPageFinished(view, url);
        onPageLoad(view, url);
        onPageLoadFinished(view, url);
    }

    /** 错误码是否在忽略之列 */
    public boolean isIgnoredError(int errorCode) {
        if (ignoredErrorCodes != null) {
            for (int code : ignoredErrorCodes) {
                if (code == errorCode) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isBlocked(String url) {
        if (url == null) {
            return true;
        }
        if (blockedUrls != null) {
            for (String blocked : blockedUrls) {
                // Empty entries are skipped because every url contains the empty string and would
                // otherwise be blocked.
                if (blocked.length() > 0 && url.contains(blocked)) {
                    return true;
                }
            }
        }
        if (allowedUrls != null && !url.startsWith("yy://")) {
            for (String allowed : allowedUrls) {
                // The match is by origin, not text: a url on another host stays blocked even if an
                // allowed address appears in its query.
                if (BaseCommonWebViewFragment.isOriginOfWebUrl(allowed, Uri.parse(url))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /** 页面内即将加载 url */
    public void onUrlLoading(WebView view, String url) {
    }

    public void onPageLoad(WebView view, String url) {
    }

    public void onPageLoadFinished(WebView view, String url) {
    }
}
