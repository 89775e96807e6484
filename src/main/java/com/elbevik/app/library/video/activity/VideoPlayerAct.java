/*
 * Full-screen player for one video, local or network. start builds the intent from url, cover and
 * title. initViews builds a black root holding a VideoPlayerAware, sets the source and loads the
 * cover. initData starts playback, back presses go to the player first, and every pause releases
 * all players.
 */
package com.elbevik.app.library.video.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.app.library.video.widget.VideoPlayerAware;

import cn.jzvd.Jzvd;

/**
 * 单个视频播放页：网络或本地视频，带封面与标题，打开即播放
 */
public class VideoPlayerAct extends BaseActivity {

    /**
     * All three extras are plain strings; only the URL is required.
     */
    private static final String EXTRA_URL = "extra.video.url";
    private static final String EXTRA_COVER = "extra.video.cover";
    private static final String EXTRA_TITLE = "extra.video.title";

    private VideoPlayerAware player;

    public static void start(Context context, String url, String coverUrl, String title) {
        Intent intent = buildIntent(context, url, coverUrl, title);
        // Starting an activity from a non-activity context needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Fragment fragment, String url, String coverUrl, String title) {
        fragment.startActivity(buildIntent(fragment.getActivity(), url, coverUrl, title));
    }

    private static Intent buildIntent(Context context, String url, String coverUrl, String title) {
        Intent intent = new Intent(context, VideoPlayerAct.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_COVER, coverUrl);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            showToast("视频地址为空");
            finish();
            return;
        }
        // -1 is MATCH_PARENT, so the player fills the black root.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        player = new VideoPlayerAware(this);
        root.addView(player, new FrameLayout.LayoutParams(-1, -1));
        setContentView(root);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        player.setUp(url.startsWith("/") ? "file://" + url : url, title == null ? "" : title, Jzvd.SCREEN_WINDOW_NORMAL);
        String cover = getIntent().getStringExtra(EXTRA_COVER);
        if (!TextUtils.isEmpty(cover)) {
            // The cover image is loaded into the player's thumbnail view, which shows before
            // playback starts.
            Glide.with(this).load(cover).into(player.thumbImageView);
        }
    }

    @Override
    protected void initData() {
        // Playback starts at once, on the player created in initViews.
        player.startVideo();
    }

    @Override
    public void onBackPressed() {
        // When the player leaves fullscreen or the small window, it consumes the press and the
        // screen stays open.
        if (VideoPlayerAware.isBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, and nothing here restarts it
        // on return.
        VideoPlayerAware.releaseAll();
    }

    @Override
    protected boolean requiresCheck() {
        return false;
    }

    @Override
    protected boolean isCheckPassed() {
        return true;
    }

    @Override
    protected void onCheckFailed() {
    }
}
