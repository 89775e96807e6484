/*
 * Publishes a news item or activity in one or two server round trips. Calls with images go through
 * upload, which sends the pictures and on success joins the returned addresses and passes them to
 * send. Calls without images go straight to send with an empty address string. school, userCode
 * and type are fixed at construction, so one presenter always publishes the same kind of item for
 * the saved account. Any failure in either step ends in fail.
 */
package com.elbevik.app.child.modules.news.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.news.model.Activitis;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.List;

/**
 * 发布新闻 (type "0") / 活动 (type "1"): 有图时先上传图片, 再以 "|" 连起的地址发布。
 */
public class NewsPublishPresenter extends BasePresenter<NewsPublishContract.BaseView> {

    private final String school;
    private final String userCode;
    private final String type;
    private final NewsApi api = new NewsApi();

    public NewsPublishPresenter(NewsPublishContract.BaseView view, Context context, String schoolId, String a,
                                String b, String c, String type) {
        super(view);
        // Read once here from the saved account, so later account changes do not reach this
        // presenter.
        this.school = AccountPreferences.getSchoolCode(context);
        this.userCode = AccountPreferences.getUserCode(context);
        this.type = type;
    }

    @Override
    public void createView() {
    }

    /**
     * This overload, its plain counterpart and the activity-named pair below differ only in
     * whether images are uploaded first; the item kind always comes from type.
     */
    public void publish(List<ImageItem> images, String title, String content, String start, String end, String address) {
        upload(images, title, content, start, end, address);
    }

    public void publish(String title, String content, String start, String end, String address) {
        send(title, content, start, end, address, "");
    }

    public void publishActivityWithImages(List<ImageItem> images, String title, String content, String start, String end,
                                          String address) {
        upload(images, title, content, start, end, address);
    }

    public void publishActivity(String title, String content, String start, String end, String address) {
        send(title, content, start, end, address, "");
    }

    private void upload(List<ImageItem> images, final String title, final String content, final String start,
                        final String end, final String address) {
        // Loading is shown before the upload and stays up into send, which shows it again; only a
        // success or fail hides it.
        getView().showLoading("", false);
        api.uploadFileV2(TAG, UploadType.IMAGE, images, null, null, school, userCode, null, null, 0, null, null,
                new UploadCallback<ApiResponse<List<String>>>() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(ApiResponse<List<String>> response) {
                        // The screen may be gone by the time the upload answers; returning here
                        // drops the result instead of touching a detached view.
                        if (getView() == null) {
                            return;
                        }
                        // A non-null list is required before joining, so a reply marked ok but
                        // carrying no list counts as a failure.
                        if (response.isOk() && response.getValue() != null) {
                            StringBuilder urls = new StringBuilder();
                            for (String url : response.getValue()) {
                                // The separator goes before every address but the first. ["a",
                                // "b", "c"] becomes "a|b|c", a single address gets no separator,
                                // and an empty list yields "", which publishes the same as having
                                // no images.
                                urls.append(urls.length() > 0 ? "|" : "").append(url);
                            }
                            send(title, content, start, end, address, urls.toString());
                        } else {
                            fail(response.getResultMessage());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorDetail, String errorBody) {
                        fail(errorDetail);
                    }
                });
    }

    private void send(String title, String content, String start, String end, String address, String fileUrl) {
        getView().showLoading("", false);
        api.publish(TAG, school, type, title, content, start, end, address, fileUrl, new ApiCallback<ApiResponse<Activitis>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ApiResponse<Activitis> response) {
                if (getView() == null) {
                    return;
                }
                // Loading is dismissed before either outcome, so both onPublishSuccess and the
                // error toast run with it hidden.
                getView().dismissLoading();
                if (response.isOk()) {
                    getView().onPublishSuccess();
                } else {
                    fail(response.getResultMessage());
                }
            }

            @Override
            public void onError(int errorCode, String errorDetail, String errorBody) {
                fail(errorDetail);
            }
        });
    }

    /**
     * Shared failure path: it hides loading and shows an ERROR toast with the given message, and
     * it does nothing once the view is detached.
     */
    private void fail(String message) {
        if (getView() != null) {
            getView().dismissLoading();
            getView().showToast(CommonToast.ToastType.ERROR, message);
        }
    }
}
