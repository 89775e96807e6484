package com.elbevik.app.child.common.listener;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.common.constant.enums.TimeLineRedirectEnum;

/**
 * Actions on timeline entries. Most take the adapter position of the affected item.
 */
public interface OnTimeLineListener {

    void queryPageList();

    void praise(int position, int praiseType);

    void recommend(int position);

    void audit(int position);

    /**
     * recordType selects the redirect kind. params carries the values it needs.
     */
    void redirect(int position, JSONObject params, TimeLineRedirectEnum recordType);

    void commentAdd(int position, int commentType, JSONObject paramsJson);

    void commentDel(int position, int commentType, JSONObject paramsJson);

    void collect(int position);

    void hide(int position);

    void share(int position, int shareType);

    void delete(int position);

    /** 视频下载; screens without a download do nothing. */
    default void downloadVideo(int position) {
    }

    /** Tap by a user without VIP on a VIP-only action; screens without a VIP prompt do nothing. */
    default void notVipClick() {
    }

    /** 暂时关闭 an advertisement item; screens without ad items do nothing. */
    default void remove(int position) {
    }
}
