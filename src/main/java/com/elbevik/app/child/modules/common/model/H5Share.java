/*
 * Plain serializable holder of the share fields an H5 page sends, one getter and setter per field
 * and no logic.
 */
package com.elbevik.app.child.modules.common.model;

import java.io.Serializable;

/**
 * Share data an H5 page hands to the app (parsed from the page's JSON).
 */
public class H5Share implements Serializable {

    /**
     * No defaults are set: every string starts null and WXApi false until a setter or a parser
     * fills them.
     */
    private String title;
    private String text;
    private String desc;
    private String url;
    private String link;
    private String jumpUrl;
    private String image;
    private String imgUrl;
    /**
     * The field keeps its capitalised name; its accessors are isWXApi and setWXApi.
     */
    private boolean WXApi;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isWXApi() {
        return WXApi;
    }

    public void setWXApi(boolean WXApi) {
        this.WXApi = WXApi;
    }
}
