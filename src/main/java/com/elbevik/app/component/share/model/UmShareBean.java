/*
 * Holds one share action: title, text, link and media addresses, a shareType code, an optional
 * UMImage, and for each of the four platforms a show flag and an icon resource id. The flags
 * default to true and the icons to this component's share drawables, so a caller sets only what
 * differs. A second group of fields carries the user, target, category and school or class choices
 * for the app's own share record. As a Serializable bean it can be put into an Intent or Bundle.
 */
package com.elbevik.app.component.share.model;

import com.elbevik.app.component.R;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;

public class UmShareBean implements Serializable {
    private String title,
            text,
            url,
            imageUrl,
            video,
            music;
    /**
     * shareType starts at 0, which is SHARE_TYPE_WEB. The codes below run from 0 to 3, and
     * setShareType stores any int without checking it.
     */
    private int shareType = 0;
    private UMImage umImage;

    public static final int SHARE_TYPE_WEB = 0;
    public static final int SHARE_TYPE_IMAGE = 1;
    public static final int SHARE_TYPE_VIDEO = 2;
    public static final int SHARE_TYPE_MUSIC = 3;

    /**
     * Every platform is shown unless its setShow... setter is called with false.
     */
    private boolean isShowWechat = true,
            isShowWechatFriends = true,
            isShowQqzone = true,
            isShowQq = true;

    /**
     * The defaults are this component's R.drawable ids. The setters replace them with any drawable
     * id the caller supplies.
     */
    private int weChatDrawable = R.drawable.share_wechat,
            weChatFriendsDrawable = R.drawable.share_friends,
            qqDrawable = R.drawable.share_qq,
            qqZoneDrawable = R.drawable.share_qqzone;

    public UmShareBean() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean getIsShowQq() {
        return isShowQq;
    }

    public boolean getIsShowQqzone() {
        return isShowQqzone;
    }

    public boolean getIsShowWechat() {
        return isShowWechat;
    }

    public boolean getIsShowWechatFriends() {
        return isShowWechatFriends;
    }

    public String getMusic() {
        return music;
    }

    public int getQqDrawable() {
        return qqDrawable;
    }

    public int getQqZoneDrawable() {
        return qqZoneDrawable;
    }

    public int getShareType() {
        return shareType;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public UMImage getUmImage() {
        return umImage;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo() {
        return video;
    }

    public int getWeChatDrawable() {
        return weChatDrawable;
    }

    public int getWeChatFriendsDrawable() {
        return weChatFriendsDrawable;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public void setQqDrawable(int qqDrawable) {
        this.qqDrawable = qqDrawable;
    }

    public void setQqZoneDrawable(int qqZoneDrawable) {
        this.qqZoneDrawable = qqZoneDrawable;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * The setter names drop the "Is" of the getters: setShowQq writes the flag that getIsShowQq
     * reads, and the other three pairs work the same way.
     */
    public void setShowQq(boolean showQq) {
        isShowQq = showQq;
    }

    public void setShowQqzone(boolean showQqzone) {
        isShowQqzone = showQqzone;
    }

    public void setShowWechat(boolean showWechat) {
        isShowWechat = showWechat;
    }

    public void setShowWechatFriends(boolean showWechatFriends) {
        isShowWechatFriends = showWechatFriends;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUmImage(UMImage umImage) {
        this.umImage = umImage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setWeChatDrawable(int weChatDrawable) {
        this.weChatDrawable = weChatDrawable;
    }

    public void setWeChatFriendsDrawable(int weChatFriendsDrawable) {
        this.weChatFriendsDrawable = weChatFriendsDrawable;
    }

    /**
     * The fields of the app's share calls: who shares (userid), the shared item (target), its
     * category and whether it may go to the class or school space. getImage/setImage are the
     * image address (imageUrl).
     */
    private String userid, target;
    /**
     * category stays 0 until setCategory is called.
     */
    private int category;
    /**
     * These are Boolean objects, so they stay null until set and their getters can return null.
     * Unboxing that null into a boolean throws NullPointerException.
     */
    private Boolean IsSchool, IsClass;

    public String getImage() {
        return imageUrl;
    }

    public void setImage(String image) {
        this.imageUrl = image;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public Boolean getIsSchool() {
        return IsSchool;
    }

    public void setIsSchool(Boolean isSchool) {
        IsSchool = isSchool;
    }

    public Boolean getIsClass() {
        return IsClass;
    }

    public void setIsClass(Boolean isClass) {
        IsClass = isClass;
    }
}
