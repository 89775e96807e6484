/*
 * A VideoView that remembers the last path it was given and the position at the last pause, so
 * reOpen can reload the same source, seek there and play after release. Its size callback is fired
 * from the prepared-listener wrapper, so it fires only if setOnPreparedListener has also been
 * called.
 */
package com.elbevik.app.library.video.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 启动/登录页背景视频：记住地址与播放位置，release 后可用 reOpen 从原处重新打开
 */
public class SurfaceVideoView extends VideoView {

    private String videoPath;
    private int position;
    private MediaPlayer.OnVideoSizeChangedListener sizeListener;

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
        // The position is read before pausing, so reOpen resumes where playback stopped.
        position = getCurrentPosition();
        super.pause();
    }

    /**
     * 重新打开之前的视频并回到暂停时的位置
     */
    public void reOpen() {
        if (videoPath != null) {
            // VideoView keeps a seek requested before preparation and applies it once prepared, so
            // seeking right after setting the path works.
            super.setVideoPath(videoPath);
            seekTo(position);
            start();
        }
    }

    /**
     * VideoView 自己占用播放器的尺寸回调，这里在准备好时按视频尺寸回调一次
     */
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // sizeListener is read at preparation time, so it may be set before or after the
                // prepared listener.
                if (sizeListener != null) {
                    sizeListener.onVideoSizeChanged(mp, mp.getVideoWidth(), mp.getVideoHeight());
                }
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    public void release() {
        // Keeps videoPath and position, which is what lets reOpen work afterwards.
        stopPlayback();
    }
}
