/*
 * Declares the two sides of the album list screen. AlbumListPresenterImpl implements the presenter
 * side, which loads and deletes albums, and it calls back through the view to redraw the list,
 * stop pull-to-refresh and update the upload-queue entry.
 */
package com.elbevik.app.child.modules.classalbum.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * 班级相册-相册列表 契约接口
 */
public interface AlbumListContract {
    interface AlbumListView extends MvpContract.View2<AlbumListPresenterImpl> {
        void refreshAlbumList();

        void onUploadQueueRefresh();

        void setUploadQueueVisible(boolean hasData);

        void hideRefresh();
    }

    interface AlbumListPresenter {
        void loadAlbums(boolean showProgress, String schoolCode, String userCode,
            String classCode);

        void deleteAlbum(String schoolCode, String userCode, String albumId);
    }
}
