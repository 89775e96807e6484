/*
 * A personal photo record with a static helper that splits a list of photos into the cover photo's
 * path and the URLs of all other photos. The helper returns the non-cover URLs and stores the
 * cover path in a static field read through getCoverPhotoPath, so callers call imageUrlItems first
 * and then read the cover. That static field is shared by every caller and is overwritten on each
 * call.
 */
package com.elbevik.app.child.modules.personinfo.model;

import com.alibaba.fastjson.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人相册
 */
public class UserPhoto implements Serializable {
    /**
     * Id	string	Id
     * UserId	string	用户Id
     * PhotoName	string	图片名称
     * PhotoUrl	string	图片路径
     * Category	int	分类
     * CreateDate	string	创建时间
     */

    private String Id;
    private String UserId;
    private String PhotoName;
    private String PhotoUrl;
    private int Category;
    private String CreateDate;
    /**
     * Boxed Integer, so it can be null when absent, unlike the int fields.
     */
    private Integer picType;//图片类型
    private Integer state;//图片状态
    /**
     * Only the value 1 marks a cover. Any other value, including the default 0, is treated as an
     * ordinary photo.
     */
    private int Cover;//是否是封面：1-是封面
    /**
     * Static fields are not part of Java serialization, so this value is not carried along when a
     * UserPhoto is serialized.
     */
    private static String coverPhotoPath;//封面照片路径


    /**
     * Walks the list once, in order, building the result list and updating the shared cover path
     * as it goes.
     */
    public static ArrayList<String> imageUrlItems(List<UserPhoto> list) {
        ArrayList<String> imageUrlItems = new ArrayList<String>();
        // Reset first so that a list with no cover leaves "" rather than the previous call's path.
        coverPhotoPath = "";
        // A null or empty list returns an empty list, and the cover path stays "".
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    UserPhoto userPhoto = list.get(i);
                    String photoUrl = userPhoto.getPhotoUrl();
                    // Example: for photos A(cover 0), B(cover 1), C(cover 0) the result is [A, C]
                    // and the cover path is B. If several photos have cover 1, the last one wins
                    // and none of them appear in the result.
                    if (userPhoto.getCover() == 1) {
                        coverPhotoPath = userPhoto.getPhotoUrl();
                    } else {
                        imageUrlItems.add(photoUrl);
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return imageUrlItems;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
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

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public Integer getPicType() {
        return picType;
    }

    public void setPicType(Integer picType) {
        this.picType = picType;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public int getCover() {
        return Cover;
    }

    public void setCover(int cover) {
        Cover = cover;
    }

    public static String getCoverPhotoPath() {
        return coverPhotoPath;
    }

    public static void setCoverPhotoPath(String coverPhotoPath) {
        UserPhoto.coverPhotoPath = coverPhotoPath;
    }
}
