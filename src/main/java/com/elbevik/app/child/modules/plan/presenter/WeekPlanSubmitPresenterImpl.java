/*
 * Creates a week plan in two network stages. uploadImages first compresses the selected images
 * into temporary storage, tracks their paths and calls itself again to upload them. The upload's
 * URL list is joined and passed to the view. submitPlan then sends the plan text with those URLs.
 * The compressed flag is shared state: it switches uploadImages from compressing to uploading, and
 * it decides whether a submit shows its start message. Tracked paths are kept until
 * clearPendingUploads hands them to TempFileCleaner.
 */
package com.elbevik.app.child.modules.plan.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.plan.data.PlanApi;
import com.elbevik.app.child.modules.queue.job.TempFileCleaner;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.ApiProgressCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class WeekPlanSubmitPresenterImpl extends BasePresenter<WeekPlanSubmitContract.WeekPlanSubmitView> implements WeekPlanSubmitContract.WeekPlanSubmitPresenter {

    private PlanApi planApi;
    private Context context;
    private int type;
    private String planId;
    /**
     * Set after the first compression attempt, whether it succeeded or failed, and never reset.
     * Any later uploadImages call goes straight to upload.
     */
    private boolean compressed;
    /**
     * Last uploaded URLs joined with "|".
     */
    private String uploadedUrls;
    /**
     * A set, so a path tracked twice is queued for deletion once.
     */
    private HashSet<String> pendingPaths = new HashSet<>();

    public WeekPlanSubmitPresenterImpl(WeekPlanSubmitContract.WeekPlanSubmitView view, Context context, int type, String planId) {
        super(view);
        this.context = context;
        this.type = type;
        this.planId = planId;
        planApi = new PlanApi();
    }

    @Override
    public void submitPlan(String userId, String userCode, String schoolCode, String title, String content, String startDateTime, String endDateTime, String classCode, String imageUrls) {
        planApi.addPlan(TAG, userId, userCode, schoolCode, title, content, startDateTime, endDateTime, classCode, imageUrls, new SubmitResponseCallback<>(80));
    }

    @Override
    public void uploadImages(final ArrayList<ImageItem> selectedImages, final String userId, final String userCode) {
        // A closing screen stops the whole flow, including the recursive call after compression.
        if (getView().isFinishing()) return;

        if (!compressed) {
            getView().showLoadingMessage(context.getString(R.string.common_image_compressing));
            // Paths are built in the same order as selectedImages, so the i-th compressed file
            // belongs to the i-th image.
            ArrayList<String> paths = new ArrayList<>();
            for (ImageItem image : selectedImages) {
                paths.add(image.getPath());
            }

            ImageCompressor.with(context, AppConstants.getStoragePath(context, "medias/image/temp/"))
                    .load(paths)
                    .launch(new ImageCompressor.OnCompressListener() {
                        @Override
                        public void onSuccess(List<File> files) {
                            getView().dismissLoading();
                            compressed = true;
                            for (ImageItem image : selectedImages) {
                                try {
                                    // indexOf gives the image's position to pick its compressed
                                    // file. If fewer files come back, get throws, the error is
                                    // logged and that image keeps no compress path.
                                    File file = files.get(selectedImages.indexOf(image));
                                    image.setCompressPath(file.getPath());
                                } catch (Exception e) {
                                    Log.d(TAG, Log.getStackTraceString(e));
                                }
                            }
                            trackImages(selectedImages);
                            // compressed is now true, so this second call goes straight to
                            // uploadPlanFiles.
                            uploadImages(selectedImages, userId, userCode);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                            getView().dismissLoading();
                            // Upload the originals instead of retrying compression forever
                            compressed = true;
                            trackImages(selectedImages);
                            uploadImages(selectedImages, userId, userCode);
                        }
                    });
        } else {
            // type and planId come from the constructor and are sent with the files.
            planApi.uploadPlanFiles(TAG, selectedImages, userId, userCode, type, planId, new ImageUploadCallback());
        }
    }

    @Override
    public void trackImages(ArrayList<ImageItem> selectedImages) {
        // A null or empty list adds nothing.
        if (selectedImages != null && selectedImages.size() > 0) {
            for (ImageItem image : selectedImages) {
                pendingPaths.add(image.getPath());
                // The source path is always recorded. The compressed path is recorded only when
                // compression set one.
                if (!TextUtils.isEmpty(image.getCompressPath())) {
                    pendingPaths.add(image.getCompressPath());
                }
            }
        }
    }

    @Override
    public void clearPendingUploads() {
        TempFileCleaner.enqueueDelete(context, pendingPaths);
        // Emptied after the hand-off, so a second call does not enqueue the same paths again.
        pendingPaths.clear();
    }

    @Override
    public void createView() {

    }

    // Request type 80 adds a plan.
    class SubmitResponseCallback<T> extends ApiCallback<ApiResponse<T>> {

        private int requestType;

        public SubmitResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Every callback returns early while the screen is finishing, so no view method runs
            // then.
            if (getView().isFinishing()) return;
            // After an image upload, compressed is true, so this start message is skipped.
            if (!compressed) {
                getView().showLoadingMessage(context.getString(R.string.send_data_start));
            }
        }

        @Override
        public void onError(int errorCode, String message, String exceptionName) {
            if (getView().isFinishing()) return;
            getView().dismissLoading();
            getView().onSubmitFailure();
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            if (getView().isFinishing()) return;
            getView().dismissLoading();
            if (requestType == 80) {
                getView().onSubmitSuccess();
            }
        }
    }

    class ImageUploadCallback extends ApiProgressCallback<ApiResponse<List<String>>> {

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long currentLength, long totalLength) {
            // The percentage is derived in float, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25,
            // and the int cast drops any fraction.
            getView().showLoadingMessage("发布中 " + (int) ((float) currentLength / totalLength * 100) + "%");
        }

        @Override
        public void onError(int errorCode, String message, String exceptionName) {
            // Only the loading is dismissed. The view gets no failure callback, and showImageUrls
            // is not called.
            getView().dismissLoading();
        }

        @Override
        public void onResponse(ApiResponse<List<String>> response) {
            try {
                List<String> result = (List<String>) response.getValue();
                if (result != null && result.size() > 0) {
                    // For example, ["a.jpg", "b.jpg"] becomes "a.jpg|b.jpg". The loading message
                    // is left up, and only the other branches dismiss it.
                    uploadedUrls = StringUtil.join(result, "|");
                    getView().showImageUrls(uploadedUrls);
                } else {
                    getView().dismissLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
                getView().dismissLoading();
            }
        }
    }
}
