/*
 * Hosts an H5 page in a WebView and exposes native bridge handlers that let the page set the
 * navigation title and buttons, pick images, share, open growth pages and log analytics events.
 * Each handler parses the page's JSON and either acts at once or stores values in fields for a
 * later step. Image picking runs in order: selectImage stores imageCount and returnType, then
 * onPermissionsGranted opens the selector, then onActivityResult returns the chosen paths. Sharing
 * follows the same permission path. The nav tag and function fields set by the page decide what
 * back presses and right-button taps do, and are cleared on back and on destroy.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPWebViewActivity;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.model.H5Share;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.frame.view.activity.ArchivesAct;
import com.elbevik.app.child.modules.timeline.model.UpdatePushMessageState;
import com.umeng.analytics.MobclickAgent;

import com.elbevik.app.child.modules.common.presenter.CommonH5Contract;
import com.elbevik.app.child.modules.common.presenter.CommonH5Presenter;

import java.util.ArrayList;
import java.util.List;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.BridgeHandler;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

/**
 * The presenter is a CommonH5Presenter, and it reports back through the CommonH5Contract.View
 * callbacks at the end of the class.
 */
public class FileManagementH5Act extends BaseAppMVPWebViewActivity<CommonH5Presenter> implements CommonH5Contract.View {

    /**
     * Filled in initData and read only by buildPushMessageState.
     */
    private Account account;
    /** getActivityShare: the page's callback and share data, kept until storage permission is granted */
    private CallBackFunction callback;
    /**
     * Read when the storage permission with request code 8 is granted, so a getActivityShare call
     * must set it before that grant arrives.
     */
    private H5Share shareInfo;

    @Override
    public void initEvent() {
        // The seven names registered below match the seven names returned by
        // getNativeHandlerNames.
        super.initEvent();
        registerUpdateNavLeftBtnHandler();
        registerUpdateNavRightBtnHandler();
        registerUpdateNavInfoHandler();
        registerGoOldVersionGrowthHandler();
        registerSelectImageHandler();
        registerGetActivityShareHandler();
        registerUmengBuriedPointHandler();
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Offline, the user sees a network toast and the activity is asked to finish.
        if (!DeviceUtils.isNetworkConnected(this)) {
            CommonToast.showToast(this, CommonToast.ToastType.NETWORK, getString(R.string.network_not_connected));
            finish();
        }
        // The account must be loaded before buildPushMessageState, which reads its school code and
        // user id.
        account = AccountPreferences.loadAccount(context);
        getPresenter().updatePushMessageState(buildPushMessageState());
    }
    /**
     * 构建PushMessageState对象
     */
    private UpdatePushMessageState buildPushMessageState() {
        // Apart from the school and user id taken from the account, every field is a fixed value.
        UpdatePushMessageState pushMessageState = new UpdatePushMessageState();
        pushMessageState.setSchool(account.getSchoolCode());
        pushMessageState.setUserId(account.getUserId());
        pushMessageState.setCmd("type");
        pushMessageState.setMessageId("4");
        pushMessageState.setMessageState(1);
        return pushMessageState;
    }

    private void registerGetActivityShareHandler() {
        webView.registerHandler("getActivityShare", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Nothing is sent back through function here; it is kept with the parsed share
                // data and used after permission code 8 is granted. A parse failure is only
                // logged, and no permission is requested.
                try {
                    callback = function;
                    shareInfo = JSON.parseObject(data, H5Share.class);
                    requestPermissionByCode(8);
                } catch (Exception e) {
                    Log.d(logTag, Log.getStackTraceString(e));
                }
            }
        });
    }

    private void registerGoOldVersionGrowthHandler() {
        webView.registerHandler("goOldVersionGrowth", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The reply goes out before parsing, so the page gets ret 1 even when the url
                    // is missing or the data cannot be parsed.
                    respondToJs(function, true, "goOldVersionGrowth");
                    JSONObject param = JSON.parseObject(data);
                    String url = param.getString("url");
                    if (StringUtil.isEmpty(url)) {
                        return;
                    }
                    // When the growth flag is set, ArchivesAct opens and the url is not used;
                    // otherwise the url and both class codes go to GrowthH5Act.
                    if (AccountPreferences.isCanSendGrowth(context)) {
                        ArchivesAct.start(FileManagementH5Act.this);
                    } else {
                        GrowthH5Act.start(FileManagementH5Act.this, url, AccountPreferences.getClassCode(context), AccountPreferences.getOldClassCode(context));
                    }
                } catch (Exception e) {
                    Log.d(logTag, Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    public int[] getPermissionRequestCodes() {
        return new int[]{0, 1};
    }

    /**
     * Code 8 asks for storage only and code 2 asks for camera plus storage; any other code does
     * nothing.
     */
    public void requestPermissionByCode(int requestCode) {
        if (requestCode == 8) {
            requestAppPermissions(getString(R.string.permission_app_storage), 8, CommonConst.PERMISSION_STORAGE);
        } else if (requestCode == 2) {
            requestAppPermissions(getString(R.string.permission_app_photo), 2, CommonConst.PERMISSION_CAMERA_STORAGE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 8) {
            // The next step runs only when at least as many permissions were granted as were asked
            // for, so a partial grant for code 8 or 2 does nothing.
            if (perms.size() >= CommonConst.PERMISSION_STORAGE.length) {
                showShare(shareInfo.getUrl(), shareInfo.getTitle(), shareInfo.getText());
                return;
            }
        }
        if (requestCode == 2) {
            if (perms.size() >= CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                // The selector is not opened when the SD card is unavailable; an error toast shows
                // instead.
                if (!FileUtil.isSdCardAvailable(context)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.sd_card_not_available));
                    return;
                }
                Intent intent = new Intent(this, BXHImageSelectorAct.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 选择模式：单选或多选
                intent.putExtra("select_count_mode", imageCount == 1 ? 0 : 1);
                // 图片最大可选数量
                intent.putExtra("max_select_count", imageCount);
                // 是否编辑图片
                intent.putExtra("edit_image", false);
                // 图片存放文件夹
                intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                // 显示原图
                intent.putExtra("select_show_original", false);
                // 原图是否压缩
                intent.putExtra("extra_enable_compress", true);
                // 是否编辑裁剪框
                intent.putExtra("edit_show_clip", false);
                // 裁剪框长宽比例
                intent.putExtra("extra_edit_clip_crop_x", (float) 1);
                intent.putExtra("extra_edit_clip_crop_y", (float) 1);
                // 压缩图片存放文件夹
                intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                // Request code 4 is the case handled in onActivityResult.
                startActivityForResult(intent, 4);
            }
        }
    }

    @Override
    public boolean isActivityFinished() {
        return isFinishing();
    }

    @Override
    public void handleBackPress() {
        // The page's left-button setting is used only while the WebView has history. Tag "0"
        // closes the page. Tag "1" runs the page function and clears both buttons, so the next
        // back press finishes. Any other tag makes the back press do nothing.
        if (TextUtils.isEmpty(navLeftTag) || !webView.canGoBack()) {
            finish();
        } else {
            if ("0".equals(navLeftTag)) {
                finish();
            } else if ("1".equals(navLeftTag)) {
                callJs(navLeftFunc, null);
                clearNavLeftBtn(navLeftFunc, navLeftTag);
                clearNavRightBtn(navRightFunc, navRightTag);
            }
        }
    }

    ////// 开始 选择图片（上传文件图片）

    private int returnType;
    private int imageCount;

    private void registerSelectImageHandler() {
        webView.registerHandler("selectImage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject param = JSON.parseObject(data);
                    // getIntValue yields 0 for a missing key, so returnType defaults to 0 (local
                    // paths returned directly).
                    imageCount = param.getIntValue("imageCount");
                    returnType = param.getIntValue("returnType");
                    // No reply is sent through function; the result reaches the page later through
                    // uploadImage.
                    requestPermissionByCode(2);
                } catch (Exception e) {
                    Log.d(logTag, Log.getStackTraceString(e));
                }
            }
        });
    }

    private void registerUmengBuriedPointHandler() {
        webView.registerHandler("umengBuriedPoint", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // An empty label uses the event-only overload of MobclickAgent.onEvent.
                    respondToJs(function, true, "umengBuriedPoint");
                    JSONObject param = JSON.parseObject(data);
                    String event = param.getString("event");
                    String label = param.getString("label");
                    if (TextUtils.isEmpty(label)) {
                        MobclickAgent.onEvent(FileManagementH5Act.this, event);
                    } else {
                        MobclickAgent.onEvent(FileManagementH5Act.this, event, label);
                    }
                } catch (Exception e) {
                    Log.d(logTag, Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    // A null or empty list is ignored, so cancelling or picking nothing sends
                    // nothing to the page.
                    ArrayList<String> temp = (ArrayList<String>) data.getSerializableExtra("select_result2");
                    if (temp != null && temp.size() > 0) {
                        // returnType 0 sends the local paths straight to the page; any other value
                        // hands them to the presenter's uploadImages.
                        if (returnType == 0) {
                            uploadImagesSuccess(temp);
                        } else {
                            getPresenter().uploadImages(temp);
                        }
                    }
                }
                break;
        }
    }

    ////// 结束 选择图片（上传文件图片）

    ////// 开始 更新左侧按钮

    private void registerUpdateNavLeftBtnHandler() {
        webView.registerHandler("updateNavLeftBtn", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    respondToJs(function, true, "updateNavLeftBtn");
                    JSONObject param = JSON.parseObject(data);
                    // handleBackPress reads this tag: "0" closes the page, and "1" calls the
                    // function stored from the "fuc" key.
                    navLeftTag = param.getString("tag");
                    navLeftFunc = param.getString("fuc");
                } catch (Exception e) {
                    Log.d(logTag, Log.getStackTraceString(e));
                }
            }
        });
    }

    ///// 结束 更新左侧按钮

    ///// 开始 更新右侧按钮

    private void registerUpdateNavRightBtnHandler() {
        webView.registerHandler("updateNavRightBtn", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    respondToJs(function, true, "updateNavRightBtn");
                    JSONObject param = JSON.parseObject(data);
                    String text = param.getString("title");
                    // getInteger returns null when tag is absent, and this value is passed back as
                    // the argument in onNavRightClick.
                    navRightTag = param.getInteger("tag");
                    navRightFunc = param.getString("fuc");
                    // An empty title hides the right button, and any text shows it.
                    navRightButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                    navRightButton.setText(text);
                } catch (Exception e) {
                    Log.d(logTag, Log.getStackTraceString(e));
                }
            }
        });
    }

    ///// 结束 更新右侧按钮

    private void registerUpdateNavInfoHandler() {
        webView.registerHandler("updateNavInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    respondToJs(function, true, "updateNavInfo");
                    JSONObject param = JSON.parseObject(data);
                    String title = param.getString("title");
                    navTitleView.setText(title);
                } catch (Exception e) {
                    Log.d(logTag, Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    public CommonH5Presenter createPresenter() {
        // The presenter loads its own Account instance rather than using the field, which is only
        // filled in initData.
        Account account = AccountPreferences.loadAccount(context);
        return new CommonH5Presenter(this, context, account, false);
    }

    public static void launch(Activity activityContext, String url) {
        Intent intent = new Intent(activityContext, FileManagementH5Act.class);
        // The page URL travels to the new activity as the "extra.webUrl" extra.
        intent.putExtra("extra.webUrl", url);
        activityContext.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Page-set button state is reset before the base class tears down the activity.
        clearNavLeftBtn(navLeftFunc, navLeftTag);
        clearNavRightBtn(navRightFunc, navRightTag);
        super.onDestroy();
    }

    /** Answers a bridge call: ret 1 on success, 0 otherwise, with the handler name as msg. */
    private void respondToJs(CallBackFunction function, boolean success, String name) {
        // When function is null, nothing is sent. Otherwise the reply looks like
        // {"ret":1,"msg":"updateNavInfo"}.
        if (function != null) {
            JSONObject json = new JSONObject();
            json.put("ret", success ? 1 : 0);
            json.put("msg", name);
            function.onCallBack(JSON.toJSONString(json));
        }
    }

    /** 去掉页面设置的左按钮: back closes the page again */
    private void clearNavLeftBtn(String func, String tag) {
        navLeftFunc = null;
        navLeftTag = null;
    }

    /** 去掉页面设置的右按钮 */
    private void clearNavRightBtn(String func, Integer tag) {
        navRightFunc = null;
        navRightTag = null;
        // The view may not be bound yet, so it is hidden only when present.
        if (navRightButton != null) {
            navRightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNavRightClick(View view) {
        // Runs the page function stored by updateNavRightBtn and passes it the stored tag, which
        // may be null.
        callJs(navRightFunc, navRightTag);
    }

    @Override
    public String getNativeHandlerNames() {
        // Pipe-separated names of the handlers registered in initEvent.
        return "updateNavLeftBtn|updateNavRightBtn|updateNavInfo|goOldVersionGrowth|" +
                "selectImage|getActivityShare|umengBuriedPoint";
    }

    @Override
    public String getJsCallNames() {
        // Pipe-separated names of the JavaScript functions this activity calls: apiReady after
        // load and uploadImage with the image paths.
        return "apiReady|uploadImage";
    }

    @Override
    public void onWebPageFinished(WebView view, String url) {
        super.onWebPageFinished(view, url);
        // onWebPageFinished fires on every page load, and the flag makes sure apiReady is sent
        // only on the first one.
        if (!apiReadySent) {
            callJs("apiReady", null);
            apiReadySent = true;
        }
    }

    @Override
    public void uploadImageSuccess(String imageUrl) {

    }

    @Override
    public void deleteImageSuccess(String delUrl) {
    }

    @Override
    public void uploadImagesSuccess(List<String> urlList) {
        // The list is sent as a JSON array string, and the page's reply is ignored.
        webView.callHandler("uploadImage", JSON.toJSONString(urlList), new CallBackFunction() {

            @Override
            public void onCallBack(String data) {
            }
        });
    }
}
