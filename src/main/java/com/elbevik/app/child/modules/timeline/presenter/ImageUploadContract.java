/*
 * Declares the view side of image uploading, which reports whether it is busy and receives the
 * uploaded path, and the action that starts compressing selected images.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.library.image.model.ImageItem;

import java.util.ArrayList;

/**
 * Contract between the image upload view and {@link ImageUploadPresenter}.
 */
public interface ImageUploadContract {

    interface ImageUploadView extends MvpContract.View2<ImageUploadPresenter> {
        boolean isLoading();
        void onImageUploaded(String uploadedPath);
    }

    interface ImageCompressCallback {
        void compressImages(ArrayList<ImageItem> selectedImages);
    }
}
