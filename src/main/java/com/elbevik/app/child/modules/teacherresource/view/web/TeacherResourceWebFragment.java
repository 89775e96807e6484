/*
 * Hosts the teacher-resource home page in a web view inside the base dialog fragment.
 * initPresenter reads the page address from AccountPreferences into url. loadData loads that
 * address when online, shows a retry panel that re-reads the preference when the address is empty,
 * and shows the no-network panel when offline. onPageStarted and onPageFinished show or hide the
 * search bar and set the header title depending on whether the address contains Search or Week.
 * The first arrival at url plays one automatic refresh animation, and each pull re-arms it.
 * navigate() brings the web view back to url when it shows another page.
 */
package com.elbevik.app.child.modules.teacherresource.view.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.base.MvpDialogFragment;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.fragment.BaseCommonWebViewFragment;
import com.elbevik.app.child.modules.teacherresource.presenter.NavContract;
import com.elbevik.app.child.modules.teacherresource.presenter.NavPresenter;
import com.elbevik.app.child.modules.teacherresource.manager.TeacherResourceJs;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 功能：教师资源web Fragment
 */
public class TeacherResourceWebFragment extends MvpDialogFragment<NavPresenter> implements NavContract.View2, OnRefreshListener {

    /**
     * Home address from AccountPreferences, which may be empty until the retry panel re-reads it.
     * onPageStarted and navigate compare it with exact string equality.
     */
    private String url;
    /**
     * Stays true until onPageStarted first sees url. onRefresh sets it back so the next arrival at
     * url plays the animation again.
     */
    private boolean firstLoad = true;
    /** 搜索栏(页面布局里有时显示)，Search/Week 页面显示 */
    private View searchLayout;

    @Override
    public NavPresenter createPresenter() {
        return initPresenter();
    }

    public static TeacherResourceWebFragment newInstance() {
        // Only extra.progress (false) goes into the arguments. The address is not passed here;
        // initPresenter reads it from preferences.
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra.progress", false);
        TeacherResourceWebFragment fragment = new TeacherResourceWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        tvHeadTitle.setText(getString(com.elbevik.app.child.R.string.teacher_resource_common_title));
        // May be null when the layout has no view_search, and every later use checks for that.
        searchLayout = rootView.findViewById(R.id.view_search);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);

        // 页面跳到别的主机后桥不再生效：每次调用在主线程核对当前页面与 url 同源
        TeacherResourceJs teacherResourceJs = new TeacherResourceJs(activity) {
            @JavascriptInterface
            @Override
            public void TRShowUrl(String detailUrl) {
                // Bridge calls arrive on a WebView background thread, and WebView.getUrl must be
                // called on the UI thread, so both the check and the forward run in runOnUiThread.
                // The call is dropped when no page is loaded or when isOriginOfWebUrl rejects the
                // current page against url. Otherwise the base TRShowUrl gets detailUrl unchanged.
                activity.runOnUiThread(() -> {
                    String pageUrl = webView != null ? webView.getUrl() : null;
                    if (pageUrl != null && BaseCommonWebViewFragment.isOriginOfWebUrl(url, Uri.parse(pageUrl))) super.TRShowUrl(detailUrl);
                });
            }
        };
        // Registered under Androidh5, the same name the detail activity uses for its own bridge.
        webView.addJavascriptInterface(teacherResourceJs, "Androidh5");
    }

    @Override
    protected void onPageStarted(WebView webView, String urlStr, Bitmap bitmap) {
        super.onPageStarted(webView, urlStr, bitmap);
        // Matching is case-sensitive substring search. An address containing Week shows the search
        // bar, while one containing only lower-case "search" falls to the else branch and hides
        // it.
        if (urlStr.contains("Search") || urlStr.contains("Week")) {
            if (searchLayout != null) {
                searchLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Only the exact home url triggers the animation, and only once after creation or the
            // last pull. Example: with firstLoad true, arriving at url sets it to false and calls
            // autoRefreshUI; a second arrival does nothing.
            if (urlStr.equals(url) && refreshLayout != null) {
                if (firstLoad) {
                    firstLoad = false;
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            }
            if (searchLayout != null) {
                searchLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPageFinished(WebView webview, String urlStr) {
        super.onPageFinished(webview, urlStr);
        String title = webview.getTitle();
        if (urlStr.contains("Search") || urlStr.contains("Week")) {
            // On Search and Week pages the web page title is shown when it is non-empty, with the
            // common title as fallback. Every other page shows the common title.
            if (!StringUtil.isEmpty(title)) {
                tvHeadTitle.setText(title);
            } else {
                tvHeadTitle.setText(getString(com.elbevik.app.child.R.string.teacher_resource_common_title));
            }
        } else {
            tvHeadTitle.setText(getString(com.elbevik.app.child.R.string.teacher_resource_common_title));
        }
        // Closes the spinner for every finished page, including those loaded without a pull.
        AppUtil.onRefreshComplete(refreshLayout);
    }

    @Override
    protected void showNoNetwork() {
        // Closes any running refresh before showing the no-network panel. Its retry button loads
        // url straight into the web view rather than going back through loadData.
        AppUtil.onRefreshComplete(refreshLayout);
        progressLayout.showError(com.elbevik.app.child.R.mipmap.ic_no_network, getString(com.elbevik.app.child.R.string.network_not_connected),
                null, getString(com.elbevik.app.child.R.string.empty_btn_click_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl(url);
                    }
                });
    }

    @Override
    protected void loadData() {
        boolean isConnected = DeviceUtils.isNetworkConnected(context);
        if (isConnected) {
            // Three outcomes: online with an address loads it, online with an empty address shows
            // the empty-data panel, and offline goes to showNoNetwork.
            if (!StringUtil.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                progressLayout.showError(com.elbevik.app.child.R.mipmap.img_empty, getString(com.elbevik.app.child.R.string.load_data_none),
                        null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry re-reads the preference before calling loadData again, so
                                // an address saved since creation is picked up. If it is still
                                // empty, the same panel appears again.
                                url = AccountPreferences.getXqTeacherResourceUrl(context);
                                loadData();
                            }
                        });
            }
        } else {
            showNoNetwork();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (!StringUtil.isEmpty(url)) {
            if (webView != null) {
                // Reload restarts the page now shown, which may differ from url. Resetting
                // firstLoad means the next start of url plays autoRefreshUI again. With no address
                // or no web view the spinner is closed at once.
                firstLoad = true;
                webView.reload();
            } else {
                AppUtil.onRefreshComplete(refreshlayout);
            }
        } else {
            AppUtil.onRefreshComplete(refreshlayout);
        }
    }

    public NavPresenter initPresenter() {
        // Sets url as part of building the presenter, and the code that reads url depends on this
        // having run.
        url = AccountPreferences.getXqTeacherResourceUrl(context);
        return new NavPresenter(this, context);
    }

    @Override
    public void navigate() {
        String currentUrl = webView.getUrl();
        // Does nothing when the web view already shows exactly url. Any difference in the string,
        // such as an added fragment, counts as another page and reloads the home address when
        // online, or shows the no-network panel when offline.
        if (!url.equals(currentUrl)) {
            boolean isConnected = DeviceUtils.isNetworkConnected(context);
            if (isConnected) {
                webView.loadUrl(url);
            } else {
                showNoNetwork();
            }
        }
    }
}
