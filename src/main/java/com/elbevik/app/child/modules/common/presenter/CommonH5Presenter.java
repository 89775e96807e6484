/*
 * Uploads images picked for an H5 page and reports the outcome to the view, and posts push-message
 * state updates. uploadImages turns the picked items into ImageItem objects, then sends them in
 * one upload request tagged with the account's school code, user id and user type. Answers are
 * dropped when the view is null or finishing; otherwise loading is dismissed and either the URL
 * list goes to uploadImagesSuccess or an error toast appears. uploadImageFunc is only stored and
 * read back here.
 */
package com.elbevik.app.child.modules.common.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.timeline.model.UpdatePushMessageState;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * H5 页选图后的上传（UploadFileV2），上传后的地址交给页面 uploadImageFuc 指定的回调
 */
public class CommonH5Presenter extends BasePresenter<CommonH5Contract.View> {

    private final Context context;
    private final Account account;
    /** 上传时是否显示加载框 */
    private final boolean showLoading;
    /**
     * Name of the page-side function that should receive the results; this class stores it for the
     * view and never uses it itself.
     */
    private String uploadImageFunc;

    public CommonH5Presenter(CommonH5Contract.View view, Context context, Account account, boolean showLoading) {
        super(view);
        this.context = context;
        this.account = account;
        this.showLoading = showLoading;
    }

    @Override
    public void createView() {
    }

    public String getUploadImageFunc() {
        return uploadImageFunc;
    }

    public void setUploadImageFunc(String uploadImageFunc) {
        this.uploadImageFunc = uploadImageFunc;
    }

    /**
     * Each element must be an ImageItem or a String path; any other type fails the String cast
     * with a ClassCastException.
     */
    public void uploadImages(List<?> picked) {
        List<ImageItem> images = new ArrayList<>();
        for (Object one : picked) {
            // the selector hands back its ImageItems with their compressed copies; the photo viewer hands back paths
            if (one instanceof ImageItem) {
                images.add((ImageItem) one);
                continue;
            }
            String path = (String) one;
            // A path becomes an item named after its file and timestamped in seconds, e.g.
            // 1700000000123 ms becomes 1700000000, and the same path is set as its compressed
            // path.
            ImageItem item = new ImageItem(path, FileUtil.getFileName(path), System.currentTimeMillis() / 1000);
            item.setCompressPath(path);
            images.add(item);
        }
        // With a null account, the school code and user id are sent as null and the user type as
        // 0.
        new WebApiClient().uploadFileV2(TAG, UploadType.DEFUALT, images, null, null,
                account == null ? null : account.getSchoolCode(), account == null ? null : account.getUserId(),
                null, null, account == null ? 0 : account.getUserType(), null, null,
                new UploadCallback<ApiResponse<List<String>>>() {
                    @Override
                    public void onStart() {
                        // The loading dialog appears only when the constructor asked for it, yet
                        // dismissLoading runs on every answer.
                        if (showLoading && getView() != null) {
                            getView().showLoading("正在上传...", false);
                        }
                    }

                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                    }

                    @Override
                    public void onResponse(ApiResponse<List<String>> response) {
                        CommonH5Contract.View view = getView();
                        // A null or finishing view gets nothing, not even the dismissal of its
                        // loading dialog.
                        if (view == null || view.isViewFinishing()) {
                            return;
                        }
                        view.dismissLoading();
                        // Success needs both CODE_OK and a non-null list; an OK code with no value
                        // still falls through to the toast of the server's message.
                        if (response.getResultCode() == ApiResponse.CODE_OK && response.getValue() != null) {
                            view.uploadImagesSuccess(response.getValue());
                        } else {
                            view.showToast(CommonToast.ToastType.ERROR, response.getResultMessage());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorDetail, String errorBody) {
                        CommonH5Contract.View view = getView();
                        if (view != null && !view.isViewFinishing()) {
                            view.dismissLoading();
                            // The toast uses a fixed text and does not show the server's error
                            // body.
                            view.showToast(CommonToast.ToastType.ERROR, "图片上传失败");
                        }
                    }
                });
    }

    /**
     * 更新推送消息状态: the request entity's fields go to the server; the answer is not shown.
     */
    public void updatePushMessageState(UpdatePushMessageState state) {
        // The state bean is turned into a fastjson JSONObject and posted as the
        // UpdatePushMessageState event; the cast relies on toJSON giving a JSONObject for a plain
        // bean.
        new WebApiClient().postEventJson(TAG, "UpdatePushMessageState", (JSONObject) JSON.toJSON(state),
                new TypeToken<ApiResponse<String>>() {
                }, new ApiCallback<ApiResponse<String>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(ApiResponse<String> response) {
                    }

                    @Override
                    public void onError(int errorCode, String errorDetail, String errorBody) {
                        // Failures are only logged with their detail; the caller is never told.
                        Log.d(TAG, "UpdatePushMessageState: " + errorDetail);
                    }
                });
    }
}
