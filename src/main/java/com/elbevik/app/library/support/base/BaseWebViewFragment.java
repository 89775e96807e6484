/*
 * Fragment that hosts a BridgeWebView under an optional header bar and progress bar. onCreate
 * reads the page url, title and display flags from the arguments. The inherited inflation sequence
 * then calls initViews, which binds the views, wires the back and close buttons and installs the
 * web clients, and then initData, which loads the url or shows the no-network state. Page start
 * and finish events are forwarded to overridable hooks, and the WebView is resumed, paused and
 * destroyed together with the fragment and its view.
 */
package com.elbevik.app.library.support.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevik.app.library.support.R;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.web.CommonWebViewClient;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 承载 H5 页面的 Fragment 基类：标题栏、BridgeWebView 与进度条。
 * 参数取自 arguments：extra.webUrl / extra.webTitle / extra.progress / extra.isright / extra.isleft。
 */
public abstract class BaseWebViewFragment extends BaseFragment {

    protected BridgeWebView webView;
    protected View headerLayout;
    protected TextView tvTitle;
    protected TextView tvHeadTitle;
    protected TextView tvHeadRight;
    protected ProgressBar progressBar;

    protected String url;
    protected String webTitle;
    protected boolean showProgress = true;
    protected boolean isRight;
    /** 是否显示返回、关闭按钮（extra.isleft） */
    protected boolean canEditInfo;
    protected final String tag = TAG;
    protected TaskRunner executor = TaskRunner.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The current url is the default when the key is missing, so a url set before onCreate
            // survives arguments that lack extra.webUrl.
            url = args.getString("extra.webUrl", url);
            webTitle = args.getString("extra.webTitle");
            showProgress = args.getBoolean("extra.progress", true);
            isRight = args.getBoolean("extra.isright", false);
            canEditInfo = args.getBoolean("extra.isleft", false);
        }
    }

    @Override
    protected void initViews(View view) {
        headerLayout = view.findViewById(R.id.relativeLayout);
        tvTitle = (TextView) view.findViewById(R.id.tv_head_center_title);
        tvHeadTitle = tvTitle;
        tvHeadRight = (TextView) view.findViewById(R.id.btn_head_right);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        webView = (BridgeWebView) view.findViewById(R.id.bridge_webview);
        // A title passed in the arguments takes priority; onReceivedTitle fills the title only
        // while webTitle is empty.
        if (tvTitle != null && !StringUtil.isEmpty(webTitle)) {
            tvTitle.setText(webTitle);
        }
        if (tvHeadRight != null) {
            tvHeadRight.setVisibility(isRight ? View.VISIBLE : View.GONE);
        }
        View back = view.findViewById(R.id.tv_head_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back moves through the WebView history only; on the first page it does
                    // nothing.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            });
        }
        View close = view.findViewById(R.id.tv_head_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // activity is the host cached by initContext; finishing it closes the whole
                    // screen, not just the current page.
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
        // Unlike the header views, webView is not null-checked, so the layout must provide
        // R.id.bridge_webview.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // onPageStarted runs the parent logic first and then the subclass hook. Finish events
        // arrive through CommonWebViewClient's onPageLoadFinished and go to onPageFinished. This
        // onReceivedError overload also fires for failed subresources, so a single failed request
        // triggers showNoNetwork.
        webView.setWebViewClient(new CommonWebViewClient(webView, null, null, null) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                BaseWebViewFragment.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageLoadFinished(WebView view, String url) {
                BaseWebViewFragment.this.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                showNoNetwork();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null && showProgress) {
                    // e.g. a progress of 45 shows the bar at 45, while 100 hides it.
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles and titles beginning with "http", such as a raw address, are
                // ignored.
                if (tvTitle != null && StringUtil.isEmpty(webTitle) && !StringUtil.isEmpty(title) && !title.startsWith("http")) {
                    tvTitle.setText(title);
                }
            }
        });
        // With showProgress false the bar is hidden at once, and onProgressChanged never makes it
        // visible again.
        if (progressBar != null && !showProgress) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    /** 有网时加载 url，否则显示无网络 */
    protected void loadData() {
        // Connectivity is checked on every call, including retry. Being offline takes precedence,
        // and an empty url loads nothing.
        if (!DeviceUtils.isNetworkConnected(activity)) {
            showNoNetwork();
        } else if (!StringUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    protected void retry() {
        loadData();
    }

    /**
     * The base behaviour only hides the progress bar. It is reached both from an offline loadData
     * and from web errors.
     */
    protected void showNoNetwork() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    protected void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // stopLoading runs before destroy. Nulling the field makes later onResume and onPause
        // calls skip the destroyed WebView; a recreated view gets a fresh one from initViews.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
