/*
 * Push payload for a class photo album, adding the enrolled class id and the album's name, cover
 * image and picture count to the base fields.
 */
package com.elbevik.app.child.modules.common.model;

@SuppressWarnings("serial")
public class PushMessageClassPhoto extends PushMessage {

    /**
     * OldClassCode : 所修读班级id
     * PhotoAlbumName : 照片相册名称
     * PhotoAlbumCover : 照片相册封面图片
     * PhotoAlbumCount : 照片相册图片数量
     */

    private String OldClassCode;
    private String PhotoAlbumName;
    private String PhotoAlbumCover;
    /**
     * Album picture count; an int that stays 0 when never set.
     */
    private int PhotoAlbumCount;

    /**
     * OldClassCode has the same name as in PushMessageAppraise but is declared separately in each
     * class, since PushMessage does not hold it.
     */
    public String getOldClassCode() {
        return OldClassCode;
    }

    public void setOldClassCode(String OldClassCode) {
        this.OldClassCode = OldClassCode;
    }

    public String getPhotoAlbumName() {
        return PhotoAlbumName;
    }

    public void setPhotoAlbumName(String PhotoAlbumName) {
        this.PhotoAlbumName = PhotoAlbumName;
    }

    public String getPhotoAlbumCover() {
        return PhotoAlbumCover;
    }

    public void setPhotoAlbumCover(String PhotoAlbumCover) {
        this.PhotoAlbumCover = PhotoAlbumCover;
    }

    public int getPhotoAlbumCount() {
        return PhotoAlbumCount;
    }

    public void setPhotoAlbumCount(int PhotoAlbumCount) {
        this.PhotoAlbumCount = PhotoAlbumCount;
    }
}
