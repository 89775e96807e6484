/*
 * Serializable holder for a shared teacher resource: title, image, share link and video URL, each
 * readable and writable, with no checks on the values.
 */
package com.elbevik.app.child.modules.teacherresource.model;

import java.io.Serializable;

/**
 * 教师资源分享信息(GetShare 返回)：标题、图片、分享链接、视频地址。
 */
public class TeacherResource implements Serializable {
    private String title;
    private String imageurl;
    private String shareurl;
    private String videourl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
}
