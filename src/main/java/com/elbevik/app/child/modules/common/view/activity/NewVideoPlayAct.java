/*
 * Plays a playlist of videos full screen in landscape. The playlist arrives as a serializable
 * intent extra. initView checks the network and the extra, copies the videos into videoList and
 * picks the starting index, and initEvent wires the player's callbacks and starts the chosen
 * video. currentIndex and currentVideo are the shared cursor: playNextVideo advances them when a
 * video ends or fails and closes the screen once the list runs out. Lifecycle methods pass resume,
 * pause and release on to the player, and pass results and saved state on to the share SDK.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.CustomVideoPlayer;
import com.elbevik.app.child.modules.common.model.PlayList;
import com.elbevik.app.child.modules.common.model.Video;
import com.elbevik.app.library.support.util.DeviceUtils;

import java.util.LinkedList;

public class NewVideoPlayAct extends BaseAppActivity {

    @BindView(R.id.video_player)
    CustomVideoPlayer videoPlayer;

    private PlayList playList;
    /**
     * Working copy of the playlist's videos; initView clears and refills it, and currentIndex
     * indexes into it.
     */
    private LinkedList<Video> videoList = new LinkedList<>();
    /**
     * Position of currentVideo in videoList; it stays 0 unless some video is flagged as the start
     * one.
     */
    private int currentIndex = 0;
    private Video currentVideo;

    /**
     * The playlist goes under the "playlist" key that initView reads back with
     * getSerializableExtra, so both names must match.
     */
    public static void start(Activity act, PlayList playList) {
        Intent intent = new Intent(act, NewVideoPlayAct.class);
        intent.putExtra("playlist", playList);
        act.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_video_play_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android accepts requestWindowFeature only before the content view is set, so these
        // window calls run ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only a portrait start forces landscape here; onResume repeats the landscape request
        // every time the screen comes back.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        playList = (PlayList) getIntent().getSerializableExtra("playlist");
        // The network check runs before the null check, so with no connection the screen closes
        // with the network error even when the extra is missing.
        if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
            finish();
            return;
        }
        if (playList == null) {
            showToast(CommonToast.ToastType.TEXT, "参数不合法，请检查！");
            finish();
            return;
        }
        videoList.clear();
        videoList.addAll(playList.getPlaylist());
        // Each flagged video overwrites currentIndex, so the last flagged one wins and index 0
        // stays when none is flagged; with distinct videos flagged at positions 1 and 3,
        // currentIndex ends at 3.
        for (Video video : videoList) {
            if (video.isIsstart()) {
                currentIndex = videoList.indexOf(video);
            }
        }
        loadCurrentVideo();
    }

    @Override
    protected void initData() {

    }

    /**
     * Needs currentIndex inside the list; an empty playlist closes the screen instead.
     */
    private void loadCurrentVideo() {
        if (videoList.isEmpty()) {
            showToast(CommonToast.ToastType.TEXT, "参数不合法，请检查！");
            finish();
            return;
        }
        // videoList.get throws if currentIndex lies outside the list; the loop above only assigns
        // positions taken from the list itself.
        currentVideo = videoList.get(currentIndex);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Player callbacks drive navigation: back and no-wifi close the screen, completion and
        // errors move to the next video, and readiness sends the broadcast.
        videoPlayer.setOnItemViewClickListener(new CustomVideoPlayer.OnItemViewClickListener() {
            @Override
            public void onTouch(View v, MotionEvent event) {

            }

            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onShareClick(Video video, View v) {

            }

            @Override
            public void onCollectClick(Video video) {
                onCollectVideo();
            }

            @Override
            public void onNextVideo() {
                playNextVideo();
            }

            // The error is shown and the video skipped, so one failing video does not stop the
            // rest of the list.
            @Override
            public void onPlayError() {
                showToast(CommonToast.ToastType.ERROR, "当前视频播放失败！");
                playNextVideo();
            }

            @Override
            public void onReadyPlay() {
                sendPlayerBroadcast();
            }

            @Override
            public void onFromQQRePlay() {
                // Restores a full-size layout before replaying the same currentVideo.
                videoPlayer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                videoPlayer.playVideo(currentVideo);
            }

            @Override
            public void noWifiPlay() {
                finish();
            }
        });
        // Starts playback of currentVideo as chosen by loadCurrentVideo.
        videoPlayer.playVideo(currentVideo);
    }

    private void playNextVideo() {
        // A single-video list closes once its video ends rather than replaying it.
        if (videoList.size() == 1) {
            finish();
            return;
        }
        // With three videos, index 1 moves to 2 and plays; index 2 moves to 3, fails the bound
        // check and the screen finishes.
        currentIndex++;
        if (currentIndex < videoList.size()) {
            currentVideo = videoList.get(currentIndex);
            // A null entry in the list ends playback instead of being skipped.
            if (currentVideo != null) {
                videoPlayer.playVideo(currentVideo);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void onCollectVideo() {

    }

    /**
     * 播放来源为1或2时，广播通知H5页面当前播放的视频
     */
    private void sendPlayerBroadcast() {
        // Only sources 1 and 2 broadcast; the bundle carries the whole playlist under "playObj"
        // and the playing video under "currentVideo".
        if (playList != null &&
                (playList.getFrom() == 1 ||
                        playList.getFrom() == 2)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("playObj", playList);
            bundle.putSerializable("currentVideo", currentVideo);
            AppUtil.sendBroadcast(this, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_PLAYER, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to the share SDK so it can finish any share flow it started.
        com.umeng.socialize.UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        // Landscape is requested again before super.onResume, so the screen returns in landscape
        // each time.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        if (videoPlayer != null) {
            // If resuming the player throws, it falls back to releasing it and replaying
            // currentVideo from the start; with no current video the screen closes, and a second
            // failure is only logged.
            try {
                videoPlayer.onActivityResume();
            } catch (Exception e) {
                try {
                    if (currentVideo != null) {
                        videoPlayer.release();
                        videoPlayer.playVideo(currentVideo);
                    } else {
                        finish();
                    }
                } catch (Exception e2) {
                    Log.d(TAG, Log.getStackTraceString(e2));
                }
            }
        } else {
            // Without a bound player there is nothing to resume, so the screen closes.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause failures are logged rather than thrown, so leaving the screen never crashes here.
        try {
            if (null != videoPlayer) {
                videoPlayer.onActivityPause();
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The static call releases every player instance, not only this screen's view, and the
            // share SDK is released after it.
            CustomVideoPlayer.releaseAllVideos();
            com.umeng.socialize.UMShareAPI.get(this).release();
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The share SDK saves its own state into the same bundle.
        com.umeng.socialize.UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
