/*
 * Process-wide settings for the JZ player. init keeps the application context, selects the system
 * MediaPlayer backend and turns off progress saving. release stops all players, but only after
 * init has run.
 */
package com.elbevik.app.library.video.manager;

import android.content.Context;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * 应用级视频播放设置：启动时选定系统 MediaPlayer 内核，退出时释放所有播放器
 */
public class VideoManager {

    private static final VideoManager INSTANCE = new VideoManager();

    private Context appContext;

    public static VideoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        Jzvd.setMediaInterface(new JZMediaSystem());
        // 列表中的视频不记忆播放进度
        Jzvd.SAVE_PROGRESS = false;
    }

    public void release() {
        // appContext is set only by init, so it serves as the flag that init has run.
        if (appContext != null) {
            Jzvd.releaseAllVideos();
        }
    }
}
