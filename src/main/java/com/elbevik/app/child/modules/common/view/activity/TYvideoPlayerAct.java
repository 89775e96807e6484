/*
 * Plays a serialized playlist full screen in a VideoView built in code, starting at the flagged
 * video and moving to the next one as each finishes. onCreate validates the list and picks the
 * start index, and play() loads the current entry. onCompletion advances or closes the page, and
 * playback is stopped when the page is destroyed.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elbevik.app.child.modules.common.model.PlayList;
import com.elbevik.app.child.modules.common.model.Video;

/**
 * TY 播放器：全屏播放 extra "playlist" 的视频列表，从标记 isstart 的一个开始，播完接着下一个，列表放完关闭；
 * "showLocked" 为真时锁屏上也显示。
 */
public class TYvideoPlayerAct extends AppCompatActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    protected PlayList playList;
    protected Video currentVideo;
    protected int currentIndex;
    protected VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getIntent().getBooleanExtra("showLocked", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        FrameLayout root = new FrameLayout(this);
        // Opaque black fills the space around a video whose aspect does not match the screen.
        root.setBackgroundColor(0xFF000000);
        videoView = new VideoView(this);
        // A value of -1 is MATCH_PARENT for both width and height.
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        setContentView(root);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        playList = (PlayList) getIntent().getSerializableExtra("playlist");
        // A missing or empty list closes the page before play() could index into it.
        if (playList == null || playList.getPlaylist() == null || playList.getPlaylist().isEmpty()) {
            finish();
            return;
        }
        // If several entries are flagged, the last one wins; with none flagged, currentIndex stays
        // 0. For example, flags on entries 1 and 3 start playback at 3.
        for (int i = 0; i < playList.getPlaylist().size(); i++) {
            if (playList.getPlaylist().get(i).isIsstart()) {
                currentIndex = i;
            }
        }
        play();
    }

    protected void play() {
        currentVideo = playList.getPlaylist().get(currentIndex);
        setTitle(currentVideo.getTitle());
        videoView.setVideoURI(Uri.parse(currentVideo.getUrl()));
        videoView.start();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With 3 videos, finishing index 2 gives 3, which is not below 3, so the page closes.
        if (currentIndex + 1 < playList.getPlaylist().size()) {
            currentIndex++;
            play();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
