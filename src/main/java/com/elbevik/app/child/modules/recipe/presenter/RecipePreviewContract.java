/*
 * View side of the recipe preview: supplies the preview being shown and receives the nutrition
 * list, upload and publish results.
 */
package com.elbevik.app.child.modules.recipe.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.recipe.model.RecipePreview;

/**
 * 食谱预览（营养分析）页面契约。
 */
public interface RecipePreviewContract {

    interface View2 extends MvpContract.View2<RecipePreviewPresenter> {

        RecipePreview getPreview();

        /** 营养分析列表变了 */
        void refreshAdapter();

        void onPublishSuccess();

        void onPublishFailure();

        void updateListVisibility();

        /** 图片上传完成，地址以 "|" 连接 */
        void onUploadSuccess(String uploadUrlSuc);

        /**
         * Lets the presenter drop late nutrition results once the page is closing.
         */
        boolean isViewFinishing();
    }
}
