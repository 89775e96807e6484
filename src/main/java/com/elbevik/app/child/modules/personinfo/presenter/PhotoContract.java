/*
 * Declares the photo screen's contract. One interface groups photo operations: showing lists,
 * paths and image pairs, clearing the selection, upload state and errors. The other is a view
 * interface for user photos, loading, messages, upload success, empty and retry states, and ending
 * a refresh.
 */
package com.elbevik.app.child.modules.personinfo.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.personinfo.model.UserPhoto;
import com.elbevik.app.library.image.model.ImageItem;

import java.util.List;

public interface PhotoContract {
    interface PhotoPresenter{
        void showPhotoList(List<ImageItem> pathList);
        void showPhotoPath(String path);
        void clearSelection();
        void showPhotoPair(String large, String thumb);
        void showImages(int index, List<ImageItem> imageItems);
        void setUploading(boolean uploading);
        void showPhotoError(String response);

    }

    /**
     * The fully qualified name resolves to the top-level PhotoPresenter type in this package, not
     * to the nested PhotoPresenter interface declared above.
     */
    interface PhotoView2 extends MvpContract.View2<com.elbevik.app.child.modules.personinfo.presenter.PhotoPresenter> {
        void showUserPhotos(List<UserPhoto> photos);
        void showLoading();
        void showMessage(String msg);

        void hideLoading();

        void showToast(String exception);

        void showUploadSuccess();

        void setPhotoIndex(int index);

        void showEmpty();

        void showRetry();
        void finishRefresh();
    }
}
