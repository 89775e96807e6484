/*
 * Compresses the selected images and then uploads them, reporting the first returned path to the
 * view. compressImages records every original and compressed path in pendingPaths, runs
 * ImageCompressor into a temp folder, writes the new file paths back onto the images and calls
 * uploadImages. The upload callback shows percentage progress, and on a successful reply it hands
 * those recorded paths to TempFileCleaner and empties the set. uploadImages has no guard of its
 * own, so it runs only through compressImages.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.queue.job.TempFileCleaner;
import com.elbevik.app.child.modules.timeline.manager.GrowingApi;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ProgressApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ImageUploadPresenter extends BasePresenter<ImageUploadContract.ImageUploadView> implements ImageUploadContract.ImageCompressCallback {

    private Context context;
    private GrowingApi apiManager;
    private Account account;
    /**
     * Holds the local files created or used for the current upload. A set, so recording the same
     * image twice adds its paths only once.
     */
    private HashSet<String> pendingPaths = new HashSet<>();


    public ImageUploadPresenter(ImageUploadContract.ImageUploadView view, Context context, Account account) {
        super(view);
        this.context = context;
        apiManager = new GrowingApi();
        this.account = account;
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    private void uploadImages(ArrayList<ImageItem> selectedImages) {
        apiManager.uploadGrowingImages(TAG, selectedImages, null, account.getUserId(),
                account.getSchoolCode(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                new ImageUploadRequestCallback());
    }

    @Override
    public void compressImages(final ArrayList<ImageItem> images) {
        // A new batch is ignored while the view reports it is loading, and a null or empty list
        // does nothing at all.
        if (!getView().isLoading() && images != null && images.size() != 0) {
            // Records the paths before compression so the inputs are tracked even if the later
            // steps fail.
            recordPaths(images);
            getView().showLoadingMessage(context.getString(R.string.common_image_compressing));
            final ArrayList<String> imagesList = new ArrayList<>();

            for (ImageItem image : images) {
                // Feeds the compressor each image's current compress path, not its original path.
                imagesList.add(image.getCompressPath());
            }
            ImageCompressor.with(context, AppConstants.getStoragePath(context,
                    "medias/image/temp/")).load(imagesList).launch(new ImageCompressor.OnCompressListener() {
                        @Override
                        public void onSuccess(List<File> files) {
                            getView().dismissLoading();
                            for (ImageItem image : images) {
                                try {
                                    // Pairs each image with the output file at the same index. If
                                    // the compressor returns fewer files, get throws, the error is
                                    // logged and that image keeps its earlier compress path.
                                    image.setCompressPath(files.get(images.indexOf(image)).getPath());
                                } catch (Exception e) {
                                    Log.d(TAG, Log.getStackTraceString(e));
                                }
                            }
                            // Recorded again so the new compressed output paths also join
                            // pendingPaths for later deletion.
                            recordPaths(images);
                            uploadImages(images);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                            getView().dismissLoading();
                            // On compression failure the images are still uploaded, using whatever
                            // compress paths they already had.
                            recordPaths(images);
                            uploadImages(images);
                        }
                    });
        }
    }

    class ImageUploadRequestCallback extends ProgressApiCallback {

        @SuppressWarnings("unchecked")
        public void deliverResponse(ApiResponse<List<String>> response) {
            getView().dismissLoading();
            // Only the first returned path reaches the view. A null or empty list gives the view
            // no callback, but the temp files are still flushed below.
            List<String> list = response.getValue();
            if (list != null && list.size() > 0) {
                try {
                    String uploadedPath = list.get(0);
                    getView().onImageUploaded(uploadedPath);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                    getView().showToast(CommonToast.ToastType.ERROR, "上传图片失败");
                }
            }
            // Runs for every delivered response, so the temp files are queued for deletion once
            // the server has replied.
            flushPendingPaths();
        }

        @Override
        public void onResponse(Object response) {
            deliverResponse((ApiResponse<List<String>>) response);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int code, String message, String description) {
            // An error does not flush pendingPaths, so those paths stay recorded and are deleted
            // with the next successful upload.
            getView().dismissLoading();
            getView().showToast(CommonToast.ToastType.ERROR, "上传图片失败");
        }

        @Override
        public void onProgress(long itemCurrentLength, long totalLength) {
            // Percentage of the current item, truncated: 512 of 2048 bytes gives 0.25 × 100, shown
            // as 25.
            getView().showLoadingMessage("上传中 " + (int) (((float) itemCurrentLength / (float) totalLength) * 100) + "%");
        }
    }

    /**
     * Adds each image's original path, plus its compress path when that is non-empty.
     */
    public void recordPaths(List<ImageItem> images) {
        for (ImageItem image : images) {
            pendingPaths.add(image.getPath());
            if (!TextUtils.isEmpty(image.getCompressPath())) {
                pendingPaths.add(image.getCompressPath());
            }
        }
    }

    /**
     * Hands the collected paths to TempFileCleaner for deletion and then empties the set for the
     * next batch.
     */
    public void flushPendingPaths() {
        TempFileCleaner.enqueueDelete(context, pendingPaths);
        pendingPaths.clear();
    }
}
