/*
 * Describes one class album as shown in a list row. ClassPhotoListAdapter reads the name, photo
 * count, cover URL and unread count to draw each row, and reads the click-to-close flag to
 * configure swiping. The remaining fields only pass through getters and setters.
 */
package com.elbevik.app.child.modules.classalbum.model;

import com.elbevik.app.library.support.base.BaseEntity;

import java.io.Serializable;

/**
 * 班级相册列表
 */
public class ClassPhotoList extends BaseEntity implements Serializable {

    private String AlbumId;
    private String AlbumName;
    private String UserId;
    private String School;
    private String ClassCode;
    private String State;
    /**
     * Rendered with a "张" suffix, so 12 shows as "12张".
     */
    private int PhotoCount;
    /**
     * Cover image URL loaded into the row's thumbnail.
     */
    private String ImgUrl;
    private String UpdateDate;
    private String Remark;
    private String userCode;
    /**
     * Any value above zero makes the row show its badge. Zero or a negative value hides it.
     */
    private int redCount;

    /**
     * Defaults to true and is applied to the row's SwipeLayout only when the adapter was built
     * with swiping enabled. Otherwise it has no effect.
     */
    private boolean isClickToClose = true;


    public ClassPhotoList() {
    }

    public String getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(String albumId) {
        AlbumId = albumId;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public int getPhotoCount() {
        return PhotoCount;
    }

    public void setPhotoCount(int photoCount) {
        PhotoCount = photoCount;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public boolean isClickToClose() {
        return isClickToClose;
    }

    public void setClickToClose(boolean clickToClose) {
        isClickToClose = clickToClose;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getRedCount() {
        return redCount;
    }

    public void setRedCount(int redCount) {
        this.redCount = redCount;
    }
}
