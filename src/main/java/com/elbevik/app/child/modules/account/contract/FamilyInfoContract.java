package com.elbevik.app.child.modules.account.contract;

import android.net.Uri;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.account.model.InviteFamily;
import com.elbevik.app.library.image.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares the family-information screen contract. The view shows the form and the photo list,
 * refreshes photos, and hears whether a save failed or succeeded. The actions save family details
 * with or without extra fields, check a phone number and a family entry, and upload captured
 * photos, optionally with an archive path, name prefix and status. They also turn a returned Uri
 * into image paths and submit the form.
 */
public interface FamilyInfoContract {

    interface FamilyInfoView extends MvpContract.View2 {
        void showFamilyInfoForm();

        void showPhotos(List<String> photos);

        void refreshPhotos();

        void onSaveFailure();

        void onSaveSuccess();
    }

    interface FamilyInfoAction {
        void saveFamilyInfo(String schoolCode, String mobile, String name, String remark, String beizhu, String content, int index);

        void saveFamilyInfoWithExtras(String mobile, String remark, String schoolCode, String name, String content, String beizhu, String occupation, String qr, String userName, int height);

        boolean isPhoneTaken(String number);

        boolean isValidFamily(String mobile, InviteFamily family);

        /**
         * 上传照片
         *
         * @param imgList 拍摄的照片集合
         */
        void uploadPhotos(ArrayList<ImageItem> imgList);

        /**
         * 上传照片
         *
         * @param imgList  拍摄的照片集合
         * @param packPath 压缩包路径
         * @param namePre  名字前缀
         * @param zt       执行后状态
         */
        void uploadPhotosWithInfo(ArrayList<ImageItem> imgList, String packPath, String namePre, int roll, String zt);

        String[] getImagePaths(Uri data);

        void submitFamilyInfo();
    }

}
