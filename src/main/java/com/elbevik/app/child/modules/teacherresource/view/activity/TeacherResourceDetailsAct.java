/*
 * Shows one teacher resource page in the base activity's web view, with pull-to-refresh and a
 * share action. start() puts the page address into the intent, and loadUrl() loads it only when
 * the network is up, putting a fixed http host in front of relative addresses; offline it shows
 * the network error. Every page start hands its URL to the presenter through onShareUrl, and
 * showShare later builds the share card from the presenter's getResource(). Page finish, network
 * error and a pull with no web view each close the refresh spinner. Pages call native code through
 * a bridge named Androidh5.
 */
package com.elbevik.app.child.modules.teacherresource.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;

import com.elbevik.app.child.base.BaseAppMVPWebViewActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.util.AppDialogUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.component.share.model.UmShareBean;
import com.elbevik.app.child.modules.teacherresource.presenter.ResourceContract;
import com.elbevik.app.child.modules.teacherresource.presenter.ResourcePresenter;
import com.elbevik.app.child.modules.teacherresource.manager.TeacherResourceDetailsJs;
import com.elbevik.app.child.modules.teacherresource.model.TeacherResource;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

/**
 * 功能：教师资源详情H5
 */
public class TeacherResourceDetailsAct extends BaseAppMVPWebViewActivity<ResourcePresenter> implements ResourceContract.View2, OnRefreshListener {

    /** 旧版页面的控件，由 TeacherResourceDetailsAct_ViewBinding 绑定（页面已改用基类的 webView/refreshLayout） */
    View layoutHead;
    TextView headTitle;
    ImageButton headLeft;
    Button headRight;
    HTML5WebView html5WebView;
    SwipeToLoadLayout swipeToLoadLayout;

    @Override
    protected int getLayoutId() {
        return com.elbevik.app.child.R.layout.act_teacher_resource_details;
    }

    @Override
    public ResourcePresenter createPresenter() {
        // Delegates to initPresenter, so the presenter is built in one place.
        return initPresenter();
    }

    /**
     * Only puts the address and two flags into the intent: extra.progress is switched off and
     * extra.isright is switched on. The caller must be an Activity because startActivity is called
     * on it without a new-task flag.
     */
    public static void start(Activity context, String url) {
        Intent startIntent = new Intent(context, TeacherResourceDetailsAct.class);
        startIntent.putExtra("extra.webUrl", url);
        startIntent.putExtra("extra.progress", false);
        startIntent.putExtra("extra.isright", true);
        context.startActivity(startIntent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The header widgets belong to the base activity. Both labels are fixed strings and are
        // not replaced by the page title.
        tvHeadTitle.setText(getString(com.elbevik.app.child.R.string.teacher_resource_common_title));
        tvHeadRight.setText(getString(com.elbevik.app.child.R.string.teacher_resource_title));
        tvHeadRight.setVisibility(View.VISIBLE);

        // A pull calls onRefresh below. Over-scroll bounce and drag let the content be pulled past
        // its edges.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableOverScrollDrag(true);

        TeacherResourceDetailsJs teacherResourceDetailsJs = new TeacherResourceDetailsJs(this);
        // Pages reach TeacherResourceDetailsAct's bridge from JavaScript under the name Androidh5,
        // and the bridge gets this activity.
        webView.addJavascriptInterface(teacherResourceDetailsJs, "Androidh5");
    }

    /**
     * Sends ACTION_HTML5 to the RECV_MUDULE_NAV module with an empty bundle before finish(), so
     * the broadcast goes out while the activity is still running.
     */
    @Override
    protected void onBackClick(View v) {
        Bundle bundle = new Bundle();
        AppUtil.sendBroadcast(this, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_NAV, bundle);
        finish();
    }

    @Override
    protected void loadUrl() {
        boolean isConnected = DeviceUtils.isNetworkConnected(context);
        if (isConnected) {
            // An address that does not start with http is treated as a path and gets the fixed
            // host put in front. Example: "/res/12" becomes that host followed by "/res/12". The
            // rewritten value is stored back in url, so later loads see the full form. https
            // addresses also start with http, so they pass unchanged.
            if (!url.startsWith("http")) {
                url = "http://teacher-resource.example" + url;
            }
            webView.loadUrl(url);
        } else {
            showNetworkError();
        }
    }

    @Override
    protected void onPageStarted(WebView webView, String urlStr, Bitmap bitmap) {
        super.onPageStarted(webView, urlStr, bitmap);
        // Runs for every page that starts, links and redirects included, so the presenter sees the
        // page currently opening. showShare reads the result later.
        getPresenter().onShareUrl(urlStr);
    }

    @Override
    protected void onPageFinished(WebView webview, String urlStr) {
        super.onPageFinished(webview, urlStr);
        // Closes the spinner after any finished load, whether or not a pull started it.
        AppUtil.onRefreshComplete(refreshLayout);
    }

    @Override
    protected void showNetworkError() {
        super.showNetworkError();
        // Offline, no page load starts and so no page finish arrives, which is why the spinner is
        // closed here as well.
        AppUtil.onRefreshComplete(refreshLayout);
    }

    @Override
    public void showShare() {
        // Called through ResourceContract.View2. It does nothing while the presenter has no
        // resource.
        TeacherResource resource = getPresenter().getResource();
        if (resource != null) {
            UmShareBean shareBean = new UmShareBean();
            shareBean.setImage(resource.getImageurl());
            shareBean.setUrl(resource.getShareurl());
            shareBean.setVideo(resource.getVideourl());
            shareBean.setTitle(resource.getTitle());
            // The resource title is used both as the share title and as the body text.
            shareBean.setText(resource.getTitle());
            AppDialogUtil.showSharePop(this, false, false, shareBean, true);
        }
    }

    public ResourcePresenter initPresenter() {
        // This activity is passed as both arguments.
        return new ResourcePresenter(this, this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull reloads the current page, and onPageFinished closes the spinner later. Without a
        // web view the spinner is closed at once so the pull does not hang.
        if (webView != null) {
            webView.reload();
        } else {
            AppUtil.onRefreshComplete(refreshlayout);
        }
    }

    /**
     * 功能：分享回调
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the share SDK so it can complete a share opened from showShare.
        // super runs first so the base class still gets the result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
