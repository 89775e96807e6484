/*
 * Shows one web page in a bridge-capable WebView with an optional header (back button, title,
 * right button) and a progress bar, all configured from fragment arguments. initViews finds the
 * views and reads the arguments, initParams wires click listeners plus a WebViewClient and
 * WebChromeClient, and initData loads webUrl or reports an error when offline. Page events are
 * forwarded to overridable hooks (onPageLoaded, onPageStart, onLoadError, updateTitle,
 * updateProgress and more) that subclasses fill in. Links of one app-store form are opened outside
 * the WebView, and runtime permissions go through EasyPermissions.
 */
package com.elbevik.app.child.modules.common.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.ClickUtil;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.child.R;
import com.elbevik.app.library.base.BaseAbstractFragment;

import com.elbevik.app.library.support.web.CommonWebViewClient;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import com.elbevik.app.library.support.web.WebHelper;

/**
 * 通用打开公共链接的 WebView
 */
public class BaseCommonWebViewFragment extends BaseAbstractFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Argument keys written by the factory methods and read back in initViews; a key that is
     * missing falls back to the default given there.
     */
    public static final String EXTRA_WEB_URL = "extra.webUrl";
    public static final String EXTRA_WEB_TITLE = "extra.webTitle";
    public static final String EXTRA_PROGRESS = "extra.progress";
    public static final String EXTRA_IS_RIGHT = "extra.isright";
    public static final String EXTRA_IS_LEFT = "extra.isleft";
    public static final String EXTRA_IS_HIDE_HEAD_VIEW = "extra.isHideHeadView";

    public String webUrl;
    public String webTitle;
    public boolean showProgress = true;
    public boolean isRightShown = false;
    public boolean isLeftShown = false;
    /**
     * This initial value is replaced in initViews by the argument, whose default is false, so a
     * fragment without the flag shows its header.
     */
    public boolean isHideHeadView = true;// true:隐藏，flase:显示

    public View headLayout;
    public ImageButton backButton;
    public TextView titleText;
    public Button rightButton;
    public BridgeWebView webView;
    public ProgressBar progressBar;

    public WebHelper webHelper;

    /**
     * Puts no head-view flag in the arguments, so the header of a fragment built here is always
     * shown.
     */
    public static BaseCommonWebViewFragment newInstance(String webUrl, String title, boolean isright, boolean isleft, boolean isProgress) {
        Bundle args = new Bundle();
        args.putString(EXTRA_WEB_URL, webUrl);
        args.putString(EXTRA_WEB_TITLE, title);
        args.putBoolean(EXTRA_PROGRESS, isProgress);
        args.putBoolean(EXTRA_IS_RIGHT, isright);
        args.putBoolean(EXTRA_IS_LEFT, isleft);
        BaseCommonWebViewFragment fragment = new BaseCommonWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static BaseCommonWebViewFragment newInstanceWithHeadFlag(String webUrl, String title, boolean isright, boolean isleft, boolean isProgress, boolean isHideHeadView) {
        Bundle args = new Bundle();
        args.putString(EXTRA_WEB_URL, webUrl);
        args.putString(EXTRA_WEB_TITLE, title);
        args.putBoolean(EXTRA_PROGRESS, isProgress);
        args.putBoolean(EXTRA_IS_RIGHT, isright);
        args.putBoolean(EXTRA_IS_LEFT, isleft);
        args.putBoolean(EXTRA_IS_HIDE_HEAD_VIEW, isHideHeadView);
        BaseCommonWebViewFragment fragment = new BaseCommonWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_common_webview;
    }

    @Override
    public void initParams() {
        // Both header buttons drop taps that ClickUtil reports as too fast, then pass the view to
        // the overridable handler.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                BaseCommonWebViewFragment.this.onHeadBackClick(v);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                BaseCommonWebViewFragment.this.onRightClick(v);
            }
        });
        // The ignore list, the block list and the copied type array are fetched once, here, so
        // overrides of their getters must return their final values by the time initParams runs.
        webView.setWebViewClient(new CommonWebViewClient(webView, getIgnoredUrls(), getBlockedUrls(), getAllowedTypesCopy()) {
            @Override
            public void onPageLoad(WebView view, String url) {
                BaseCommonWebViewFragment.this.onPageLoaded(view, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // After each finished load the title comes from the page's own title (kept only if
                // non-empty), and the back button is revealed once the WebView has history to go
                // back to.
                BaseCommonWebViewFragment.this.updateTitle(webView, webView.getTitle());
                if (BaseCommonWebViewFragment.this.webView.canGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                BaseCommonWebViewFragment.this.onPageStart(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                BaseCommonWebViewFragment.this.onLoadError();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels that load outright; onLoadError is not called for
                // it.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // App-store links are handled here and return true so the WebView does not load
                // them. For "...&pkgname=com.x.y" the split on "&" yields "pkgname=com.x.y", and
                // the substring after index + 8 (the length of "pkgname=") gives "com.x.y"; if
                // several segments carry pkgname=, the last one wins. An installed app is
                // launched, otherwise the URL is opened externally.
                if (checkAppStoreUrl(BaseCommonWebViewFragment.this, url)) {
                    String pkgName = null;
                    String[] arr = url.split("&");
                    for (String str : arr) {
                        if (str.contains("pkgname=")) {
                            pkgName = str.substring(str.indexOf("pkgname=") + 8, str.length());
                        }
                    }
                    if (!TextUtils.isEmpty(pkgName)) {
                        if (DeviceUtils.isAppInstalled(appContextForCheck(BaseCommonWebViewFragment.this), pkgName)) {
                            DeviceUtils.launchApp(appContextForLaunch(BaseCommonWebViewFragment.this), pkgName);
                        } else {
                            DeviceUtils.openUrl(appContextForOpenUrl(BaseCommonWebViewFragment.this), url);
                        }
                    } else {
                        DeviceUtils.openUrl(appContextForFallback(BaseCommonWebViewFragment.this), url);
                    }
                    return true;
                }
                // Every other URL is left to CommonWebViewClient with its ignore and block lists.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                BaseCommonWebViewFragment.this.logConsoleError(consoleMessage);
                // Only ERROR-level messages are logged, and the default handling still runs for
                // every message.
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                BaseCommonWebViewFragment.this.hideCustomView();
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (Build.VERSION.SDK_INT >= 21) {
                    if (isOriginOfWebUrl(webUrl, request.getOrigin())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                BaseCommonWebViewFragment.this.onPermissionCanceled(request);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                BaseCommonWebViewFragment.this.updateProgress(webView, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header title is not set here; updateTitle is driven from onPageFinished
                // instead.
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                BaseCommonWebViewFragment.this.showCustomView(view, callback);
            }
        });
    }

    @Override
    public void initData() {
        openOrLoadUrl();
    }

    /**
     * Requires the layout to contain all six IDs; a missing one leaves a null field that later
     * calls dereference.
     */
    public final void findViews(View mContentView) {
        headLayout = mContentView.findViewById(R.id.relativeLayout);
        backButton = (ImageButton) mContentView.findViewById(R.id.ib_head_back);
        titleText = (TextView) mContentView.findViewById(R.id.tv_head_center_title);
        rightButton = (Button) mContentView.findViewById(R.id.btn_head_right);
        webView = (BridgeWebView) mContentView.findViewById(R.id.bridge_webview);
        progressBar = (ProgressBar) mContentView.findViewById(R.id.progress_bar);
    }

    @SuppressLint({"SetJavaScriptEnabled", "CutPasteId"})
    @Override
    public void initViews(View mContentView) {
        // Views must exist before ClickUtil configures the WebView. setupExtras runs before the
        // arguments are read, so at that point the fields still hold their initial values.
        // getArguments() must be non-null, meaning the fragment has to be built through a factory
        // or given arguments by hand.
        findViews(mContentView);
        ClickUtil.setupWebView(webView);
        setupExtras();
        webTitle = getArguments().getString(EXTRA_WEB_TITLE, "");
        webUrl = getArguments().getString(EXTRA_WEB_URL, "");
        showProgress = getArguments().getBoolean(EXTRA_PROGRESS, true);
        isRightShown = getArguments().getBoolean(EXTRA_IS_RIGHT, false);
        isLeftShown = getArguments().getBoolean(EXTRA_IS_LEFT, false);
        isHideHeadView = getArguments().getBoolean(EXTRA_IS_HIDE_HEAD_VIEW, false);
        if (isHideHeadView) {
            headLayout.setVisibility(View.GONE);
        } else {
            headLayout.setVisibility(View.VISIBLE);
        }
        if (isRightShown) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        if (isLeftShown) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        // A fresh WebHelper is created each time initViews runs.
        webHelper = new WebHelper();
        titleText.setText(webTitle);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down through ClickUtil before the base class is destroyed, and
        // ClickUtil.release runs last.
        ClickUtil.destroyWebView(activity, webView);
        super.onDestroy();
        ClickUtil.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // webView is only assigned in initViews, so lifecycle calls that arrive before views exist
        // are skipped.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A settings dialog with request code 1 appears only if one of the denied permissions was
        // denied permanently; ordinary denials do nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            showSettingsDialog(getString(R.string.permission_not_ask_again), 1);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions maps the raw result back to onPermissionsGranted or onPermissionsDenied
        // on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Static wrapper so the anonymous WebViewClient can reach isAppStoreUrl through the fragment
     * instance.
     */
    public static boolean checkAppStoreUrl(BaseCommonWebViewFragment fragment, String url) {
        return fragment.isAppStoreUrl(url);
    }

    /**
     * Returns false for a null origin, an empty webUrl, or a webUrl without a host or scheme.
     * Otherwise it is true only when both host and scheme match.
     */
    public static boolean isOriginOfWebUrl(String webUrl, Uri origin) {
        if (origin == null || TextUtils.isEmpty(webUrl)) {
            return false;
        }
        Uri base = Uri.parse(webUrl);
        String host = base.getHost();
        String scheme = base.getScheme();
        return host != null && scheme != null
                && host.equalsIgnoreCase(origin.getHost())
                && scheme.equalsIgnoreCase(origin.getScheme());
    }

    public final boolean isAppStoreUrl(String url) {
        // A URL counts only if it contains both the fixed host string and "pkgname=";
        // openOrLoadUrl and shouldOverrideUrlLoading rely on this same test.
        return !TextUtils.isEmpty(url) && url.contains("a.app.qq.com") && url.contains("pkgname=");
    }

    /**
     * All four context helpers return the fragment's context field; they are separate only so each
     * call site in shouldOverrideUrlLoading has its own accessor.
     */
    public static Context appContextForCheck(BaseCommonWebViewFragment fragment) {
        return fragment.context;
    }

    public static Context appContextForLaunch(BaseCommonWebViewFragment fragment) {
        return fragment.context;
    }

    public static Context appContextForOpenUrl(BaseCommonWebViewFragment fragment) {
        return fragment.context;
    }

    public static Context appContextForFallback(BaseCommonWebViewFragment fragment) {
        return fragment.context;
    }

    public void openOrLoadUrl() {
        // With no network, onLoadError runs and nothing is loaded. An app-store URL given as the
        // start page goes to DeviceUtils.openUrl instead of the WebView.
        if (DeviceUtils.isNetworkConnected(context)) {
            if (isAppStoreUrl(webUrl)) {
                DeviceUtils.openUrl(context, webUrl);
            } else {
                webView.loadUrl(webUrl);
            }
        } else {
            onLoadError();
        }
    }

    public void goBackOrHideBack() {
        // canGoBack is checked again after goBack so the button hides as soon as history is used
        // up; with one entry behind the current page, a single tap goes back and hides the button.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        if (!webView.canGoBack()) {
            backButton.setVisibility(View.GONE);
        }
    }

    public void onHeadBackClick(View v) {
        // The soft keyboard is dismissed before navigating so it does not stay over the previous
        // page.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        goBackOrHideBack();
    }

    /**
     * This and the empty methods below are hooks for subclasses; the base class only calls them
     * from its listeners and clients.
     */
    public void onRightClick(View v) {

    }

    public void setupExtras() {

    }

    public void onLoadError() {

    }

    public void onPageLoaded(WebView webView, String url) {

    }

    public void onPageStart(WebView view, String url, Bitmap favicon) {

    }

    public void updateTitle(WebView webView, String title) {
        // An empty page title is ignored, so the argument title set in initViews stays visible.
        if (!StringUtil.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    public void logConsoleError(ConsoleMessage consoleMessage) {
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            // The line holds a timestamp, the level, the message and the source as "source:line".
            Log.d(simpleName, DateUtil.formatNow("yyyy-MM-dd-HH-mm-ss") + "   ["
                    + consoleMessage.messageLevel() + "] " + consoleMessage.message() + "("
                    + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        }
    }

    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    public void hideCustomView() {
    }

    public void updateProgress(WebView webView, int progress) {
        // When showProgress is false the bar is never touched. Progress 100 hides the bar; any
        // other value makes it visible again and sets its level, so a new load after a finished
        // one shows the bar again.
        if (showProgress) {
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
        }
    }

    public void onPermissionCanceled(PermissionRequest request) {

    }

    /**
     * 多个URL以“|”分割
     */
    public String getIgnoredUrlsRaw() {
        // Returning an empty string makes getIgnoredUrls return null, which is what
        // CommonWebViewClient receives by default.
        return "";
    }

    /**
     * 多个URL以“|”分割
     */
    public String getBlockedUrlsRaw() {
        return "";
    }

    /**
     * 交给 WebViewClient 的资源类型
     * 注：重写该方法时不能返回null值
     */
    public int[] getAllowedTypes() {
        return new int[]{};
    }

    /**
     * 返回 getAllowedTypes() 的副本
     */
    public int[] getAllowedTypesCopy() {
        // The client gets its own array, so later changes to the array returned by getAllowedTypes
        // do not reach it; a null return throws here.
        int[] oldIds = getAllowedTypes();
        int[] ids = new int[oldIds.length];
        System.arraycopy(oldIds, 0, ids, 0, oldIds.length);
        return ids;
    }

    /**
     * 按“|”拆分 getIgnoredUrlsRaw()，为空时返回 null
     */
    public String[] getIgnoredUrls() {
        // The pipe is escaped because String.split takes a regex; "a|b" gives ["a", "b"], while an
        // empty or null raw string gives null rather than an empty array.
        StringBuffer urlsBuffer = new StringBuffer();
        String urlsStr = getIgnoredUrlsRaw();
        if (!TextUtils.isEmpty(urlsStr)) {
            urlsStr = urlsBuffer.append(urlsStr).toString();
            return urlsStr.split("\\|");
        }
        return null;
    }

    /**
     * 按“|”拆分 getBlockedUrlsRaw()，为空时返回 null
     */
    public String[] getBlockedUrls() {

        // Same splitting as getIgnoredUrls: "a|b" gives ["a", "b"], an empty raw string gives
        // null.
        StringBuffer urlsBuffer = new StringBuffer();
        String urlsStr = getBlockedUrlsRaw();
        if (!TextUtils.isEmpty(urlsStr)) {
            urlsStr = urlsBuffer.append(urlsStr).toString();
            return urlsStr.split("\\|");
        }
        return null;
    }

    /**
     * 请求指定权限
     */
    public void requestPermissionsWithRationale(@NonNull String rationale, final int requestCode, @NonNull String[] perms) {
        // If everything is already granted, onPermissionsGranted is called at once with the same
        // request code; otherwise the fragment's own request sends the result to
        // onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(activity, perms)) {
            // Already have permission, do the thing
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            // Do not have permissions, request them now
            requestPermissions(perms, requestCode);
        }
    }

    /**
     * 显示用户拒绝授权对话框
     */
    public void showSettingsDialog(String tips, int requestCode) {
        // The settings dialog is not shown while the host activity is finishing.
        if (!activity.isFinishing()) {
            new AppSettingsDialog.Builder(getActivity()).setRationale(tips).setRequestCode(requestCode).build().show();
        }
    }
}
