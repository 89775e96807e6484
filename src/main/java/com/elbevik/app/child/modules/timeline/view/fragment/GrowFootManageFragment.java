/*
 * Shows the growth management web page for one class in a pull-to-refresh WebView. newInstance
 * stores the class code in the arguments, and initViews reads it back, registers the JS bridge and
 * starts the spinner. onRefresh builds the page URL from preferences plus the class code and loads
 * it, and onPageFinished stops the spinner. Pause and resume are passed to the WebView, and
 * onDestroy detaches and destroys it.
 */
package com.elbevik.app.child.modules.timeline.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePermissionFragment;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.timeline.manager.GrowFootManageFragJs;

public class GrowFootManageFragment extends BasePermissionFragment implements OnRefreshListener {
    @BindView(R.id.swipe_target)
    HTML5WebView mWebView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    private String classCode;

    public static GrowFootManageFragment newInstance(String classCode) {
        GrowFootManageFragment fragment = new GrowFootManageFragment();
        Bundle args = new Bundle();
        args.putString("classCode", classCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_include_swiperefresh_webview;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        Bundle mBundle = getArguments();
        // Read once here; every later onRefresh appends this stored value.
        classCode = mBundle.getString("classCode");
        GrowFootManageFragJs js = new GrowFootManageFragJs(mActivity);
        // The bridge is added before any page loads so the first page can already reach it.
        mWebView.addJavascriptInterface(js, "AppJSContext");
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        ViewUtils.startRefresh(swipeToLoadLayout);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ViewUtils.stopRefresh(swipeToLoadLayout);
            }
        });
    }

    @Override
    public void onRefresh() {
        String urlStr = AccountPreferences.getGrowthManageUrl(mAppContext);
        // The stored URL must already carry a query string; for example, a value ending in "?a=1"
        // with classCode "C1" becomes "?a=1&classcode=C1", and a null class code appends the text
        // "null".
        String url = urlStr + "&classcode=" + classCode;
        Log.d(TAG, "url:" + url);
        // After releaseWebView the field is null, so a late refresh loads nothing and leaves the
        // spinner state unchanged.
        if (mWebView != null)
            mWebView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebView.onResume and onPause are public only from API 11 (Honeycomb), hence the version
        // check.
        if (mWebView != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is released in onDestroy rather than onDestroyView, so it lives as long as
        // the fragment itself.
        releaseWebView();
        super.onDestroy();
    }

    private void releaseWebView() {
        if (mWebView != null) {
            AppUtil.releaseAllWebViewCallback();
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
