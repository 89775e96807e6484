/*
 * Shows a web page inside a WebViewFragment with pull-to-refresh, and picks the page address by
 * the account's role. initView hides the header, exposes a GrowFootManageFragJs object to page
 * scripts and starts a refresh. Each refresh builds the address and loads it into the web view.
 * The spinner stops when a page finishes, when no network is reported, or at once when a refresh
 * starts offline.
 */
package com.elbevik.app.child.modules.timeline.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.webview.WebViewFragment;
import com.elbevik.app.child.modules.timeline.manager.GrowFootManageFragJs;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 成长足迹fragment
 */
public class GrowFootWebFragment extends WebViewFragment implements OnRefreshListener {
    private String classCode;

    public static GrowFootWebFragment newInstance(String code) {
        GrowFootWebFragment fragment = new GrowFootWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classCode", code);
        // Besides the class code, the arguments carry extra.progress set to false.
        bundle.putBoolean("extra.progress", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        headerLayout.setVisibility(View.GONE);
        classCode = getArguments().getString("classCode");
        GrowFootManageFragJs mMyFootJs = new GrowFootManageFragJs(activity);
        // Page scripts reach this object under the name AppJSContext.
        webView.addJavascriptInterface(mMyFootJs, "AppJSContext");
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);

        AppUtil.autoRefreshUI(refreshLayout);
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AppUtil.onRefreshComplete(refreshLayout);
    }

    @Override
    protected void showNoNetwork() {
        super.showNoNetwork();
        AppUtil.onRefreshComplete(refreshLayout);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // The parameter shadows the field, so the code names the field explicitly as
        // this.refreshLayout and GrowFootWebFragment.this.refreshLayout.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            AppUtil.onRefreshComplete(this.refreshLayout);
            progressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(GrowFootWebFragment.this.refreshLayout);
                        }
                    });
            return;
        }
        String url;
        // Main-role accounts load the stored teacher address unchanged. Other accounts get the
        // class appended, so a stored value ending in "?id=5" with classCode "C01" becomes
        // "?id=5&classcode=C01". The "&" expects the stored address to already contain a query.
        if (AccountPreferences.isMainRole(context)) {
            url = AccountPreferences.getTeacherGrowthManageUrl(context);
        } else {
            url = AccountPreferences.getGrowthManageUrl(context) + "&classcode=" + classCode;
        }
        Log.d(tag, "url:" + url);

        // When webView is null, nothing is loaded.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
