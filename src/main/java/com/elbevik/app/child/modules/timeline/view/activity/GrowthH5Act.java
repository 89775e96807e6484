/*
 * Hosts a JS-bridge web page for growth archives and serves its requests: nav-bar updates, photo
 * picking with upload, and opening the archive manage screen. The page registers its left and
 * right nav actions through updateNavLeftBtn and updateNavRightBtn. The stored function names and
 * tags are called back on back press, on right click and on destroy. selectImage starts a chain:
 * permission request 2, then the image selector with request 4, then the presenter compresses the
 * picked images, and finally onImageUploaded hands the remote URLs to the page's uploadImage
 * handler. apiReady is sent to the page once, after the first finished load.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPWebViewActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.timeline.presenter.ImageUploadContract;
import com.elbevik.app.child.modules.timeline.presenter.ImageUploadPresenter;
import com.elbevik.app.library.support.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @desc 成长档案H5页面，相册上传
 */
public class GrowthH5Act extends BaseAppMVPWebViewActivity<ImageUploadPresenter> implements ImageUploadContract.ImageUploadView {

    /**
     * Extra keys written by start and read back in initViews.
     */
    public static final String EXTRA_CLASS_CODE = "extra.class.code";
    public static final String EXTRA_OLD_CLASS_CODE = "extra.old.class.code";

    private String classCode;
    private String oldClassCode;

    @Override
    public ImageUploadPresenter createPresenter() {
        return buildPresenter();
    }

    public static void start(Activity ctx, String loadUrl, String classCode, String oldClassCode) {
        Intent intent = new Intent(ctx, GrowthH5Act.class);
        intent.putExtra("extra.webUrl", loadUrl);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        intent.putExtra(EXTRA_OLD_CLASS_CODE, oldClassCode);
        ctx.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Runs the page's left and right actions, each with its tag, before handing over to
        // super.onDestroy.
        callJsFunction(leftFunc, leftTag);
        callJsFunction(rightFunc, rightTag);
        super.onDestroy();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // finish() does not return from this method, so the extras below are still read when the
        // network is down.
        if (!isNetworkAvailable()) {
            CommonToast.showToast(this, CommonToast.ToastType.NETWORK, getString(R.string.network_not_connected));
            finish();
        }
        classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
        oldClassCode = getIntent().getStringExtra(EXTRA_OLD_CLASS_CODE);
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Because the flag is set after the first call, later page loads in the same activity do
        // not send apiReady again.
        if (!apiReady) {
            callJsFunction("apiReady", (Object) null);
            apiReady = true;
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // 更新左上方的菜单
        webView.registerHandler("updateNavLeftBtn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The page is acknowledged before its payload is parsed, so a malformed
                    // payload still gets a success reply and the parse failure only reaches the
                    // log.
                    notifyJsCallback(function, true, "updateNavLeftBtn");
                    JSONObject json = JSONObject.parseObject(data);
                    // tag and fuc are kept for onBackClick and onDestroy; for example, tag "1"
                    // makes back run the page's function while the web view has history.
                    leftTag = json.getString("tag");
                    leftFunc = json.getString("fuc");
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        });
        // 更新右上方的菜单
        webView.registerHandler("updateNavRightBtn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    notifyJsCallback(function, true, "updateNavRightBtn");
                    JSONObject json = JSONObject.parseObject(data);
                    String title = json.getString("title");
                    rightFunc = json.getString("fuc");
                    // An empty or missing title hides the right button; the function name and the
                    // integer tag are replayed on right click and on destroy.
                    rightTag = json.getInteger("tag");
                    tvHeadRight.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                    tvHeadRight.setText(title);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        });
        // 更新title
        webView.registerHandler("updateNavInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    notifyJsCallback(function, true, "updateNavInfo");
                    JSONObject json = JSONObject.parseObject(data);
                    String title = json.getString("title");
                    tvHeadTitle.setText(title);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        });
        // 进入相册操作
        webView.registerHandler("selectImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Only starts the permission request; the picker opens in onPermissionsGranted
                    // once request 2 is granted.
                    requestPhotoPermission();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        });
        // 保存管理页地址并跳转至档案管理页面
        webView.registerHandler("goGrowthClassUserList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject json = JSONObject.parseObject(data);
                    String url = json.getString("url");
                    // These local codes come from the page payload and shadow the intent-supplied
                    // fields of the same names.
                    String classCode = json.getString("classcode");
                    String oldClassCode = json.getString("oldclasscode");
                    // The manage URL is saved to preferences before the manage screen opens.
                    AccountPreferences.saveTeacherGrowthManageUrl(context, url);
                    GrowthArchivesManageAct.start(GrowthH5Act.this, classCode, oldClassCode);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    protected void onRightClick(View v) {
        // Records an analytics event, then forwards the tap to the page's right action.
        com.umeng.analytics.MobclickAgent.onEvent(this, UmengStatisticalEventSource.CLASS_INFORMATION.getEventName());
        callJsFunction(rightFunc, rightTag);
    }

    @Override
    protected void onBackClick() {
        // Closes when the page set no left tag or the web view has no history. Otherwise tag "0"
        // closes, tag "1" hands control to the page, and any other tag does nothing.
        if (TextUtils.isEmpty(leftTag) || !webView.canGoBack()) {
            finish();
        } else {
            if ("0".equals(leftTag)) {
                finish();
            } else if ("1".equals(leftTag)) {
                // For tag "1" the left function is called once without an argument and once with
                // the tag, and then the right function is called with its tag.
                callJsFunction(leftFunc, (Object) null);
                callJsFunction(leftFunc, leftTag);
                callJsFunction(rightFunc, rightTag);
            }
        }
    }

    public ImageUploadPresenter buildPresenter() {
        // Passes the account stored in preferences to the presenter along with this view and the
        // context.
        Account myinfo = AccountPreferences.loadAccount(context);
        return new ImageUploadPresenter(this, context, myinfo);
    }

    @Override
    public void onImageUploaded(String remoteUrls) {
        // Hands the uploaded remote URLs string to the page's uploadImage handler; the page's
        // reply is only logged.
        webView.callHandler("uploadImage", remoteUrls, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.d(TAG, "ANDROID_METHOD_UPLOAD_IMAGE === " + data);
            }
        });
    }

    @Override
    public boolean isLoading() {
        // Returns true only while the activity is finishing, not while an upload is running.
        return isFinishing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4 is the image selector started in onPermissionsGranted; only a non-empty
        // select_result2 list goes to the presenter for compression.
        if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
            ArrayList selectList2 = (ArrayList) data
                    .getSerializableExtra("select_result2");
            if (selectList2 != null && selectList2.size() > 0) {
                ImageUploadPresenter presenter = (ImageUploadPresenter) getPresenter();
                presenter.compressImages(selectList2);
            }
        }
    }

    private void requestPhotoPermission() {
        checkAndRequestPermissions(getString(R.string.permission_app_photo), 2,
                CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Every permission in PERMISSION_CAMERA_STORAGE must be granted: if two are requested and
        // only one is granted, the sizes differ and no picker opens.
        if (requestCode == 2 && CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
            // 选择相片
            if (FileUtil.isSdcardAvailable(context)) {
                // Picker options: camera shown, count mode 0, no editing or clipping, compression
                // on, and the same temp image directory for both the root and the compressed
                // files.
                Intent intent = new Intent(this, BXHImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("select_count_mode", 0);
                intent.putExtra("edit_image", false);
                intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                intent.putExtra("select_show_original", false);
                intent.putExtra("extra_enable_compress", true);
                intent.putExtra("edit_show_clip", false);
                intent.putExtra("extra_edit_clip_crop_x", 1.0F);
                intent.putExtra("extra_edit_clip_crop_y", 1.0F);
                intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                startActivityForResult(intent, 4);
            } else {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.sd_card_not_available));
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Only a denial of request 2 shows the photo-permission message.
        if (requestCode == 2) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_photo));
        }
    }

    @Override
    protected void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    protected int[] getHandledErrorCodes() {
        return new int[]{0, 2};
    }

    @Override
    protected String getHandlerNames() {
        // Lists the same five handler names registered in initListeners, separated by pipes.
        return "updateNavLeftBtn|updateNavRightBtn|updateNavInfo|selectImage|goGrowthClassUserList";
    }

    @Override
    protected String getApiNames() {
        // Names the page functions this activity calls: apiReady after the first load and
        // uploadImage after an upload.
        return "apiReady|uploadImage";
    }
}
