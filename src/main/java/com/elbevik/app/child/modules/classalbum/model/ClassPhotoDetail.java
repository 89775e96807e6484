/*
 * Holds one photo of a class album as a plain serializable bean. ClassAlbumAdapter groups these by
 * date key, reads CreateDate for each group's header and PhotoUrl for the nested grid, and ignores
 * the other fields.
 */
package com.elbevik.app.child.modules.classalbum.model;

import com.elbevik.app.library.support.base.BaseEntity;

import java.io.Serializable;

/**
 * 班级相册详情
 */
public class ClassPhotoDetail extends BaseEntity implements Serializable {

    private String PhotoId;
    private String AlbumId;
    private String PhotoName;
    private String UserId;
    private String PhotoUrl;
    /**
     * Must contain a space after the date part, because ClassAlbumAdapter keeps only the text
     * before the first space and throws if there is none.
     */
    private String CreateDate;

    public ClassPhotoDetail() {
    }


    public String getPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(String photoId) {
        PhotoId = photoId;
    }

    public String getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(String albumId) {
        AlbumId = albumId;
    }

    public String getPhotoName() {
        return PhotoName;
    }

    public void setPhotoName(String photoName) {
        PhotoName = photoName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
