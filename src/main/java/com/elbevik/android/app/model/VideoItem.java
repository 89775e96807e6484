package com.elbevik.android.app.model;

import com.elbevik.app.library.video.model.SelectedVideo;

/**
 * 媒体库中的视频：在选中结果之外带上标题、文件名与类型
 */
public class VideoItem extends SelectedVideo {

    private String title;
    private String displayName;
    private String mimeType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
