/*
 * Holds one person's ranking values, all stored as Strings, with a plain getter and setter for
 * each.
 */
package com.elbevik.app.child.modules.timeline.model;

import java.io.Serializable;

/**
 * 类描述：个人积分排行实体
 */
public class IntrgralRankInfo implements Serializable {
    /**
     * The counts are Strings, and nothing here parses them. Compared as text, "10" sorts before
     * "9", so ranking code must convert them to numbers before comparing.
     */
    private String Count;//积分数量
    private String GoodCount;
    private String PhotoCount;
    private String TrueName;//名称
    private String UserId;//用户ID

    public String getCount() {
        return Count;
    }

    public String getGoodCount() {
        return GoodCount;
    }

    public String getPhotoCount() {
        return PhotoCount;
    }

    public String getTrueName() {
        return TrueName;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * The parameter has the same name as the field and shadows it, so the this. qualifier is
     * required. Without it, the assignment would only reassign the parameter and leave the field
     * unchanged.
     */
    public void setCount(String Count) {
        this.Count = Count;
    }

    public void setGoodCount(String GoodCount) {
        this.GoodCount = GoodCount;
    }

    public void setPhotoCount(String PhotoCount) {
        this.PhotoCount = PhotoCount;
    }

    public void setTrueName(String TrueName) {
        this.TrueName = TrueName;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }
}
