/*
 * Declares the two sides of the album create-and-edit screen. The presenter side updates an
 * album's name or creates an album, and the view side is told of a finished save, hides progress
 * and refreshes.
 */
package com.elbevik.app.child.modules.classalbum.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * 班级相册-修改/编辑相册 契约接口
 */
public interface AlbumEditContract {

    interface AlbumEditView extends MvpContract.View2<ClassAlbumPresenter> {
        void showSaveSuccess();

        void hideProgress();

        void refreshView();
    }

    interface AlbumEditPresenter {
        void updateAlbumInfo(String schoolCode, String userCode, String albumId,
                String name);

        void createAlbum(String name, String remark, String schoolCode, String userCode,
                String classCode, String cover);
    }
}
