package com.elbevik.android.app.ui.common.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevik.android.app.base.activity.BaseActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * 带 JsBridge 的网页基类：标题栏、可选进度条与网页。
 * 参数：extra.webUrl（必传）、extra.webTitle、extra.progress（是否显示加载进度）。
 * 含“跳过”规则片段的链接不在页内打开，“允许”规则片段的链接与 http(s) 链接在页内打开；
 * getIntArrayCopy 中的错误码不提示。
 */
public abstract class BaseWebViewAct extends BaseActivity {

    protected BridgeWebView webView;
    protected TextView titleView;
    protected ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("extra.webUrl");
        if (TextUtils.isEmpty(url)) {
            showToast("参数[extra.webUrl]错误");
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setPadding(24, 24, 24, 24);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(getIntent().getStringExtra("extra.webTitle"));
        bar.addView(back);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(bar);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(getIntent().getBooleanExtra("extra.progress", false) ? View.VISIBLE : View.GONE);
        root.addView(progressBar, new LinearLayout.LayoutParams(-1, -2));
        webView = new BridgeWebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (matches(url, getSkipUrlPatterns())) {
                    return true;
                }
                if (matches(url, getAllowUrlPatterns()) || url.startsWith("http")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (TextUtils.isEmpty(titleView.getText()) && !TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
                BaseWebViewAct.this.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                for (int ignored : getIntArrayCopy()) {
                    if (ignored == errorCode) {
                        return;
                    }
                }
                showToast("页面加载失败");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.loadUrl(url);
    }

    private static boolean matches(String url, String[] patterns) {
        if (url == null || patterns == null) {
            return false;
        }
        for (String pattern : patterns) {
            if (!TextUtils.isEmpty(pattern) && url.contains(pattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 网页加载完成
     */
    public void onPageFinished(WebView view, String url) {
    }

    protected String[] getSkipUrlPatterns() {
        String value = getSkipUrlPatternString();
        return TextUtils.isEmpty(value) ? new String[0] : value.split("\\|");
    }

    protected String[] getAllowUrlPatterns() {
        String value = getAllowUrlPatternString();
        return TextUtils.isEmpty(value) ? new String[0] : value.split("\\|");
    }

    /**
     * 额外的跳过规则，多个以“|”分隔
     */
    protected String getSkipUrlPatternString() {
        return null;
    }

    /**
     * 额外的允许规则，多个以“|”分隔
     */
    protected String getAllowUrlPatternString() {
        return null;
    }

    /**
     * 不提示的加载错误码
     */
    protected int[] getIntArrayCopy() {
        return getDefaultIntArray();
    }

    protected int[] getDefaultIntArray() {
        return new int[0];
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean requiresCheck() {
        return false;
    }

    @Override
    protected boolean isCheckPassed() {
        return true;
    }

    @Override
    protected void onCheckFailed() {
    }
}
