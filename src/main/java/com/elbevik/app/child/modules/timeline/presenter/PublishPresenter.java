/*
 * Takes the images given to onImagesCompressed, compresses them into a temporary media folder, and
 * uploads them with the owner, category and content set at construction. The first URL in the
 * upload result goes to the view. Every original and compressed path involved is gathered in
 * tempPaths, both before and after compression. flushPaths hands that set to TempFileCleaner once
 * an upload succeeds. If compression fails, the upload still runs, using the paths the images
 * already held.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.queue.job.TempFileCleaner;
import com.elbevik.app.child.modules.timeline.manager.GrowingApi;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.network.callback.ApiCallbackAdapter;
import com.elbevik.app.library.network.model.ApiResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PublishPresenter extends BasePresenter<PublishContract.PublishView> implements PublishContract.CompressCallback {

    private Context context;
    private GrowingApi timelineManager;
    private String ownerId;
    private String ownerName;
    private String content;
    private int category;

    // 发布过程中涉及的原始/压缩图片路径暂存于此，上传完成后由 flushPaths() 统一处理
    private HashSet<String> tempPaths = new HashSet<>();

    public PublishPresenter(PublishContract.PublishView view, Context context,
                            String ownerId, String ownerName, int category, String content) {
        super(view);
        this.context = context;
        this.timelineManager = new GrowingApi();
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.content = content;
        this.category = category;
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void onImagesCompressed(ArrayList<ImageItem> images) {
        // Null or empty input does nothing: there is no loading message, no compression and no
        // upload.
        if (images != null && images.size() > 0) {
            // Collects the paths first, so the inputs are recorded before the compressed paths are
            // overwritten.
            collectPaths(images);
            // 压缩图片
            getView().showLoadingMessage(context.getString(R.string.common_image_compressing));
            final ArrayList<String> imagePaths = new ArrayList<>();
            for (ImageItem image : images) {
                // Compression starts from each item's existing compress path, not from its
                // original path.
                imagePaths.add(image.getCompressPath());
            }
            ImageCompressor.with(context, AppConstants.getStoragePath(context, "medias/image/temp/"))
                           .load(imagePaths)
                           .launch(new ImageCompressor.OnCompressListener() {
                               @Override
                               public void onSuccess(List<File> files) {
                                   getView().dismissLoading();
                                   // 用压缩结果更新各图片的压缩路径
                                   for (ImageItem image : images) {
                                       try {
                                           // Pairs each image with the output file at the same
                                           // index. If fewer files came back, the lookup throws,
                                           // the error is logged, and that image keeps its earlier
                                           // path; for example, three images and two files leave
                                           // the third image unchanged.
                                           image.setCompressPath(files.get(images.indexOf(image)).getPath());
                                       } catch (Exception e) {
                                           Log.d(TAG, Log.getStackTraceString(e));
                                       }
                                   }
                                   // Collects again so the new compressed paths join the set; the
                                   // HashSet absorbs the repeats.
                                   collectPaths(images);
                                   uploadImages(images);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.e(TAG, Log.getStackTraceString(e));
                                   getView().dismissLoading();
                                   // On a compression error, the images are uploaded with whatever
                                   // paths they already had.
                                   collectPaths(images);
                                   uploadImages(images);
                               }
                           });
        }
    }

    /**
     * 收集本次发布涉及的所有原始/压缩文件路径（可重复调用，Set 自动去重）
     */
    public void collectPaths(List<ImageItem> images) {
        for (ImageItem image : images) {
            tempPaths.add(image.getPath());
            if (!TextUtils.isEmpty(image.getCompressPath())) {
                tempPaths.add(image.getCompressPath());
            }
        }
    }

    /**
     * 将已收集的路径交给 TempFileCleaner 并清空
     */
    public void flushPaths() {
        TempFileCleaner.enqueueDelete(context, tempPaths);
        // Clears the set so the next publish collects only its own paths.
        tempPaths.clear();
    }


    /**
     * 成长路径图片上传
     */
    private void uploadImages(ArrayList<ImageItem> growingImagePaths) {
        timelineManager.uploadGrowingImages(TAG, growingImagePaths, null, ownerId, ownerName, category, content, new UploadCallback());

    }


    /**
     * 图片上传回调
     */
    class UploadCallback extends ApiCallbackAdapter {

        @Override
        public void onResponse(Object response) {
            onUploadSuccess((ApiResponse) response);
        }

        @Override
        public void onProgress(long progress, long max) {
            // Computes the percentage from the reported counts; for example, progress 512 of max
            // 2048 gives 0.25 × 100 = 25, shown as "发布中 25%".
            getView().showLoadingMessage("发布中 " + (int)(progress / (float)max * 100) + "%");
        }

        public void onUploadSuccess(ApiResponse<List<String>> response) {
            getView().dismissLoading();
            List<String> value = response.getValue();
            // Only the first URL is shown. A null or empty list shows nothing, but the paths are
            // still flushed.
            if (value != null && value.size() > 0) {
                try {
                    String imageUrl = value.get(0);
                    getView().showImageUrl(imageUrl);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                    getView().showToast(CommonToast.ToastType.ERROR, "上传图片失败");
                }
            }
            flushPaths();
        }

        @Override
        public void onError(int code, String error, String msg) {
            // On failure, loading is dismissed and an error toast is shown; tempPaths is left as
            // it is, without a flush.
            getView().dismissLoading();
            getView().showToast(CommonToast.ToastType.ERROR, "上传图片失败");
        }

        @Override
        public void onStart() {
        }
    }

}
