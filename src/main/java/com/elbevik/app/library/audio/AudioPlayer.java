package com.elbevik.app.library.audio;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;

import com.elbevik.app.library.audio.listener.PlaybackListener;

/**
 * 本地或网络音频播放（系统 MediaPlayer）；播放时可让一个图片控件半透明以示正在播放
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    private final PlaybackListener listener;
    private MediaPlayer mediaPlayer;
    private ImageView indicator;
    private boolean paused;
    private String currentPath;
    private AudioPlayListener playListener;
    private static AudioPlayer instance;

    /**
     * 全应用共用的播放器（H5 页、录音回放）
     */
    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void setPlayListener(AudioPlayListener playListener) {
        this.playListener = playListener;
    }

    public AudioPlayer() {
        this(null);
    }

    public AudioPlayer(PlaybackListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * 播放；同一文件暂停后再播放则从暂停处继续
     */
    public void play(String path) {
        play(path, null, false);
    }

    public void play(String path, ImageView indicator, boolean looping) {
        if (paused && mediaPlayer != null && path.equals(currentPath)) {
            mediaPlayer.start();
            paused = false;
            showPlaying(true);
            return;
        }
        stop(true);
        this.indicator = indicator;
        currentPath = path;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showPlaying(false);
                if (listener != null) {
                    listener.onCompletion(mp);
                }
                if (playListener != null) {
                    playListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                showPlaying(true);
                if (playListener != null) {
                    playListener.onStart();
                }
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play " + path, e);
            stop(true);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            showPlaying(false);
        }
    }

    public void stop() {
        stop(false);
    }

    /**
     * 停止播放；release 为 true 时同时释放播放器
     */
    public void stop(boolean release) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // 尚未准备好
            }
            paused = false;
            showPlaying(false);
            if (release) {
                release();
            }
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        paused = false;
        currentPath = null;
    }

    /**
     * 播放开始、结束（及进度）回调
     */
    public interface AudioPlayListener {
        void onStart();

        void onCompletion(MediaPlayer mp);

        void onProgress(int duration, int progress);
    }

    private void showPlaying(boolean playing) {
        if (indicator != null) {
            indicator.setAlpha(playing ? 0.6f : 1f);
        }
    }
}
