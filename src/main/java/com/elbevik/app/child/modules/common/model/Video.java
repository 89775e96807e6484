/*
 * Serializable bean for one video of a play list: identifiers, several addresses and flags for the
 * play screen, all set through setters. Only showShare and showCollect start true; every other
 * flag starts false and every string starts null.
 */
package com.elbevik.app.child.modules.common.model;

import java.io.Serializable;

/**
 * A video of a play list: address, cover, title and the play screen's options.
 */
public class Video implements Serializable {

    /**
     * vid is kept as an opaque string; nothing in this class reads or checks it.
     */
    private String vid;
    private String title;
    private String url;
    private String imgUrl;
    private String shareurl;
    private String bdurl;
    private boolean isstart;
    private boolean needAddScore;
    /**
     * Starts true, so sharing stays on unless a caller turns it off.
     */
    private boolean showShare = true;
    /**
     * Also starts true, so collecting stays on unless set false.
     */
    private boolean showCollect = true;
    private boolean stored;
    private boolean usebd;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getBdurl() {
        return bdurl;
    }

    public void setBdurl(String bdurl) {
        this.bdurl = bdurl;
    }

    /**
     * The accessor is named isIsstart because it follows the field name isstart.
     */
    public boolean isIsstart() {
        return isstart;
    }

    public void setIsstart(boolean isstart) {
        this.isstart = isstart;
    }

    public boolean isNeedAddScore() {
        return needAddScore;
    }

    public void setNeedAddScore(boolean needAddScore) {
        this.needAddScore = needAddScore;
    }

    public boolean isShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public boolean isShowCollect() {
        return showCollect;
    }

    public void setShowCollect(boolean showCollect) {
        this.showCollect = showCollect;
    }

    public boolean isStored() {
        return stored;
    }

    public void setStored(boolean stored) {
        this.stored = stored;
    }

    public boolean isUsebd() {
        return usebd;
    }

    public void setUsebd(boolean usebd) {
        this.usebd = usebd;
    }
}
