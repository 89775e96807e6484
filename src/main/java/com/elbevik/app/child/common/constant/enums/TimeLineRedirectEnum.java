package com.elbevik.app.child.common.constant.enums;

/**
 * Time line 跳转选项管理
 */
public enum TimeLineRedirectEnum {
    /**
     * Values are explicit rather than ordinal: RESEND is -1 and 0 matches no constant. This enum
     * has no lookup by value.
     */
    REDIRECT_RESEND(-1),//重新发布
    REDIRECT_USER_SPACE(1),//用户空间
    REDIRECT_MESSAGE_LIST(2),//我的消息
    REDIRECT_TRENDS_DETAIL(3),//trend详情
    REDIRECT_PHOTO_PREVIEW(4),//图片预览
    REDIRECT_PHOTO_DETAIL(5),//图片详情
    REDIRECT_VIDEO_PREVIEW(6),//视频播放
    REDIRECT_CLASS_PHOTO(7),//班级相册
    REDIRECT_CLASS_ROOM(8),//第二课堂
    REDIRECT_CZDA(9),//成长档案
    REDIRECT_FIND_RECOMMEND(10),//发现推荐
    REDIRECT_LONG_ARTICLE(11),//长文跳转
    REDIRECT_HTML5(12),//H5跳转
    REDIRECT_FULLSCREEN_VIDEO(13),//全屏视频
    REDIRECT_ADVERTISEMENT(14);//广告

    private int value;

    TimeLineRedirectEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
