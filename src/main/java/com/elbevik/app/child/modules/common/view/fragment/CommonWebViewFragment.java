/*
 * Extends the base web fragment with a pull-to-refresh container, a content/empty layout, a close
 * button and a JavaScript bridge that the page reaches under the name "Androidh5". Page callbacks
 * (title change, close, refresh) arrive through h5Callback, and results go back either via
 * sendJsResult on a bridge callback or via callJs, which runs a named JavaScript function. Image
 * lists are encoded to base64 on a background task and handed to onImagesEncoded. Lifecycle
 * overrides add analytics page tracking and release the ButterKnife binding.
 */
package com.elbevik.app.child.modules.common.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.modules.frame.view.activity.MainFrameAct;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.js.H5Callback;
import com.elbevik.app.child.common.js.JavaScriptInterface;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.library.image.model.Image;
import com.elbevik.app.library.support.util.BitmapUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import com.elbevik.app.library.support.widget.LoadingDialog;

import java.util.ArrayList;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import com.elbevik.app.library.support.task.TaskRunner;


/**
 * 通用打开公共链接的 WebView
 */
public class CommonWebViewFragment extends BaseCommonWebViewFragment {

    /**
     * JSON field names and values for messages to and from the page; RET and MSG form the payload
     * that sendJsResult builds.
     */
    public static final String WX_NUM = "wxNum";
    public static final String KEY = "key";
    public static final String EVENT = "event";
    public static final String LABEL = "label";
    public static final String RETURN_TYPE = "returnType";
    public static final String IMAGE_COUNT = "imageCount";
    public static final String UPLOAD_IMAGE_FUC = "uploadImageFuc"; //上传图片方法
    public static final String MODULE_TYPE = "moduleType"; //模块类型
    public static final String HIDDEN = "hidden"; //是否隐藏
    public static final String VALUE_ZERO = "0";
    public static final String VALUE_ONE = "1";
    public static final String RET = "ret";
    public static final String MSG = "msg";
    public static final String URL = "url";
    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String TITLE = "title";
    public static final String FUC = "fuc";
    public static final String TAG = "tag";
    public static final String IMAGE = "image";
    public static final String QQ_NUM = "qqNum";
    public Unbinder unbinder;

    public ProgressFrameLayout contentLayout;
    public SmartRefreshLayout refreshLayout;
    public ImageButton headBackButton;
    public ImageButton headCloseButton;

    public boolean isRefreshing;
    public int retryCount;
    public boolean isFirstLoad;
    /** 页面 updateNavLeftBtn 设置的左键回调、标记与隐藏；apiReady 是否已发给页面 */
    public String navLeftFunc, navLeftTag;
    public int navHidden;
    public boolean apiReady;

    /**
     * Builds the same argument set as the base newInstance, so the header is always shown.
     */
    public static CommonWebViewFragment newCommonInstance(String webUrl, String title, boolean isright, boolean isleft, boolean isProgress) {
        Bundle args = new Bundle();
        args.putString(EXTRA_WEB_URL, webUrl);
        args.putString(EXTRA_WEB_TITLE, title);
        args.putBoolean(EXTRA_PROGRESS, isProgress);
        args.putBoolean(EXTRA_IS_RIGHT, isright);
        args.putBoolean(EXTRA_IS_LEFT, isleft);
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gives the anonymous task callback in encodeImagesAndCallback access to the fragment's log
     * tag.
     */
    public static String logTagOf(CommonWebViewFragment fragment) {
        return fragment.simpleName;
    }

    public String pendingUrl;

    public String pendingTitle;

    // JavaScriptInterface使用
    public LoadingDialog loadingDialog;
    /**
     * Action names a page can ask for over the bridge.
     */
    public final String apiReadyAction = "apiReady";
    public final String h5AudioPauseAction = "h5AudioPause";
    public final String uploadImageAction = "uploadImage";
    public final String uploadImageFucAction = "uploadImageFuc";
    public final String readVideoBookFinishAction = "readVideoBookFinish";
    public final String requestPermissionAction = "requestPermission";
    public final String updateNavInfoAction = "updateNavInfo";
    public final String updateNavLeftBtnAction = "updateNavLeftBtn";
    public final String updateNavRightBtnAction = "updateNavRightBtn";
    public final String getActivityShareAction = "getActivityShare";
    public final String downloadImageAction = "downloadImage";

    public final String callMobileQqAction = "callMobileQq";
    public final String umengBuriedPointAction = "umengBuriedPoint";
    public final String callMobileWxAction = "callMobileWx";
    public final String shareToWeChatTimeLineAction = "shareToWeChatTimeLine";
    public final String selectImageAction = "selectImage";
    public final String jumpWebPlayViewControllerAction = "jumpWebPlayViewController";
    public final String closeWebPlayViewControllerAction = "closeWebPlayViewController";
    public final String reloadWebAction = "reloadWeb";
    public final String goDownLoadAppAction = "goDownLoadApp";
    public final String alertDetermineAction = "alertDetermine";
    public final String goOldVersionGrowthAction = "goOldVersionGrowth";
    public final String lookImageAction = "lookImage";
    public final String readVideoBookAction = "readVideoBook";
    public final String popBoardAction = "popBoard";
    public final String openAppByUrlAction = "openAppByUrl";
    public final String jumpWebMathLogicAction = "jumpWebMathLogic";

    /**
     * Handed to the JavaScriptInterface in initViews; its methods run when the page calls the
     * matching bridge functions.
     */
    public H5Callback h5Callback = new H5Callback() {
        @Override
        public void updateH5Title(String title) {
            if (titleText != null) {
                titleText.setText(title);
            }
        }

        @Override
        public void foward() {
            //前进
        }

        @Override
        public void close() {
            //关闭: 页面自己的界面, 作为主界面的一页时不关
            if (!(activity instanceof MainFrameAct)) {
                activity.finish();
            }
        }

        @Override
        public void next() {
            //下一个
        }

        @Override
        public void refresh() {
            //刷新
            webView.reload();
        }
    };

    public void showLoading(String message, boolean isCancelable) {
        // One dialog is reused across calls and is created lazily; nothing happens while the
        // activity is missing or finishing.
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            loadingDialog.show();
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(isCancelable);
        }
    }

    /**
     * 显示加载中
     */
    public void showLoadingDefault(String message) {
        showLoading(message, true);
    }

    @Override
    public void onLoadError() {
        super.onLoadError();
        // Ends any refresh animation so a failed load does not leave the spinner running.
        AppUtil.onRefreshComplete(refreshLayout);
    }

    @Override
    public void onPageLoaded(WebView webView, String url) {
        super.onPageLoaded(webView, url);
        // Switches the progress layout to its content view once a page has loaded.
        AppUtil.onRefreshComplete(refreshLayout);
        contentLayout.showContent();
    }

    /**
     * 隐藏加载中
     */
    public void hideLoading() {
        if (loadingDialog != null && !activity.isFinishing()) {
            loadingDialog.dismiss();
            // Clearing the field makes the next showLoading build a new dialog.
            loadingDialog = null;
        }
    }

    /**
     * 通知函数执行结果
     */
    public void sendJsResult(CallBackFunction jsCallback, boolean isOK, String msg) {
        // Produces {"ret":1,"msg":...} on success and {"ret":0,"msg":...} otherwise and passes it
        // to the bridge callback.
        JSONObject resultDataJson = new JSONObject();
        resultDataJson.put(RET, isOK ? 1 : 0);
        resultDataJson.put(MSG, msg);
        jsCallback.onCallBack(JSON.toJSONString(resultDataJson));
    }

    /**
     * 调用h5相应的javascript 的方法
     */
    public void callJs(final String methodMsg, final Object object) {
        try {
            // Runs a global JavaScript function by loading a javascript: URL; callJs("foo", 3)
            // loads "javascript:foo(3);". The argument's toString is inserted as is, so strings
            // must already be quoted for JavaScript.
            if (object == null) {
                webView.loadUrl("javascript:" + methodMsg + "();");
            } else {
                webView.loadUrl("javascript:" + methodMsg + "(" + object + ");");
            }
        } catch (Exception e) {
            Log.d(simpleName, Log.getStackTraceString(e));
        }
    }

    /**
     * 把图片数组转成字符串
     */
    public void encodeImagesAndCallback(final ArrayList<Image> imageSet) {
        // Decoding and base64 encoding happen in doInBackground; the joined string is passed to
        // onPostExecute when the task finishes.
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback<String>() {
            @Override
            public String doInBackground() {
                StringBuilder stringBuilder = new StringBuilder();
                for (Image image : imageSet) {
                    Bitmap bitmap;
                    // The compressed file is preferred, and the original path is used only when no
                    // compressed path is set.
                    if (!TextUtils.isEmpty(image.getCompressPath())) {
                        bitmap = BitmapUtil.decodeFile(image.getCompressPath());
                    } else {
                        bitmap = BitmapUtil.decodeFile(image.getPath());
                    }
                    String base64 = BitmapUtil.toBase64(bitmap);
                    stringBuilder.append(base64);
                    int index = imageSet.indexOf(image);
                    // An image is followed by "|" unless indexOf puts it at the last position, so
                    // three images give "a|b|c".
                    if (imageSet.size() - 1 != index) {
                        stringBuilder.append("|");
                    }
                }
                return stringBuilder.toString();
            }

            @Override
            public void onPostExecute(String s) {
                Log.d(CommonWebViewFragment.logTagOf(CommonWebViewFragment.this), "" + s);
                // Subclasses receive the joined base64 string here; the base implementation does
                // nothing with it.
                onImagesEncoded(s);
            }
        });
    }

    public void onImagesEncoded(String s) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_common_webview;
    }

    @SuppressLint({"SetJavaScriptEnabled", "CutPasteId"})
    @Override
    public void initViews(View mContentView) {
        // Binding happens before the base initViews runs, and the Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, mContentView);
        contentLayout = mContentView.findViewById(R.id.refresh_content);
        refreshLayout = mContentView.findViewById(R.id.refresh_layout);
        headBackButton = (ImageButton) mContentView.findViewById(R.id.ib_head_back);
        headCloseButton = (ImageButton) mContentView.findViewById(R.id.iv_head_close);

        // isLeftShown still holds its field value at this point, because the base initViews reads
        // the arguments only afterwards.
        headBackButton.setVisibility(isLeftShown ? View.VISIBLE : View.GONE);
        headCloseButton.setVisibility(isLeftShown ? View.VISIBLE : View.GONE);

        // Every pull and over-scroll gesture is disabled; the layout is used only so onLoadError
        // and onPageLoaded can end a refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(false);
        // Runs the base setup (view lookup, WebView setup, arguments, header visibility) before
        // the bridge is attached.
        super.initViews(mContentView);
        webView.getSettings().setJavaScriptEnabled(true);
        JavaScriptInterface jsi = new JavaScriptInterface(activity, h5Callback);
        // The page reaches the interface as window.Androidh5.
        webView.addJavascriptInterface(jsi, "Androidh5");
        headBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the back handling with a plain goBackOrHideBack, with no fast-click
                // check and no keyboard hiding.
                CommonWebViewFragment.this.goBackOrHideBack();
            }
        });

        headCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity; getActivity() is null if the fragment is
                // detached.
                getActivity().finish();
            }
        });
    }

    public void showToast(CommonToast.ToastType type, String message) {
        CommonToast.showToast(activity, type, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Failures while unbinding are swallowed so view teardown always finishes.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Analytics page tracking is paired: onPageStart in onResume and onPageEnd in onPause,
        // both keyed by simpleName.
        MobclickAgent.onPageEnd(simpleName);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(simpleName);
    }
}
