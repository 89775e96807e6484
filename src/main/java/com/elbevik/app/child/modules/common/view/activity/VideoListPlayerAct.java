/*
 * Plays a list of videos full screen. It takes a PlayList from the Intent, copies its videos into
 * videoList and starts at the flagged entry. initParams wires the player view, back button,
 * full-screen button and OrientationUtils controller. initData then loads the thumbnail and hands
 * the list and start index to the player. Back presses go through exitPlayer, and the pause,
 * resume and destroy lifecycle callbacks are forwarded to GSYVideoManager.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.library.support.util.StringUtil;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.ListVideoPlayer;
import com.elbevik.app.child.modules.common.model.PlayList;
import com.elbevik.app.child.modules.common.model.Video;

import java.io.File;
import java.util.LinkedList;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * 列表视频播放
 */
public class VideoListPlayerAct extends BaseAppActivity {
    public static final String PLAY_LIST_KEY = "extra.play.list";
    /**
     * Neither start method puts this extra, so when started through them the download button stays
     * hidden.
     */
    public static final String DOWNLOAD_KEY = "extra.videoDownload";
    public com.elbevik.app.child.common.widget.ListVideoPlayer videoPlayer;
    public ImageView downloadButton;

    /**
     * Working copy of the playlist. Its positions match the index passed to setUp.
     */
    public LinkedList<Video> videoList = new LinkedList<>();

    /**
     * Stays 0 when no video is flagged as the start.
     */
    public int currentIndex = 0;

    public OrientationUtils controller;
    public PlayList playList;

    public static void startPlayList(Activity mActivity, PlayList playList) {
        Intent intent = new Intent(mActivity, VideoListPlayerAct.class);
        intent.putExtra(PLAY_LIST_KEY, playList);
        mActivity.startActivity(intent);
    }

    public static void startPlayListForResult(Activity mActivity, PlayList playList, int requestCode) {
        Intent intent = new Intent(mActivity, VideoListPlayerAct.class);
        intent.putExtra(PLAY_LIST_KEY, playList);
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        videoPlayer = (com.elbevik.app.child.common.widget.ListVideoPlayer) findViewById(R.id.videoplayer);
        downloadButton = videoPlayer.findViewById(R.id.download);
        // 播放控制Controller
        controller = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.resolveByClick();
            }
        });

        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(imageView);

        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        videoPlayer.setIfCurrentIsFullscreen(true);
        //全屏动画
        videoPlayer.setShowFullAnimation(true);
        videoPlayer.setNeedLockFull(true);
        //自动旋转
        videoPlayer.setRotateViewAuto(true);
    }

    @Override
    public void initData() {
        playList = (PlayList) getIntent().getSerializableExtra(PLAY_LIST_KEY);
        if (playList != null) {
            videoList.clear();
            // Throws if getPlaylist returns null, because addAll rejects a null collection.
            videoList.addAll(playList.getPlaylist());
            for (Video video : videoList) {
                // Later flagged videos overwrite earlier ones, so the last flagged video wins.
                // indexOf returns the first element equal to it.
                if (video.isIsstart()) {
                    currentIndex = videoList.indexOf(video);
                }
            }
        }
        // Covers both a missing PlayList extra and an empty playlist.
        if (videoList.isEmpty()) {
            showToast(CommonToast.ToastType.ERROR, "参数不合法，请检查！");
            exitPlayer();
            return;
        }

        Video video = videoList.get(currentIndex);
        boolean hasDownload = getIntent().getBooleanExtra(DOWNLOAD_KEY, false);
        downloadButton.setVisibility(hasDownload ? View.VISIBLE : View.GONE);
        // If the video has no image URL and its own URL is local, the video file path is used as
        // the thumbnail instead. If the image URL is empty and the video URL is a network URL, the
        // empty value goes to ImageLoader unchanged.
        String thumbUrl = video.getImgUrl();
        if (!TextUtils.isEmpty(thumbUrl)) {
            if (!StringUtil.isNetworkUrl(thumbUrl)) {
                thumbUrl = Uri.fromFile(new File(thumbUrl)).getPath();
            }
        } else {
            if (!StringUtil.isNetworkUrl(video.getUrl())) {
                thumbUrl = Uri.fromFile(new File(video.getUrl())).getPath();
            }
        }
        ImageLoader.load(context, thumbUrl, (ImageView) videoPlayer.getThumbImageView(), null);
        //设置播放器播放列表，当前播放视频索引
        videoPlayer.setUp(videoList, true, currentIndex);
        //开始自动播放
        videoPlayer.startPlayLogic();
    }

    public final void exitPlayer() {
        // When controller.getScreenType() returns 0, exit only clicks the fullscreen button and returns
        // without finishing; a later back press goes through this check again.
        if (controller.getScreenType() == 0) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // With the callback cleared, releasing all videos below cannot report back through the
        // previous callback.
        videoPlayer.setVideoAllCallBack(null);
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();

        // Finishing is delayed by 400 ms, then the activity leaves with no enter animation and the
        // zoom_out exit animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, R.anim.zoom_out);
            }
        }, 400);
    }

    @Override
    public void onBackPressed() {
        // Back is fully taken over. The parent class's onBackPressed is never called, so leaving
        // depends on exitPlayer.
        exitPlayer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_list_video_player;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();
    }
}
