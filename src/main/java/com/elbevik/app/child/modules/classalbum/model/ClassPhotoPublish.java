/*
 * Carries the same six photo fields as ClassPhotoDetail as a plain serializable bean with getters,
 * setters and a no-argument constructor. It has no logic beyond what it inherits from BaseEntity.
 */
package com.elbevik.app.child.modules.classalbum.model;

import com.elbevik.app.library.support.base.BaseEntity;

import java.io.Serializable;

/**
 * 发布班级相册
 */
public class ClassPhotoPublish extends BaseEntity implements Serializable {

    private String PhotoId;
    private String AlbumId;
    private String PhotoName;
    private String UserId;
    private String PhotoUrl;
    /**
     * Stored as an opaque string, so whatever format is set is passed through unchanged.
     */
    private String CreateDate;


    public ClassPhotoPublish() {
    }

    public String getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(String albumId) {
        AlbumId = albumId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(String photoId) {
        PhotoId = photoId;
    }

    public String getPhotoName() {
        return PhotoName;
    }

    public void setPhotoName(String photoName) {
        PhotoName = photoName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
