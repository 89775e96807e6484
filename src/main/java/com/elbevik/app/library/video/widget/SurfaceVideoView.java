package com.elbevik.app.library.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 启动/登录页背景视频：记住地址与播放位置，release 后可用 reOpen 从原处重新打开
 */
public class SurfaceVideoView extends VideoView {

    private String videoPath;
    private int position;

    public SurfaceVideoView(Context context) {
        super(context);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVideoPath(String path) {
        videoPath = path;
        super.setVideoPath(path);
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        super.pause();
    }

    /**
     * 重新打开之前的视频并回到暂停时的位置
     */
    public void reOpen() {
        if (videoPath != null) {
            super.setVideoPath(videoPath);
            seekTo(position);
            start();
        }
    }

    public void release() {
        stopPlayback();
    }
}
