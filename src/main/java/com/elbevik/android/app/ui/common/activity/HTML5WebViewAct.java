/*
 * Hosts a web page in an HTML5WebView, with a header and a bottom navigation bar.
 * initViews(Bundle) looks up the views, reads the URL, title and display flags from the launching
 * Intent and finishes if the title or URL is missing. Otherwise it sets up the header and bottom
 * bar, then either restores saved WebView state or loads the URL. initListeners wires the back,
 * forward and reload buttons and shows or hides a loading dialog as pages start and finish.
 * Lifecycle overrides save state, stop loading and detach and destroy the WebView.
 */
package com.elbevik.android.app.ui.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.LoadingDialogUtils;
import com.elbevik.android.common.widget.ToastUtils;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.android.common.widget.h5webview.WebLoadListener;
import com.elbevik.app.framework.R;

public class HTML5WebViewAct extends BaseActivity {

	public static final String EXTRA_TITLEBAR = "webtitlebar";// 是否显示头部标题栏
	public static final String EXTRA_BOTTOMBAR = "webtbottombar";// 底部导航栏显示时是否调用showBottomBar
	public static final String EXTRA_BOTTOMBAR_SHOW = "webtbottombarshow";//是否显示底部导航栏
	public static final String EXTRA_URL = "weburl";
	public static final String EXTRA_TITLE = "webtitle";
	public static final String EXTRA_IS_RIGHT = "isright";
	public static final String EXTRA_SHOW_LOADING = "showLoading";

	// ----------------------------------Head Area----------------------------------
	protected View headLayout;
	protected View headBackView;
	protected TextView headTitleView;
	protected ImageButton headRightButton;
	protected Button headRightTextButton;

	protected ImageView webBackView;
	protected ImageView webForwardView;
	protected ImageView webReloadView;
	protected HTML5WebView webView;
	protected LinearLayout bottomBarLayout;

	/**
	 * Read from EXTRA_IS_RIGHT; decides whether the header's right image button is shown.
	 */
	protected boolean showRightButton;
	/**
	 * Read from EXTRA_SHOW_LOADING; when true, page start and finish show and dismiss the loading
	 * dialog.
	 */
	protected boolean loadingEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initAppContext();
		super.onCreate(savedInstanceState);
	}

	/** 布局之前：取应用上下文，子类在此调整 LayoutInflater 等 */
	protected void initAppContext() {
		appContext = getApplicationContext();
	}

	/** 查找头部、底栏与 webView，不加载页面 */
	protected void initViews() {
		initHeadViews();
		bottomBarLayout = (LinearLayout)findViewById(R.id.layout_bottom_bar);
		webBackView = (ImageView)findViewById(R.id.web_back);
		webForwardView = (ImageView)findViewById(R.id.goForward);
		webReloadView = (ImageView) findViewById(R.id.reload);
		webView = (HTML5WebView) findViewById(R.id.webView);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_html5_webview;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews(Bundle savedInstanceState) {
		initViews();
		// A layout without R.id.webView cannot show anything, so the activity closes at once.
		if(null == webView){
			finish();
		} else {
			// Colour 0 is fully transparent, so the window background shows behind the page.
			webView.setBackgroundColor(0);
			//获取数据
			Intent intent = getIntent();
			String webUrl = intent.getStringExtra(EXTRA_URL);
			String webTitle = intent.getStringExtra(EXTRA_TITLE);
			showRightButton = intent.getBooleanExtra(EXTRA_IS_RIGHT, false);
			// The current field value is the default, so a subclass that sets loadingEnabled
			// earlier keeps it when the extra is absent.
			loadingEnabled = intent.getBooleanExtra(EXTRA_SHOW_LOADING, loadingEnabled);
			boolean isTitle = intent.getBooleanExtra(EXTRA_TITLEBAR, false);
			boolean isBottom = intent.getBooleanExtra(EXTRA_BOTTOMBAR, false);
			// The bottom bar is visible by default; only an explicit false hides it.
			boolean isShowBottom = intent.getBooleanExtra(EXTRA_BOTTOMBAR_SHOW, true);
			// The title is checked before the URL, so when both are missing only the title toast
			// is shown.
			if(StringUtils.isEmpty(webTitle)){
				ToastUtils.showToast(appContext, "参数[" + EXTRA_TITLE + "]必传", false);
				finish();
			} else if (StringUtils.isEmpty(webUrl)) {
				ToastUtils.showToast(appContext, "参数[" + EXTRA_URL + "]必传", false);
				finish();
			} else {
				headTitleView.setText(webTitle);
				if(showRightButton){
					headRightButton.setVisibility(View.VISIBLE);
				}else{
					headRightButton.setVisibility(View.GONE);
				}
				if(isTitle) {
					showTitleBar();
				}
				if(isShowBottom){
					bottomBarLayout.setVisibility(View.VISIBLE);
					// EXTRA_BOTTOMBAR only matters when the bar is visible; the showBottomBar hook
					// is skipped while it is hidden.
					if (isBottom) {
						showBottomBar();
					}
				}else{
					bottomBarLayout.setVisibility(View.GONE);
				}
				// After recreation the saved back/forward history is restored instead of reloading
				// the start URL.
				if(null != savedInstanceState)
					webView.restoreState(savedInstanceState);
			    else
					webView.loadUrl(webUrl);
			}
		}
	}

	@Override
	protected boolean requiresCheck() {
		return false;
	}

	@Override
	protected boolean isCheckPassed() {
		return false;
	}

	@Override
	protected void onCheckFailed() {

	}

	protected void initHeadViews() {
		// Title
		headLayout = findViewById(R.id.layout_head);
		headBackView = findViewById(R.id.ib_head_back);
		headTitleView = (TextView)findViewById(R.id.tv_head_center_title);
		headRightButton = (ImageButton)findViewById(R.id.ib_head_right);
		headRightTextButton = (Button)findViewById(R.id.btn_head_right);
	}

	@Override
	protected void initListeners() {
		// Title Button
		headBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Loads every link in this same WebView, and returning true stops the system from opening
		// it in another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At the start of the history this button leaves the activity instead of doing
				// nothing.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

		webForwardView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.goForward();
			}
		});

		webReloadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});

		webView.setmLoadListener(new WebLoadListener() {

			@Override
			public void onPageStart() {
				// Paired with the dismiss in onPageFinish; both are gated by the same flag, so a
				// dialog is only dismissed here if it was shown.
				if (loadingEnabled)
					LoadingDialogUtils.showLoadingDialog(HTML5WebViewAct.this, true, "加载中，请稍候...");
			}

			@Override
			public void onProgressChanged(int progress) {
			}

			@Override
			public void onPageFinish() {
				if (loadingEnabled)
					LoadingDialogUtils.dismissLoadingDialog();
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The WebView history is written into the same Bundle that initViews(Bundle) later passes
		// to restoreState.
		webView.saveState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops loading while the activity is not visible; the page is not resumed automatically
		// when it returns.
		webView.stopLoading();
	}

	@Override
	protected void onDestroy() {
		// Dismissed first so a dialog still open from an unfinished page does not outlive the
		// activity.
		LoadingDialogUtils.dismissLoadingDialog();
		releaseWebView();
		super.onDestroy();
	}

	/**
	 * Detaches the WebView from its parent before destroying it, then clears the field so the null
	 * checks here skip a second release.
	 */
	private void releaseWebView() {
		if(null != webView) {
			webView.removeAllViews();
			((ViewGroup)webView.getParent()).removeView(webView);
			webView.setTag(null);
			webView.clearHistory();
			webView.destroy();
			webView.clearCache();
			webView = null;
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean ret = false;
		// While the WebView shows a custom view, Back closes that view rather than the page or the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.inCustomView()) {
			webView.hideCustomView();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 显示顶部标题栏
	 */
	protected void showTitleBar() {
	}

	/**
	 * 显示底部工具栏
	 */
	protected void showBottomBar() {
	}
}
