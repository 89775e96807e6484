/*
 * Hosts a single web page in a BridgeWebView, with a header of back button, title and optional
 * right button, configured through Intent extras. initParams binds the views and reads the extras,
 * initViews installs the WebViewClient and WebChromeClient, and initData loads the URL. The
 * clients route page events into overridable hooks, so subclasses change behaviour through those
 * hooks and through the URL block/allow strings. Certain links leave the WebView: app-store links
 * with a package name, tel: links and a fixed set of custom schemes. The back key and back button
 * step through WebView history before finishing the activity.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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

import androidx.annotation.Nullable;

import com.elbevik.app.library.support.util.ActivityUtil;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.modules.common.view.fragment.BaseCommonWebViewFragment;
import com.elbevik.app.library.support.util.BitmapUtil;

import com.elbevik.app.library.support.web.CommonWebViewClient;

import com.elbevik.app.library.support.web.WebHelper;

public class BaseCommonWebViewAct extends BaseAppActivity {
	/**
	 * Intent extra keys; startWebViewWithOptions writes them and initParams reads them back.
	 */
	public static final String EXTRA_WEB_TITLE = "extra.webTitle";
	public static final String EXTRA_WEB_URL = "extra.webUrl";
	public static final String EXTRA_PROGRESS = "extra.progress";
	public static final String EXTRA_IS_RIGHT = "extra.isright";
	public static final String EXTRA_LEFT_BACK_ACTION = "extra.left.back.action";
	public static final String EXTRA_IS_AUTO_GET_TITLE = "extra.isAutoGetTitle";
	/**
	 * Title from the Intent; when it is empty, or autoGetTitle is true, the page title replaces
	 * it.
	 */
	public String title;
	/**
	 * URL from the Intent; it is loaded by loadPage and used as the origin reference for
	 * permission requests.
	 */
	public String url;

	public boolean showProgress = true;

	public boolean showRightButton = false;
	public boolean autoGetTitle = true;

	public WebHelper webHelper;

	public View headerLayout;
	public ImageButton backButton;
	public TextView titleView;
	public Button rightButton;
	public BridgeWebView webView;
	public ProgressBar progressBar;

	/**
	 * 打开网页，标题自动取自网页
	 */
	public static void startWebView(Activity activity, String webUrl, String webTitle, boolean showRightButton, boolean showProgress) {
		// Always passes autoGetTitle as true, so the page title overrides webTitle once one is
		// received.
		startWebViewWithOptions(activity, webUrl, webTitle, showRightButton, showProgress, true);
	}

	public static void startWebViewWithOptions(Activity activity, String webUrl, String webTitle, boolean showRightButton, boolean showProgress, boolean autoGetTitle) {
		Intent intent = new Intent(activity, BaseCommonWebViewAct.class);
		intent.putExtra(EXTRA_WEB_URL, webUrl);
		intent.putExtra(EXTRA_WEB_TITLE, webTitle);
		intent.putExtra(EXTRA_PROGRESS, showProgress);
		intent.putExtra(EXTRA_IS_RIGHT, showRightButton);
		intent.putExtra(EXTRA_IS_AUTO_GET_TITLE, autoGetTitle);
		activity.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_common_webview;
	}

	/**
	 * Pipe-separated URL list; an empty string makes getBlockedUrls return null.
	 */
	public String getBlockedUrlString() {
		return "";
	}

	public String getAllowedUrlString(){
		return "";
	}

    /**
     * Subclasses may return error codes; copyIgnoredErrorCodes copies them before they are handed
     * to the client.
     */
    public int[] getIgnoredErrorCodes(){ return new int[0];}

	@Override
	public void initViews() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops rapid repeat taps that ClickUtil reports as fast clicks.
				if (ClickUtil.isFastClick()) {
					return;
				}
				onBackClick(v);
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ClickUtil.isFastClick()) {
					return;
				}
				onRightClick(v);
			}
		});

		// The block list, allow list and ignored error codes are computed once here, so later
		// changes to the getters do not affect this client.
		webView.setWebViewClient(new CommonWebViewClient(webView, getBlockedUrls(), getAllowedUrls(), copyIgnoredErrorCodes()){
            @Override
            public void onUrlLoading(WebView webView, String url) {
                BaseCommonWebViewAct.this.onUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs only above API 19, using the title the WebView has once the page finishes.
                if(Build.VERSION.SDK_INT > 19 && (StringUtil.isEmpty(BaseCommonWebViewAct.this.title) || BaseCommonWebViewAct.this.autoGetTitle))
                    updateTitle(view, view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                BaseCommonWebViewAct.this.onPageStart(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                showErrorPage();
                BaseCommonWebViewAct.this.onReceiveError(view, request, error);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError
                    error) {
                // Any SSL error cancels the load; the page is not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For an app-store link the URL is split on '&' and the text after "pkgname=" (8
                // characters) is taken. For example, "x?a=1&pkgname=com.a.b" yields "com.a.b", and
                // if several parameters match, the last one wins. An installed app is launched and
                // this activity finishes; otherwise the URL is opened externally.
                if(checkQqAppStoreUrl(BaseCommonWebViewAct.this, url)){
                    String packageName = null;
                    String[] params = url.split("&");
                    for(String param : params){
                        if(param.contains("pkgname=")){
                            packageName = param.substring(param.indexOf("pkgname=") + 8, param.length());
                        }
                    }
                    if(!TextUtils.isEmpty(packageName)){
                        if(DeviceUtils.isAppInstalled(getCheckContext(BaseCommonWebViewAct.this), packageName)){
                            DeviceUtils.launchApp(getLaunchContext(BaseCommonWebViewAct.this), packageName);
                            BaseCommonWebViewAct.this.finish();
                        }
                        else
                            DeviceUtils.openUrl(getOpenContext(BaseCommonWebViewAct.this), url);
                    }
                    else
                        DeviceUtils.openUrl(getFallbackContext(BaseCommonWebViewAct.this), url);
                    // Returning true stops the WebView from loading the link itself.
                    return true;
                }
                // Dial links are handed to the system through ACTION_VIEW.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    BaseCommonWebViewAct.this.startActivity(intent);
                    return true;
                }
                // Any failure to start the external handler is ignored, and the link is still
                // consumed.
                if(isCustomSchemeUrl(url)){
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        BaseCommonWebViewAct.this.startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }
                // All other URLs fall through to CommonWebViewClient, which applies the block and
                // allow lists.
                return super.shouldOverrideUrlLoading(view, url);
            }
            });

		webView.setWebChromeClient(new WebChromeClient() {


            @Override
            @Nullable
            public Bitmap getDefaultVideoPoster() {
                return BitmapUtil.decodeResource(getVideoPosterContext(BaseCommonWebViewAct.this), R.drawable.default_video_poster);
            }

            @Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				updateProgress(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The received title replaces the header title only if no title was supplied or
				// autoGetTitle is set.
				if (StringUtil.isEmpty(BaseCommonWebViewAct.this.title) || autoGetTitle)
					updateTitle(BaseCommonWebViewAct.this.webView, title);
			}

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                logConsoleError(consoleMessage);
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
				showCustomView(view, callback);
			}

			@Override
			public void onHideCustomView() {
				super.onHideCustomView();
				hideCustomView();
			}


            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Compares the request origin with the URL from the Intent, not with the page
                    // currently shown. A match grants every requested resource; anything else is
                    // denied. Below Lollipop the request is left unanswered.
                    if (BaseCommonWebViewFragment.isOriginOfWebUrl(url, request.getOrigin())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                onPermissionCanceled(request);
            }
		});
	}

    /**
     * Returns a fresh array so the client never shares the array that the subclass returned.
     */
    public int[] copyIgnoredErrorCodes() {
        int[] codes = getIgnoredErrorCodes();
        int[] newCodes = new int[codes.length];
        System.arraycopy(codes, 0, newCodes, 0, codes.length);
        return newCodes;
    }

    /**
     * Splits on '|', e.g. "a.com|b.com" becomes ["a.com", "b.com"]; an empty or null string
     * returns null rather than an empty array.
     */
    public String[] getAllowedUrls(){
        StringBuffer sb = new StringBuffer();
        String allowedUrl = getAllowedUrlString();
        if(!TextUtils.isEmpty(allowedUrl)){
            return sb.append(allowedUrl).toString().split("\\|");
        }
        return null;
    }

    public String[] getBlockedUrls(){
        StringBuffer sb = new StringBuffer();
        String blockedUrl = getBlockedUrlString();
        if(!TextUtils.isEmpty(blockedUrl)){
            return sb.append(blockedUrl).toString().split("\\|");
        }
        return null;
    }

	@Override
	public void initParams(Bundle savedInstanceState) {
		super.initParams(savedInstanceState);
		ActivityUtil.initWindow(this);
		ActivityUtil.initStatusBar(this);

		findViews();
		ClickUtil.setupWebView(webView);
		initExtra();
		title = getIntent().getStringExtra(EXTRA_WEB_TITLE);
		url = getIntent().getStringExtra(EXTRA_WEB_URL);
		showProgress = getIntent().getBooleanExtra(EXTRA_PROGRESS, true);
		showRightButton = getIntent().getBooleanExtra(EXTRA_IS_RIGHT, false);
		autoGetTitle = getIntent().getBooleanExtra(EXTRA_IS_AUTO_GET_TITLE, true);
		if (showRightButton) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so the header layout does not
			// shift.
			rightButton.setVisibility(View.INVISIBLE);
		}

		webHelper = new WebHelper();
		titleView.setText(title);
		webView.getSettings().setJavaScriptEnabled(true);

		titleView.setSelected(true);
	}

	public void initExtra(){

	}

	/**
	 * Final so that every view field is bound to the same layout ids; every other method assumes
	 * these fields are non-null.
	 */
	public final void findViews() {
		headerLayout = this.findViewById(R.id.relativeLayout);
		backButton = (ImageButton) findViewById(R.id.ib_head_back);
		titleView = (TextView) findViewById(R.id.tv_head_center_title);
		rightButton = (Button) findViewById(R.id.btn_head_right);
		webView = (BridgeWebView) findViewById(R.id.bridge_webview);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}

    /**
     * Requires a non-empty URL that contains both the app-store host and a "pkgname=" parameter.
     */
    public final boolean isQqAppStoreUrl(String url){
        return !TextUtils.isEmpty(url) && url.contains("a.app.qq.com") && url.contains("pkgname=");
    }

    // 其他应用的链接，交给系统打开
    public boolean isCustomSchemeUrl(String url){
        // Prefix match against a fixed list of app schemes and market links; url must be non-null,
        // or startsWith throws.
        if(url.startsWith("meipian://"))
            return true;
        else if(url.startsWith("jianshu://"))
            return true;
        else if(url.startsWith("market://details"))
            return true;
        else if(url.startsWith("baiduboxapp://"))
            return true;
        else if(url.startsWith("appmarket://"))
            return true;
        else if(url.startsWith("snssdk143://"))
            return true;
        else if(url.startsWith("xhsdiscover://"))
            return true;

        return false;
    }

	@Override
	public void initData() {
		loadPage();
	}

	/**
	 * With no network or no URL, showErrorPage is called. An app-store URL is opened externally
	 * and the activity closes without loading anything.
	 */
	public void loadPage() {
		if (DeviceUtils.isNetworkAvailable(this.context)) {
			if(!StringUtil.isEmpty(url)){
                if(isQqAppStoreUrl(url)){
                    DeviceUtils.openUrl(this.context, url);
                    finish();
                }else
                    webView.loadUrl(url);
            }else
                showErrorPage();
		} else
			showErrorPage();
	}

	/**
	 * Empty titles are ignored, so the previous title stays.
	 */
	public void updateTitle(WebView webView, String title) {
		if (!StringUtil.isEmpty(title)) {
			titleView.setText(title);
		}
	}
	/**
	 * At 100 the bar is hidden; any lower value shows the bar again if it was hidden and sets the
	 * progress, e.g. 40 shows the bar at 40.
	 */
	public void updateProgress(WebView webView, int progress) {
		if (showProgress) {
			if (progress == 100) {
				progressBar.setVisibility(View.GONE);
			} else {
				if (progressBar.getVisibility() == View.GONE)
					progressBar.setVisibility(View.VISIBLE);

				progressBar.setProgress(progress);
			}
		}
	}

	/**
	 * The hooks below are empty by default and are called by the clients installed in initViews.
	 */
	public void showErrorPage(){

	}

	public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {

	}

	public void hideCustomView() {

	}

	public void onReceiveError(WebView macroWebView, WebResourceRequest request, WebResourceError webResourceError){

	}

    public void onUrlLoading(WebView webView, String url){

    }

	public void onPageStart(WebView view, String url, Bitmap favicon){

	}
	/**
	 * 标题右边按钮的监听
	 */
	public void onRightClick(View v) {

	}

	/**
	 * Hides the soft keyboard before navigating, so it does not linger over the previous page or
	 * screen.
	 */
	public void onBackClick(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		goBackOrFinish();
	}

    public void onPermissionCanceled(PermissionRequest request){

    }

    /**
     * Logs only ERROR-level console messages, formatted as timestamp, level, message and
     * "(source:line)".
     */
    public void logConsoleError(ConsoleMessage consoleMessage) {
        if(consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR){
            String msg = DateUtil.formatNow("yyyy-MM-dd-HH-mm-ss") + "   " + "[" +
                    consoleMessage.messageLevel() + "] " + consoleMessage.message() +
                    "(" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")";
            Log.d(simpleName, msg);
        }
    }

    /**
     * These static accessors all return the activity's context field and are used by the anonymous
     * clients.
     */
    public static Context getCheckContext(BaseCommonWebViewAct activity){
	    return activity.context;
    }

    public static Context getLaunchContext(BaseCommonWebViewAct activity){
	    return activity.context;
    }

    public static Context getOpenContext(BaseCommonWebViewAct activity){
	    return activity.context;
    }

    public static Context getFallbackContext(BaseCommonWebViewAct activity){
	    return activity.context;
    }

    public static Context getVideoPosterContext(BaseCommonWebViewAct activity){
	    return activity.context;
    }

    public static boolean checkQqAppStoreUrl(BaseCommonWebViewAct activity, String url){
	    return activity.isQqAppStoreUrl(url);
    }

    @Override
	public void onDestroy() {
		// The WebView is torn down before super.onDestroy runs.
		ClickUtil.destroyWebView(this, webView);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key goes through goBackOrFinish, and the superclass handler is not called for
		// it.
		case KeyEvent.KEYCODE_BACK:
			goBackOrFinish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The null check guards against pause or resume arriving before findViews has bound the
		// WebView.
		if (webView != null) {
			this.webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (webView != null) {
			webView.onResume();
		}
	}

	/**
	 * Goes back one step in WebView history when possible; the activity finishes only at the first
	 * page.
	 */
	public void goBackOrFinish() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {

			finish();
		}
	}

}
