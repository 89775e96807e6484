/*
 * A GSY standard player whose control layer comes from the app's own layout resource. The three
 * constructors only pass their arguments to the parent, and getLayoutId supplies the layout.
 */
package com.elbevik.app.library.video.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 标准播放器：GSY 标准播放器加上应用自己的控制层（顶部返回/标题，底部全屏，加载中为 ENDownloadView，下载按钮）。
 */
public class StandardVideoPlayer extends StandardGSYVideoPlayer {

    public StandardVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardVideoPlayer(Context context) {
        super(context);
    }

    public StandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return com.elbevik.app.child.R.layout.layout_standard_video_player;
    }
}
