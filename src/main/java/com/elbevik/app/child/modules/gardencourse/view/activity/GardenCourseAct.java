/*
 * Hosts a course web page on top of CommonWebViewAct and links it to native sharing and posting.
 * The page drives it through JS bridge handlers: shareInfo opens a share sheet, updateBtnInfo
 * stores rightBtnInfo and shows or hides the title-bar right button, and initAppBtnInfo is called
 * after each page load. A right-button tap either runs a JavaScript action or opens a photo,
 * video, audio or text-only picker. Each media choice goes from a permission request, to a picker
 * or recorder, to onActivityResult, which opens GardenCoursePubAct with type 1 photo, 3 video, 2
 * audio or 4 text. An RxBus event reloads the page.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.SendPopItem;
import com.elbevik.app.child.common.popup.dialog.ShareBottomDialog;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.rxbus.SubscribeConsumer;
import com.elbevik.app.child.common.rxbus.ThreadMode;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.component.share.model.UmShareBean;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.common.model.H5Share;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.child.modules.gardencourse.model.RightBtnInfo;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.video.model.SelectedVideo;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 幼教课程
 */

public class GardenCourseAct extends CommonWebViewAct {

    /**
     * Bridge handler names shared with the page; the first two are also reported, joined by a
     * pipe, in getJsHandlerNames.
     */
    private final String updateBtnHandler = "updateBtnInfo";
    private final String shareInfoHandler = "shareInfo";
    private final String initAppBtnHandler = "initAppBtnInfo";

    /**
     * Permission request codes for the send-dialog choices. REQUEST_SELECT_PHOTO is instead the
     * image picker's request code, checked in onActivityResult.
     */
    private static final int REQUEST_VIDEO = 1;
    private static final int REQUEST_PHOTO = 2;
    private static final int REQUEST_AUDIO = 3;
    private static final int REQUEST_SELECT_PHOTO = 4;

    /**
     * Last button state sent by the page, set by the updateBtnInfo handler and read by
     * onRightBtnClick. A parse failure leaves the earlier value in place.
     */
    private RightBtnInfo rightBtnInfo;

    /**
     * Starts this screen for the given URL, with the progress extra set to true.
     */
    public static void startAct(Activity activity, String url) {
        Intent intent = new Intent(activity, GardenCourseAct.class);
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.progress", true);
        activity.startActivity(intent);
    }


    @Override
    public void onDestroy() {
        // Drops the subscription made in registerRxBus before the base class tears the activity
        // down.
        RxBus.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    protected void initJsBridge() {
        // Base bridge setup runs first, so webView is ready before the handlers below are
        // registered on it.
        super.initJsBridge();
        registerRxBus();
        //分享按钮
        webView.registerHandler(shareInfoHandler, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(tag, "shareData:" + data);
                H5Share shareInfo = null;
                try {
                    // Malformed JSON is only printed. shareInfo then stays null, and the error
                    // toast below is shown.
                    shareInfo = JSON.parseObject(data, H5Share.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (shareInfo != null) {
                    // Maps the page's fields onto the share bean: link to url, desc to text,
                    // imgUrl to image.
                    UmShareBean shareBean = new UmShareBean();
                    shareBean.setUrl(shareInfo.getLink());
                    shareBean.setTitle(shareInfo.getTitle());
                    shareBean.setText(shareInfo.getDesc());
                    shareBean.setImage(shareInfo.getImgUrl());
                    shareContent(shareBean);
                } else {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.course_get_share_fail));
                }
            }
        });

        webView.registerHandler(updateBtnHandler, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(tag, "updateBtnInfo:" + data);
                try {
                    rightBtnInfo = JSON.parseObject(data, RightBtnInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // No info, or a btnType of 0, hides the button. Any other type shows it, labelled
                // with btnTitle.
                if (rightBtnInfo != null && rightBtnInfo.getBtnType() != 0) {
                    rightBtn.setText(rightBtnInfo.getBtnTitle());
                    rightBtn.setVisibility(View.VISIBLE);
                } else {
                    rightBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    private void registerRxBus() {
        // Subscribes on the main thread to Boolean events with code 38. The value is ignored: any
        // such event reloads the current page if webView still exists.
        RxBus.getInstance().register(this, 38,
                ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
                    @Override
                    public void acceptData(Boolean result) throws Exception {
                        reloadWebView(result);
                    }

                    private void reloadWebView(Boolean result) throws Exception {
                        if (webView != null) {
                            webView.reload();
                        }
                    }
                });
    }

    @Override
    protected void onRightBtnClick(View v) {
        // Type 2 runs actionName as JavaScript in the page, type 1 opens the send dialog, and any
        // other type does nothing.
        if (rightBtnInfo.getBtnType() == 2) {
            webView.loadUrl("javascript:" + rightBtnInfo.getActionName());
        } else if (rightBtnInfo.getBtnType() == 1) {
            showSendDialog();
        }
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Asks the page for its initial button state after every finished load, with an empty
        // payload. The reply is only logged.
        webView.callHandler(initAppBtnHandler, "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.d(tag, "call AutoLogin, response:" + data);
            }
        });
    }

    @Override
    protected int[] getPermissionCodes() {
        return new int[]{0};
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the result check so the share SDK sees every result, including
        // cancelled ones and ones with null data.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Picker results are handled only on success with data present.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_SELECT_PHOTO) {
            // The image picker returns the chosen images under select_result2, and they open the
            // publish screen as type 1.
            ArrayList<ImageItem> paths = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
            GardenCoursePubAct.launch(this, 1, paths, null, "", "");
        } else if (requestCode == 7) {
            ArrayList<SelectedVideo> selectedVideos = (ArrayList<SelectedVideo>) data.getSerializableExtra("extra.output.select.video");
            GardenCoursePubAct.launch(this, 3, null, selectedVideos.get(0), "", "");
        } else if (requestCode == 8) {
            String audioPath = data.getStringExtra("audioPath");
            String audioTime = data.getStringExtra("audioTime");
            // An empty audio path gives an error toast instead of opening the publish screen.
            // Otherwise the screen opens as type 2 with the path and duration.
            if (!StringUtil.isEmpty(audioPath)) {
                GardenCoursePubAct.launch(this, 2, null, null, audioPath, audioTime);
            } else {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.course_audio_fail));
            }
        }
    }


    private void showSendDialog() {
        List<DialogItemInfo> dialogItems = new ArrayList<>();

        dialogItems.add(new DialogItemInfo(0, SendPopItem.PHOTO.getName(),
                SendPopItem.PHOTO.getValue(), 0));
        dialogItems.add(new DialogItemInfo(0, SendPopItem.VIDEO.getName(),
                SendPopItem.VIDEO.getValue(), 0));
        dialogItems.add(new DialogItemInfo(0, SendPopItem.AUDIO.getName(),
                SendPopItem.AUDIO.getValue(), 0));
        dialogItems.add(new DialogItemInfo(0, SendPopItem.WORDONLY.getName(),
                SendPopItem.WORDONLY.getValue(), 0));

        // Inflates the dialog header and hides its top divider.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.dialog_header_seleteclass, null);
        View maringhead = headerView.findViewById(R.id.line_top);
        maringhead.setVisibility(View.GONE);

        // One column per item puts all four choices in a single row, with the dialog placed at the
        // top of the screen.
        CommonFragmentDialog.newInstance()
                .setIsGrideHolder(true)
                .setHeadView(headerView)
                .setData(dialogItems)
                .setNumColumns(dialogItems.size())
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object object, BaseFragmentDialog dialog) {
                        // Positions follow the order in which the items were added above. Photo,
                        // video and audio first ask for permissions, while text-only opens the
                        // publish screen at once as type 4. The dialog is dismissed in every case.
                        switch (position) {
                            case 0:
                                requestPermissionFor(REQUEST_PHOTO);
                                break;
                            case 1:
                                requestPermissionFor(REQUEST_VIDEO);
                                break;
                            case 2:
                                requestPermissionFor(REQUEST_AUDIO);
                                break;
                            case 3:
                                GardenCoursePubAct.launch(GardenCourseAct.this, 4, null, null, "", "");
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View v) {
                        // Only the header's back icon closes the dialog; other clicks are ignored.
                        if (v.getId() == R.id.iv_class_back) {
                            baseFragmentDialog.dismiss();
                        }
                    }
                })
                .setGravity(Gravity.TOP)
                .show(getSupportFragmentManager());
    }


    private void shareContent(UmShareBean umShareBean) {
        UMShareListener shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                showToast(CommonToast.ToastType.SUCCESS, getString(R.string.share_success));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.share_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.share_cancle));
            }
        };

        // Share sheet set up as a course share with the third-party flag on. Results come back
        // through shareListener as toasts, and onStart does nothing.
        ShareBottomDialog.newInstance(umShareBean)
                .setIsSchool(false)//是否来自校园简介的分享
                .setUMShareListener(shareListener)//对外提供的第三方分享结果监听
                .setRequestListener(null)//对外提供的请求监听
                .setIsClass(false)//判断是否来自班级圈分享
                .setIsThird(true)
                .setIsCoures(true)//来自课程
                .show(getSupportFragmentManager());
    }


    private void requestPermissionFor(int requestCode) {
        // Each choice asks for its own permission group with a rationale string; other codes are
        // ignored.
        switch (requestCode) {
            case REQUEST_PHOTO:
                requestPermissionsWithRationale(
                        getString(R.string.permission_app_photo), requestCode, CommonConst.PERMISSION_CAMERA_STORAGE);
                break;
            case REQUEST_VIDEO:
                requestPermissionsWithRationale(getString(R.string.permission_app_video), requestCode, CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
                break;
            case REQUEST_AUDIO:
                requestPermissionsWithRationale(getString(R.string.permission_app_microphone), requestCode, CommonConst.PERMISSION_AUDIO_STORAGE);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        if (requestCode == REQUEST_PHOTO) {
            // Continues only when every permission in the group was granted, judged by comparing
            // the granted count with the group length.
            if (perms.size() == CommonConst.PERMISSION_CAMERA_STORAGE.length) {
                if (!FileUtil.isSdcardAvailable(mContext)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.sd_card_not_available));
                    return;
                }

                // Image picker with camera, editing and originals allowed, compression off, and at
                // most 9 images. Temporary files go under medias/image/temp/, and the result
                // arrives with REQUEST_SELECT_PHOTO.
                Intent intent = new Intent(this, BXHImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("edit_image", true);
                intent.putExtra("select_show_original", true);
                intent.putExtra("extra_enable_compress", false);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                startActivityForResult(intent, REQUEST_SELECT_PHOTO);
            }
        } else if (requestCode == REQUEST_VIDEO) {
            if (perms.size() == CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length) {
                // The video selector returns with request code 7 and writes into the temp video
                // directory under app storage.
                AppUtil.startVideoSelector(this, 7,
                        AppConstants.getStoragePath(mContext, "medias/video/temp/"),
                        0L, 180000L,
                        10000L, false, true);
            }
        } else if (requestCode == REQUEST_AUDIO) {
            if (perms.size() == CommonConst.PERMISSION_AUDIO_STORAGE.length) {
                // Opens the recorder with its default time limit.
                XiaoXueAudioRecordAct.start(this, XiaoXueAudioRecordAct.DEFAULT_LIMIT_TIME);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial is reported and not asked again.
        if (requestCode == REQUEST_PHOTO || requestCode == REQUEST_VIDEO || requestCode == REQUEST_AUDIO) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_deny_tip));
        }
    }

    @Override
    protected String getJsHandlerNames() {
        // Pipe-separated names of the page-facing handlers registered above; initAppBtnInfo is
        // reported separately by getInitHandlerName.
        return updateBtnHandler + "|" + shareInfoHandler;
    }

    @Override
    protected String getInitHandlerName() {
        return initAppBtnHandler;
    }
}
