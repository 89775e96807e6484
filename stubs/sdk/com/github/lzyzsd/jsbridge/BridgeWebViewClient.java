/* Stand-in for JsBridge 1.0.x (no registry serves it): the web view client that puts the bridge's script into each
 * page when it has loaded; a client set on a BridgeWebView should extend it and call super.onPageFinished. */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onPageLoaded();
    }
}
