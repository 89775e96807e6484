/*
 * Presenter for posting a recipe: submitRecipe sends the text fields through addFood, and
 * uploadImagesAndSubmit compresses the chosen images once, records their file paths and then calls
 * itself again to upload them. The compressed flag is shared state: it picks the compression
 * branch or the upload branch and also decides whether SendCallback.onStart shows a message. Paths
 * gathered by uploadImages stay in tempPaths until reset() hands them to TempFileCleaner. Upload
 * progress, results and errors come back through the two inner callbacks, which drive the view's
 * loading state.
 */
package com.elbevik.app.child.modules.recipe.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.queue.job.TempFileCleaner;
import com.elbevik.app.child.modules.recipe.data.RecipeApi;
import com.elbevik.app.library.image.compress.ImageCompressor;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.ProgressCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RecipePresenter extends BasePresenter<RecipeUploadContract.RecipeUploadView> implements RecipeUploadContract.RecipeUploadPresenter {

    /**
     * A set, so a path added twice is kept once; uploadImages fills it and reset empties it.
     */
    private HashSet<String> tempPaths = new HashSet<>();
    private Context context;
    private int type;
    private String targetId;
    private RecipeApi model;
    /**
     * Set to true after compression succeeds or fails, and nothing in this class sets it back to
     * false, so later calls go straight to the upload.
     */
    private boolean compressed;
    /**
     * Server image URLs joined with "|", set by UploadCallback.handleResult.
     */
    private String imageUrls;

    public RecipePresenter(RecipeUploadContract.RecipeUploadView view, Context context, int type, String targetId) {
        super(view);
        this.context = context;
        this.type = type;
        this.targetId = targetId;
        model = new RecipeApi();
    }

    @Override
    public void submitRecipe(String schoolId, String userId, String name, String userCode, String recipeId, String foodtype, String title, String content) {
        getView().showLoadingMessage(context.getString(R.string.send_data_start));
        // The 80 given to SendCallback is the code its handleResult checks before calling
        // showProgress.
        model.addFood(TAG, schoolId, userId, name, userCode, recipeId, foodtype, title,
                content, new SendCallback(80));
    }

    @Override
    public void uploadImagesAndSubmit(final ArrayList<ImageItem> images, final String recipeId, final String foodType) {
        // Returns without compressing or uploading whenever the view's isInputValid() returns
        // true.
        if (getView().isInputValid()) {
            return;
        }
        if (!compressed) {
            getView().showLoadingMessage(context.getString(R.string.common_image_compressing));
            ArrayList<String> filePaths = new ArrayList<>();
            for (ImageItem image : images) {
                filePaths.add(image.getPath());
            }
            // Compressed copies are written under the app's "medias/image/temp/" storage folder.
            ImageCompressor.with(context, AppConstants.getStoragePath(context, "medias/image/temp/"))
                    .load(filePaths)
                    .launch(new ImageCompressor.OnCompressListener() {
                        @Override
                        public void onSuccess(List<File> files) {
                            getView().dismissLoading();
                            compressed = true;
                            for (ImageItem image : images) {
                                try {
                                    // Pairs each image with the compressed file at the same list
                                    // index; if files is shorter, get throws, the exception is
                                    // only logged, and that image keeps no compressed path.
                                    image.setCompressPath(files.get(images.indexOf(image)).getPath());
                                } catch (Exception e) {
                                    Log.d(TAG, Log.getStackTraceString(e));
                                }
                            }
                            // Records the paths, then re-enters; because compressed is now true,
                            // the second call takes the else branch and uploads.
                            uploadImages(images);
                            uploadImagesAndSubmit(images, recipeId, foodType);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                            // Failure also sets compressed, so the re-entry uploads without trying
                            // compression again and without compressed paths set in this callback.
                            compressed = true;
                            getView().dismissLoading();
                            uploadImages(images);
                            uploadImagesAndSubmit(images, recipeId, foodType);
                        }   
                    });
        } else {
            // type and targetId come from the constructor and go with every upload.
            model.uploadFoodImages(TAG, images, recipeId, foodType, type, targetId, new UploadCallback());
        }
    }

    @Override
    public void uploadImages(ArrayList<ImageItem> images) {
        // A null or empty list adds nothing; every original path is added, and a compressed path
        // only when it is non-empty.
        if (images != null && images.size() > 0) {
            for (ImageItem image : images) {
                tempPaths.add(image.getPath());
                if (!TextUtils.isEmpty(image.getCompressPath())) {
                    tempPaths.add(image.getCompressPath());
                }
            }
        }
    }

    @Override
    public void createView() {

    }

    @Override
    public void reset() {
        // The set is cleared right after being queued for deletion, so the next round collects
        // only its own temp files.
        TempFileCleaner.enqueueDelete(context, tempPaths);
        tempPaths.clear();
    }

    class UploadCallback extends ProgressCallback {
        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse) response);
        }

        @Override
        public void onProgress(long progress, long total) {
            // Float division keeps the fraction: 512 of 2048 gives 0.25 * 100 = 25, shown as "发布中
            // 25%"; integer division would give 0 until the end.
            getView().showLoadingMessage("发布中 " + (int) (((float) progress) / total * 100) + "%");
        }

        @Override
        public void onError(int errCode, String detail, String error) {
            getView().dismissLoading();
        }

        @SuppressWarnings("unchecked")
        public void handleResult(ApiResponse<List<String>> response) {
            try {
                List<String> result = response.getValue();
                if (result != null && result.size() > 0) {
                    imageUrls = StringUtil.join(result, "|");
                    getView().showMessage(imageUrls);
                } else {
                    getView().dismissLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
                getView().dismissLoading();
            }
        }

        @Override
        public void onStart() {
        }
    }

    /**
     * code picks the follow-up after a successful send; only 80 is checked.
     */
    class SendCallback<T> extends ApiCallback {
        private int code;

        public SendCallback(int code) {
            this.code = code;
        }

        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse) response);
        }

        @Override
        public void onStart() {
            if (getView().isInputValid()) {
                return;
            }
            // The sending message is shown here only when no image compression has run.
            if (!compressed) {
                getView().showLoadingMessage(context.getString(R.string.send_data_start));
            }
        }

        @Override
        public void onError(int errCode, String detail, String error) {
            // When isInputValid() is true the error is ignored; otherwise loading is dismissed and
            // the view is finished.
            if (getView().isInputValid()) {
                return;
            }
            getView().dismissLoading();
            getView().finishView();
        }

        @SuppressWarnings("unchecked")
        public void handleResult(ApiResponse<T> response) {
            if (getView().isInputValid()) {
                return;
            }
            getView().dismissLoading();
            // For code 80 the view's showProgress is called once loading is dismissed.
            if (code == 80) {
                getView().showProgress();
            }
        }
    }
}
