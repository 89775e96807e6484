/*
 * Declares the calls between the upload screen and UploadPresenter. The presenter compresses the
 * chosen images or video, uploads them, sends the text content and records the files it touched so
 * that deleteTempFiles can remove them. The view shows progress, the outcome and the uploaded
 * paths.
 */
package com.elbevik.app.child.modules.find.edu;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.video.model.SelectedVideo;

import java.util.ArrayList;
import java.util.List;

public interface UploadContract {

    interface View extends MvpContract.BaseView<UploadPresenter> {

        void showProgress();

        void showUploadResult();

        void showUploadedPath(String paths);
    }

    interface Presenter {

        void deleteTempFiles();

        void uploadFiles(UploadType type, List<ImageItem> list, String videoPath, String content);

        void uploadPath(String content);

        void collectFiles(ArrayList<ImageItem> images, SelectedVideo video);

        void compressAndUpload(List<ImageItem> images, SelectedVideo video, String videoPath, String content);
    }

}
