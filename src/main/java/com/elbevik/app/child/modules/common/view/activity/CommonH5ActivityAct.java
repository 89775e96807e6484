/*
 * Hosts a web page in a WebView and lets its scripts drive native features: initViews registers
 * one named bridge handler per page action, and each handler parses the page's JSON and either
 * answers at once through its callback or starts a native flow. Flows that need a permission first
 * store their inputs in shared fields (callback, shareData, imageUrl, recordParams and two flags),
 * then call requestPermissionByCode. onPermissionsGranted and onPermissionsDenied read those
 * fields back by request code 8, 2 or 16. Screens opened for a result come back through
 * onActivityResult: image picks go to the presenter for upload, while picked videos are compressed
 * and uploaded on an io thread before the page function the page named is called. Recording
 * results reach the page through audioStatusListener, and a second bridge object, exposed to
 * scripts as nativeJS, lets the page change the navigation buttons directly.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPWebViewActivity;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.constant.enums.PackageEnum;
import com.elbevik.app.child.common.listener.AudioStatusListener;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.AudioRecordUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.SysConfigUtil;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.RecordAudio;
import com.elbevik.app.child.modules.attendance.view.activity.LeaveDetailAct;
import com.elbevik.app.child.modules.common.model.H5Share;
import com.elbevik.app.child.modules.common.model.MediaInfo;
import com.elbevik.app.child.modules.common.model.Video;
import com.elbevik.app.child.modules.game.activity.GameActivity;
import com.elbevik.app.child.modules.personinfo.view.activity.PersonalInfoAct;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.model.ApiResponseInfo;
import com.elbevik.app.library.video.activity.VideoSelectorsAct;
import com.elbevik.app.library.video.compress.VideoCompressParams;
import com.elbevik.app.library.video.model.SelectedVideo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import com.elbevik.app.child.modules.common.presenter.CommonH5Contract;
import com.elbevik.app.child.modules.common.presenter.CommonH5Presenter;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.BridgeHandler;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import io.reactivex.functions.Consumer;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.base.WebApiClient;

import com.elbevik.app.library.support.util.FileUtil;

import com.elbevik.app.library.audio.AudioPlayer;
import com.elbevik.android.common.util.LogUtils;
import com.elbevik.app.library.support.manager.AppManager;
import com.elbevik.app.library.video.compress.VideoCompressListener;
import com.elbevik.app.library.video.compress.VideoCompressor;

/**
 * The public fields below act as shared state between bridge handlers and the later permission and
 * activity-result callbacks, so each native flow reads whatever the most recent handler stored.
 */
public class CommonH5ActivityAct extends BaseAppMVPWebViewActivity<CommonH5Presenter> implements CommonH5Contract.View {

    /**
     * JSON keys read from page data: path and appId by the mini-program handler, leaveId by the
     * leave-detail handler.
     */
    public static final String PATH_KEY = "path";
    public static final String APP_ID_KEY = "appId";
    public static final String LEAVE_ID_KEY = "leaveId";

    /**
     * Opens a new instance of this screen with the URL under the extra.webUrl key; openUrlInApp
     * uses it so a page link opens in a fresh screen rather than replacing the current page.
     */
    public static void launch(Activity context, String url) {
        Intent intent = new Intent(context, CommonH5ActivityAct.class);
        intent.putExtra("extra.webUrl", url);
        context.startActivity(intent);
    }

    /**
     * 跳转微信小程序
     */
    public final String wechatAppletAction = "jumpToWechatApplet";


    /**
     * Used as the registered handler name; getJsHandlerNames repeats the same text as a literal,
     * so a rename here must be mirrored there.
     */
    public final String openGameAction = "openGame";

    /**
     * Handler name for the leave-detail jump; like openGameAction, it is also spelled out
     * literally in getJsHandlerNames.
     */
    public final String leaveDetailAction = "jumpLeaveDetail";

    /**
     * Videos picked in the last selector round; handed back to the selector as already selected,
     * replaced by the selector's result, and cleared when each upload attempt ends.
     */
    public ArrayList<SelectedVideo> selectedVideos = new ArrayList<>();//选中的视频列表

    /**
     * Set by photoGraffiti from the page's uploadImageFuc key; image uploads themselves report
     * through the presenter's own function name in uploadImagesSuccess.
     */
    public String uploadImageFunc;//上传图片回调
    /**
     * Page function called by deleteImageSuccess with the removed image URL; stays null until
     * photoGraffiti supplies it.
     */
    public String deleteImageFunc;//删除图片回调
    /**
     * Filled from maxTimeStopRecordCompletion when recording starts in the code-16 branch of
     * onPermissionsGranted.
     */
    public String maxTimeStopRecordFunc;
    /**
     * Maximum picks for the image selector; a value of 1 switches the selector to single mode in
     * the code-2 branch of onPermissionsGranted.
     */
    public int imageCount;
    /**
     * Raw JSON from startRecord, kept as text and parsed only after the microphone permission is
     * granted.
     */
    public String recordParams;//录音参数
    /**
     * Decides what a code-16 grant does: true after requestPermission (reply only), false after
     * startRecord (start recording, then reply).
     */
    public boolean permissionOnly;
    /**
     * Chooses between the two users of request code 8: true after downloadImage (share the image
     * at imageUrl), false after getActivityShare (show the share panel from shareData).
     */
    public boolean downloadImageFlag;
    public String imageUrl;
    /**
     * A single slot shared by getActivityShare, startRecord and requestPermission; each call
     * overwrites it, so permission callbacks and audioStatusListener answer only the page request
     * stored last.
     */
    public CallBackFunction callback;//页面等待结果的回调（分享、录音、权限）
    /**
     * Share content from getActivityShare or shareToWeChatTimeLine; the code-8 grant branch reads
     * it when downloadImageFlag is false, and onDestroy drops it.
     */
    public H5Share shareData;//页面给的分享内容
    /**
     * Filled in createPresenter from stored preferences; getUserInfo and goPersonalInfo read it
     * without a null check.
     */
    public Account currentAccount;

    @Override
    public void initViews() {
        // super.initViews runs first so webView and the navigation views exist before any handler
        // is registered; every name registered below also appears in getJsHandlerNames.
        super.initViews();
        // 更新导航栏标题
        registerUpdateNavInfo();
        // 左按钮事件
        registerUpdateNavLeftBtn();
        // 右按钮事件
        registerUpdateNavRightBtn();
        // 分享
        registerGetActivityShare();
        // 下载
        registerDownloadImage();
        // 电话微信
        registerCallMobileWx();
        // 电话qq
        registerCallMobileQq();
        // 友盟
        registerUmengBuriedPoint();
        // 横屏播放
        registerJumpWebPlayViewController();
        // 下载应用
        registerGoDownLoadApp();
        // 查看大图
        registerLookImage();
        // 跳转ar动画
        registerReadVideoBook();
        // ar动画
        registerJumpToCocosModule();
        // 选择图片
        registerSelectImage();
        // 关闭界面
        registerPopBoard();
        // 权限申请
        registerRequestPermission();
        // 开始录音
        registerStartRecord();
        // 播放录音
        registerPlayRecord();
        // 停止播放录音
        registerStopPlayRecord();
        // 停止录音
        registerStopRecord();
        // 取消录音
        registerCancelRecord();
        // 上传录音
        registerUploadRecord();
        // 分享jssdk
        registerShareToWeChatTimeLine();
        // 数学逻辑
        registerJumpWebMathLogic();
        // 通过url在app内打开界面
        registerOpenUrlInApp();
        // 跳转微信小程序
        registerJumpToWechatApplet();
        // 打开游戏
        registerOpenGame();
        // 打开app
        registerOpenAppByUrl();
        // 跳转请假详情
        registerJumpLeaveDetail();
        // 跳转个人信息
        registerGoPersonalInfo();
        // 获取当前用户信息
        registerGetUserInfo();
        // 调用H5涂鸦功能
        registerPhotoGraffiti();
        //选择视频
        registerSelectVideo();
        //播放视频
        registerPlayVideo();
        //预览表格
        registerOpenExcel();
        //复制功能
        registerCopyFunction();
    }

    @Override
    public void initParams(Bundle parms) {
        // Base parameters, including the page URL, are handled first.
        super.initParams(parms);
        // 检测网络
        if (!DeviceUtils.isNetworkConnected(CommonH5ActivityAct.this)) {
            String tips = getString(R.string.network_not_connected);
            showToast(CommonToast.ToastType.NETWORK, tips);
            // finish only schedules the close, so the audio listener and the nativeJS bridge below
            // are still set up during this call.
            finish();
        }
        // The listener registered here is the path by which recording and upload results from
        // AudioRecordUtil return to the page.
        AudioRecordUtil.getInstance(this).setAudioStatusListener(audioStatusListener);

        // Exposed to page scripts under the name nativeJS; its methods change the nav buttons
        // directly instead of going through registerHandler.
        JsBridge jsBridge = new JsBridge(this);
        webView.addJavascriptInterface(jsBridge, "nativeJS");
    }

    public final void registerCopyFunction() {
        webView.registerHandler("copyFunction", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction _callback) {
                // The page sends copyContent; the toast text is fixed whatever was copied, and a
                // parse failure here is not caught inside the handler.
                JSONObject jsonObject = JSON.parseObject(data);
                String copyContent = jsonObject.getString("copyContent");
                DeviceUtils.copyToClipboard(context, copyContent);
                showToast(CommonToast.ToastType.SUCCESS, "已复制名单，可粘贴到家长群再次提醒家长");
            }
        });
    }

    /**
     * 下载
     */
    public final void registerDownloadImage() {
        webView.registerHandler("downloadImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction _JsCallback) {
                try {
                    // The flag is set before the permission request because the code-8 branch of
                    // onPermissionsGranted reads it to pick image sharing over the share panel.
                    downloadImageFlag = true;
                    JSONObject json = JSON.parseObject(data);
                    imageUrl = json.getString("image");
                    // 请求权限
                    requestPermissionByCode(8);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 分享
     */
    public final void registerGetActivityShare() {
        webView.registerHandler("getActivityShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction _JsCallback) {
                try {
                    // Clearing the flag routes the code-8 grant to showShare with the shareData
                    // parsed below.
                    downloadImageFlag = false;
                    // Stored before the request so the later share flow can reach the page; this
                    // overwrites any callback still waiting from a recording request.
                    CommonH5ActivityAct.this.callback = _JsCallback;
                    CommonH5ActivityAct.this.shareData = JSON.parseObject(data, H5Share.class);
                    // 请求权限
                    requestPermissionByCode(8);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Turns a RecordAudio result into the JSON the page receives, with the keys ret, url, time,
     * filename and msg; all four audioStatusListener methods use it.
     */
    public final JSONObject buildRecordAudioJsonInstance(RecordAudio recordAudio) {
        JSONObject json = new JSONObject();
        json.put("ret", recordAudio.getRet());
        json.put("url", recordAudio.getUrl());
        json.put("time", recordAudio.getTime());
        json.put("filename", recordAudio.getFilename());
        json.put("msg", recordAudio.getMsg());
        return json;
    }

    public final void registerGetUserInfo() {
        webView.registerHandler("getUserInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                // Builds the reply from currentAccount plus the app version name and code, then
                // answers the page once through jsCallback.
                JSONObject json = new JSONObject();
                json.put("userId", currentAccount.getUserId());
                json.put("userName", currentAccount.getTrueName());
                json.put("userType", currentAccount.getUserType());
                json.put("userClass", currentAccount.getClassCode());
                json.put("userSchool", currentAccount.getScholCode());
                json.put("userIdentity", currentAccount.getIdentity());
                json.put("packageId", currentAccount.getIdentity());
                // The device value is a fixed literal sent with every reply.
                json.put("device", "2");
                json.put("ver", DeviceUtils.getVersionName(context));
                json.put("sver", DeviceUtils.getVersionCode(context));
                jsCallback.onCallBack(JSON.toJSONString(json));
            }
        });
    }

    public final void registerGoDownLoadApp() {

        webView.registerHandler("goDownLoadApp", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction _JsCallback) {
                try {
                    JSONObject json = JSON.parseObject(data);
                    String url = json.getString("url");
                    // Downloads or opens the app package named by the enum, using the page's url;
                    // AppUtil.downloadOrOpenApp decides which.
                    AppUtil.downloadOrOpenApp(CommonH5ActivityAct.this, url, PackageEnum.TIANYIN_XUEQU.getPackageName());
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    public final void registerGoPersonalInfo() {
        webView.registerHandler("goPersonalInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                // Passes the account's ids and types plus the current page url so the profile
                // screen can come back to it.
                PersonalInfoAct.start(CommonH5ActivityAct.this, currentAccount.getUserId(), currentAccount.getSchoolType(), currentAccount.getUserAccountType(), currentAccount.getFamilyStudentUserId(), url);
                // This screen closes right after launching the profile screen.
                finish();
            }
        });
    }

    @Override
    public CommonH5Presenter createPresenter() {
        // Loads the stored account once; the same instance is kept in currentAccount for the
        // handlers and handed to the presenter.
        Account account = AccountPreferences.loadAccount(context);
        currentAccount = account;
        return new CommonH5Presenter(this, context, account, false);
    }

    public final void registerJumpLeaveDetail() {

        webView.registerHandler(leaveDetailAction, new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction _JsCallback) {
                try {
                    JSONObject json = JSON.parseObject(data);
                    String leaveId = json.getString(LEAVE_ID_KEY);
                    // An empty or missing leaveId is ignored silently; the page gets no reply
                    // either way.
                    if (!TextUtils.isEmpty(leaveId)) {
                        LeaveDetailAct.start(CommonH5ActivityAct.this, null, leaveId, false);
                    }
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    public final void registerJumpToCocosModule() {
        webView.registerHandler("jumpToCocosModule", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                try {
                    JSONObject json = JSON.parseObject(data);
                    String contentName = json.getString("contentName");
                    String userId = json.getString("userId");
                    String grade = json.getString("grade");
                    String contentType = json.getString("contentType");
                    String wid = json.getString("wid");
                    String tourist = json.getString("tourist");
                    String activityId = json.getString("activityId");

                    // Joins seven fields with a bar, e.g. contentName "a", userId "5", grade "3",
                    // contentType "1", wid "9", tourist "0", activityId "7" gives "a|5|3|1|9|0|7";
                    // a missing key is concatenated as the text null.
                    contentName = contentName + "|"
                            + userId + "|"
                            + grade + "|"
                            + contentType+ "|"
                            + wid + "|"
                            + tourist + "|"
                            + activityId;
                    // The page is answered before the game screen starts, so it gets the reply
                    // even if the launch fails afterwards.
                    sendResult(jsCallback, true, "jumpToCocosModule");
                    GameActivity.startGameActivityForResult(CommonH5ActivityAct.this, contentName, "", false);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }


    /**
     * 跳转微信小程序
     */
    public final void registerJumpToWechatApplet() {
        webView.registerHandler(wechatAppletAction, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                // Empty data ends the handler with no reply to the page.
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                // When the messenger package is not installed a warning toast is shown and nothing
                // is launched.
                if (!DeviceUtils.isAppInstalled(CommonH5ActivityAct.this, "com.tencent.mm")) {
                    showToast(CommonToast.ToastType.WARNING, getString(R.string.wechat_no_install));
                    return;
                }

                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    final String appid = jsonObject.getString(APP_ID_KEY);
                    final String path = jsonObject.getString(PATH_KEY);

                    // The messenger app is brought up first with its launcher intent, and the
                    // mini-program request follows after a delay.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    context.startActivity(intent);

                    // After 1000 ms an API object is built with the app id from resources, and a
                    // release-type mini-program request is sent with the page's appId as userName
                    // and its path.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String weixinAppId = getString(R.string.umeng_weixin_appid);
                            IWXAPI api = WXAPIFactory.createWXAPI(context, weixinAppId);
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = appid;
                            req.path = path;
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                            api.sendReq(req);
                        }
                    }, 1000);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    public final void registerJumpWebMathLogic() {

        webView.registerHandler("jumpWebMathLogic", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction _JsCallback) {
                try {
                    // The page JSON is mapped straight to H5Share; its jumpUrl is the page opened
                    // in the landscape screen, and the whole object goes along as share data.
                    H5Share h5Share = JSON.parseObject(data, H5Share.class);
                    CommonLandScapeH5Act.openUrlWithShare(CommonH5ActivityAct.this, h5Share.getJumpUrl(), false, h5Share);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    public final void registerJumpWebPlayViewController() {
        webView.registerHandler("jumpWebPlayViewController", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction _JsCallback) {
                try {
                    JSONObject json = JSON.parseObject(data);
                    String url = json.getString("url");
                    // Opens the page's url in the landscape web screen, passing false as the third
                    // argument.
                    CommonLandScapeH5Act.openUrl(CommonH5ActivityAct.this, url, false);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 查看大图
     */
    public final void registerLookImage() {
        webView.registerHandler("lookImage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                try {
                    // The reply goes out before parsing, so the page hears success even when the
                    // image data below is malformed.
                    sendResult(jsCallback, true, "lookImage");
                    JSONObject json = JSON.parseObject(data);
                    // getInteger returns an Integer; a missing imageIndex fails on unboxing and
                    // ends up in the catch below.
                    int index = json.getInteger("imageIndex");
                    String curImageUrl = json.getString("imageUrl");
                    // The imageList array is turned back into JSON text and re-parsed as a list of
                    // strings before being cast to ArrayList for the photo viewer.
                    ArrayList<String> imageUrls = (ArrayList<String>) JSON.parseArray(json.getJSONArray("imageList").toJSONString(), String.class);
                    BXHPhotoViewAct.start(CommonH5ActivityAct.this, imageUrls, index, true, false);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    public final void registerOpenAppByUrl() {
        webView.registerHandler("openAppByUrl", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction _JsCallback) {
                try {
                    JSONObject json = JSON.parseObject(data);
                    String url = json.getString("downloadUrl");
                    // Same download-or-open call as goDownLoadApp, but the URL comes from the
                    // downloadUrl key.
                    AppUtil.downloadOrOpenApp(CommonH5ActivityAct.this,url, PackageEnum.TIANYIN_XUEQU.getPackageName());
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    public final void registerOpenExcel() {
        webView.registerHandler("openExcel", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction _JsCallback) {
                JSONObject jsonObject = JSON.parseObject(data);
                // The file is opened only when the url key exists and its value is not blank;
                // otherwise nothing happens and the page gets no reply.
                if (jsonObject.containsKey("url")) {
                    String url = jsonObject.getString("url");
                    if (!StringUtil.isBlank(url)) {
                        DeviceUtils.openFile(CommonH5ActivityAct.this, url);
                    }
                }
            }
        });
    }

    public final void registerOpenGame() {

        webView.registerHandler(openGameAction, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                try {
                    JSONObject json = JSON.parseObject(data);
                    String url = json.getString("url");
                    String title = json.getString("title");
                    String content = json.getString("content");
                    // Builds the game parameter as "SingleGame|url|title" followed by a newline
                    // and content, e.g. url "u", title "t", content "c" gives "SingleGame|u|t\nc".
                    String param = "SingleGame" + "|" + url + "|" + title + "\n" + content;
                    GameActivity.startGameActivityForResult(CommonH5ActivityAct.this, param, "", false);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 通过url在app内打开界面
     */
    public final void registerOpenUrlInApp() {
        webView.registerHandler("openUrlInApp", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction _JsCallback) {
                try {
                    JSONObject json = JSON.parseObject(data);
                    String url = json.getString("url");
                    // URLs that AppUtil.isTecentApkUrl accepts go to the download-or-open flow;
                    // every other URL opens in a new instance of this screen.
                    if (AppUtil.isTecentApkUrl(url)) {
                        AppUtil.downloadOrOpenApp(CommonH5ActivityAct.this, url, PackageEnum.TIANYIN_XUEQU.getPackageName());
                    } else {
                        CommonH5ActivityAct.launch(CommonH5ActivityAct.this, url);
                    }
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    public boolean isViewFinishing() {
        // Lets the presenter check whether the screen is closing before it touches the view.
        return isFinishing();
    }

    /**
     * 标注插件调用
     */
    public final void registerPhotoGraffiti() {
        webView.registerHandler("photoGraffiti", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                JSONObject json = JSON.parseObject(data);

                // pictures stays null when the page omits the key, and that null is passed to the
                // photo viewer unchanged.
                ArrayList<String> pictures = null;
                if (json.containsKey("pictures")) {
                    pictures = (ArrayList<String>) JSON.parseArray(json.getString("pictures"), String.class);
                }

                int pictureIndex = 0;
                if (json.containsKey("pictureIndex")) {
                    // Integer.parseInt throws on non-numeric text, and this handler has no catch
                    // around it.
                    pictureIndex = Integer.parseInt(json.getString("pictureIndex"));
                }

                boolean isShowIcon = false;
                int state = 0;
                // isDelete "1" sets state to 1, and state 1 is the only value that turns
                // isShowIcon on below.
                if (json.containsKey("isDelete")) {
                    //是否显示删除按钮，1:显示，0：不显示
                    state = Integer.parseInt(json.getString("isDelete"));
                }
                if (json.containsKey("isShowPaint")) {
                    //是否显示涂鸦按钮，1:显示，0：不显示
                    Integer.parseInt(json.getString("isShowPaint"));
                }

                if (json.containsKey("uploadImageFuc")) {
                    //上传接口方法名
                    uploadImageFunc = json.getString("uploadImageFuc");
                }

                if (json.containsKey("deleteImageFuc")) {
                    //删除方法名
                    deleteImageFunc = json.getString("deleteImageFuc");
                }
                // Only state 1 sets isShowIcon; absent, "0" or any other number leaves it false.
                if (state == 1) {
                    isShowIcon = true;
                }

                // The fourth argument is the inverse of isShowIcon, so isDelete "1" passes false
                // and anything else passes true; request code 17 brings the edited image paths
                // back in onActivityResult.
                BXHPhotoViewAct.startForResult(CommonH5ActivityAct.this, pictures, pictureIndex, !isShowIcon, false, 17);
            }
        });
    }

    /**
     * 开始播放录音文件
     */
    public final void registerPlayRecord() {
        webView.registerHandler("playRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                // A null payload is answered with ret 0 and nothing is played.
                if (data == null) {
                    JSONObject json = new JSONObject();
                    json.put("ret", 0);
                    json.put("msg", "数据为空");
                    callback.onCallBack(JSON.toJSONString(json));
                    return;
                }
                JSONObject json = JSON.parseObject(data);
                // Playback is tried only when the page names a file; a payload without filename
                // gets the same ret 0 reply as a null one.
                if (json.containsKey("filename")) {
                    final String filename = json.getString("filename");
                    AudioRecordUtil.getInstance(CommonH5ActivityAct.this)
                            .startPlayAudio(filename, new AudioPlayer.AudioPlayListener() {

                                @Override
                                public void onStart() {
                                    // Success is reported as soon as playback starts.
                                    JSONObject json = new JSONObject();
                                    json.put("ret", 1);
                                    json.put("msg", "播放音频文件成功");
                                    callback.onCallBack(JSON.toJSONString(json));
                                    File file = new File(filename);
                                    // File.length is 0 both for an empty file and for a missing
                                    // one; in that case an error toast follows, after ret 1 has
                                    // already gone to the page.
                                    if (file.length() == 0) {
                                        showToast(CommonToast.ToastType.ERROR, "播放音频文件失败");
                                    }
                                }

                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                }

                                @Override
                                public void onProgress(int duration, int progress) {

                                }
                            });
                } else {
                    json = new JSONObject();
                    json.put("ret", 0);
                    json.put("msg", "数据为空");
                    callback.onCallBack(JSON.toJSONString(json));
                }
            }
        });
    }

    /**
     * 播放视频
     */
    public final void registerPlayVideo() {
        webView.registerHandler("playVideo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                JSONObject json = JSON.parseObject(data);
                // A missing url key leaves an empty string, which still goes to the player as a
                // one-item list.
                String url = "";
                if (json.containsKey("url")) {
                    url = json.getString("url");
                }
                // Builds a single Video marked to start playing at once, with an empty vid.
                ArrayList<Video> videos = new ArrayList<>();
                Video video = new Video();
                video.setIsstart(true);
                video.setUrl(url);
                video.setVid("");
                videos.add(video);
                AppUtil.startVideoPlayer(CommonH5ActivityAct.this, videos);
            }
        });
    }

    /**
     * 选择视频
     */
    public final void registerSelectVideo() {
        webView.registerHandler("selectVideo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                JSONObject json = JSON.parseObject(data);
                // A missing allowCount stays 0 and is passed on as the maximum number of
                // selectable videos.
                int allowCount = 0;
                if (json.containsKey("allowCount")) {
                    allowCount = json.getInteger("allowCount");
                }
                // maxVideoTime comes from the page in seconds and is multiplied by 1000 below;
                // e.g. 60 becomes 60000 ms.
                int maxVideoTime = 0;
                if (json.containsKey("maxVideoTime")) {
                    maxVideoTime = json.getInteger("maxVideoTime");
                }
                if (json.containsKey("uploadVideoFuc")) {
                    // uploadVideoFunc keeps its default "uploadVideoFuc" when the page omits the
                    // key; the upload result is sent to this function name.
                    uploadVideoFunc = json.getString("uploadVideoFuc");
                }
                if (json.containsKey("funcationType")) {
                    // functionType is later passed to both upload calls in uploadMedia.
                    functionType = json.getInteger("funcationType");
                }

                Activity activity = AppManager.getInstance().getTopActivity();
                // destDir must be set here before compressVideos runs, because each compression
                // writes its output into it.
                destDir = FileUtil.getMediaDir(activity, "medias/video/temp/");

                // Both limits come from SysConfigUtil for the OA_NEWEXAMINE360 category, with the
                // page's time in milliseconds passed as the second argument.
                long maxSelectLength = SysConfigUtil.getInstance().getLocalVideoDuration(CategoryEnum.OA_NEWEXAMINE360, maxVideoTime * 1000L)
                        , maxDurtion = SysConfigUtil.getInstance().getShootVideoDuration(CategoryEnum.OA_NEWEXAMINE360, maxVideoTime * 1000L);
                Intent intent = new Intent(CommonH5ActivityAct.this, VideoSelectorsAct.class);
                intent.putExtra("extra.max.select.length", maxSelectLength);//选择视频最大时长 毫秒
                intent.putExtra("extra.max.record.duration", maxDurtion);//录制小视频最大时长 毫秒
                intent.putExtra("extra.max.select.number", allowCount);//最大选择视频数量
                intent.putExtra("extra.isCompress", false);//是否压缩视频
                intent.putExtra("extra.isShowShoot", true);//是否显示拍摄视频
                intent.putExtra("extra.isMultiSelect", true);//是否是多选视频
                intent.putExtra("extra.cache.dir", FileUtil.getMediaDir(activity, "medias/video/temp/"));//视频缓存目录
                // Earlier picks are passed back as already selected; the list is cleared after
                // every upload attempt, so normally this is empty.
                intent.putExtra("extra.selectVideoList", selectedVideos);//已选择的视频
                // Request code 7 brings the chosen videos back to onActivityResult, which starts
                // compression and upload.
                startActivityForResult(intent, 7);
            }
        });
    }

    /**
     * 停止播放录音文件
     */
    public final void registerStopPlayRecord() {
        webView.registerHandler("stopPlayRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                // A null payload gets ret 0 and playback is left running; any non-null payload
                // stops playback and gets ret 1.
                if (data == null) {
                    JSONObject json = new JSONObject();
                    json.put("ret", 0);
                    json.put("msg", "数据为空");
                    callback.onCallBack(JSON.toJSONString(json));
                    return;
                }
                AudioRecordUtil.getInstance(CommonH5ActivityAct.this).stopPlayAudio();
                JSONObject json = new JSONObject();
                json.put("ret", 1);
                json.put("msg", "停止播放音频文件成功");
                callback.onCallBack(JSON.toJSONString(json));
            }
        });
    }

    public final void registerStartRecord() {
        webView.registerHandler("startRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction _JsCallback) {
                try {
                    // Clearing permissionOnly makes the code-16 grant start recording instead of
                    // only replying.
                    permissionOnly = false;
                    CommonH5ActivityAct.this.callback = _JsCallback;
                    CommonH5ActivityAct.this.recordParams = data;
                    // Recording starts only in the code-16 branch of onPermissionsGranted, which
                    // parses recordParams and replies through the stored callback.
                    requestPermissionByCode(16);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                    sendResult(_JsCallback, false, "startRecord");
                }
            }
        });
    }

    public final void registerStopRecord() {
        webView.registerHandler("stopRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction _JsCallback) {
                try {
                    // The page callback goes to AudioRecordUtil with the stop call; the result
                    // comes back through audioStatusListener with this callback or, if it arrives
                    // null, the stored one.
                    AudioRecordUtil.getInstance(CommonH5ActivityAct.this).stopAudio(_JsCallback);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                    sendResult(_JsCallback, false, "stopRecord");
                }
            }
        });
    }

    public final void registerCancelRecord() {
        webView.registerHandler("cancelRecord", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                try {
                    // On success nothing is sent to the page; only an exception produces a failure
                    // reply.
                    AudioRecordUtil.getInstance(CommonH5ActivityAct.this).cancelRecord();
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                    sendResult(callback, false, "cancelRecord");
                }
            }
        });
    }

    /**
     * 呼叫微信事件
     */
    public final void registerCallMobileWx() {
        webView.registerHandler("callMobileWx", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction _JsCallback) {
                try {
                    // The reply is sent first; afterwards the number is copied to the clipboard
                    // and the messenger app opened so the user can paste it.
                    sendResult(_JsCallback, true, "callMobileWx");
                    JSONObject json = JSON.parseObject(data);
                    String wxNum = json.getString("wxNum");
                    DeviceUtils.copyToClipboard(context, wxNum);
                    AppUtil.joinWeChat(CommonH5ActivityAct.this);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * QQ事件
     */
    public final void registerCallMobileQq() {
        webView.registerHandler("callMobileQq", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction _JsCallback) {
                try {
                    sendResult(_JsCallback, true, "callMobileQq");
                    JSONObject json = JSON.parseObject(data);
                    String qq = json.getString("qqNum");
                    String key = json.getString("key");
                    // Only the key is used to join the group; qqNum is parsed but not passed on.
                    AppUtil.joinQQGroup(CommonH5ActivityAct.this, key);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 上传录音
     */
    public final void registerUploadRecord() {
        webView.registerHandler("uploadRecord", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                try {
                    JSONObject json = JSON.parseObject(data);
                    String filename = json.getString("filename");
                    // The upload result reaches the page through
                    // audioStatusListener.uploadAudioSuccess or uploadAudioFail with this
                    // callback.
                    AudioRecordUtil.getInstance(CommonH5ActivityAct.this).uploadFile(filename, jsCallback);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                    sendResult(jsCallback, false, "uploadRecord");
                }
            }
        });
    }

    /**
     * 选择图片
     */
    public final void registerSelectImage() {
        webView.registerHandler("selectImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction _JsCallback) {
                try {
                    JSONObject json = JSON.parseObject(data);
                    // getIntValue yields 0 when the key is missing, and that 0 becomes the
                    // picker's maximum.
                    CommonH5ActivityAct.this.imageCount = json.getIntValue("imageCount");
                    // The upload function name is kept by the presenter, and uploadImagesSuccess
                    // reads it back from there.
                    getPresenter().setUploadImageFunc(json.getString("uploadImageFuc"));
                    // Request code 2 needs camera and storage; the image picker opens only from
                    // the matching grant branch.
                    requestPermissionByCode(2);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 关闭界面
     */
    public final void registerPopBoard() {


        webView.registerHandler("popBoard", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                // Closes the screen at once without answering the page.
                finish();
            }

        });
    }

    /**
     * wx分享
     */
    public final void registerShareToWeChatTimeLine() {
        webView.registerHandler("shareToWeChatTimeLine", new BridgeHandler() {


            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                try {
                    // Parsed content replaces any share data stored earlier by getActivityShare.
                    shareData = JSON.parseObject(data, H5Share.class);
                    // When parsing yields null the page gets ret 0 with the share-failure message;
                    // a successful share sends no reply.
                    if (shareData == null) {
                        JSONObject json = new JSONObject();
                        json.put("ret", 0);
                        json.put("msg", getString(R.string.share_get_fail));
                        jsCallback.onCallBack(JSON.toJSONString(json));
                    } else {
                        // Shares directly with title, text, url and image, without the permission
                        // step used by getActivityShare.
                        AppUtil.directShare(CommonH5ActivityAct.this,
                                shareData.getTitle(),
                                shareData.getText(),
                                shareData.getUrl(),
                                shareData.getImage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 跳转AR动画
     */
    public final void registerReadVideoBook() {
        webView.registerHandler("readVideoBook", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction _JsCallback) {
                try {
                    JSONObject json = JSON.parseObject(data);
                    String userId = json.getString("userId");
                    String gradeCode = json.getString("gradeCode");
                    String typeId = json.getString("typeId");
                    String activityId = json.getString("actionId");

                    // Answered before the game launches; the finish signal comes later through
                    // readVideoBookFinish in onActivityResult.
                    sendResult(_JsCallback, true, "readVideoBook");

                    // The bar-joined parameter has fixed literals in its first, fourth and sixth
                    // slots, e.g. userId "5", gradeCode "3", typeId "8", actionId "7" gives
                    // "DaDaShi|5|3|2|8|0|7".
                    String contentName = "DaDaShi" + "|" +
                            userId + "|" +
                            gradeCode + "|" +
                            "2" + "|" +
                            typeId + "|" +
                            "0" + "|" +
                            activityId;
                    GameActivity.startGameActivityForResult(CommonH5ActivityAct.this, contentName, "", false);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 权限申请
     */
    public final void registerRequestPermission() {
        webView.registerHandler("requestPermission", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction _JsCallback) {
                try {
                    // Setting permissionOnly makes a code-16 grant reply {"ret":1,"code":0}
                    // without recording; a denial replies {"ret":0,"code":1}.
                    permissionOnly = true;
                    CommonH5ActivityAct.this.callback = _JsCallback;
                    requestPermissionByCode(16);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                    sendResult(_JsCallback, false, "requestPermission");
                }
            }
        });
    }

    /**
     * 友盟
     */
    public final void registerUmengBuriedPoint() {
        webView.registerHandler("umengBuriedPoint", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction _JsCallback) {
                try {
                    sendResult(_JsCallback, true, "umengBuriedPoint");
                    JSONObject json = JSON.parseObject(data);
                    String event = json.getString("event");
                    String label = json.getString("label");
                    // An empty label logs the event alone; otherwise the label goes with it as the
                    // second value.
                    if (TextUtils.isEmpty(label)) {
                        MobclickAgent.onEvent(CommonH5ActivityAct.this, event);
                    } else {
                        MobclickAgent.onEvent(CommonH5ActivityAct.this, event, label);
                    }
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 更新导航栏信息
     */
    public final void registerUpdateNavInfo() {

        webView.registerHandler("updateNavInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                try {
                    // The reply precedes parsing, so the page hears success even if the title
                    // cannot be read.
                    sendResult(jsCallback, true, "updateNavInfo");
                    JSONObject json = JSON.parseObject(data);
                    String title = json.getString("title");
                    titleView.setText(title);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }

        });
    }

    /**
     * 更新左按钮
     */
    public final void registerUpdateNavLeftBtn() {
        webView.registerHandler("updateNavLeftBtn", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                try {
                    sendResult(jsCallback, true, "updateNavLeftBtn");
                    JSONObject json = JSON.parseObject(data);
                    // The function name and tag are stored for goBackOrFinish, which decides from
                    // the tag what the back key does.
                    leftBtnFunc = json.getString("fuc");
                    leftBtnTag = json.getString("tag");
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }

        });
    }

    /**
     * 更新右按钮
     */
    public final void registerUpdateNavRightBtn() {
        webView.registerHandler("updateNavRightBtn", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                try {
                    sendResult(jsCallback, true, "updateNavRightBtn");
                    JSONObject json = JSON.parseObject(data);
                    String title = json.getString("title");
                    rightBtnFunc = json.getString("fuc");
                    // The tag is stored as an Integer and passed to the page function when the
                    // right button is clicked.
                    rightBtnTag = json.getInteger("tag");

                    // An empty title hides the button, so a page can remove it by sending no
                    // title.
                    rightButton.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                    rightButton.setText(title);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }

        });
    }

    /**
     * 忽略错误码
     */
    @Override
    public int[] getIgnoredErrorCodes() {
        return new int[]{0, 0, 1};
    }


    @Override
    public void onRightClick(View v) {
        // Calls the page function set by updateNavRightBtn or nativeJS, with the stored tag as its
        // argument.
        callJs(rightBtnFunc, rightBtnTag);
    }

    @Override
    public void goBackOrFinish() {
        // Page-defined back handling applies only when a tag is set and the WebView has history;
        // otherwise back simply closes the screen.
        if (!TextUtils.isEmpty(leftBtnTag) && webView.canGoBack()) {
            // Tag "0" tells the page about the back press and then closes the screen.
            if ("0".equals(leftBtnTag)) {
                callJs(leftBtnFunc, null);
                finish();
            } else if ("1".equals(leftBtnTag)) {
                callJs(leftBtnFunc, null);
                clearNavLeftBtn(leftBtnFunc, leftBtnTag);
                clearNavRightBtn(rightBtnFunc, rightBtnTag);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onUrlLoading(WebView view, String url) {
        super.onUrlLoading(view, url);
        // apiReadySent ensures the page is told once per screen instance that the bridge is ready,
        // on the first URL load after super has run.
        if (!apiReadySent) {
            callJs("apiReady", null);
            apiReadySent = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same tag rules as the left button.
        goBackOrFinish();
    }

    @Override
    public String getJsHandlerNames() {
        // A bar-separated list naming every handler registered in initViews; a new handler needs
        // an entry here as well.
        return "updateNavInfo|updateNavLeftBtn|updateNavRightBtn" +
                "|getActivityShare|downloadImage|callMobileWx|callMobileQq|umengBuriedPoint|jumpWebPlayViewController" +
                "|goDownLoadApp|lookImage|readVideoBook|selectImage|popBoard|requestPermission|startRecord|playRecord|stopPlayRecord|stopRecord|cancelRecord" +
                "|uploadRecord|shareToWeChatTimeLine|jumpToCocosModule|jumpWebMathLogic|openUrlInApp|jumpToWechatApplet" +
                "|openGame|openAppByUrl|jumpLeaveDetail" + "|goPersonalInfo" + "|getUserInfo" + "|photoGraffiti" + "|selectVideo" + "|playVideo|openExcel|copyFunction";
    }

    @Override
    public String getJsCallNames() {
        // Page functions this screen calls by fixed name; function names supplied by the page at
        // run time are not listed.
        return "apiReady|readVideoBookFinish|uploadImage";
    }

    @Override
    public void uploadImagesSuccess(List<String> imageUrls) {
        JSONObject json = new JSONObject();
        json.put("ret", 1);
        json.put("image", imageUrls);
        // Replies through the function name held by the presenter, with ret 1 and the list of
        // uploaded image URLs.
        callJs(getPresenter().getUploadImageFunc(), json);
    }

    @Override
    public void deleteImageSuccess(String delUrl) {
        JSONObject json = new JSONObject();
        json.put("ret", 1);
        json.put("image", delUrl);
        // Reports a deleted image to the function set by photoGraffiti; when the page never sent
        // one, the name is null.
        callJs(deleteImageFunc, json);
    }

    @Override
    public void uploadImageSuccess(String imageUrl) {
    }

    @Override
    public void onPermissionsGranted(int code, List<String> perms) {
        super.onPermissionsGranted(code, perms);
        // Code 8 serves both downloadImage and getActivityShare; downloadImageFlag set by the last
        // of them picks the branch.
        if (code == 8) {
            // Acts only when at least as many permissions were granted as the storage group asks
            // for; a partial grant does nothing and sends no reply.
            if (perms.size() >= CommonConst.PERMISSION_STORAGE.length) {
                if (downloadImageFlag) {
                    AppUtil.shareImage(this, imageUrl);
                } else {
                    // shareData must be non-null here; only getActivityShare sets the flag to
                    // false together with fresh share data.
                    showShare(shareData.getUrl(), shareData.getTitle(), shareData.getText());
                }
            }
        } else if (code == 2) {
            // Same count rule as above, applied to the camera and storage group.
            if (perms.size() >= CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                if (!FileUtil.isSdCardAvailable(context)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.sd_card_not_available));
                } else {
                    Intent intent = new Intent(this, BXHImageSelectorAct.class);
                    // 是否显示调用相机拍照
                    intent.putExtra("show_camera", true);
                    // 是否单选
                    intent.putExtra("select_count_mode", (imageCount == 1) ? 0 : 1);
                    // 最多选择数量
                    intent.putExtra("max_select_count", imageCount);
                    // 编辑图片
                    intent.putExtra("edit_image", false);
                    intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                    // 是否显示原图选择框
                    intent.putExtra("select_show_original", false);
                    // 拍摄后是否需要显示压缩选择框
                    intent.putExtra("extra_enable_compress", true);
                    // 设置剪裁
                    intent.putExtra("edit_show_clip", false);
                    // 是否可以裁剪比例
                    intent.putExtra("extra_edit_clip_crop_x", 1f);
                    // 是否可以裁剪比例
                    intent.putExtra("extra_edit_clip_crop_y", 1f);
                    // 非单选剪裁时,选定图片压缩文件保存位置
                    intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                    // Request code 4 returns the picked ImageItem list to onActivityResult, which
                    // hands it to the presenter for upload.
                    startActivityForResult(intent, 4);
                }
            }
        } else if (code == 16) {
            if (perms.size() >= CommonConst.PERMISSION_AUDIO_STORAGE.length) {
                // For requestPermission the page gets {"ret":1,"code":0} and nothing more happens.
                if (permissionOnly) {
                    JSONObject json = new JSONObject();
                    json.put("ret", 1);
                    json.put("code", 0);
                    callback.onCallBack(JSON.toJSONString(json));
                } else {
                    // recordParams must hold minTime and maxTime; a missing one fails on unboxing,
                    // and no catch is around it here.
                    JSONObject json = JSON.parseObject(recordParams);
                    int minTime = json.getInteger("minTime");
                    int maxTime = json.getInteger("maxTime");
                    maxTimeStopRecordFunc = json.getString("maxTimeStopRecordCompletion");
                    // Recording starts with an empty string as the first argument and the page's
                    // time limits, then the stored callback gets ret 1.
                    AudioRecordUtil.getInstance(CommonH5ActivityAct.this).startRecordAudio("", minTime, maxTime);
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("ret", 1);
                    callback.onCallBack(JSON.toJSONString(jsonObj));
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int code, List<String> perms) {
        super.onPermissionsDenied(code, perms);
        // Only a code-16 denial is reported to the page; denials for codes 8 and 2 end silently.
        if (code == 16) {
            JSONObject json = new JSONObject();
            json.put("ret", 0);
            json.put("code", 1);
            callback.onCallBack(JSON.toJSONString(json));
        }
    }

    /**
     * Recording and upload results come back here from AudioRecordUtil; each method falls back to
     * the stored callback when none is passed and skips the reply when both are null.
     */
    public AudioStatusListener audioStatusListener = new AudioStatusListener() {

        @Override
        public void recordAudioSuccess(RecordAudio recordAudio, CallBackFunction jsCallback) {
            if (jsCallback == null) {
                jsCallback = callback;
            }
            if (jsCallback != null) {
                JSONObject json = buildRecordAudioJsonInstance(recordAudio);
                jsCallback.onCallBack(json.toJSONString());
            }
        }

        @Override
        public void recordAudioFail(RecordAudio recordAudio, CallBackFunction jsCallback) {
            if (jsCallback == null) {
                jsCallback = callback;
            }
            if (jsCallback != null) {
                JSONObject json = buildRecordAudioJsonInstance(recordAudio);
                jsCallback.onCallBack(json.toJSONString());
            }
        }

        @Override
        public void uploadAudioSuccess(RecordAudio recordAudio, CallBackFunction jsCallback) {
            if (jsCallback == null) {
                jsCallback = callback;
            }
            if (jsCallback != null) {
                JSONObject json = buildRecordAudioJsonInstance(recordAudio);
                jsCallback.onCallBack(json.toJSONString());
            }
        }

        @Override
        public void uploadAudioFail(RecordAudio recordAudio, CallBackFunction jsCallback) {
            if (jsCallback == null) {
                jsCallback = callback;
            }
            if (jsCallback != null) {
                JSONObject json = buildRecordAudioJsonInstance(recordAudio);
                jsCallback.onCallBack(json.toJSONString());
            }
        }
    };

    /**
     * 压缩选中的视频
     */
    public final void compressVideos(final List<MediaInfo> videoList) throws IOException {
        // Runs on the io thread from onActivityResult; compressSync blocks, so videos are
        // compressed one after another.
        for (final MediaInfo media : videoList) {
            // Items already compressed or uploaded are skipped, so a retry does not redo finished
            // work.
            if (media.isCompressed() || media.isUploaded()) {
                continue;
            }
            // Position is counted from 1 for the dialog text, e.g. the second of three videos
            // shows "压缩中...2/3".
            int index = videoList.indexOf(media) + 1;
            int total = videoList.size();
            String message = String.format("压缩中...%d/%d", index, total);
            showLoadingDialog(message, false);
            final File file = new File(media.getPath());
            // Only video items are compressed; other media types pass through without a compressed
            // path.
            if (media.getMediaType() == MediaInfo.MediaType.MEDIA_TYPE_VIDEO.getType()) {
                SelectedVideo inputInfo = new SelectedVideo();
                inputInfo.setPath(file.getPath());
                inputInfo.setThumbPath(media.getThumbnail());
                VideoCompressParams param = new VideoCompressParams();
                param.setInputVideoInfo(inputInfo);
                param.setDestVideoDir(destDir);
                // The listener only logs and updates the dialog; the method's result comes from
                // the returned SelectedVideo.
                SelectedVideo outputSelectedVideo = VideoCompressor.getInstance().compressSync(param, new VideoCompressListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        LogUtils.log(String.format("视频文件【%s】，压缩失败：%s", file.getPath(), errMsg));
                    }

                    @Override
                    public void onSuccess(SelectedVideo videoInfo) {
                        LogUtils.log(String.format("视频文件【%s】，压缩完成", file.getPath()));
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Adds the percentage to the counter, e.g. index 2, total 3, progress 45
                        // gives "压缩中...2/3 (45%)".
                        String message = String.format("压缩中...%d/%d (%d%%)", index, total, progress);
                        showLoadingDialog(message, false);
                    }
                });
                // 更新压缩路径
                media.setCompressedPath(outputSelectedVideo.getPath());
                media.setThumbnail(outputSelectedVideo.getThumbPath());
                media.setCompressed(true);
            }
        }
    }

    /**
     * 上传媒体文件
     */
    public final boolean uploadMedia(final List<MediaInfo> mediaList) {
        // Counts items already uploaded plus new successes; the result is true only when that
        // count equals the list size.
        int successCount = 0;
        for (MediaInfo media : mediaList) {
            // Items already marked uploaded are counted without being sent again.
            if (!media.isUploaded()) {

                int index = mediaList.indexOf(media) + 1;
                int total = mediaList.size();
                String message = String.format("上传中...%d/%d", index, total);
                showLoadingDialog(message, false);

                // Uploads the compressed file, so compressVideos must have run on each video
                // first.
                File file = new File(media.getCompressedPath());

                // 开始上传
                try {
                    // Duration in milliseconds is divided by 1000 and turned into text, e.g. 12500
                    // becomes "12.5", before StringUtil.toInt converts it for the upload call.
                    int duration = StringUtil.toInt(media.getDuration() / 1000f + "");
                    ApiResponseInfo<String> retVal;
                    if (media.getMediaType() == MediaInfo.MediaType.MEDIA_TYPE_VIDEO.getType()) {
                        // Videos and images use different upload calls; both send functionType
                        // from the page.
                        retVal = new WebApiClient().uploadVideo(simpleName, file,
                                duration, 5242880, functionType);
                    } else {
                        retVal = new WebApiClient().uploadImage(simpleName, file, duration, functionType);
                    }
                    // A usable response must be ok and carry JSON whose FileUrl is the remote
                    // address.
                    if (retVal != null && retVal.isOk()) {
                        String remoteUrl = JSON.parseObject(retVal.getValue()).getString("FileUrl");
                        Log.d(simpleName, "视频地址 @@@ " + remoteUrl);
                        // 设置远程地址
                        media.setRemoteUrl(remoteUrl);
                        media.setUploaded(true);
                        // Each new URL is collected for the page reply; the subscriber in
                        // onActivityResult clears this list after replying.
                        uploadedVideoUrls.add(remoteUrl);
                        successCount += 1;
                    } else {
                        // 上传失败,设置为false,并提示
                        media.setRemoteUrl(null);
                        media.setUploaded(false);

                        dismissLoadingDialog();
                        String errorMsg = retVal != null ? retVal.getResultMessage() :
                                context.getString(R.string.upload_data_failure);
                        showToast(CommonToast.ToastType.ERROR, errorMsg);
                        // The first failed response stops the loop, so later items are not
                        // attempted; e.g. with three videos where the second fails, the third is
                        // skipped.
                        return false;
                    }
                } catch (Exception e) {
                    dismissLoadingDialog();
                    Log.e(simpleName, Log.getStackTraceString(e));
                }
            } else {
                // 已上传
                successCount += 1;
            }
        }

        return successCount == mediaList.size();
    }

    /**
     * Holds the subscription of the latest compress-and-upload run started in onActivityResult.
     */
    public Disposable uploadDisposable;//视频上传订阅
    public int functionType;//使用模块代码
    /**
     * Set by selectVideo and used as the output directory for every compression.
     */
    public String destDir;//视频压缩路径
    public String uploadVideoFunc = "uploadVideoFuc";//上传视频回调
    /**
     * A set, so a path added twice is kept once.
     */
    public HashSet<String> tempFilePaths = new HashSet<>();

    public void collectTempFiles(List<MediaInfo> mediaList) {
        // A null list is ignored; empty paths are skipped for each item.
        if (mediaList == null) {
            return;
        }

        for (MediaInfo media : mediaList) {
            // Original, compressed and thumbnail paths are gathered, covering both the selector's
            // files and those written by compressVideos.
            if (!StringUtil.isEmpty(media.getPath())) {
                tempFilePaths.add(media.getPath());
            }
            if (!StringUtil.isEmpty(media.getCompressedPath())) {
                tempFilePaths.add(media.getCompressedPath());
            }
            if (!StringUtil.isEmpty(media.getThumbnail())) {
                tempFilePaths.add(media.getThumbnail());
            }
        }
    }

    /**
     * Remote URLs gathered by uploadMedia during one run and sent to the page in the success
     * reply.
     */
    public List<String> uploadedVideoUrls = new ArrayList<>();


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share library first, before the request-code switch.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Returns from the photo viewer started by photoGraffiti with request code 17; edited
            // image paths go to the presenter for upload.
            case 17:
                if (resultCode == RESULT_OK) {
                    // This case reads the extra without checking data for null.
                    ArrayList<String> results = (ArrayList<String>) data.getSerializableExtra("extra.imgPaths");
                    if (results != null && results.size() > 0) {
                        getPresenter().uploadImages(results);
                    }
                }
                break;
            // Returns from the image picker started in the code-2 grant branch; the selected
            // ImageItem list is uploaded through the presenter.
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<ImageItem> results = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    if (results != null && results.size() > 0) {
                        getPresenter().uploadImages(results);
                    }
                }
                break;
            case 328: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Exit code 100 is the only value that tells the page readVideoBookFinish;
                    // other values and missing data send nothing.
                    int exitCode = data.getIntExtra("extra_exit_code", 0);
                    if (exitCode == 100) {
                        callJs("readVideoBookFinish", null);
                    }
                }
                break;
            }

            case 136: {
                break;
            }

            case 7: {
                if (resultCode == RESULT_OK && data != null) {
                    // The selector's output replaces selectedVideos; an empty or missing list ends
                    // the handling without a reply to the page.
                    selectedVideos = (ArrayList<SelectedVideo>) data.getSerializableExtra("extra.output.select.video");
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    if (StringUtil.isEmptyList(selectedVideos)) {
                        return;
                    }
                    // Each pick becomes a MediaInfo marked neither compressed nor uploaded, so
                    // both steps below process every item.
                    final List<MediaInfo> videoList = new ArrayList<>();
                    for (SelectedVideo video : selectedVideos) {
                        MediaInfo media = MediaInfo.newInstance()
                                .setMediaType(MediaInfo.MediaType.MEDIA_TYPE_VIDEO.getType())
                                .setPath(video.getPath())
                                .setThumbnail(video.getThumbPath())
                                .setDuration((int) video.getDuration())
                                .setCompressed(false)
                                .setUploaded(false);
                        videoList.add(media);
                    }
                    // Compression, temp-path collection and upload run in this order on an io
                    // thread; the single Boolean result is delivered on the main thread, where the
                    // dialog and page calls happen.
                    uploadDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws IOException {
                            compressVideos(videoList);
                            collectTempFiles(videoList);
                            //上传视频
                            e.onNext(uploadMedia(videoList));
                            //完成
                            e.onComplete();
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            dismissLoadingDialog();
                            // Cleared on both outcomes so the next selector round starts without
                            // earlier picks.
                            selectedVideos.clear();
                            if (aBoolean) {
                                Log.d(simpleName, "视频上传成功");
                                JSONObject json = new JSONObject();
                                json.put("ret", 1);
                                // The URL list is serialized and re-parsed into a JSON array,
                                // giving the page {"ret":1,"videos":[...]}.
                                json.put("videos", JSON.parseArray(JSON.toJSONString(uploadedVideoUrls)));
                                callJs(uploadVideoFunc, json.toJSONString());
                                uploadedVideoUrls.clear();
                            } else {
                                Log.d(simpleName, "视频上传失败");
                                JSONObject json = new JSONObject();
                                json.put("ret", 0);
                                // A failed upload sends only ret 0; any URLs gathered before the
                                // failure are discarded.
                                callJs(uploadVideoFunc, json.toJSONString());
                                uploadedVideoUrls.clear();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            dismissLoadingDialog();
                            JSONObject json = new JSONObject();
                            // An error thrown in the chain, e.g. an IOException from compression,
                            // is sent as the text "0/" followed by the exception's description.
                            json.put("ret", "0/" + throwable.toString());
                            callJs(uploadVideoFunc, json.toJSONString());
                            selectedVideos.clear();
                            uploadedVideoUrls.clear();
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the page's share data before the screen is destroyed.
        if (this.shareData != null) {
            this.shareData = null;
        }

        // Page-set button actions are cleared so nothing can call into the page during teardown.
        clearNavLeftBtn(leftBtnFunc, leftBtnTag);
        clearNavRightBtn(rightBtnFunc, rightBtnTag);
        // Releases AudioRecordUtil resources before the base class finishes destroying the screen.
        AudioRecordUtil.getInstance(this).destroy();
        super.onDestroy();
    }

    /**
     * 去掉页面设置的左按钮事件
     */
    public void clearNavLeftBtn(String func, String tag) {
        // The arguments are not read; both fields are reset, so back falls back to plainly closing
        // the screen.
        leftBtnFunc = null;
        leftBtnTag = null;
    }

    /**
     * 去掉页面设置的右按钮
     */
    public void clearNavRightBtn(String func, Integer tag) {
        // Also hides the button, so a page-added right button disappears along with its action.
        rightBtnFunc = null;
        rightBtnTag = null;
        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
        }
    }

    public void requestPermissionByCode(int code) {
        // Each code pairs a rationale string with a permission group; the same codes select the
        // branches in onPermissionsGranted, and any other code requests nothing.
        if (code == 8) {
            requestPermissionsWithRationale(getString(R.string.permission_app_storage), 8, CommonConst.PERMISSION_STORAGE);
        } else if (code == 2) {
            requestPermissionsWithRationale(getString(R.string.permission_app_photo), 2, CommonConst.PERMISSION_CAMERA_STORAGE);
        } else if (code == 16) {
            requestPermissionsWithRationale(getString(R.string.permission_app_microphone), 16, CommonConst.PERMISSION_AUDIO_STORAGE);
        }
    }

    /**
     * 供页面脚本调用的导航栏接口
     */
    public class JsBridge {

        /**
         * Message codes posted from the script thread to the handler below; the left-button code
         * is accepted but changes nothing.
         */
        public static final int MSG_UPDATE_NAV_LEFT = 1;
        public static final int MSG_UPDATE_NAV_RIGHT = 2;

        /**
         * Applies right-button changes on the thread that created the handler, since page scripts
         * call the bridge methods off the main thread.
         */
        public class JsMessageHandler extends Handler {
            // 定义弱引用
            public WeakReference<Activity> activityRef;

            /**
             * The screen is held weakly so a queued message cannot keep a closed screen alive.
             */
            public JsMessageHandler(Activity mContext, JsBridge jsInterface) {
                super();
                activityRef = new WeakReference<>(mContext);
            }

            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive after the screen is gone or finishing are dropped.
                Activity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    switch (msg.what) {
                        case MSG_UPDATE_NAV_LEFT:
                            break;
                        // An empty title hides the button and sets empty text; otherwise the title
                        // is shown.
                        case MSG_UPDATE_NAV_RIGHT:
                            rightBtnTitle = (String) msg.obj;
                            rightButton.setVisibility(TextUtils.isEmpty(rightBtnTitle) ? View.GONE : View.VISIBLE);
                            rightButton.setText(TextUtils.isEmpty(rightBtnTitle) ? "" : rightBtnTitle);
                            break;
                    }
                }
            }
        }

        /**
         * Created in the constructor, so it binds to the looper of the thread that builds the
         * bridge, which is initParams.
         */
        public Handler handler;

        public JsBridge(Activity activity) {
            this.handler = new JsMessageHandler(activity, JsBridge.this);
        }

        /**
         * Callable from page scripts; it only stores the tag and function name that goBackOrFinish
         * reads, so no UI thread hop is needed.
         */
        @JavascriptInterface
        public void updateAndroidNavLeftBtn(String tag, String fuc) {
            leftBtnTag = tag;
            leftBtnFunc = fuc;
        }

        /**
         * The title travels in a message so the button is changed by the handler, not on the
         * script thread.
         */
        @JavascriptInterface
        public void updateAndroidNavRightBtn(String title) {
            Message msg = this.handler.obtainMessage();
            msg.what = MSG_UPDATE_NAV_RIGHT;
            msg.obj = title;
            this.handler.sendMessage(msg);
        }
    }
}
