/*
 * Serializable value for one video with plain accessors and no checks, so the paths may be null
 * and the numbers default to 0. VideoCompressor fills size from File.length and carries select
 * from the source video.
 */
package com.elbevik.app.library.video.model;

import java.io.Serializable;

/**
 * 选中（或拍摄）的视频：路径、缩略图、时长（毫秒）、大小；select 为 true 表示从相册选择，false 表示刚拍摄
 */
public class SelectedVideo implements Serializable {

    private String path;
    private String thumbPath;
    private long duration;
    /**
     * In bytes, as set from File.length by the compressor.
     */
    private long size;
    private boolean select;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
