/*
 * Declares the publish screen contract. The presenter loads base data, uploads media, publishes a
 * PublishInfo and tracks local file paths for later deletion. The view hears back through
 * onBasicInfoLoaded or onBasicInfoError, through onUploadComplete with the returned content list,
 * and through onPublishSuccess or onPublishError; the view is typed to PublishPresenterImpl.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.gardencourse.model.PublishInfo;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.video.model.SelectedVideo;

import java.util.ArrayList;
import java.util.List;

public interface PublishContract {

    interface PublishView extends MvpContract.View2<PublishPresenterImpl> {
        public void onBasicInfoError();

        public void onBasicInfoLoaded();

        public void onPublishError();

        public void onPublishSuccess();

        public void onUploadComplete(List<String> contentList);

    }

    interface PublishPresenter {
        public void publish(PublishInfo info);

        public String getCategoryPath();

        public void submitUpload(final ArrayList<ImageItem> imageList, final String category, final String contentVal, SelectedVideo video);

        public void recordUploadPaths(ArrayList<ImageItem> imageList, SelectedVideo video, String coverPath);

        public void clearUploadPaths();

        public void loadBasicInfo();

    }

}
