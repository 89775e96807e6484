/*
 * Shows one web page in a themed in-app browser. launch packs the URL, title and display flags
 * into an Intent, and initViews reads them back, binds the title bar, the optional bottom bar and
 * the HTML5WebView, registers a JavaScript bridge and loads the page. initListeners then wires the
 * buttons and the WebView clients, so that links load in this same WebView, except that QQ
 * app-market links may open an installed app instead. Pages change the title, reload or close the
 * screen through h5Callback. The bridge's route and callPlayer calls go through only while the
 * current page passes the origin check against the starting URL.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.android.app.ui.common.activity.HTML5WebViewAct;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.PackageUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ToastUtils;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.android.common.widget.h5webview.LoadListener;
import com.elbevik.app.child.AppConfig;
import com.elbevik.app.child.R;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.common.js.H5Callback;
import com.elbevik.app.child.common.js.JavaScriptInterface;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.common.view.fragment.BaseCommonWebViewFragment;

import java.lang.reflect.Field;

/**
 * 浏览器
 */
public class BrowserViewAct extends HTML5WebViewAct {
     /**
      * Comes from the needShowLoading extra and defaults to true when it is absent; while true,
      * every failed load triggers a reload.
      */
     private boolean showLoading;
     /**
      * Read from the intent before releaseWebView runs, because that method uses it to show or
      * hide the bottom bar.
      */
     private boolean showBottomBar;
    

    /**
     * The extra keys must match the ones initViews reads; a null or empty url makes the new screen
     * show a toast and finish at once.
     */
    public static void launch(Activity activity, String url, String title, boolean isRight, boolean needShowLoading, boolean showBottomBar) {
        Intent intent = new Intent(activity, BrowserViewAct.class);
        intent.putExtra("weburl", url);
        intent.putExtra("webtitle", title);
        intent.putExtra("isright", isRight);
        intent.putExtra("needShowLoading", needShowLoading);
        intent.putExtra("showBottomBar", showBottomBar);
        activity.startActivity(intent);
    }

    @Override
    protected void initAppContext() {
        super.initAppContext();
        // Resets LayoutInflater's private mFactorySet flag on this activity's inflater, so a later
        // setFactory call does not throw because a factory is already set. Any reflection failure
        // is only printed, and the flag stays as it was.
        try{
            //反射
            Field field  = LayoutInflater.class.getDeclaredField("mFactorySet");
            field.setAccessible(true);
            field.setBoolean(getLayoutInflater(),false);
        }catch (NoSuchFieldException e){
            e.printStackTrace();
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that it is in place when the layout is
        // inflated.
        setTheme(R.style.AppThemeYouEr);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.releaseAllWebViewCallback();            //js回调接口释放
        ChildApplication.watch(this);           //内存泄漏跟踪
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_html5_webview;
    }

    @SuppressLint({ "SetJavaScriptEnabled", "CutPasteId" })
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The extras are read first, and super.initViews() then runs the base setup that binds the
        // shared header views.
        Intent intent = getIntent();
        final String webUrl = intent.getStringExtra("weburl");
        String webTitle = intent.getStringExtra("webtitle");
        boolean isRight = intent.getBooleanExtra("isright", false);
        super.initViews();

        showBottomBar = intent.getBooleanExtra("showBottomBar", false);
        // This has to run after showBottomBar is set, because releaseWebView applies that flag to
        // the bottom bar's visibility.
        releaseWebView();
        webView = (HTML5WebView) findViewById(R.id.swipe_target);
        headRightTextButton.setVisibility(isRight ? View.VISIBLE
                : View.GONE);
        showLoading = intent.getBooleanExtra("needShowLoading", true);

        if (!StringUtils.isEmpty(webUrl)) {
            if (!StringUtils.isEmpty(webTitle)) {
                headTitleView.setText(webTitle);
            }
            webView.getSettings().setJavaScriptEnabled(true);
            // 页面跳到别的主机后桥不再生效：每次调用在主线程核对当前页面与 weburl 同源
            JavaScriptInterface jsi = new JavaScriptInterface(this, h5Callback) {
                // The WebView calls bridge methods off the main thread. Each override therefore
                // hops to the UI thread, where webView.getUrl() may be read, and forwards to the
                // base method only if isOwnPage accepts the current page; otherwise the call is
                // silently dropped.
                @JavascriptInterface
                @Override
                public void route(String json) {
                    runOnUiThread(() -> { if (isOwnPage(webUrl)) super.route(json); });
                }

                // Uses the same origin check as route, so a page reached by navigating elsewhere
                // cannot start the player.
                @JavascriptInterface
                @Override
                public void callPlayer(String json) {
                    runOnUiThread(() -> { if (isOwnPage(webUrl)) super.callPlayer(json); });
                }
            };
            // Page scripts reach these methods through a global object named Androidh5.
            webView.addJavascriptInterface(jsi, "Androidh5");       //注册
            // After the activity is recreated, this restores the saved page and its back/forward
            // history instead of loading webUrl again.
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(webUrl);
            }
        } else {
            ToastUtils.show(appContext, "参数[weburl]必传", false);
            finish();
        }
    }

    /**
     * Returns false while nothing is loaded yet (getUrl is null). Otherwise the decision is left
     * to isOriginOfWebUrl, with the current URL parsed.
     */
    private boolean isOwnPage(String webUrl) {
        String url = webView.getUrl();
        return url != null && BaseCommonWebViewFragment.isOriginOfWebUrl(webUrl, Uri.parse(url));
    }

    /**
     * Binds the bottom bar and its back, forward and reload buttons; initListeners relies on these
     * fields being set.
     */
    private void releaseWebView() {
        bottomBarLayout = (LinearLayout) findViewById(R.id.layout_bottom_bar);
        bottomBarLayout.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);
        webBackView = (ImageView) findViewById(R.id.web_back);
        webForwardView = (ImageView) findViewById(R.id.goForward);
        webReloadView = (ImageView) findViewById(R.id.reload);
    }


    @Override
    protected void initListeners() {
        headBackView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard for this window before closing the screen.
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
            }
        });

        // 点击链接不用软件打开的时候
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //跳转到调起qq电子市场
                if (isQqAppStoreLink(url)) {
                    //解析下载包名
                    String pkgName = null;
                    // Example: for "…?pkgname=com.a.b&x=1", the first piece contains pkgname=, and
                    // skipping its 8 characters leaves "com.a.b". If several pieces match, the
                    // last one wins.
                    String[] params = url.split("&");
                    for (String param : params) {
                        if(param.contains("pkgname=")) {
                            int i = param.indexOf("pkgname=");
                            pkgName = param.substring(i + 8, param.length());
                        }
                    }

                    // Without a package name, the link simply loads in the WebView. If the app is
                    // installed, it is launched, this screen closes and the URL is consumed. If
                    // not, the URL is opened externally and still falls through to load here too.
                    if(!TextUtils.isEmpty(pkgName)) {
                        if(PackageUtils.isAppInstalled(appContext, pkgName)) {
                            // 如果报名已安装
                            PackageUtils.launchApp(appContext, pkgName);
                            finish();
                            return true;
                        } else {
                            // 未安装时打开下载链接
                            PackageUtils.openUrl(appContext, url);
                        }
                    }
                }

                // Every remaining URL is loaded in this same WebView rather than handed to another
                // app.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                //控制台信息
                try {
                    // Logs only in debug builds, in the form "2024-01-01 10:00:00   [LOG]
                    // msg(source:12)"; formatting errors are printed and never block the default
                    // handling.
                    if(AppConfig.isDebug()) {
                        String logInfo = DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss") + "   [" + consoleMessage.messageLevel() + "]" +
                                " " + consoleMessage.message() + "(" +consoleMessage.sourceId() + ":" + consoleMessage.lineNumber()+")";
                        Log.d(className, logInfo);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty page title is ignored, so the title passed to launch stays visible.
                if (!StringUtils.isEmpty(title)) {
                    headTitleView.setText(title);
                }
            }
        });

        //返回
        webBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no history to go back to, the back button closes the browser.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    //若无可返回界面则直接关闭
                    finish();
                }
            }
        });

        webForwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward only when WebView holds forward history; otherwise nothing visible
                // happens.
                webView.goForward();
            }
        });

        //刷新
        webReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        //监听webview加载状态
        webView.setmLoadListener(new LoadListener() {
            @Override
            public void onProgressChanged(int newProgress) {}

            @Override
            public void onLoadFailed() {
                // The reload happens only when showLoading is true; with needShowLoading false, a
                // failed page stays as it is.
                if (showLoading) {
                    webView.reload();
                }
            }

            @Override
            public void onLoadFinished() {
            }
        });
    }

    @Override
    protected void showTitleBar() {
        super.showTitleBar();
    }

    @Override
    protected void showBottomBar() {
        super.showBottomBar();
    }

    //Html5 回调
    private H5Callback h5Callback = new H5Callback() {
        // h5Callback is initialized with the instance, before initViews runs, so it is non-null
        // when it is handed to the bridge. The null check guards title updates that arrive before
        // the header is bound.
        @Override
        public void updateH5Title(String t) {
            if(null != headTitleView){
                headTitleView.setText(t);
            }
        }

        @Override
        public void refresh() {
            webView.reload();
        }

        // foward and next do nothing in this screen.
        @Override
        public void foward() {}

        @Override
        public void next() {}

        @Override
        public void close() {
            finish();
        }

    } ;

    //判断是否是qq电子市场链接
    public boolean isQqAppStoreUrl(String url) {
        if(url.indexOf("a.app.qq.com") != -1 && url.indexOf("pkgname=") != -1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isQqAppStoreLink(String url) {
        // Null or empty input returns false before the substring checks. The host text and
        // pkgname= may appear anywhere in the URL.
        if(!TextUtils.isEmpty(url) && url.contains("a.app.qq.com") && url.contains("pkgname=")) {
            return true;
        } else {
            return false;
        }
    }
}
