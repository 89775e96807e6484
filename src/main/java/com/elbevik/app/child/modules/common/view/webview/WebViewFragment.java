/*
 * Hosts a web page inside a fragment built on BaseWebViewFragment and adds a header with back and
 * close buttons, a no-network error view with retry, page statistics and a JavaScript bridge.
 * initViews binds the views before the base setup runs, then enables JavaScript and registers the
 * bridge so page scripts can call h5Callback to close the screen, set the title or reload.
 * Subclasses can turn a list of images into one Base64 string in the background and receive it
 * through onImagesJoined, and they share a single loading dialog through showLoading and
 * dismissLoading.
 */
package com.elbevik.app.child.modules.common.view.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elbevik.app.child.modules.frame.view.activity.MainFrameAct;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.js.H5Callback;
import com.elbevik.app.child.common.js.JavaScriptInterface;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.base.BaseWebViewFragment;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.BitmapUtil;
import com.elbevik.app.library.support.widget.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WebViewFragment extends BaseWebViewFragment {
    protected TextView tvHeadBack;
    protected TextView tvHeadClose;
    protected ProgressFrameLayout progressLayout;
    protected SmartRefreshLayout refreshLayout;

    protected Unbinder unbinder;  //ButterKnife解绑对象

    /**
     * 创建H5页面实例
     */
    public static WebViewFragment newInstance(final String url,
                                              final String title,
                                              boolean isRight,
                                              boolean isLeft,
                                              boolean showProgress) {
        // Arguments go in a Bundle set through setArguments, so the framework keeps them when it
        // recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putString("extra.webUrl", url);
        bundle.putString("extra.webTitle", title);
        bundle.putBoolean("extra.progress", showProgress);
        bundle.putBoolean("extra.isright", isRight);
        bundle.putBoolean("extra.isleft", isLeft);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "CutPasteId"})
    protected void initViews(View view) {
        // The Unbinder kept here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        progressLayout = (ProgressFrameLayout) view.findViewById(R.id.refresh_content);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);  // 下拉刷新控件
        tvHeadBack = (TextView) view.findViewById(R.id.tv_head_back);
        tvHeadClose = (TextView) view.findViewById(R.id.tv_head_close);

        // The back and close header buttons are shown only when canEditInfo is set; otherwise they
        // are GONE and take no layout space.
        if (!canEditInfo) {
            tvHeadBack.setVisibility(View.GONE);
            tvHeadClose.setVisibility(View.GONE);
        } else {
            tvHeadBack.setVisibility(View.VISIBLE);
            tvHeadClose.setVisibility(View.VISIBLE);
        }
        refreshLayout.setEnableLoadMore(false); //不启动上拉加载
        refreshLayout.setEnableRefresh(false);  // 禁止下拉刷新

        // The base setup runs after the local views are found, and webView is configured only
        // after it has run.
        super.initViews(view);

        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is given h5Callback and is exposed to page scripts under the name Androidh5.
        JavaScriptInterface jsi = new JavaScriptInterface(activity, h5Callback);
        webView.addJavascriptInterface(jsi, "Androidh5");
    }

    @Override
    protected void showNoNetwork() {
        super.showNoNetwork();

        // Ends any refresh in progress before the content area is replaced by the error view,
        // whose button calls retry.
        AppUtil.onRefreshComplete(refreshLayout);

        progressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry();
            }
        });
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // A finished load also ends the refresh indicator and replaces the progress or error view
        // with the page.
        AppUtil.onRefreshComplete(refreshLayout);
        progressLayout.showContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_webview;
    }

    /**
     * onPageStart here and onPageEnd in onPause are paired under the same pageName, so both must
     * use the same name.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 页面统计开始
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();

        // 页面统计结束
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChildApplication.watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The null check covers a view that was never bound; the catch swallows the
            // IllegalStateException that an Unbinder such as SingVideoH5Act_ViewBinding throws
            // when unbind is called twice.
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {

        }
    }

    /**
     * updateH5Title, close (the page's own screen, not the main frame) and refresh act; foward and next
     * are accepted and ignored. tvTitle is checked because it may not exist yet.
     */
    private H5Callback h5Callback = new H5Callback() {
        @Override
        public void close() {
            if (!(activity instanceof MainFrameAct)) {
                activity.finish();
            }
        }

        @Override
        public void updateH5Title(String title) {
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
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

    // 拼接图片路径
    protected void compressAndJoinImages(final ArrayList<ImageItem> images) {
        // joinPaths runs as doInBackground, and its string reaches deliverResult through
        // onPostExecute, so onImagesJoined is called only after the work has finished.
        executor.execute(new TaskRunner.TaskCallback() {

            @Override
            protected Object doInBackground() {
                return joinPaths();
            }

            @Override
            protected void onPostExecute(Object result) {
                deliverResult((String) result);
            }

            protected String joinPaths() {
                StringBuilder sb = new StringBuilder();
                for (ImageItem image : images) {
                    // Each image uses its compressed file when one is recorded and otherwise its
                    // original; the file is decoded and then Base64-encoded. For three images the
                    // result is their three strings joined as first|second|third, with no
                    // separator after the last.
                    String url = BitmapUtil.toBase64(BitmapUtil.decodeFile(TextUtils.isEmpty(image.getCompressPath()) ? image.getPath() : image.getCompressPath()));
                    sb.append(url);

                    int index = images.indexOf(image);
                    if (images.size() - 1 != index) {
                        sb.append("|");
                    }
                }

                return sb.toString();
            }

            protected void deliverResult(String files) {
                Log.d(pageName, "" + files);
                onImagesJoined(files);
            }
        });
    }

    /**
     * Empty hook that receives the joined string; subclasses override it to use the result.
     */
    protected void onImagesJoined(String files) {

    }

    public void showToast(CommonToast.ToastType toastType, String msg) {
        CommonToast.showToast(activity, toastType, msg);
    }

    /**
     * Created on first use and reused until dismissLoading drops it.
     */
    private LoadingDialog loadingDialog;

    public void showLoading(String msg, boolean canBack) {
        // Nothing is shown when there is no activity or it is finishing, because a dialog needs a
        // live window to attach to.
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            loadingDialog.show();
            loadingDialog.setMessage(msg);
            loadingDialog.setCancelable(canBack);
        }
    }

    public void showLoadingMessage(String msg) {
        // A dialog shown this way can be dismissed with the back key.
        showLoading(msg, true);
    }

    public void dismissLoading() {
        if (loadingDialog != null && !activity.isFinishing()) {
            // Clearing the reference makes the next showLoading build a new dialog.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
