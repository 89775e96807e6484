/*
 * Shows a teacher resource web page in a pull-to-refresh WebView and drives its loading through a
 * presenter. initViews asks the presenter to load data, and the presenter answers through
 * loadResourcePage, which registers the JS bridge and loads url, or through onDataLoadFailed. The
 * WebViewClient shows the back button and the page title only on URLs containing "Search" or
 * "Week", and it ends the refresh spinner when a page finishes or errors. url is read from
 * preferences when the presenter is created and is filled with a default built from the user id
 * only when empty.
 */
package com.elbevik.app.child.modules.teacherresource.view.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.fragment.BaseCommonWebViewFragment;
import com.elbevik.app.child.modules.teacherresource.presenter.TeacherResourceContract;
import com.elbevik.app.child.modules.teacherresource.presenter.TeacherResourcePresenter;
import com.elbevik.app.child.modules.teacherresource.manager.TeacherResourceJs;

public class TeacherResourceFragment extends MvpFragment<TeacherResourcePresenter> implements OnRefreshListener, TeacherResourceContract.TeacherResourceView {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headLeft;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.swipe_target)
    HTML5WebView html5WebView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Start page URL; it is compared against page URLs in onPageStarted, reloadPageIfChanged and
     * the bridge's origin check.
     */
    private String url;

    /**
     * One-shot flag: while true, the next start of the start page turns the spinner on and clears
     * it; onRefresh sets it again before reloading.
     */
    private boolean autoRefresh = true;

    /**
     * Chooses what a pull does: true after onDataLoadFailed, so the presenter is asked again;
     * false after loadResourcePage, so the page just reloads.
     */
    private boolean loadFailed = false;

    @Override
    public TeacherResourcePresenter createPresenter() {
        // Delegates to initPresenter, which also reads url from preferences as a side effect.
        return initPresenter();
    }

    public static TeacherResourceFragment newInstance() {
        Bundle bundle = new Bundle();
        TeacherResourceFragment fragment = new TeacherResourceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.act_teacher_resource;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        headTitle.setText(getString(R.string.teacher_resource_common_title));
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Begins the load chain; its outcome arrives through loadResourcePage or onDataLoadFailed.
        getPresenter().loadData();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeated taps are dropped, so a burst of taps steps back only once.
                if (!ViewUtils.isFastClick()) {
                    goBack();
                }
            }
        });
        html5WebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A URL such as ".../Week?d=1" counts as a sub page and shows the back button; any
                // other URL hides it.
                if (url.contains("Search") || url.contains("Week")){
                    if (headLeft != null)
                        headLeft.setVisibility(View.VISIBLE);
                }else {
                    // The spinner is forced on only for the exact start URL and only while
                    // autoRefresh is set, so navigating to other top-level pages shows no spinner.
                    if (url.equals(TeacherResourceFragment.this.url)){
                        if (swipeToLoadLayout !=null && autoRefresh){
                            autoRefresh =  false;
                            swipeToLoadLayout.setRefreshing(true);
                        }
                    }
                    if (headLeft != null)
                        headLeft.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                // The page's own title is used only on Search or Week pages and only when
                // non-empty; otherwise the common title is restored.
                if (url.contains("Search") || url.contains("Week")){
                    if (!StringUtils.isEmpty(title)){
                        headTitle.setText(title);
                    }else {
                        headTitle.setText(getString(R.string.teacher_resource_common_title));
                    }
                }else{
                    headTitle.setText(getString(R.string.teacher_resource_common_title));
                }
                // Ends the spinner whether a pull or onPageStarted started it.
                ViewUtils.stopRefresh(swipeToLoadLayout);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This callback can fire for any failed resource, not only the main page, so the
                // toast may appear even when the page itself rendered.
                ViewUtils.stopRefresh(swipeToLoadLayout);
                showToast(CommonToast.ToastType.NETWORK, getString(R.string.network_not_connected));
            }
        });
        html5WebView.setWebChromeClient(new WebChromeClient(){

        });
    }

    @Override
    public void loadResourcePage(String uId) {
        // Clearing the flag here makes later pulls reload the page rather than call the presenter
        // again.
        loadFailed = false;
        html5WebView.setGoBack(false);
        // 页面跳到别的主机后桥不再生效：每次调用在主线程核对当前页面与 url 同源
        TeacherResourceJs teacherResourceJs = new TeacherResourceJs(mActivity) {
            @JavascriptInterface
            @Override
            public void TRShowUrl(String detailUrl) {
                // JavascriptInterface methods arrive on a WebView background thread; the check and
                // forwarding run on the UI thread, and a released or URL-less view drops the call.
                mActivity.runOnUiThread(() -> {
                    String pageUrl = html5WebView != null ? html5WebView.getUrl() : null;
                    if (pageUrl != null && BaseCommonWebViewFragment.isOriginOfWebUrl(url, Uri.parse(pageUrl))) super.TRShowUrl(detailUrl);
                });
            }
        };
        // Registered before loadUrl because a bridge becomes visible to pages only on the next
        // load; a later call replaces the object held under the same name.
        html5WebView.addJavascriptInterface(teacherResourceJs,"Androidh5");
        // The default is used only when preferences gave nothing; once url is set, the uId of
        // later calls is not used.
        if (StringUtils.isEmpty(url)){
            url = "http://resource.example/TeaResource/Index?UID="+uId;
        }
        html5WebView.loadUrl(url);
    }

    private void goBack(){
        try {
            html5WebView.goBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before the superclass teardown while the web view field is still set.
        releaseWebView();
        super.onDestroyView();
    }

    private void releaseWebView() {
        if (html5WebView != null) {
            html5WebView.clearCache();
            html5WebView.removeAllViews();
            ((ViewGroup) html5WebView.getParent()).removeView(html5WebView);
            html5WebView.setTag(null);
            html5WebView.clearHistory();
            html5WebView.destroy();
            // Nulling the field turns later onRefresh into a plain spinner stop and reloadUrl into
            // a no-op.
            html5WebView = null;
        }
    }

    @Override
    public void onRefresh() {
        // Example: after onDataLoadFailed, a pull calls loadData; after a successful
        // loadResourcePage, a pull reloads the current page instead.
        if (loadFailed){
            getPresenter().loadData();
        }else {
            if (html5WebView != null) {
                autoRefresh = true;
                html5WebView.reload();
            } else {
                ViewUtils.stopRefresh(swipeToLoadLayout);
            }
        }
    }

    public TeacherResourcePresenter initPresenter() {
        url = AccountPreferences.getXqTeacherResourceUrl(mAppContext);
        return new TeacherResourcePresenter(this, mAppContext);
    }

    @Override
    public void reloadPageIfChanged() {
        // Returns to the start page only when another page is showing; if the start page is
        // already current, nothing reloads.
        if (!url.equals(html5WebView.getUrl())){
            html5WebView.loadUrl(url);
        }
    }

    @Override
    public void onDataLoadFailed() {
        loadFailed = true;
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    /**
     * Unlike reloadPageIfChanged, this always reloads the start page, unless the view has been
     * released.
     */
    public void reloadUrl() {
        if (html5WebView != null) {
            html5WebView.loadUrl(url);
        }
    }
}
