/*
 * Plays a bundled video as a start screen, with a still image covering it until playback begins,
 * then checks the stored account after a fixed delay and hands off to the next screen. MediaPlayer
 * callbacks arrive through static listener classes that hold the activity weakly and forward to
 * onVideoEvent, which switches on an event name. Prepare starts looped playback and schedules
 * navigation; an error shows the still image and also schedules navigation, so the screen moves on
 * either way. The handler is created in createNavbarPresenter and used by onVideoEvent and
 * scheduleNavigate, so the presenter must be created before any video event arrives.
 */
package com.elbevik.app.child.modules.frame.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.account.login.view.activity.LoginByPhoneAct;
import com.elbevik.app.child.modules.account.login.view.activity.LoginNewAct;
import com.elbevik.app.child.modules.account.view.activity.OpenVipWebViewAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.frame.home.NavbarContract;
import com.elbevik.app.child.modules.frame.home.NavbarPresenter;
import com.elbevik.app.child.modules.frame.model.AppNavbar;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.video.widget.SurfaceVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AppVideoOrImageAct extends BaseAppMVPActivity implements NavbarContract.NavbarView {
    /**
     * Internal event names that route the listener callbacks through the single switch in
     * onVideoEvent.
     */
    private static final String EVENT_PREPARED = "prepared";
    private static final String EVENT_INFO = "info";
    private static final String EVENT_ERROR = "error";
    private static final String EVENT_VIDEO_SIZE_CHANGED = "videoSizeChanged";
    /**
     * Wait between prepare (or error) and navigation: 2000 ms, or 2 seconds.
     */
    private static final long DELAY_MILLIS = 2000;
    private ImageView startImage;
    private SurfaceVideoView videoView;
    private Handler handler;
    private Runnable navigateTask;
    private int screenWidth, screenHeight;

    @Override
    public MvpContract.Presenter createPresenter() {
        return createNavbarPresenter();
    }

    public NavbarPresenter createNavbarPresenter() {
        // Binding the handler to the main looper makes its delayed tasks run on the UI thread,
        // where they touch views.
        handler = new Handler(Looper.getMainLooper());
        return new NavbarPresenter(this, this);
    }

    public static void start(Context context) {
        Intent i = new Intent(context, AppVideoOrImageAct.class);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_app_video_image;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        startImage = findViewById(R.id.iv_start);
        videoView = findViewById(R.id.video_view);

        screenWidth = DeviceUtils.getScreenWidth(this);
        screenHeight = DeviceUtils.getScreenHeight(this);
        startImage.setVisibility(View.VISIBLE);
        playVideo();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void playVideo() {
        // Builds an android.resource URI from the package name and raw resource id, so the clip is
        // read from the app's own resources.
        String path = "android.resource://" + getPackageName() + "/" + R.raw.app_version;
        videoView.setVideoPath(path);
        videoView.setVisibility(View.VISIBLE);

        // Each listener holds this activity only weakly, and it drops any callback that arrives
        // once the activity is gone or finishing.
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
        videoView.setOnInfoListener(new InfoListener(this));
    }

    /**
     * A static nested class has no hidden reference to the activity, so the player cannot keep a
     * closed screen alive through it.
     */
    private static class PreparedListener implements MediaPlayer.OnPreparedListener {
        WeakReference<AppVideoOrImageAct> activityRef;

        public PreparedListener(AppVideoOrImageAct act) {
            this.activityRef = new WeakReference<>(act);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            AppVideoOrImageAct act = activityRef.get();
            if (act != null && !act.isFinishing()) {
                // VideoView takes no size listener; the prepared player does.
                mp.setOnVideoSizeChangedListener(new VideoSizeListener(act));
                act.onVideoEvent(AppVideoOrImageAct.EVENT_PREPARED, mp, -1);
            }
        }
    }

    private static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<AppVideoOrImageAct> activityRef;

        public ErrorListener(AppVideoOrImageAct act) {
            this.activityRef = new WeakReference<>(act);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            AppVideoOrImageAct act = activityRef.get();
            if (act != null && !act.isFinishing()) {
                act.onVideoEvent(AppVideoOrImageAct.EVENT_ERROR, mp, what);
            }
            return false;
        }
    }

    private static class InfoListener implements MediaPlayer.OnInfoListener {
        WeakReference<AppVideoOrImageAct> activityRef;

        public InfoListener(AppVideoOrImageAct act) {
            this.activityRef = new WeakReference<>(act);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            AppVideoOrImageAct act = activityRef.get();
            if (act != null && !act.isFinishing()) {
                act.onVideoEvent(AppVideoOrImageAct.EVENT_INFO, mp, what);
            }
            return false;
        }
    }

    private static class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
        WeakReference<AppVideoOrImageAct> activityRef;

        public VideoSizeListener(AppVideoOrImageAct act) {
            this.activityRef = new WeakReference<>(act);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            AppVideoOrImageAct act = activityRef.get();
            if (act != null && !act.isFinishing()) {
                act.onVideoEvent(AppVideoOrImageAct.EVENT_VIDEO_SIZE_CHANGED, mp, -1);
            }
        }
    }

    private void onVideoEvent(String event, final MediaPlayer mp, int what) {
        switch (event) {
            case EVENT_PREPARED:
                // The cover image is hidden 200 ms after prepare, giving the first frame time to
                // draw before the image goes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startImage.setVisibility(View.GONE);
                    }
                }, 200);
                mp.start();
                // Looping keeps the clip playing until the delayed navigation fires; leaving the
                // screen depends on time, not on the clip ending.
                mp.setLooping(true);
                scheduleNavigate();
                break;
            case EVENT_INFO:
                switch (what) {
                    // Once the first frame renders, the video view's background is set to null.
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        ResourceUtil.setBackground(videoView, null);
                        break;
                    // Bad interleaving swaps back to the still image but schedules nothing, so
                    // navigation here relies on the earlier prepare event.
                    case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        videoView.setVisibility(View.GONE);
                        startImage.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case EVENT_ERROR:
                if (!isFinishing()) {
                    startImage.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                }
                // Scheduling on error too means a clip that cannot play still leads off this
                // screen after 2 seconds.
                scheduleNavigate();

                break;
            case EVENT_VIDEO_SIZE_CHANGED:
                if (videoView != null) {
                    // Stretches the view to the screen size read in initViews and ignores the
                    // width and height the player reports.
                    videoView.getLayoutParams().width = screenWidth;
                    videoView.getLayoutParams().height = screenHeight;
                }
                break;
        }
    }

    private void scheduleNavigate() {
        // Cancelling the earlier task keeps at most one navigation pending: prepare at 0 s and
        // then an error at 1 s gives a single navigation at 3 s.
        if (navigateTask != null) {
            handler.removeCallbacks(navigateTask);
        }
        navigateTask = new Runnable() {
            @Override
            public void run() {
                navigateNext();
            }
        };
        handler.postDelayed(navigateTask, DELAY_MILLIS);
    }

    public void navigateNext() {
        checkLoginAndNavigate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            // Runs on every resume, including the first one right after initViews.
            videoView.reOpen();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending task stops navigation from firing into an activity that has been
        // destroyed.
        if (handler != null && navigateTask != null) {
            handler.removeCallbacks(navigateTask);
        }
        if (videoView != null) {
            videoView.release();
            // Clearing the field makes the null checks in onPause, onResume and the size-change
            // branch skip the released view.
            videoView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private void checkLoginAndNavigate() {
        boolean isVersionChanged = AccountPreferences.isVersionChanged(context);
        boolean isLogin = AccountPreferences.isLoggedIn(context);
        // Same rule as the splash: a version change or no saved login sends the user to phone
        // login.
        if (isVersionChanged || !isLogin) {
            goToLogin();
        } else {
            ((NavbarPresenter) getPresenter()).loadAccountData(AccountPreferences.loadAccount(this));
        }
    }

    private void goToLogin() {
        LoginByPhoneAct.start(this);
        finish();
    }

    // 278 is the request code of the VIP payment page
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 278 && resultCode == RESULT_OK) {
            ((NavbarPresenter) getPresenter()).routeToHome();
        }
    }

    @Override
    public void showPayUrl(String url) {
        OpenVipWebViewAct.start(this, url, true, 278);
    }

    @Override
    public void showNavbarList(ArrayList<AppNavbar> list) {
        MainFrameAct.start(this, null, 0, list);
        finish();
    }

    @Override
    public void showCount(int type) {
        LoginByPhoneAct.startWithLoginType(this, type);
        finish();
    }

    @Override
    public void showNavbarsReset() {
        LoginNewAct.launch(this);
        finish();
    }

}
