package com.elbevik.app.library.audio.listener;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放结束回调；持有发起播放的页面上下文
 */
public abstract class PlaybackListener implements MediaPlayer.OnCompletionListener {

    protected final Context context;

    public PlaybackListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }
}
