/*
 * Hosts a web page on top of BaseCommonWebViewAct: it binds the views, turns off every pull
 * gesture on the refresh layout, enables JavaScript on canEditInfo, and exposes a
 * JavaScriptInterface under the name "Androidh5" through which the page can set the title, close
 * the screen or reload. Page results switch ProgressFrameLayout between the content and an error
 * view with a retry button, and resume and pause are reported to JPush and Umeng. Helpers send
 * JSON replies to bridge callbacks, call page JavaScript functions, open a share popup, and encode
 * chosen images on a background task for the onUploadComplete hook, which is empty here.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.js.H5Callback;
import com.elbevik.app.child.common.js.JavaScriptInterface;
import com.elbevik.app.child.common.util.AppDialogUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.component.share.model.UmShareBean;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.base.BaseCommonWebViewAct;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.BitmapUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 通用webview
 */
public class CommonWebViewAct extends BaseCommonWebViewAct {
    public final String apiReadyAction = "apiReady";
    public final String uploadImageAction = "uploadImage";
    public final String updateNavLeftAction = "updateNavLeftBtn";
    public final String updateNavRightAction = "updateNavRightBtn";
    public final String updateNavInfoAction = "updateNavInfo";
    public final String selectImageAction = "selectImage";
    public final String goGrowthClassUserListAction = "goGrowthClassUserList";
    public static final String FLAG_NO = "0";
    public static final String FLAG_YES = "1";
    protected SmartRefreshLayout refreshLayout;
    protected Unbinder unbinder;

    private TextView backText;
    private TextView closeText;
    protected boolean isRight;
    public int mode;
    protected ProgressFrameLayout progressLayout;
    /**
     * Passed to the JavaScriptInterface in initViews; a title update is ignored while titleView is
     * null, and foward and next do nothing.
     */
    private H5Callback h5Callback = new H5Callback() {
        @Override
        public void updateH5Title(String title) {
            if (titleView != null) {
                titleView.setText(title);
            }
        }

        @Override
        public void close() {
            finish();
        }

        @Override
        public void refresh() {
            webView.reload();
        }

        @Override
        public void foward() {

        }

        @Override
        public void next() {

        }
    };
    public String title;
    public String rightText;

    /**
     * Writes the extras under plain string keys; this overload does not set EXTRA_IS_SHOW_HEAD.
     */
    public static void start(Activity act, String strUrl, String strTitle, boolean isRight, boolean isShowProgress) {
        Intent intent = new Intent(act, CommonWebViewAct.class);
        intent.putExtra("extra.webUrl", strUrl);
        intent.putExtra("extra.webTitle", strTitle);
        intent.putExtra("extra.progress", isShowProgress);
        intent.putExtra("extra.isright", isRight);
        act.startActivity(intent);
    }

    /**
     * isShowHead 为 false 时不显示标题栏
     */
    public static void start(Activity act, String strUrl, String strTitle, boolean isRight, boolean isShowProgress, boolean isShowHead) {
        Intent intent = new Intent(act, CommonWebViewAct.class);
        intent.putExtra("extra.webUrl", strUrl);
        intent.putExtra("extra.webTitle", strTitle);
        intent.putExtra("extra.progress", isShowProgress);
        intent.putExtra("extra.isright", isRight);
        intent.putExtra(EXTRA_IS_SHOW_HEAD, isShowHead);
        act.startActivity(intent);
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "CutPasteId"})
    protected void initViews(Bundle savedInstanceState) {
        // The views are bound and the refresh layout is set up before super.initViews; the
        // JavaScript setup comes after it.
        unbinder = ButterKnife.bind(this);
        progressLayout = (ProgressFrameLayout) findViewById(R.id.refresh_content);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // All four gestures are off, so the refresh layout is only ever ended in code through
        // AppUtil.onRefreshComplete and is never started by the user.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        super.initViews(savedInstanceState);
        canEditInfo.getSettings().setJavaScriptEnabled(true);
        JavaScriptInterface jsi = new JavaScriptInterface(this, h5Callback);
        // Page scripts reach jsi as the global object Androidh5.
        canEditInfo.addJavascriptInterface(jsi, "Androidh5");

        backText = (TextView) findViewById(R.id.tv_head_back);
        closeText = (TextView) findViewById(R.id.tv_head_close);

        // The back label calls goBack, while the close label finishes the whole screen at once.
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    protected void showNetworkError() {
        super.showNetworkError();
        AppUtil.onRefreshComplete(refreshLayout);
        // Replaces the content with a no-network view whose button calls retryLoad.
        progressLayout.showError(R.mipmap.ic_no_network,
                getString(R.string.network_not_connected), null,
                getString(R.string.empty_btn_click_retry),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryLoad();
                    }
                });
    }


    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Any refresh is ended and the content is shown again once a page finishes loading.
        AppUtil.onRefreshComplete(refreshLayout);
        progressLayout.showContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the calls in onPause, with TAG used as the Umeng page name.
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(this.TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(this.TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // unbinder is null-checked before unbind in case initViews never ran.
            unbinder.unbind();
        }
        ChildApplication.watch(this);
    }

    /**
     * 后台处理所选图片，结果以“|”分隔后回调
     */
    protected void uploadImages(final ArrayList<ImageItem> files) {
        taskRunner.execute(new TaskRunner.TaskCallback() {
            @Override
            protected Object doInBackground() {
                return buildPaths();
            }

            @Override
            protected void onPostExecute(Object obj) {
                deliverResult((String) obj);
            }

            protected String buildPaths() {
                StringBuilder paths = new StringBuilder();
                for (ImageItem file : files) {
                    String path = file.getCompressPath();
                    if (TextUtils.isEmpty(path)) {
                        path = file.getPath();
                    }
                    paths.append(BitmapUtil.toBase64(BitmapUtil.decodeFile(path)));
                    // The separator is skipped only when the item's index is the last position, so
                    // no "|" follows the final entry.
                    int index = files.indexOf(file);
                    if (files.size() - 1 != index) {
                        paths.append("|");
                    }
                }
                return paths.toString();
            }

            protected void deliverResult(String result) {
                // The encoded string is logged and then handed to onUploadComplete.
                Log.d(TAG, result + "");
                onUploadComplete(result);
            }
        });
    }

    /**
     * 分享网页（页面给出的地址、标题、描述）
     */
    public void showShare(String shareUrl, String shareTitle, String shareText) {
        // The page supplies the link, the title and the description text for the share popup.
        UmShareBean shareBean = new UmShareBean();
        shareBean.setUrl(shareUrl);
        shareBean.setTitle(shareTitle);
        shareBean.setText(shareText);
        AppDialogUtil.showSharePop(this, false, false, shareBean, true);
    }

    public void showToast(CommonToast.ToastType toastType, String msg) {
        CommonToast.showToast(this, toastType, msg);
    }

    /**
     * Replies to a bridge callback with a JSON string that holds ret (1 on success, 0 on failure)
     * and msg, e.g. success true with "ok" gives ret 1 and msg "ok".
     */
    public void sendJsResult(CallBackFunction callback, boolean success, String msg) {
        JSONObject arrJson = new JSONObject();
        arrJson.put("ret", success ? 1 : 0);
        arrJson.put("msg", msg);
        callback.onCallBack(JSONObject.toJSONString(arrJson));
    }

    /**
     * Both of these overloads send exactly the same reply that sendJsResult builds.
     */
    public void sendResult(CallBackFunction callback, boolean success, String msg) {
        sendJsResult(callback, success, msg);
    }

    public void notifyJsCallback(CallBackFunction callback, boolean success, String msg) {
        sendJsResult(callback, success, msg);
    }

    public void showTip(String msg) {
        showToast(CommonToast.ToastType.TEXT, msg);
    }

    protected void callJsFunction(String js, Object result) {
        callJs(js, result);
    }

    /**
     * Runs a page function through a "javascript:" URL, e.g. callJs("onDone", 5) loads
     * "javascript:onDone(5);" and a null result gives "javascript:onDone();". result is joined in
     * as text without quotes, so a string argument has to be a JavaScript literal already.
     * Exceptions are only logged.
     */
    protected void callJs(String js, Object result) {
        try {
            if (result == null) {
                canEditInfo.loadUrl("javascript:" + js + "();");
            } else {
                canEditInfo.loadUrl("javascript:" + js + "(" + result + ");");
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * These hooks are empty here, so these callbacks have no effect in this class.
     */
    protected void onUploadComplete(String result) {

    }

    protected void onJsIntCallback(String bridgeName, int result) {

    }

    protected void onJsStringCallback(String bridgeName, String result) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_webview;
    }
}
