package com.elbevik.app.child.modules.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.common.constant.enums.PackageEnum;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.common.model.H5Share;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import com.elbevik.app.library.support.web.CommonWebViewClient;

/**
 * 全屏H5页面，支持JS关闭页面、下载或打开应用以及分享
 */
public class CommonLandScapeH5Act extends CommonWebViewAct {

    /**
     * Intent key for the optional H5Share. openUrlWithShare stores it under this key, and
     * initParams reads it back under the same key.
     */
    public static final String SHARE_DATA_KEY = "extra.share.data";

    public H5Share shareData;

    /**
     * The literal keys here and in openUrlWithShare must stay identical, because both openers feed
     * the same activity.
     */
    public static void openUrl(Activity mActivity, String url, boolean isShowHead) {
        Intent intent = new Intent(mActivity, CommonLandScapeH5Act.class);
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.is.show.head", isShowHead);
        mActivity.startActivity(intent);
    }

    public static void openUrlWithShare(Activity mActivity, String url, boolean isShowHead, H5Share shareData) {
        Intent intent = new Intent(mActivity, CommonLandScapeH5Act.class);
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.is.show.head", isShowHead);
        intent.putExtra(SHARE_DATA_KEY, shareData);
        mActivity.startActivity(intent);
    }

    @Override
    public void initViews() {
        // The parent class initializes its views first. After that, the close handler and download
        // handler are registered, and setupWebViewClient replaces the web client last.
        super.initViews();
        registerCloseHandler();
        registerDownloadHandler();
        setupWebViewClient();
    }

    @Override
    public void initParams(Bundle bundle) {
        // Full screen is applied before the parent class processes its parameters.
        DeviceUtils.setFullScreen(this);
        super.initParams(bundle);
        shareData = (H5Share) getIntent().getSerializableExtra(SHARE_DATA_KEY);
        isStartInactivated = true;
    }

    @Override
    public int[] getScreenOrientations() {
        // Returns a single orientation value for the parent class to use.
        return new int[]{0};
    }


    @Override
    public String getRegisterHandlerNames() {
        // Pipe-separated names of the handlers registered in registerDownloadHandler and
        // registerCloseHandler. Keep this string in step with those registerHandler calls.
        return "alertDetermine|closeWebPlayViewController";
    }

    @Override
    public String getCallHandlerNames() {
        // The only JS handler this activity calls, from onWebPageFinished.
        return "apiReady";
    }

    public final void registerDownloadHandler() {
        bridgeWebView.registerHandler("alertDetermine", new BridgeHandler() {
            @Override
            public void handler(String json, CallBackFunction function) {
                try {
                    // The payload must be JSON with a url field. Parse errors and failures inside
                    // AppUtil are caught and only logged, and the JS callback is never invoked.
                    JSONObject jsonObject = JSON.parseObject(json);
                    String url = jsonObject.getString("url");
                    AppUtil.downloadOrOpenApp(CommonLandScapeH5Act.this, url, PackageEnum.TIANYIN_XUEQU.getPackageName());
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    public final void registerCloseHandler() {
        bridgeWebView.registerHandler("closeWebPlayViewController", new BridgeHandler() {
            @Override
            public void handler(String json, CallBackFunction function) {
                // Closes the activity on request from the page. The payload and callback are
                // ignored.
                CommonLandScapeH5Act.this.finish();
            }
        });
    }

    public final void setupWebViewClient() {
        bridgeWebView.setWebViewClient(new CommonWebViewClient(bridgeWebView, null, null, getIgnoredErrorCodes()) {

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // Load failure is flagged on the activity before the error is handed to the shared
                // handler.
                onWebLoadFailed();
                onWebReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onPageLoadFinished(WebView webView, String s) {
                CommonLandScapeH5Act.this.onWebPageFinished(webView, s);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书校验失败时不继续加载
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true from any branch below stops the WebView from loading the address
                // itself. Only addresses matching none of the branches reach the parent client.
                if (AppUtil.isTecentApkUrl(url)) {
                    String[] params = url.split("&");
                    String pkgName = null;
                    // Splits on '&' and keeps the text after "pkgname=" in any segment that
                    // contains it, so the last matching segment wins. For example,
                    // "x=1&pkgname=p.q&y=2" yields "p.q".
                    for (String param : params) {
                        if (param.contains("pkgname=")) {
                            pkgName = param.substring(param.indexOf("pkgname=") + "pkgname=".length());
                        }
                    }

                    if (!TextUtils.isEmpty(pkgName)) {
                        // 如果包在手机中已存在则直接打开，否则下载
                        if (DeviceUtils.isAppInstalled(CommonLandScapeH5Act.this.context, pkgName)) {
                            DeviceUtils.launchApp(CommonLandScapeH5Act.this.context, pkgName);
                            // The activity closes only when an installed app was launched. When
                            // the browser is opened instead, the activity stays.
                            finish();
                        } else {
                            DeviceUtils.openUrl(CommonLandScapeH5Act.this.context, url);
                        }
                    } else {
                        DeviceUtils.openUrl(CommonLandScapeH5Act.this.context, url);
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Phone links are handed to the system as an ACTION_VIEW intent rather than
                    // being loaded in the page.
                    startActivity(intent);
                    return true;
                } else if (isBridgeUrl(url)) {
                    if ("dds://close".equals(url)) {
                        finish();
                    } else if ("dds://share".equals(url) && shareData != null) {
                        showShare(shareData.getUrl(), shareData.getTitle(), shareData.getText());
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // The parent client's handling runs first, then the activity's own page-start
                // hook.
                CommonLandScapeH5Act.this.onWebPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The page's own title is adopted only above KitKat, and only when no title is set
                // yet or usePageTitle is on.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT
                        && (StringUtil.isEmpty(webTitle) || usePageTitle))
                    CommonLandScapeH5Act.this.onReceivedWebTitle(webView, webView.getTitle());
            }
        });
    }

    // dds:// 开头的地址为页面内部指令
    public final boolean isBridgeUrl(String webUrl) {
        // Plain prefix test. A null url would throw here.
        return webUrl.startsWith("dds://");
    }

    @Override
    public void onWebPageFinished(WebView webView, String url) {
        super.onWebPageFinished(webView, url);
        AppUtil.onRefreshComplete(refreshLayout);
        // This class only ever sets apiReadyCalled to true, so later page loads in the same
        // activity do not call apiReady again.
        if (!apiReadyCalled) {
            callJsHandler("apiReady", null);
            apiReadyCalled = true;
        }
    }
}
