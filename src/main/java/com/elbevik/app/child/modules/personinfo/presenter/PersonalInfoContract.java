/*
 * Declares how the personal-info view and PersonalInfoPresenter work together: loading account
 * details, uploading one avatar image, saving profile flags, and tracking local image files so
 * they can be deleted later. The view learns when info has loaded, when a save or image upload
 * succeeds, and when an error of a given type occurs.
 */
package com.elbevik.app.child.modules.personinfo.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.library.image.model.ImageItem;

import java.util.List;

public interface PersonalInfoContract {
    interface View2 extends MvpContract.View2<PersonalInfoPresenter> {
        void onInfoLoaded();

        void onSaveSuccess();

        void onImageUploaded(String path);

        void showError(int type);
    }

    interface Presenter {
        void loadAccountDetail(String familyStudentUserId, String userId, int accountType, String schoolcode);

        void submitImageInfo(ImageItem item, String familyStudentUserId, String userId, int accountType, String schoolcode);
    	
        void saveAccountInfo(String userId, boolean isModifyDream, int modifyFeatureStatus, boolean isShowFeature, String familyStudentUserId, boolean isBind, String schoolCode);

        /**
         * 上传图片的时候，图片本地路径加入队列
         *
         * @param images 图片集合
         */
        void collectUploadPaths(List<ImageItem> images);

        /**
         * 删除已收集的本地图片文件并清空集合
         */
        void cancelUploads();
    }
}
