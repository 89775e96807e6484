/*
 * Declares the view that shows an uploaded image URL for PublishPresenter, and the callback that
 * receives the images to compress.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import com.elbevik.app.library.image.model.ImageItem;

import java.util.ArrayList;

/**
 * 发布成长路径契约
 *
 */
public interface PublishContract {


    interface PublishView  extends com.elbevik.app.child.base.MvpContract.View2<PublishPresenter> {

        void showImageUrl(String imageUrl);

    }


    interface CompressCallback {

        void onImagesCompressed(ArrayList<ImageItem> compressedImages);
    }
}
