/*
 * Hosts a web page in a BridgeWebView under a header with a back button, a title and a right
 * button, plus a progress bar. initViews finds the views, copies them into every alias field,
 * wires the WebView and Chrome clients to this activity's hooks and ends with initJsBridge.
 * initParams reads the intent extras and applies title, header, right button and progress
 * visibility, then calls initLoginInfo, and initData calls loadUrl. Back, right-button, page and
 * error events each pass through a chain of overridable methods to one default action, so a
 * subclass can override any link in a chain.
 */
package com.elbevik.app.library.support.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevik.app.library.base.BaseAbstractActivity;
import com.elbevik.app.library.support.R;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.web.CommonWebViewClient;
import com.elbevik.app.library.support.widget.LoadingDialog;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * H5 页面 Activity 基类：标题栏（返回、标题、右按钮）、BridgeWebView 与进度条。
 * 页面参数取自 extra.webUrl / extra.webTitle / extra.progress / extra.isright。
 * 子类沿用的字段与钩子名各有几套，这里都指向同一个控件、同一个流程。
 */
public abstract class BaseCommonWebViewAct extends BaseAbstractActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Intent extras read in initParams; EXTRA_PROGRESS and EXTRA_IS_SHOW_HEAD default to true,
     * EXTRA_IS_RIGHT to false.
     */
    public static final String EXTRA_WEB_URL = "extra.webUrl";
    public static final String EXTRA_WEB_TITLE = "extra.webTitle";
    public static final String EXTRA_PROGRESS = "extra.progress";
    public static final String EXTRA_IS_RIGHT = "extra.isright";
    public static final String EXTRA_IS_SHOW_HEAD = "extra.is.show.head";

    /** 同一个 BridgeWebView */
    protected BridgeWebView webView;
    /**
     * Aliases of webView, assigned in initViews; all are null before it runs.
     */
    protected BridgeWebView canEditInfo;
    protected BridgeWebView mBridgeWebView;
    protected BridgeWebView bridgeWebView;
    /** 标题 */
    protected TextView titleView;
    protected TextView tvHeadTitle;
    /** 右侧按钮 */
    protected TextView tvHeadRight;
    /**
     * Same view as tvHeadRight, the header's right button.
     */
    protected TextView accountType;
    protected View backButton;
    /**
     * Hidden in initParams when EXTRA_IS_SHOW_HEAD is false.
     */
    protected View headerLayout;
    /**
     * Hidden for good when EXTRA_PROGRESS is false; otherwise shown while loading and hidden at
     * 100.
     */
    protected ProgressBar progressBar;

    protected String url;
    protected String webTitle;
    /**
     * Matches the extra's default, so progress shows when the intent says nothing.
     */
    protected boolean isShowProgress = true;
    /**
     * Set from EXTRA_IS_RIGHT and used only for the right button's visibility.
     */
    protected boolean isShowRight;
    /** 为 true 时标题总取自网页 */
    protected boolean usePageTitle;
    protected boolean isStartInactivated;
    protected boolean apiReadyCalled;
    protected TaskRunner taskRunner = TaskRunner.getInstance();
    /** 页面通过 updateNavLeftBtn / updateNavRightBtn / updateNavInfo 设置的导航栏：回调函数名、标记、控件 */
    protected String leftBtnFunc, navLeftFunc, leftFunc, leftBtnTag, navLeftTag, leftTag;
    protected String rightBtnFunc, navRightFunc, rightFunc, rightBtnTitle;
    protected Integer rightBtnTag, navRightTag, rightTag;
    protected TextView rightButton, navRightButton, btnRight, rightBtn, tvTitle, navTitleView;
    protected BridgeWebView mWebView;
    /** apiReady 是否已发给页面 */
    protected boolean apiReadySent, apiReady, isApiReady;
    protected final String logTag = TAG, tag = TAG;

    /**
     * Created on the first showLoading and cleared by dismissLoading, so a show after a dismiss
     * builds a new dialog.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_webview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Only the first entry is applied; the default empty array leaves the orientation
        // unchanged.
        int[] orientations = getScreenOrientations();
        if (orientations != null && orientations.length > 0) {
            setRequestedOrientation(orientations[0]);
        }
        headerLayout = findViewById(R.id.relativeLayout);
        backButton = findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        tvHeadTitle = titleView;
        tvTitle = titleView;
        navTitleView = titleView;
        tvHeadRight = (TextView) findViewById(R.id.btn_head_right);
        accountType = tvHeadRight;
        rightButton = tvHeadRight;
        navRightButton = tvHeadRight;
        btnRight = tvHeadRight;
        rightBtn = tvHeadRight;
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (BridgeWebView) findViewById(R.id.bridge_webview);
        // Every alias points at the same instance, so code using any of the names drives the same
        // page.
        canEditInfo = webView;
        mBridgeWebView = webView;
        bridgeWebView = webView;
        mWebView = webView;

        // JsBridge pages need JavaScript; DOM storage lets pages use localStorage and
        // sessionStorage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The ignored codes are read once, when the client is built here, so later changes to what
        // getIgnoredErrorCodes returns have no effect.
        webView.setWebViewClient(new CommonWebViewClient(webView, null, null, getIgnoredErrorCodes()) {
            @Override
            public void onUrlLoading(WebView view, String url) {
                // Forwards URL loads seen by the client to the overridable hook, which does
                // nothing by default.
                BaseCommonWebViewAct.this.onUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The base client's own handling runs before the activity hook.
                super.onPageStarted(view, url, favicon);
                BaseCommonWebViewAct.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageLoadFinished(WebView view, String url) {
                BaseCommonWebViewAct.this.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors reach the activity, so a failed image or script does not
                // mark the page as failed; WebView calls this overload only from API 23 on.
                if (request.isForMainFrame() && !isIgnoredError(error.getErrorCode())) {
                    BaseCommonWebViewAct.this.onReceivedError(view, request, error);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress arrives as a value from 0 to 100.
                updateProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onReceivedWebTitle(view, title);
            }
        });
        // The null checks cover subclass layouts that lack these views.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick(v);
                }
            });
        }
        if (tvHeadRight != null) {
            tvHeadRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick(v);
                }
            });
        }
        // Runs last, so handlers registered there find the WebView and its clients in place.
        initJsBridge();
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // A missing extra leaves url null, which loadUrl treats as a failed load.
        url = getIntent().getStringExtra(EXTRA_WEB_URL);
        webTitle = getIntent().getStringExtra(EXTRA_WEB_TITLE);
        isShowProgress = getIntent().getBooleanExtra(EXTRA_PROGRESS, true);
        isShowRight = getIntent().getBooleanExtra(EXTRA_IS_RIGHT, false);
        // Example: with no title extra, usePageTitle is true and the page's own title fills the
        // header; a given title stays unless a subclass sets usePageTitle.
        usePageTitle = StringUtil.isEmpty(webTitle);
        if (titleView != null && !StringUtil.isEmpty(webTitle)) {
            titleView.setText(webTitle);
        }
        if (tvHeadRight != null) {
            // The right button shows only when the intent asks for it.
            tvHeadRight.setVisibility(isShowRight ? View.VISIBLE : View.GONE);
        }
        // The header hides only when the extra is explicitly false.
        if (headerLayout != null && !getIntent().getBooleanExtra(EXTRA_IS_SHOW_HEAD, true)) {
            headerLayout.setVisibility(View.GONE);
        }
        if (progressBar != null && !isShowProgress) {
            progressBar.setVisibility(View.GONE);
        }
        initLoginInfo();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadUrl();
    }

    /** 登录信息，页面加载前读取 */
    protected void initLoginInfo() {
    }

    /** 注册 JsBridge 处理器：控件就绪后调用 */
    protected void initJsBridge() {
    }

    /** 有网时加载 url，否则显示网络错误 */
    protected void loadUrl() {
        // Three outcomes: no network shows the network error, a non-empty url loads, and an empty
        // url counts as a failed load, which by default also shows the network error.
        if (!DeviceUtils.isNetworkConnected(this)) {
            showNetworkError();
        } else if (!StringUtil.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            onWebLoadFailed();
        }
    }

    protected void retryLoad() {
        // Repeats the network check, so retrying while still offline shows the error again.
        loadUrl();
    }

    public boolean isNetworkAvailable() {
        return DeviceUtils.isNetworkConnected(this);
    }

    protected void showNetworkError() {
        if (progressBar != null) {
            // By default only the progress bar is hidden.
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void updateProgress(int progress) {
        if (progressBar == null || !isShowProgress) {
            return;
        }
        // Example: 40 shows the bar at 40; 100 hides it.
        progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        progressBar.setProgress(progress);
    }

    /** 网页标题：没有给定标题或总取网页标题时更新 */
    public void onReceivedWebTitle(WebView view, String title) {
        // Updates when no title was given or usePageTitle is on; titles starting with "http" are
        // skipped, which keeps a URL reported as a title out of the header.
        if ((StringUtil.isEmpty(webTitle) || usePageTitle) && !StringUtil.isEmpty(title)
                && titleView != null && !title.startsWith("http")) {
            titleView.setText(title);
        }
    }

    protected void onUrlLoading(WebView view, String url) {
    }

    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        onWebPageStarted(view, url, favicon);
    }

    public void onWebPageStarted(WebView view, String url, Bitmap favicon) {
    }

    protected void onPageFinished(WebView view, String url) {
        // onWebPageFinished runs before onPageLoadFinished; both are empty by default.
        onWebPageFinished(view, url);
        onPageLoadFinished(view, url);
    }

    public void onWebPageFinished(WebView view, String url) {
    }

    public void onPageLoadFinished(WebView view, String url) {
    }

    protected void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The generic failure hook runs before the one that gets the error details.
        onWebLoadFailed();
        onWebReceivedError(view, request, error);
    }

    public void onWebReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    /** 加载失败：显示网络错误 */
    public void onWebLoadFailed() {
        // Both an empty url and a main-frame error end here by default.
        showNetworkError();
    }

    /** 调用页面注册的处理器 */
    public void callJsHandler(final String name, String data) {
        // The page's reply is only logged; callers that need it must call webView.callHandler
        // themselves.
        webView.callHandler(name, data, new CallBackFunction() {
            @Override
            public void onCallBack(String response) {
                Log.d(TAG, "call " + name + ", response:" + response);
            }
        });
    }

    // ---------------------------------------------------------------- 返回与右按钮
    protected void onBackClick(View v) {
        // Hides the keyboard, then passes through onBackClick, handleBack, handleBackPress and
        // onBackAction to goBackOrFinish, so overriding any of them changes every back path.
        DeviceUtils.hideSoftInput(this, v);
        onBackClick();
    }

    protected void onBackClick() {
        handleBack();
    }

    protected void handleBack() {
        handleBackPress();
    }

    protected void handleBackPress() {
        onBackAction();
    }

    protected void onBackAction() {
        goBackOrFinish();
    }

    /** 网页能后退则后退，否则关闭 */
    public void goBackOrFinish() {
        // Example: after following two links, back steps to the previous page twice and only then
        // finishes the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public void goBack() {
        goBackOrFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here and routed through onBackPressed, so it always takes
            // the header button's path.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The back button, or else the WebView, supplies the view used when hiding the keyboard.
        onBackClick(backButton != null ? backButton : webView);
    }

    protected void onRightClick(View v) {
        // Passes through onRightBtnClick and onNavRightClick to onCompleteClick, which does
        // nothing by default.
        onRightBtnClick(v);
    }

    protected void onRightBtnClick(View v) {
        onNavRightClick(v);
    }

    protected void onNavRightClick(View v) {
        onCompleteClick(v);
    }

    protected void onCompleteClick(View v) {
    }

    // ---------------------------------------------------------------- 子类声明的处理器名、代码
    /** 屏幕方向，第一个值生效（ActivityInfo.SCREEN_ORIENTATION_*） */
    public int[] getScreenOrientations() {
        return new int[0];
    }

    public int[] getNavBarSources() {
        return new int[0];
    }

    /** 原生注册给页面的处理器名，以“|”分隔 */
    public String getRegisterHandlerNames() {
        return "";
    }

    /** 原生调用页面的处理器名，以“|”分隔 */
    public String getCallHandlerNames() {
        return "";
    }

    protected String getJsHandlerNames() {
        return getRegisterHandlerNames();
    }

    public String getNativeHandlerNames() {
        return getJsHandlerNames();
    }

    protected String getHandlerNames() {
        return getNativeHandlerNames();
    }

    public String getJsCallNames() {
        return getCallHandlerNames();
    }

    protected String getApiNames() {
        return getJsCallNames();
    }

    protected String[] getRegisterHandlers() {
        // getHandlerNames follows getNativeHandlerNames and getJsHandlerNames to
        // getRegisterHandlerNames. An empty string gives an empty array instead of split's single
        // empty element, and "share|login" gives {"share", "login"}; the pipe is escaped because
        // split takes a regular expression.
        return TextUtils.isEmpty(getHandlerNames()) ? new String[0] : getHandlerNames().split("\\|");
    }

    protected String[] getCallHandlers() {
        // The same split, for names reached through getApiNames, getJsCallNames and
        // getCallHandlerNames.
        return TextUtils.isEmpty(getApiNames()) ? new String[0] : getApiNames().split("\\|");
    }

    protected String getInitHandlerName() {
        // Name of the handler that signals the API is ready; getHandlerName returns the same
        // value.
        return "apiReady";
    }

    public String getHandlerName() {
        return getInitHandlerName();
    }

    public int[] getHandlerIds() {
        return new int[0];
    }

    protected int[] getHandlerFlags() {
        return getHandlerIds();
    }

    public int[] getPermissionRequestCodes() {
        return new int[0];
    }

    protected int[] getPermissionCodes() {
        return getPermissionRequestCodes();
    }

    /** 这些错误码不显示错误页 */
    public int[] getIgnoredErrorCodes() {
        // Empty by default, so every main-frame error reaches onReceivedError.
        return getHandledErrorCodes();
    }

    protected int[] getHandledErrorCodes() {
        return new int[0];
    }

    public boolean isViewFinishing() {
        return isFinishing();
    }

    public boolean isActivityFinished() {
        return isViewFinishing();
    }

    public boolean isLoading() {
        // True only while the dialog built by showLoading is on screen.
        return loadingDialog != null && loadingDialog.isShowing();
    }

    // ---------------------------------------------------------------- 加载框与权限
    public void showLoading(String content, boolean cancelable) {
        // Nothing is shown while the activity is finishing.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            // Text and cancelability are applied after show, on a dialog that is reused until
            // dismissLoading.
            loadingDialog.show();
            loadingDialog.setLoadingText(content);
            loadingDialog.setCancelable(cancelable);
        }
    }

    public void showLoadingDialog(String content, boolean cancelable) {
        showLoading(content, cancelable);
    }

    public void dismissLoadingDialog() {
        dismissLoading();
    }

    public void showLoadingMessage(String content) {
        showLoading(content, true);
    }

    public void dismissLoading() {
        // While finishing, the dialog is neither dismissed nor cleared.
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions checks the results and calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /** 已有全部权限时直接回调 onPermissionsGranted，否则申请 */
    protected void checkAndRequestPermissions(String rationale, int requestCode, String[] perms) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            // With everything already granted, the callback runs at once with the full requested
            // list and no system prompt.
            onPermissionsGranted(requestCode, java.util.Arrays.asList(perms));
        } else {
            // Otherwise EasyPermissions may show the rationale and requests the permissions; the
            // outcome returns through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
        }
    }

    protected void requestPermissionsWithRationale(String rationale, int requestCode, String[] perms) {
        // Same as checkAndRequestPermissions, as are the next two methods.
        checkAndRequestPermissions(rationale, requestCode, perms);
    }

    protected void requestNeedPermission(String rationale, int requestCode, String[] perms) {
        checkAndRequestPermissions(rationale, requestCode, perms);
    }

    protected void requestAppPermissions(String rationale, int requestCode, String[] perms) {
        checkAndRequestPermissions(rationale, requestCode, perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Lets the WebView resume the work it paused in onPause.
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Pauses the WebView's extra processing while the activity is hidden.
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading stops and the WebView is destroyed before the activity's own teardown;
            // webView must not be used afterwards.
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
