/*
 * A JzvdStd player whose static helpers wrap Jzvd's global calls, so screens can handle back
 * presses, pause, resume and list recycling through one class. Each helper acts on whichever Jzvd
 * player is current, not on a particular instance.
 */
package com.elbevik.app.library.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * 列表与详情中的视频播放器，静态方法按页面生命周期统一管理当前播放
 */
public class VideoPlayerAware extends JzvdStd {

    public VideoPlayerAware(Context context) {
        super(context);
    }

    public VideoPlayerAware(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 全屏或小窗时退出全屏并返回true，页面应消费返回键
     */
    public static boolean isBackPress() {
        return Jzvd.backPress();
    }

    /**
     * Releases every Jzvd player in the process, not just one instance.
     */
    public static void releaseAll() {
        Jzvd.releaseAllVideos();
    }

    /**
     * 页面回到前台时继续被暂停的播放
     */
    public static void onResume() {
        Jzvd.goOnPlayOnResume();
    }

    /**
     * 列表项移出窗口时，若其中的播放器正在播放则释放
     */
    public static void releaseOnChildViewDetachedFromWindow(View view) {
        Jzvd.onChildViewDetachedFromWindow(view);
    }
}
