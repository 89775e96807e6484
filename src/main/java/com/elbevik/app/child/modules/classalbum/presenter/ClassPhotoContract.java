/*
 * Declares the two sides of one album's photo screen. ClassAlbumPhotoPresenter loads, deletes and
 * uploads photos, and calls back through AlbumView to redraw, stop pull-to-refresh, report a
 * finished delete and update the upload-queue entry.
 */
package com.elbevik.app.child.modules.classalbum.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.library.image.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级相册 契约接口
 */
public interface ClassPhotoContract {

    interface AlbumView extends MvpContract.View2<ClassAlbumPhotoPresenter> {
        void refreshPhotoList();

        void onUploadQueueRefresh();

        void setUploadQueueVisible(boolean hasData);

        void hideRefresh();

        void onPhotoDeleted();
    }

    interface AlbumPresenter {
        void loadPhotos(boolean showProgress);

        void deletePhoto(String photoId);

        /**
         * The presenter writes these values into the upload group's extra JSON. The classCode
         * passed here, not the presenter's own, becomes classcodelist.
         */
        void uploadPhotos(ArrayList<ImageItem> images, String classCode, String schoolName,
                          String className, String userId, int userType, String childrenUserId,
                          String name, String relation);

        void addSelectedImages(List<ImageItem> images);

        void clearSelectedImages();
    }
}
