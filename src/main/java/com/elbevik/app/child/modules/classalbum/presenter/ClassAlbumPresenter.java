/*
 * Sends album create and edit requests through ClassPhotoApi and reports their outcome to the
 * album edit view. Each call builds a ClassAlbumCallback tagged with a request code. That callback
 * ends loading on success or error, and on success it tells the view the save worked.
 */
package com.elbevik.app.child.modules.classalbum.presenter;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.classalbum.api.ClassPhotoApi;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

public class ClassAlbumPresenter extends BasePresenter<AlbumEditContract.AlbumEditView>
        implements AlbumEditContract.AlbumEditPresenter {

    private ClassPhotoApi albumApi;

    public ClassAlbumPresenter(AlbumEditContract.AlbumEditView view) {
        super(view);
        albumApi = new ClassPhotoApi();
    }

    /**
     * 137 marks an edit request and 136 a create request. The same codes are checked in
     * handleResult.
     */
    @Override
    public void updateAlbumInfo(String userCode, String albumId, String albumName, String takeDate) {
        // 修改相册
        albumApi.editAlbum(TAG, userCode, albumId, albumName, takeDate,new ClassAlbumCallback(137));

    }

    @Override
    public void createAlbum(String userId, String schoolCode, String classCode, String albumName, String remark, String imgPath) {
        // 创建相册
        albumApi.createAlbum(TAG, userId,schoolCode, classCode, albumName, remark, imgPath,new ClassAlbumCallback(136));
    }

    @Override
    public void createView() {

    }

    /**
     * Extends the raw ApiCallback type, and onResponse casts whatever arrives to ApiResponse, so
     * the API must deliver that type.
     */
    class ClassAlbumCallback<T> extends ApiCallback{
        private int requestCode;

        public ClassAlbumCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().hideProgress();
        }

        /**
         * The error code, message and data are not passed on. The view only stops loading and
         * refreshes.
         */
        @Override
        public void onError(int zzCode, String zzMsg, String zzData) {
            getView().dismissLoading();
            getView().refreshView();
        }

        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse)response);
        }


        /**
         * Both known codes lead to showSaveSuccess. Any other code only dismisses loading.
         */
        public void handleResult(ApiResponse<T> result) {
            getView().dismissLoading();

            // 137: 修改相册, 136: 创建相册
            if (requestCode == 137) {
                getView().showSaveSuccess();
            } else if (requestCode == 136) {
                getView().showSaveSuccess();
            }
        }
    }

}
