/*
 * Hosts a web page in the shared web view screen and links it to native code over a JavaScript
 * bridge. After the base views are set up, four handlers are registered, and the page can then set
 * the title, describe the left and right buttons, or ask for a share. A share request stores the
 * parsed share data and asks for storage permission. The actual share runs later in
 * onPermissionsGranted, through either a Umeng share sheet or the inherited showShare. Back
 * navigation walks the web history before closing. The stored button callbacks are cleared when
 * the screen is destroyed.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.elbevik.app.library.support.util.DeviceUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.model.H5Share;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.component.share.enums.SharePlatformEnums;
import com.elbevik.app.component.share.model.UmShareBean;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.BridgeHandler;

import com.elbevik.app.component.share.ShareHelper;

import com.elbevik.app.component.share.listener.ShareListener;

public class GardenCourseDetailH5Act extends CommonWebViewAct {
    private H5Share h5Share;
    private CallBackFunction shareCallback;

    /**
     * Logs the garden-details analytics event, then starts the screen with the URL and two display
     * flags as extras.
     */
    public static void launch(Activity from, String url) {
        MobclickAgent.onEvent(from, UmengStatisticalEventSource.GARDEN_DETAILS.getEventName());
        Intent intent = new Intent(from, GardenCourseDetailH5Act.class);
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.isright", false);
        intent.putExtra("extra.is.show.close", true);
        from.startActivity(intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Registered after super.initViews so the base setup has run first.
        registerNavInfoHandler();
        registerNavLeftHandler();
        registerNavRightHandler();
        registerShareHandler();
    }

    private void registerShareHandler() {
        webView.registerHandler("getActivityShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The callback and the parsed share data are kept in fields because the share
                    // itself happens later, in onPermissionsGranted.
                    shareCallback = function;
                    h5Share = JSON.parseObject(data, H5Share.class);
                    if (h5Share != null) {
                        // Request code 8 is the same code that onPermissionsGranted checks before
                        // sharing.
                        requestStoragePermission(8);
                    }
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    public int[] getNavBarSources() {
        return new int[] {0};
    }

    @Override
    public String getRegisterHandlerNames() {
        // Pipe-separated names of the four handlers registered in initViews.
        return "updateNavInfo|updateNavLeftBtn|updateNavRightBtn|getActivityShare";
    }

    @Override
    public String getCallHandlerNames() {
        return "apiReady";
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);
        // When offline, the screen shows a toast and closes right after the base setup.
        if (!DeviceUtils.isNetworkConnected(this)) {
            CommonToast.showToast(this, CommonToast.ToastType.NETWORK,
                    getString(R.string.network_not_connected));
            finish();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // onPageFinished can run for every page load, so the flag makes apiReady go to the page
        // only once.
        if (!isApiReady) {
            callJsHandler("apiReady", null);
            isApiReady = true;
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        // The page's right-button function gets back the tag it supplied, sent as a string.
        callJsHandler(rightBtnFunc, String.valueOf(rightBtnTag));
    }

    @Override
    public void handleBack() {
        // Back goes through the web history first, and the screen closes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void registerNavInfoHandler() {
        webView.registerHandler("updateNavInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Success is reported to the page before the JSON is parsed, so the page gets
                    // the reply even when parsing fails.
                    sendJsResult(function, true, "updateNavInfo");
                    JSONObject jsonObj = JSON.parseObject(data);
                    String title = jsonObj.getString("title");
                    tvTitle.setText(title);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    private void registerNavLeftHandler() {
        webView.registerHandler("updateNavLeftBtn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    sendJsResult(function, true, "updateNavLeftBtn");
                    JSONObject jsonObj = JSON.parseObject(data);
                    // The page supplies the function name under the key "fuc".
                    leftBtnFunc = jsonObj.getString("fuc");
                    leftBtnTag = jsonObj.getString("tag");
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    private void registerNavRightHandler() {
        webView.registerHandler("updateNavRightBtn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    sendJsResult(function, true, "updateNavRightBtn");
                    JSONObject jsonObj = JSON.parseObject(data);
                    rightBtnTitle = jsonObj.getString("title");
                    rightBtnFunc = jsonObj.getString("fuc");
                    // The tag is read as an Integer, so a missing tag stores null.
                    rightBtnTag = jsonObj.getInteger("tag");
                    // A missing or empty title hides the right button and clears its text.
                    btnRight.setVisibility(TextUtils.isEmpty(rightBtnTitle) ? View.GONE : View.VISIBLE);
                    btnRight.setText(TextUtils.isEmpty(rightBtnTitle) ? "" : rightBtnTitle);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The page's button callbacks are dropped before the base teardown runs.
        releaseLeftBtnHandler(leftBtnFunc, leftBtnTag);
        releaseRightBtnHandler(rightBtnFunc, rightBtnTag);
        super.onDestroy();
    }

    /** 页面销毁后不再回调页面给的左右按钮函数 */
    private void releaseLeftBtnHandler(String func, String tag) {
        // The fields are cleared when either value is set; when both are null, they already hold
        // null.
        if (func != null || tag != null) {
            leftBtnFunc = null;
            leftBtnTag = null;
        }
    }

    private void releaseRightBtnHandler(String func, Integer tag) {
        if (func != null || tag != null) {
            rightBtnFunc = null;
            rightBtnTag = null;
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The share runs only for request code 8, and only when the granted list is at least as
        // long as the storage permission set.
        if (requestCode == 8 && perms.size() >= CommonConst.PERMISSION_STORAGE.length) {
            // The page's flag chooses between the Umeng share sheet and the inherited showShare,
            // which takes URL, title and text.
            if (h5Share.isWXApi()) {
                shareWithUmeng();
            } else {
                showShare(h5Share.getUrl(), h5Share.getTitle(), h5Share.getText());
            }
        }
    }

    public void requestStoragePermission(int requestCode) {
        switch (requestCode) {
            case 8:
                requestPermissionsWithRationale(getString(R.string.permission_app_storage),
                        8, CommonConst.PERMISSION_STORAGE);
                break;
            default:
                break;
        }
    }

    private void shareWithUmeng() {
        UmShareBean bean = new UmShareBean();
        bean.setUrl(h5Share.getUrl());
        bean.setTitle(h5Share.getTitle());
        bean.setText(h5Share.getText());
        bean.setShareType(0);
        bean.setWeChatDrawable(R.drawable.share_wechat);
        bean.setQqDrawable(R.drawable.share_qq);
        // Only the WeChat and WeChat-friends targets are offered; QQ and Qzone are hidden.
        bean.setShowQqzone(false);
        bean.setShowQq(false);
        bean.setShowWechat(true);
        bean.setShowWechatFriends(true);
        bean.setUmImage(new UMImage(this, R.mipmap.ic_launcher));
        final ShareHelper shareHelper = new ShareHelper();
        // Listener calls are chained on the helper before show opens the sheet. Each outcome gives
        // a toast, and a chosen platform is passed back to shareTo.
        shareHelper.setActivity(this).setShareBean(bean).setShareListener(new ShareListener() {
            @Override
            public void onFailure(SharePlatformEnums type) {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.share_fail));
            }

            @Override
            public void onCancel(SharePlatformEnums type) {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.share_cancle));
            }

            @Override
            public void onPlatformSelected(int recource) {
                shareHelper.shareTo(recource);
            }

            @Override
            public void onSuccess(SharePlatformEnums type) {
                showToast(CommonToast.ToastType.SUCCESS, getString(R.string.share_success));
            }
        }).show();
    }
}
