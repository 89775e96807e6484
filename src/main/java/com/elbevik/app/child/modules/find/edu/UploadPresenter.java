/*
 * Compresses the images or video a user picked, uploads the files, submits text content and
 * deletes the local files it touched. compressAndUpload picks one media type, compresses it into
 * temporary storage, records source and output paths in selectedFiles and calls uploadFiles;
 * UploadCallback then passes the returned paths to the view. uploadPath sends the content, and its
 * ImageCallback reports the outcome. After a successful reply, deleteTempFiles queues every
 * recorded path for deletion and empties the set.
 */
package com.elbevik.app.child.modules.find.edu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.modules.find.manager.FindApi;
import com.elbevik.app.child.modules.queue.job.TempFileCleaner;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.ProgressCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.video.compress.VideoCompressListener;
import com.elbevik.app.library.video.compress.VideoCompressParams;
import com.elbevik.app.library.video.compress.VideoCompressor;
import com.elbevik.app.library.video.model.SelectedVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class UploadPresenter extends BasePresenter<UploadContract.View> implements UploadContract.Presenter {
    private FindApi activitiesManager;
    /**
     * A set, so a path recorded by more than one call is kept only once; it grows through
     * collectFiles and is emptied by deleteTempFiles.
     */
    private HashSet<String> selectedFiles = new HashSet<>();
    private Context context;

    public UploadPresenter(UploadContract.View view, Context context) {
        super(view);
        this.context = context;
        activitiesManager = new FindApi();
    }

    @Override
    public void uploadPath(String content) {
        activitiesManager.addDoCompletion(TAG, content, new ImageCallback(80));
    }

    @Override
    public void uploadFiles(UploadType uploadType, List<ImageItem> images, String video, String content) {
        activitiesManager.uploadImages(TAG, uploadType, images, video, content, new UploadCallback());
    }

    @Override
    public void collectFiles(ArrayList<ImageItem> images, SelectedVideo video) {
        if (images != null && images.size() > 0) {
            for (ImageItem image : images) {
                selectedFiles.add(image.getPath());
                // Each image's original path is recorded and its compressed path only when set; a
                // null or empty image list adds nothing.
                if (!TextUtils.isEmpty(image.getCompressPath())) {
                    selectedFiles.add(image.getCompressPath());
                }
            }
        }

        if (video != null) {
            selectedFiles.add(video.getPath());
            // A video adds both its file and its thumbnail.
            selectedFiles.add(video.getThumbPath());
        }
    }

    @Override
    public void deleteTempFiles() {
        TempFileCleaner.enqueueDelete(context, selectedFiles);
        // Clearing right after queueing makes the next batch start from an empty set.
        selectedFiles.clear();
    }

    /**
     * 压缩图片和视频，然后上传
     */
    @Override
    public void compressAndUpload(final List<ImageItem> images, final SelectedVideo videoItem, final String video, final String content) {
        // Images take priority: when any are given, the video is ignored even if one was selected.
        if (images != null && images.size() > 0) {
            ArrayList<String> paths = new ArrayList<String>();
            for (ImageItem image : images) {
                paths.add(image.getPath());
            }
            // Compressed images are written under medias/image/temp/ in the app storage path.
            ImageCompressor.with(context, AppConstants.getStoragePath(context, "medias/image/temp/"))
                    .load(paths).launch(new ImageCompressor.OnCompressListener() {
                @Override
                public void onSuccess(List<File> result) {
                    for (ImageItem image : images) {
                        try {
                            // Compressed files are matched to images by list position, so result
                            // index 0 goes to the first image; an image without a matching result
                            // is logged and keeps its earlier compressed path.
                            image.setCompressPath(result.get(images.indexOf(image)).getPath());
                        } catch (Exception e) {
                            Log.d(TAG, Log.getStackTraceString(e));
                        }
                    }
                    // Records the originals and the new compressed files so they can be deleted
                    // after the upload.
                    collectFiles((ArrayList<ImageItem>) images, null);
                    uploadFiles(UploadType.IMAGE, images, "", content);
                }

                @Override
                public void onError(Throwable e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    // When compression fails, loading is hidden and the files already recorded are
                    // queued for deletion, and the upload still goes ahead with the images as they
                    // are.
                    getView().dismissLoading();
                    deleteTempFiles();
                    uploadFiles(UploadType.IMAGE, images, "", content);
                }
            });
        } else if (videoItem != null && videoItem.isSelect()) {
            VideoCompressParams input = new VideoCompressParams();
            input.setInputVideoInfo(videoItem);
            input.setDestVideoDir(AppConstants.getStoragePath(context, "medias/video/temp/"));
            VideoCompressor.getInstance().compress(input, new VideoCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(SelectedVideo output) {
                    // Only the compressed output and its thumbnail are recorded here, not the
                    // source video.
                    collectFiles(null, output);
                    // In this branch images is null or empty, and it is passed through unchanged.
                    uploadFiles(UploadType.VIDEO, images, output.getPath(), content);
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFailure(String message) {
                    // When compression fails, the original video file is uploaded instead.
                    uploadFiles(UploadType.VIDEO, images, videoItem.getPath(), content);
                }
            });
        } else {
            // With neither images nor a selected video, an image-type upload is still sent with
            // the given content.
            uploadFiles(UploadType.IMAGE, images, "", content);
        }
    }

    @Override
    public void createView() {
    }

    class ImageCallback<T> extends ApiCallback {
        private int requestType;

        public ImageCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorType, String msg, String logInfo) {
            getView().dismissLoading();
            // Only uploadPath uses type 80, so a failed submit hides loading and then calls
            // showUploadResult.
            if (requestType == 80) {
                getView().showUploadResult();
            }
        }

        @Override
        public void onResponse(Object t) {
            handleResponse((ApiResponse<T>) t);
        }

        public void handleResponse(ApiResponse<T> response) {
            getView().dismissLoading();
            try {
                if (requestType == 80) {
                    // A successful submit shows progress and then deletes the recorded files.
                    getView().showProgress();
                    deleteTempFiles();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class UploadCallback extends ProgressCallback {
        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long total, long current) {

        }

        @Override
        public void onError(int errorType, String msg, String logInfo) {
            getView().dismissLoading();
            getView().showUploadResult();
        }

        @Override
        public void onResponse(Object t) {
            handleResponse((ApiResponse<String>) t);
        }

        public void handleResponse(ApiResponse<String> response) {
            try {
                String paths = response.getValue();
                // An empty path string leaves the view and the recorded files as they are;
                // otherwise the paths go to the view and the files are queued for deletion.
                // Loading is not dismissed on this success path.
                if (!StringUtil.isEmpty(paths)) {
                    getView().showUploadedPath(paths);
                    deleteTempFiles();
                }
            } catch (Exception e) {
            }
        }
    }
}
