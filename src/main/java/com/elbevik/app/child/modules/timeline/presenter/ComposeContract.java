/*
 * Declares the contract for composing and publishing a grow-path post. The view side, bound to
 * PublishPresenter2, turns submission on or off, shows progress and the chosen images, lists class
 * and publish-type choices, reports whether anything has been entered, and closes the screen. The
 * actions side sets the media type and extra data, publishes content, video, images or files,
 * loads the initial choices, sends the full grow-path request and clears a draft.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import com.elbevik.app.child.modules.queue.model.GroupInfo;
import com.elbevik.app.child.modules.timeline.model.GrowPathInterfaceExtra;
import com.elbevik.app.child.modules.timeline.model.GrowPathSelectClass;
import com.elbevik.app.child.modules.timeline.model.SelectPublishType;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.video.model.SelectedVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 成长路径--发布
 *
 */
public interface ComposeContract {

    interface ComposeView extends com.elbevik.app.child.base.MvpContract.View2<PublishPresenter2> {
        void setSubmitEnabled(boolean enabled);

        void showProgress();

        void finishCompose();

        void showImages(List<String> imagePaths);

        /**
         * Lets the actions side ask whether the compose screen currently holds any user input.
         */
        boolean hasContent();

        void showClasses(List<GrowPathSelectClass> classList);

        void showPublishTypes(List<SelectPublishType> typeList);
    }

    interface ComposeActions {
        void setMediaType(int mediaType);

        void setExtra(GrowPathInterfaceExtra interfaceExtra);

        /**
         * A single entry point that receives every kind of media at once, together with an update
         * flag and the media type.
         */
        void publishContent(GrowPathInterfaceExtra interfaceExtra, boolean isUpdate, String file,
                            SelectedVideo video, ArrayList<ImageItem> images, int mediaType);

        void publishVideo(ArrayList<ImageItem> growingImages, SelectedVideo video);

        void publishImages(ArrayList<ImageItem> growingImages, GroupInfo rmrbGroup);

        void publishFiles(List<File> files, GroupInfo rmrbGroup);

        void loadInitialData();

        /**
         * The complete publish request passed as flat values: ids are Strings, flags such as
         * publishType, isAnonymous and isTemplate are ints, and isTop is a String.
         */
        void publishGrowPath(String publisherId, String publisherName, String classIds, String growingContent,
                             int publishType, int isMobPublish, String videoIds, String imageIds, String fileIds,
                             String isTop, String growingAudio, String growingCover, String growingId,
                             int isAnonymous, int isTemplate, String uploadImgs, String videoCoverImg, String fileId,
                             String extraInfo, int mediaType, int sourceType);

        void clearDraft();
    }
}
