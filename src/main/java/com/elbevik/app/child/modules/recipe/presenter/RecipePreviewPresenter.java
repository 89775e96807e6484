/*
 * Drives the recipe preview page through three steps the view calls. analyzeNutrition fetches
 * nutrition rows for the recipe text into infoList. uploadImages sends the chosen images and
 * returns their URLs joined by "|". publish posts the preview with those URLs and its food info
 * ids. Compressed image paths collected during upload stay in draftFiles until clearDraft hands
 * them to the temp file cleaner. infoList starts from the list carried in the preview and each
 * analysis replaces it wholesale.
 */
package com.elbevik.app.child.modules.recipe.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.queue.job.TempFileCleaner;
import com.elbevik.app.child.modules.recipe.data.RecipeApi;
import com.elbevik.app.child.modules.recipe.model.RecipeInfo;
import com.elbevik.app.child.modules.recipe.model.RecipePreview;
import com.elbevik.app.library.image.model.Image;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 食谱预览：按食谱内容取营养分析（GetFoodInfoAnalysis），上传图片后发布（AddFood 带所选食物）。
 */
public class RecipePreviewPresenter extends BasePresenter<RecipePreviewContract.View2> {

    private Context context;
    private RecipeApi recipeApi = new RecipeApi();
    /**
     * Shared with the view through getInfoList; it is cleared and refilled in place, so the same
     * list object stays valid for an adapter.
     */
    private List<RecipeInfo> infoList = new ArrayList<>();
    /** 本次预览用到的图片文件（压缩图），发布成功后作为草稿清掉 */
    private HashSet<String> draftFiles = new HashSet<>();

    public RecipePreviewPresenter(RecipePreviewContract.View2 view, Context context) {
        super(view);
        this.context = context;
    }

    public List<RecipeInfo> getInfoList() {
        return infoList;
    }

    @Override
    public void createView() {
        RecipePreview preview = getView().getPreview();
        // 从营养编辑页带回的列表在预览里保留
        if (preview != null && preview.getDataList() != null) {
            infoList.addAll(preview.getDataList());
        }
    }

    public void analyzeNutrition(String content) {
        recipeApi.analyzeFoodInfo(TAG, AccountPreferences.getSchoolCode(context), content, new ApiCallback<ApiResponse<List<RecipeInfo>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ApiResponse<List<RecipeInfo>> response) {
                // A response that arrives after the page starts finishing is dropped without
                // touching infoList.
                if (getView().isViewFinishing()) {
                    return;
                }
                // The list is cleared before anything is added, so a null value leaves it empty
                // rather than keeping the old rows.
                infoList.clear();
                if (response.getValue() != null) {
                    infoList.addAll(response.getValue());
                }
                getView().refreshAdapter();
            }

            @Override
            public void onError(int errorCode, String errorDetail, String errorBody) {
                if (!getView().isViewFinishing()) {
                    // On error the previous rows stay, and the adapter is still refreshed.
                    getView().refreshAdapter();
                }
            }
        });
    }

    public void uploadImages(ArrayList<Image> images, String schoolCode, String userCode) {
        getView().showLoadingMessage(context.getString(R.string.send_data_start));
        ArrayList<ImageItem> items = new ArrayList<>();
        for (Image image : images) {
            ImageItem item = new ImageItem(image.getPath(), image.getOriginalPath(), image.getName(), 0);
            item.setCompressPath(image.getCompressPath());
            items.add(item);
            // Only non-empty compressed paths are kept for deletion; since this is a set, a path
            // added twice is stored once.
            if (!StringUtil.isEmpty(image.getCompressPath())) {
                draftFiles.add(image.getCompressPath());
            }
        }
        recipeApi.uploadFoodImages(TAG, items, userCode, schoolCode, AccountPreferences.getUserType(context),
                AccountPreferences.getTrueName(context), new UploadCallback<ApiResponse<List<String>>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                    }

                    @Override
                    public void onResponse(ApiResponse<List<String>> response) {
                        getView().dismissLoading();
                        List<String> urls = response.getValue();
                        // Example: the URLs "a.jpg" and "b.jpg" give "a.jpg|b.jpg"; a null or
                        // empty list counts as failure and calls onPublishFailure.
                        if (urls != null && urls.size() > 0) {
                            getView().onUploadSuccess(StringUtil.join(urls, "|"));
                        } else {
                            getView().onPublishFailure();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorDetail, String errorBody) {
                        getView().dismissLoading();
                        getView().onPublishFailure();
                    }
                });
    }

    public void publish(RecipePreview preview) {
        getView().showLoadingMessage(context.getString(R.string.send_data_start));
        // A null uploaded image URL is sent as an empty string, and publishSms is sent in its
        // string form.
        recipeApi.addFoodWithInfo(TAG, preview.getSchoolCode(), preview.getUserCode(), preview.getTrueName(), preview.getTitle(),
                preview.getContent(), preview.getUploadImageUrl() == null ? "" : preview.getUploadImageUrl(), preview.getUnixTime(),
                String.valueOf(preview.getPublishSms()), preview.getFoodInfoIds(), new ApiCallback<ApiResponse<String>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        getView().dismissLoading();
                        // Any response counts as success; its value is not read.
                        getView().onPublishSuccess();
                    }

                    @Override
                    public void onError(int errorCode, String errorDetail, String errorBody) {
                        getView().dismissLoading();
                        getView().onPublishFailure();
                    }
                });
    }

    /** 发布后删去本次的压缩图片 */
    public void clearDraft() {
        // The paths are handed over before the set is cleared, so a second call passes an empty
        // set.
        TempFileCleaner.enqueueDelete(context, draftFiles);
        draftFiles.clear();
    }
}
