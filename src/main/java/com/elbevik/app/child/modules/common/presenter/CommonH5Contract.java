/*
 * Holds the view interface through which CommonH5Presenter hands upload and delete results back to
 * the H5 page.
 */
package com.elbevik.app.child.modules.common.presenter;

import com.elbevik.app.child.base.MvpContract;

import java.util.List;

public interface CommonH5Contract {

    /**
     * H5 页：上传、删除图片的结果交回页面的回调函数
     */
    interface View extends MvpContract.View2<CommonH5Presenter> {

        /**
         * The presenter checks this before delivering any upload result, so a closing page gets no
         * callback.
         */
        boolean isViewFinishing();

        void uploadImagesSuccess(List<String> imageUrls);

        void uploadImageSuccess(String imageUrl);

        void deleteImageSuccess(String delUrl);
    }
}
