/*
 * Runs a live video page that shows a stream either through an EZPlayer drawn on a SurfaceView or
 * through a web page in a WebView, and drives the loading, tip, control and full-screen views
 * around it. initViews calls initSdk, which sets up the SDK, defaults, the screen receiver and the
 * RTSP URL from the intent, and then initPlayView, which finds the views and builds the touch
 * listener and orientation helper. startRealPlay creates the player on a worker thread and hands
 * it this activity's Handler, so progress, size and failure come back as messages that
 * handleMessage turns into UI and state changes on the main thread. Many methods share the integer
 * playState: 0 at reset, 1 while starting, 2 after stopPlay, 3 once a video size arrives, 4 after
 * onStop or screen-off. A once-a-second timer feeds a counter that hides the controls after five
 * ticks.
 */
package com.elbevik.app.child.modules.videoclass.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.js.JavaScriptInterface;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppSdkLoader;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ScreenOrientationHelper;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.ezviz.LoadingTextView;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.videoclass.data.VerifyCodeCache;
import com.elbevik.app.child.modules.videoclass.data.VerifyCodeHelper;
import com.elbevik.app.child.modules.videoclass.model.LiveCameraInfo;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants.EZVideoLevel;
import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.EzvizAPI;
import com.videogo.openapi.bean.EZAreaInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class BaseRealPlayAct extends BaseAppActivity implements Handler.Callback, SurfaceHolder.Callback, View.OnClickListener, VerifyCodeHelper.OnVerifyCodeListener {
    /**
     * Height-to-width bar for a "tall" screen, used by handlePlaySize.
     */
    public static final float _RATIOTHREASHOLD = 1.6f;
    /**
     * Message codes this class posts to its own handler. Only MSG_TICK and the two quality results
     * are sent here. The bare numeric codes in handleMessage are never posted in this class; the
     * same handler is passed to each player through setHandler.
     */
    public static final int  MSG_TICK = 200;
    public static final int  MSG_START_PLAY = 202;
    public static final int  MSG_SCREEN_OFF = 205;
    public static final int  MSG_REFRESH = 206;
    public static final int  MSG_RESET = 207;
    /**
     * Results of the worker thread in setVideoLevel; handleMessage routes them to
     * onVideoLevelChanged and onVideoLevelFail.
     */
    public static final int  MSG_QUALITY_OK = 105;
    public static final int  MSG_QUALITY_FAIL = 106;
    /**
     * Epoch-millisecond expiry of the web session. isWebSessionValid compares it with the current
     * time, so until it is set to a future instant, loadWebUrl and the web stop button do nothing.
     */
    protected long webExpireTime;
    protected long nowTime;
    /**
     * Video height divided by width, passed to Utils.getPlayViewLp. It is 0.5625 by default, after
     * resumePlay, and whenever a size message carries an arg1 of 0.
     */
    private float ratio;
    private RelativeLayout webContainer;
    private ImageView fullscreenWebButton;
    private CheckTextButton fullscreenButton;
    private CheckTextButton fullscreenFullButton;
    private ScreenOrientationHelper orientationHelper;
    private ImageView stopWebButton;
    /**
     * WebView height captured by the first loadWebUrl; toggleWebFullscreen restores it on return
     * to portrait, so it stays 0 if no URL was loaded that way.
     */
    private int webHeight;
    /**
     * Display size in pixels read once in initWebView. toggleWebFullscreen uses them swapped, the
     * height as the landscape width and the width as the landscape height.
     */
    private int screenWidthPx;
    private int screenHeightPx;
    /**
     * Screen size in dp, read once in initWebView and built into the two resize scripts.
     */
    private int screenWidthDp;
    private int screenHeightDp;
    private RelativeLayout.LayoutParams webLayoutParams;
    /**
     * Page scripts built once in initWebView that resize the page's player container. The
     * landscape script sets the dp width as height and the dp height as width. The portrait script
     * fixes the height at 200 px and hides the page's control bar.
     */
    private String jsFullscreenScript;
    private String jsPortraitScript;
    private RelativeLayout loadingLayout;
    private TextView tipView;
    private ImageView playIcon;
    private LoadingTextView loadingText;
    private RelativeLayout promptLayout = null;
    private ImageView pageAnimView = null;
    private AnimationDrawable pageAnim = null;
    private RelativeLayout controlLayout = null;
    private ImageButton playButton = null;
    private ImageButton soundButton = null;
    private TextView flowView = null;
    /**
     * Seconds counted by the hide timer while controls are shown. Every show resets it to 0, and
     * autoHideControls hides the controls when it reaches 5. The Timer thread writes it, and so
     * does the main thread.
     */
    private int controlHideCount = 0;
    /**
     * Last zoom applied by applyZoom. A repeated 1.0 is skipped. A repeated value other than 1
     * only moves the display region, without moving or relabelling the ratio view.
     */
    private float currentZoom = 1.0f;
    private Button qualityButton = null;
    private RelativeLayout fullOperateBar = null;
    private ImageButton fullPlayButton = null;
    private ImageButton fullSoundButton = null;
    private LinearLayout fullFlowLayout = null;
    private TextView fullRateView = null;
    private TextView fullFlowView = null;
    private TextView ratioView = null;
    private PopupWindow qualityPopup = null;
    private ScreenOffReceiver screenOffReceiver = null;
    private Timer hideTimer = null;
    private TimerTask hideTask = null;
    /**
     * Scale at which the current pinch started, or 0 when none is active. startZoom restarts it
     * when the gesture crosses between zoom-in and zoom-out.
     */
    private float zoomStart = 0.0f;
    private TextView pageTipView = null;
    protected ImageButton backButton;
    protected TextView titleTextView;
    protected Button rightButton;
    protected ImageView arrowImage;
    protected RelativeLayout titleCenterLayout;
    protected int playState;
    protected WebView webView;
    protected View fullscreenHiteView;
    protected LinearLayout fullscreenHiteLayout;
    protected View headLayout = null;
    private LinearLayout titleBarLandscape = null;
    private TextView titleBarTitle = null;
    private TextView titleBarPlayState = null;
    /**
     * When false, the delayed onResume work refreshes the UI but does not restart playback.
     */
    protected boolean shouldResumePlay = true;
    /**
     * Set only from the intent extra in initPlayParams. When it is non-null and cameraInfo is
     * null, playback goes through createUrlPlayer, and the layout code takes its URL branches.
     */
    private String rtspUrl = null;
    /**
     * Read throughout but never assigned in this class. startPlayTask starts no thread when both
     * this and rtspUrl are null.
     */
    protected LiveCameraInfo cameraInfo = null;
    private EZPlayer player = null;
    private EZOpenSDK openSdk = null;
    private EZVideoLevel videoLevel = null;
    private LocalInfo localInfo = null;
    private EZDeviceInfo deviceInfo = null;
    /**
     * Main-thread handler with this activity as callback. Each player also gets it. onDestroy
     * clears its queue and sets it to null, and the timer task checks for that null before
     * posting.
     */
    protected Handler handler = new Handler(this);
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * 0 lets applyOrientation switch sensor rotation. Any other value pins the screen, and
     * applyOrientation does nothing until setForceOrientation(0).
     */
    private int forceOrientation = 0;
    /**
     * Byte total at the previous updateFlowView. The next call subtracts it to get the rate.
     * stopPlay resets it to 0.
     */
    private long lastFlowBytes = 0L;
    /**
     * Added to each byte total before it is shown as MB or GB.
     */
    private long flowOffset = 0;
    /**
     * Visible display frame of the window, captured on the first global layout and not refreshed
     * after.
     */
    private Rect decorVisibleFrame = null;
    private LinearLayout pageLayout = null;
    protected RelativeLayout playContainer = null;
    protected RelativeLayout dhLayout = null;
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private CustomTouchListener touchListener = null;
    /**
     * Matches the web stop button. true after play, false after pause. It starts true because
     * onPageFinished starts page playback.
     */
    private Boolean isWebPlaying = true;
    protected Boolean isWebLoaded = false;
    /**
     * True while content is shown in the WebView. onResume then skips the delayed player restart,
     * and onOrientationChange skips resizing the surface.
     */
    protected Boolean isWebMode = false;
    /**
     * Lets startRealPlay show its connection-type dialog once per activity. It is cleared before
     * the dialog is shown.
     */
    protected boolean showWifiHint = true;
    // 子类(RealVideoPlayAct)使用的成员
    protected String requestTag = TAG;
    protected long serverMillis;
    protected long endMillis;
    protected boolean exiting;
    protected boolean manualSelect;

    /**
     * Switches from web to player mode. stopPlay sets state 2, so the guard in startRealPlay
     * against states 1 and 3 lets the fresh start through.
     */
    protected void startPlayer() {
        this.isWebMode = false;
        this.webView.setVisibility(View.INVISIBLE);
        stopPlay();
        startRealPlay();
    }

    /**
     * Hands the display to the WebView. Setting isWebMode makes onResume and onOrientationChange
     * leave the player surface alone. The player is not stopped here.
     */
    protected void playByUrl(String url) {
        this.isWebMode = true;
        hideLoadingView();
        this.webView.setVisibility(View.VISIBLE);
        this.webView.loadUrl(url);
    }

    /**
     * Stops the stream and hides both the loading overlay and the WebView; the surface itself
     * keeps its visibility.
     */
    protected void hidePlayer() {
        stopPlay();
        hideLoadingView();
        if (this.webView != null) {
            this.webView.setVisibility(View.INVISIBLE);
        }
    }

    protected void showPlayerLoading() {
        showLoadingView();
    }

    /**
     * Releases and drops the current player. createAndStartPlayer and createUrlPlayer call it
     * before creating a new one, so only one player is held at a time.
     */
    protected void releasePlayer() {
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }
    /**
     * Click handler shared by the three quality-popup buttons. Each maps to one EZVideoLevel and
     * calls setVideoLevel. ClickUtil drops fast repeated taps.
     */
    private View.OnClickListener qualityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ClickUtil.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.quality_balanced_btn:
                    BaseRealPlayAct.this.setVideoLevel(EZVideoLevel.VIDEO_LEVEL_BALANCED);
                    return;
                case R.id.quality_flunet_btn:
                    BaseRealPlayAct.this.setVideoLevel(EZVideoLevel.VIDEO_LEVEL_FLUNET);
                    return;
                case R.id.quality_hd_btn:
                    BaseRealPlayAct.this.setVideoLevel(EZVideoLevel.VIDEO_LEVEL_HD);
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initViews(Bundle bundle) {
        // Order matters: initSdk must run before initPlayView, because initPlayView reads rtspUrl
        // and, through updatePlayViewLayout, localInfo, and initPlayParams sets both during
        // initSdk.
        super.initViews(bundle);
        initSdk();
        initPlayView();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.realplay_page;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delayed work runs only in player mode and outside landscape. After 200 ms it hides
        // the soft keyboard for the surface's window, redraws the UI from the current state and,
        // if shouldResumePlay allows, restarts playback.
        if (!this.isWebMode && this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BaseRealPlayAct.this.surfaceView != null) {
                        ((InputMethodManager) BaseRealPlayAct.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(BaseRealPlayAct.this.surfaceView.getWindowToken(), 0);
                    }
                    BaseRealPlayAct.this.refreshUi();
                    if (BaseRealPlayAct.this.shouldResumePlay) {
                        BaseRealPlayAct.this.resumePlay();
                    }
                }
            }, 200L);
        }
    }

    /**
     * Resets ratio and playState to 0 before testing, so the state test below always sees 0. An
     * offline camera (status other than 1) gets stopped with a not-exist tip. Otherwise the stream
     * stops and starts from scratch.
     */
    protected void resumePlay() {
        this.ratio = 0.5625f;
        this.playState = 0;
        LogUtil.infoLog(this.TAG, "onResume real play status:" + this.playState);
        if (this.cameraInfo != null && this.cameraInfo.getStatus() != 1) {
            if (this.playState != 2) {
                stopPlay();
            }
            showFailMessage(getString(R.string.realplay_fail_device_not_exist));
        } else if (this.playState == 0 || this.playState == 4 || this.playState == 5) {
            stopPlay();
            // stopPlay has just set state 2, so startRealPlay's guard against a start or play in
            // progress does not block this call.
            startRealPlay();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.orientationHelper.postOnStart();
    }

    /**
     * Drops any queued MSG_START_PLAY before stopping. States other than 2 become 4, which
     * resumePlay and other callers treat as resumable. The surface is made INVISIBLE rather than
     * GONE, so it keeps its place in the layout.
     */
    @Override
    protected void onStop() {
        super.onStop();
        this.orientationHelper.postOnStop();
        this.handler.removeMessages(MSG_START_PLAY);
        hideLoadingAnim();
        if (this.cameraInfo != null || this.rtspUrl != null) {
            if (this.playState != 2) {
                stopPlay();
                this.playState = 4;
                showStoppedState();
            } else {
                showPlayIcon();
            }
            this.surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause exists from API 11. Only a visible WebView is paused.
        if (this.webView != null && this.webView.getVisibility() == View.VISIBLE && Build.VERSION.SDK_INT >= 11) {
            this.webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before super.onDestroy. removeCallbacksAndMessages(null) drops
        // every pending message and runnable, such as the delayed onResume and web-page work,
        // before the handler field is nulled. The receiver registered in initPlayParams is
        // unregistered here.
        releaseWebView();
        super.onDestroy();
        if (this.player != null) {
            this.player.release();
        }
        this.handler.removeMessages(MSG_START_PLAY);
        this.handler.removeMessages(MSG_SCREEN_OFF);
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        if (this.screenOffReceiver != null) {
            unregisterReceiver(this.screenOffReceiver);
        }
        this.orientationHelper = null;
    }

    /**
     * Stores the screen size in pixels in the shared LocalInfo, plus a navigation bar height of
     * ceil(density × 25): for example 75 px at density 3.0, which updatePlayViewLayout subtracts
     * in portrait. The receiver listens for user-present and screen-off, but it acts on screen-off
     * only.
     */
    private void initPlayParams() {
        this.localInfo = LocalInfo.getInstance();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.localInfo.setScreenWidthHeight(displayMetrics.widthPixels, displayMetrics.heightPixels);
        this.localInfo.setNavigationBarHeight((int) Math.ceil(getResources().getDisplayMetrics().density * 25.0f));
        this.screenOffReceiver = new ScreenOffReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        registerReceiver(this.screenOffReceiver, intentFilter);
        Intent intent = getIntent();
        if (intent != null) {
            this.rtspUrl = intent.getStringExtra("com.videogo.EXTRA_RTSP_URL");
            LogUtil.debugLog(this.TAG, "rtspUrl:" + this.rtspUrl);
        }
    }

    /**
     * Sets the landscape title text only if cameraInfo already exists; refreshUi sets it again
     * later from the same source.
     */
    private void initTitleViews() {
        this.titleCenterLayout = (RelativeLayout) findViewById(R.id.layout_title_center);
        this.headLayout = findViewById(R.id.layout_head);
        this.backButton = (ImageButton) findViewById(R.id.ib_head_back);
        this.rightButton = (Button) findViewById(R.id.btn_head_right);
        this.titleTextView = (TextView) findViewById(R.id.tv_head_center_title);
        this.arrowImage = (ImageView) findViewById(R.id.iv_action_arrow);
        this.titleBarLandscape = (LinearLayout) findViewById(R.id.title_bar_landscape);
        this.titleBarTitle = (TextView) findViewById(R.id.title_bar_title);
        this.titleBarPlayState = (TextView) findViewById(R.id.title_bar_playstate);
        this.arrowImage.setBackgroundResource(R.mipmap.item_arrow_down);
        if (this.cameraInfo != null) {
            this.titleBarTitle.setText(this.cameraInfo.getCameraTitle());
        }
    }

    /**
     * Captures the window's visible display frame on the first global layout. The listener stays
     * registered, but later layouts find the field set and do nothing.
     */
    private void initPageLayoutListener() {
        this.pageLayout = (LinearLayout) findViewById(R.id.realplay_page_ly);
        this.pageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (BaseRealPlayAct.this.decorVisibleFrame == null) {
                    BaseRealPlayAct.this.decorVisibleFrame = new Rect();
                    BaseRealPlayAct.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(BaseRealPlayAct.this.decorVisibleFrame);
                }
            }
        });
    }

    /**
     * The screen stays on while this window is shown.
     * The orientation helper is created last, and onStart calls it, so initView must finish before
     * the activity starts.
     */
    private void initPlayView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initTitleViews();
        initPageLayoutListener();
        initLoadingViews();
        // playContainer holds the surface player, and dhLayout is the alternative layout that
        // showDhPlayer and showPlayerLayout swap with it.
        this.playContainer = (RelativeLayout) findViewById(R.id.realplay_play_rl);
        this.dhLayout = (RelativeLayout) findViewById(R.id.realplay_play_dh);
        this.surfaceView = (SurfaceView) findViewById(R.id.realplay_sv);
        this.fullscreenHiteView = findViewById(R.id.fullsreen_hite);
        this.fullscreenHiteLayout = (LinearLayout) findViewById(R.id.fullsreen_hite_ll);
        initWebView();
        // With the holder callback registered, surfaceCreated and surfaceDestroyed keep
        // surfaceHolder and the player's surface in step.
        this.surfaceView.getHolder().addCallback(this);
        // Gesture rules for the surface. Pinch zoom is allowed only while playState is 3. Drags
        // need state 3, a player, device info and PTZ support. A single tap toggles the controls,
        // and double taps are ignored.
        this.touchListener = new CustomTouchListener() {
            @Override
            public boolean canZoom(float scale) {
                return BaseRealPlayAct.this.playState == 3;
            }

            @Override
            public boolean canDrag(int direction) {
                if (BaseRealPlayAct.this.playState != 3) {
                    return false;
                }
                if (BaseRealPlayAct.this.player != null && BaseRealPlayAct.this.deviceInfo != null) {
                    // Directions 0 and 1 share one PTZ test, and so do directions 2 and 3. Any
                    // other direction value returns false.
                    if (direction != 0 && 1 != direction) {
                        if ((2 == direction || 3 == direction) && BaseRealPlayAct.this.deviceInfo.isSupportPTZ()) {
                            return true;
                        }
                        return false;
                    } else if (BaseRealPlayAct.this.deviceInfo.isSupportPTZ()) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onSingleClick() {
                BaseRealPlayAct.this.toggleControls();
            }

            @Override
            public void onDoubleClick(MotionEvent motionEvent) {
            }

            @Override
            public void onZoom(float scale) {
                LogUtil.debugLog(BaseRealPlayAct.this.TAG, "onZoom:" + scale);
                // Optical zoom bookkeeping runs only when the device reports zoom support;
                // otherwise onZoomChange applies a digital zoom instead.
                if (BaseRealPlayAct.this.player != null && BaseRealPlayAct.this.deviceInfo != null && BaseRealPlayAct.this.deviceInfo.isSupportZoom()) {
                    BaseRealPlayAct.this.startZoom(scale);
                }
            }

            @Override
            public void onDrag(int direction, float xOffset, float yOffset) {
                LogUtil.debugLog(BaseRealPlayAct.this.TAG, "onDrag:" + direction);
                if (BaseRealPlayAct.this.player != null) {
                    BaseRealPlayAct.this.handleDrag(direction, xOffset, yOffset);
                }
            }

            @Override
            public void onEnd(int direction) {
                LogUtil.debugLog(BaseRealPlayAct.this.TAG, "onEnd:" + direction);
                if (BaseRealPlayAct.this.player != null) {
                    // onTouchEnd is a no-op in this class. stopZoom then clears the recorded
                    // gesture start if the device supports zoom.
                    BaseRealPlayAct.this.onTouchEnd(false);
                }
                if (BaseRealPlayAct.this.player != null && BaseRealPlayAct.this.deviceInfo != null && BaseRealPlayAct.this.deviceInfo.isSupportZoom()) {
                    BaseRealPlayAct.this.stopZoom();
                }
            }

            @Override
            public void onZoomChange(float scale, CustomRect oRect, CustomRect curRect) {
                LogUtil.debugLog(BaseRealPlayAct.this.TAG, "onZoomChange:" + scale);
                // Digital zoom applies when there is no player or device info, or when the device
                // lacks zoom support, and only while the stream plays. Scales just above 1 are
                // raised to 1.1. For example 1.04 becomes 1.1, so applyZoom labels it 1.1X rather
                // than 1.0X.
                if (BaseRealPlayAct.this.player == null || BaseRealPlayAct.this.deviceInfo == null || !BaseRealPlayAct.this.deviceInfo.isSupportZoom()) {
                    if (BaseRealPlayAct.this.playState == 3) {
                        if (scale > 1.0f && scale < 1.1f) {
                            scale = 1.1f;
                        }
                        BaseRealPlayAct.this.applyZoom(scale, oRect, curRect);
                    }
                }
            }
        };
        this.surfaceView.setOnTouchListener(this.touchListener);
        this.promptLayout = (RelativeLayout) findViewById(R.id.realplay_prompt_rl);
        this.controlLayout = (RelativeLayout) findViewById(R.id.realplay_control_rl);
        this.playButton = (ImageButton) findViewById(R.id.realplay_play_btn);
        this.soundButton = (ImageButton) findViewById(R.id.realplay_sound_btn);
        this.flowView = (TextView) findViewById(R.id.realplay_flow_tv);
        this.flowView.setText("0k/s 0MB");
        this.qualityButton = (Button) findViewById(R.id.realplay_quality_btn);
        this.fullFlowLayout = (LinearLayout) findViewById(R.id.realplay_full_flow_ly);
        this.fullRateView = (TextView) findViewById(R.id.realplay_full_rate_tv);
        this.fullFlowView = (TextView) findViewById(R.id.realplay_full_flow_tv);
        this.ratioView = (TextView) findViewById(R.id.realplay_ratio_tv);
        this.fullRateView.setText("0k/s");
        this.fullFlowView.setText("0MB");
        this.fullscreenButton = (CheckTextButton) findViewById(R.id.fullscreen_button);
        this.fullscreenFullButton = (CheckTextButton) findViewById(R.id.fullscreen_full_button);
        // Device playback gets a full-width container with wrapped height, and only this branch
        // looks up the landscape operate bar and full play and sound buttons, so they stay null
        // for URL playback. URL playback fills the page by weight 1 on the playback background
        // colour.
        if (this.rtspUrl == null) {
            initFullOperateViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            this.playContainer.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams2.gravity = Gravity.CENTER;
            layoutParams2.weight = 1.0f;
            this.playContainer.setLayoutParams(layoutParams2);
            this.playContainer.setBackgroundColor(ContextCompat.getColor(this.context, R.color.playback_bg_color));
        }
        // updatePlayViewLayout uses touchListener, so it has to run after the listener is created
        // above.
        updatePlayViewLayout();
        this.orientationHelper = new ScreenOrientationHelper(this, this.fullscreenButton, this.fullscreenFullButton);
    }

    /**
     * Restarts the tick timer from scratch. It fires at once and then every 1000 ms on the Timer
     * thread. The counter rises only while the landscape title bar or the control layout is
     * visible and stops at 5. Each tick posts MSG_TICK, and autoHideControls hides everything
     * once the count reaches 5, about five seconds after the last reset to 0.
     */
    private void startHideTimer() {
        stopHideTimer();
        this.hideTimer = new Timer();
        this.hideTask = new TimerTask() {
            @Override
            public void run() {
                if (!(BaseRealPlayAct.this.titleBarLandscape == null || BaseRealPlayAct.this.controlLayout == null || ((BaseRealPlayAct.this.titleBarLandscape.getVisibility() != View.VISIBLE && BaseRealPlayAct.this.controlLayout.getVisibility() != View.VISIBLE) || BaseRealPlayAct.this.controlHideCount >= 5))) {
                    BaseRealPlayAct.this.controlHideCount++;
                }
                // After onDestroy the handler is null, and the check stops a tick that arrives
                // afterwards from posting.
                if (BaseRealPlayAct.this.handler != null) {
                    BaseRealPlayAct.this.handler.sendEmptyMessage(MSG_TICK);
                }
            }
        };
        this.hideTimer.schedule(this.hideTask, 0L, 1000L);
    }

    /**
     * Drops queued ticks and cancels both the Timer and its task, so no auto-hide fires after a
     * stop. The null checks let it run when no timer exists.
     */
    private void stopHideTimer() {
        this.handler.removeMessages(MSG_TICK);
        if (this.hideTimer != null) {
            this.hideTimer.cancel();
            this.hideTimer = null;
        }
        if (this.hideTask != null) {
            this.hideTask.cancel();
            this.hideTask = null;
        }
    }

    /**
     * Skips dismissal while the activity is finishing. Any exception from dismiss is ignored.
     */
    private void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null && !isFinishing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Records the scale at which a pinch started; scales above 1.01 count as zoom-in. If a gesture
     * began at 1.5 and now reports 0.8, the direction has flipped, so zoomStart resets to 0 and
     * then takes 0.8. The controls are hidden while zooming.
     */
    private void startZoom(float scale) {
        if (this.player != null) {
            hideControls(false);
            boolean wasZoomIn = this.zoomStart > 1.01;
            boolean isZoomIn = scale > 1.01;
            if (this.zoomStart != 0.0f && wasZoomIn != isZoomIn) {
                LogUtil.debugLog(this.TAG, "startZoom stop:" + this.zoomStart);
                this.zoomStart = 0.0f;
            }
            if (scale != 0.0f && this.zoomStart == 0.0f) {
                this.zoomStart = scale;
                LogUtil.debugLog(this.TAG, "startZoom start:" + this.zoomStart);
            }
        }
    }

    /**
     * Ends the recorded gesture. Nothing happens when no player exists or no gesture was recorded.
     */
    private void stopZoom() {
        if (this.player != null && this.zoomStart != 0.0f) {
            LogUtil.debugLog(this.TAG, "stopZoom stop:" + this.zoomStart);
            this.zoomStart = 0.0f;
        }
    }

    /**
     * Redraws from cameraInfo or, failing that, rtspUrl. The camera branch sets fullSoundButton
     * without a null check, and that button is only looked up when rtspUrl is null. In every
     * branch the method ends with the surface visible and both sound buttons GONE.
     */
    private void refreshUi() {
        this.surfaceView.setVisibility(View.VISIBLE);
        this.pageAnim = null;
        this.soundButton.setVisibility(View.INVISIBLE);
        if (this.cameraInfo != null) {
            this.titleBarTitle.setText(this.cameraInfo.getCameraTitle());
            this.titleBarPlayState.setText(getString(R.string.play_live));
            if (this.localInfo.isSoundOpen()) {
                this.soundButton.setBackgroundResource(R.drawable.realplay_remote_list_soundon_btn_selector);
                this.fullSoundButton.setBackgroundResource(R.drawable.realplay_play_full_soundon_btn_selector);
            } else {
                this.soundButton.setBackgroundResource(R.drawable.realplay_remote_list_soundoff_btn_selector);
                this.fullSoundButton.setBackgroundResource(R.drawable.realplay_play_full_soundoff_btn_selector);
            }
            this.qualityButton.setVisibility(View.VISIBLE);
            this.fullSoundButton.setVisibility(View.VISIBLE);
            refreshPlayState();
        } else if (this.rtspUrl != null) {
            this.soundButton.setVisibility(View.GONE);
            this.qualityButton.setVisibility(View.GONE);
        }
        // In landscape the full-screen flags, head and operate-bar state are reapplied after the
        // redraw.
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateFullscreenLayout();
        }
        this.surfaceView.setVisibility(View.VISIBLE);
        this.soundButton.setVisibility(View.GONE);
        if (this.fullSoundButton != null) {
            this.fullSoundButton.setVisibility(View.GONE);
        }
    }

    private void onWebReady() {
    }

    private void initFullOperateViews() {
        this.fullOperateBar = (RelativeLayout) findViewById(R.id.realplay_full_operate_bar);
        this.fullPlayButton = (ImageButton) findViewById(R.id.realplay_full_play_btn);
        this.fullSoundButton = (ImageButton) findViewById(R.id.realplay_full_sound_btn);
    }

    /**
     * Acts only when both cameraInfo and a player exist. It enables the button for camera status 1
     * and labels it by comparing numeric levels. A level outside the three known ones leaves the
     * text unchanged.
     */
    private void updateQualityButton() {
        if (this.cameraInfo != null && this.player != null) {
            if (this.cameraInfo.getStatus() == 1) {
                this.qualityButton.setEnabled(true);
            } else {
                this.qualityButton.setEnabled(false);
            }
            if (this.videoLevel.getVideoLevel() == EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
                this.qualityButton.setText(R.string.realplay_quality_flunet);
            } else if (this.videoLevel.getVideoLevel() == EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
                this.qualityButton.setText(R.string.realplay_quality_balanced);
            } else if (this.videoLevel.getVideoLevel() == EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
                this.qualityButton.setText(R.string.realplay_quality_hd);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The orientation is stored before onOrientationChange, because the layout code below
        // reads this field rather than the configuration.
        this.orientation = configuration.orientation;
        onOrientationChange();
        super.onConfigurationChanged(configuration);
    }

    /**
     * While the stream plays (state 3) or the page is in landscape, sensor rotation stays on. A
     * portrait page that is not playing is held in portrait. applyOrientation only tests whether
     * its argument is 4.
     */
    private void updateSensorOrientation() {
        if (this.playState == 3) {
            applyOrientation(4);
        } else if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyOrientation(1);
        } else {
            applyOrientation(4);
        }
    }

    /**
     * Portrait clears the full-screen flags, shows the head and puts the shade image behind the
     * landscape title bar. Landscape sets the full-screen flags, hides the head and uses a
     * translucent colour. Both hide the control layout and the quality popup, then show controls
     * again if a start is in progress (state 1).
     */
    private void updateFullscreenLayout() {
        this.titleBarLandscape.setVisibility(View.VISIBLE);
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullscreenFlags(false);
            updateSensorOrientation();
            this.headLayout.setVisibility(View.VISIBLE);
            if (this.rtspUrl == null) {
                this.pageLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.playback_bg_color));
                this.fullOperateBar.setVisibility(View.GONE);
                this.fullscreenFullButton.setVisibility(View.GONE);
            }
            this.titleBarLandscape.setBackgroundResource(R.mipmap.bg_classroom_videoshade_top);
        } else {
            setFullscreenFlags(true);
            this.headLayout.setVisibility(View.GONE);
            if (this.rtspUrl == null) {
                this.pageLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.realplay_black_bg));
                this.fullOperateBar.setVisibility(View.GONE);
                this.fullscreenFullButton.setVisibility(View.GONE);
            }
            this.titleBarLandscape.setBackgroundColor(ResourceUtil.getColor(this.context, R.color.realplay_play_translucent_bg));
        }
        this.controlLayout.setVisibility(View.GONE);
        dismissQualityPopup();
        if (this.playState == 1) {
            showControls();
        }
    }

    /**
     * Toggles FLAG_FULLSCREEN on the window attributes. Web mode adds FLAG_LAYOUT_IN_SCREEN;
     * the player adds FLAG_LAYOUT_NO_LIMITS. Leaving full screen clears only the latter, so the
     * former stays set after a web-mode switch.
     */
    private void setFullscreenFlags(boolean fullscreen) {
        WindowManager.LayoutParams attributes;
        if (fullscreen) {
            attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            if (this.isWebMode) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            hideSystemUi();
        } else {
            attributes = getWindow().getAttributes();
            attributes.flags = attributes.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attributes);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            showSystemUi();
        }
    }

    private void onOrientationChange() {
        // In web mode the surface is not resized; toggleWebFullscreen sizes the WebView instead.
        if (!this.isWebMode) {
            updatePlayViewLayout();
        }
        updateFullscreenLayout();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The holder is kept so that a player created later can attach it. A player that already
        // exists gets it at once.
        if (this.player != null) {
            this.player.setSurfaceHold(surfaceHolder);
        }
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Detaches the destroyed surface from the player. A player created before the next
        // surfaceCreated receives a null holder.
        if (this.player != null) {
            this.player.setSurfaceHold(null);
        }
        this.surfaceHolder = null;
    }

    /**
     * Handles the back key. In landscape it exits web full screen or requests portrait; in
     * portrait it stops active playback. In every case the event still goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.webView.getVisibility() == View.VISIBLE) {
                toggleWebFullscreen();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (this.playState != 2) {
            stopPlay();
            showStoppedState();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.realplay_full_play_btn:
            case R.id.realplay_play_btn:
            case R.id.realplay_play_iv:
                // The play buttons and the play icon toggle. Any state other than 2, including a
                // start in progress (1), stops playback; state 2 starts again.
                if (this.playState != 2) {
                    stopPlay();
                    showStoppedState();
                    return;
                } else {
                    startRealPlay();
                    return;
                }
            case R.id.realplay_sound_btn:
            case R.id.realplay_full_sound_btn:
                toggleSound();
                return;
            case R.id.realplay_quality_btn:
                showQualityPopup(this.qualityButton);
                return;
            default:
                return;
        }
    }

    /**
     * Flips the saved sound preference in LocalInfo and updates both button images, then
     * applySound pushes the new preference to the player.
     */
    private void toggleSound() {
        if (this.localInfo.isSoundOpen()) {
            this.localInfo.setSoundOpen(false);
            this.soundButton.setBackgroundResource(R.drawable.realplay_remote_list_soundoff_btn_selector);
            if (this.fullSoundButton != null) {
                this.fullSoundButton.setBackgroundResource(R.drawable.realplay_play_full_soundoff_btn_selector);
            }
        } else {
            this.localInfo.setSoundOpen(true);
            this.soundButton.setBackgroundResource(R.drawable.realplay_remote_list_soundon_btn_selector);
            if (this.fullSoundButton != null) {
                this.fullSoundButton.setBackgroundResource(R.drawable.realplay_play_full_soundon_btn_selector);
            }
        }
        applySound();
    }

    /**
     * Device playback (rtspUrl null) follows the preference directly. URL playback opens sound
     * only when cameraInfo reports voice enabled and closes it otherwise. The final lines hide
     * both sound buttons whatever happened above.
     */
    private void applySound() {
        if (this.player != null) {
            if (this.rtspUrl == null) {
                if (this.localInfo.isSoundOpen()) {
                    this.player.openSound();
                } else {
                    this.player.closeSound();
                }
            } else if (this.cameraInfo != null && this.cameraInfo.isVoiceEnable()) {
                this.soundButton.setVisibility(View.VISIBLE);
                if (this.fullSoundButton != null) {
                    this.fullSoundButton.setVisibility(View.VISIBLE);
                }
                if (this.localInfo.isSoundOpen()) {
                    this.player.openSound();
                } else {
                    this.player.closeSound();
                }
            } else {
                this.soundButton.setVisibility(View.GONE);
                if (this.fullSoundButton != null) {
                    this.fullSoundButton.setVisibility(View.GONE);
                }
                this.player.closeSound();
            }
        }
        this.soundButton.setVisibility(View.GONE);
        if (this.fullSoundButton != null) {
            this.fullSoundButton.setVisibility(View.GONE);
        }
    }

    /**
     * The SDK call runs on a new thread and reports back through MSG_QUALITY_OK or
     * MSG_QUALITY_FAIL. On failure the stored level falls back to FLUNET, even though the
     * device's actual level is unknown.
     */
    private void setVideoLevel(final EZVideoLevel eZVideoLevel) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, R.string.realplay_set_fail_network);
        } else if (this.player != null) {
            showLoadingMessage(getString(R.string.realplay_setting_video_level));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseRealPlayAct.this.openSdk.setVideoLevel(BaseRealPlayAct.this.cameraInfo.getDeviceSerial(), 1, eZVideoLevel.getVideoLevel());
                        // videoLevel is written here on the worker thread and read on the main
                        // thread by updateQualityButton after the result message arrives.
                        BaseRealPlayAct.this.videoLevel = eZVideoLevel;
                        Message obtain = Message.obtain();
                        obtain.what = MSG_QUALITY_OK;
                        BaseRealPlayAct.this.handler.sendMessage(obtain);
                        LogUtil.i(BaseRealPlayAct.this.TAG, "setQualityMode success");
                    } catch (BaseException e) {
                        BaseRealPlayAct.this.videoLevel = EZVideoLevel.VIDEO_LEVEL_FLUNET;
                        e.printStackTrace();
                        Message obtain2 = Message.obtain();
                        obtain2.what = MSG_QUALITY_FAIL;
                        BaseRealPlayAct.this.handler.sendMessage(obtain2);
                        LogUtil.i(BaseRealPlayAct.this.TAG, "setQualityMode fail");
                    }
                }
            }).start();
        }
    }

    /**
     * Builds a new focusable popup each time after dismissing any open one. It is 105 dp tall and
     * sits above the anchor: 5 dp to the left, and up by its own height plus the anchor height
     * plus 8 dp. At density 2.0 with a 40 px button the y offset is −(210 + 40 + 16) = −266 px.
     */
    private void showQualityPopup(View view) {
        if (this.player != null) {
            dismissQualityPopup();
            ViewGroup viewGroup = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.realplay_quality_items, (ViewGroup) null, true);
            Button button = (Button) viewGroup.findViewById(R.id.quality_hd_btn);
            button.setOnClickListener(this.qualityClickListener);
            Button button2 = (Button) viewGroup.findViewById(R.id.quality_balanced_btn);
            button2.setOnClickListener(this.qualityClickListener);
            Button button3 = (Button) viewGroup.findViewById(R.id.quality_flunet_btn);
            button3.setOnClickListener(this.qualityClickListener);
            button3.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            int dip2px = Utils.dip2px(this, 105);
            this.qualityPopup = new PopupWindow(viewGroup, ViewGroup.LayoutParams.WRAP_CONTENT, dip2px, true);
            this.qualityPopup.setBackgroundDrawable(new BitmapDrawable());
            this.qualityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    LogUtil.infoLog(BaseRealPlayAct.this.TAG, "KEYCODE_BACK DOWN");
                    // Nulling the field first makes the following dismissQualityPopup a no-op, so
                    // the dismissal does not run again from inside its own listener.
                    BaseRealPlayAct.this.qualityPopup = null;
                    BaseRealPlayAct.this.dismissQualityPopup();
                }
            });
            try {
                this.qualityPopup.showAsDropDown(view, -Utils.dip2px(this, 5.0f), -(dip2px + view.getHeight() + Utils.dip2px(this, 8.0f)));
            } catch (Exception e) {
                e.printStackTrace();
                // If showing fails, the popup is dropped so the field does not keep a window that
                // never opened.
                dismissQualityPopup();
            }
        }
    }

    private void dismissQualityPopup() {
        if (this.qualityPopup != null) {
            dismissPopup(this.qualityPopup);
            this.qualityPopup = null;
        }
    }

    /**
     * Taps do nothing for a camera whose status is not 1. URL playback uses the portrait control
     * set in any orientation; its landscape operate bar is never looked up.
     */
    private void toggleControls() {
        if (this.cameraInfo != null && this.player != null) {
            if (this.cameraInfo.getStatus() != 1) {
                return;
            }
            if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
                toggleControlsPortrait();
            } else {
                toggleControlsLandscape();
            }
        } else if (this.rtspUrl != null) {
            toggleControlsPortrait();
        }
    }

    private void toggleControlsPortrait() {
        // Either view being visible counts as shown, so one tap hides both. Showing them resets
        // the auto-hide count.
        if (this.titleBarLandscape.getVisibility() == View.VISIBLE || this.controlLayout.getVisibility() == View.VISIBLE) {
            this.controlLayout.setVisibility(View.GONE);
            this.titleBarLandscape.setVisibility(View.GONE);
            dismissQualityPopup();
            return;
        }
        this.controlLayout.setVisibility(View.VISIBLE);
        this.titleBarLandscape.setVisibility(View.VISIBLE);
        this.controlHideCount = 0;
    }

    private void toggleControlsLandscape() {
        if (this.titleBarLandscape.getVisibility() == View.VISIBLE) {
            this.fullOperateBar.setVisibility(View.GONE);
            this.fullscreenFullButton.setVisibility(View.GONE);
            this.titleBarLandscape.setVisibility(View.GONE);
            return;
        }
        this.fullOperateBar.setVisibility(View.VISIBLE);
        this.fullscreenFullButton.setVisibility(View.VISIBLE);
        this.titleBarLandscape.setVisibility(View.VISIBLE);
        this.controlHideCount = 0;
    }

    /**
     * Returns at once while starting (1) or playing (3). With no network a failure tip shows. On a
     * connection type other than 3, the first such call only opens a confirm dialog and clears
     * showWifiHint; later calls start directly.
     */
    protected void startRealPlay() {
        LogUtil.debugLog(this.TAG, "startRealPlay");
        if (this.playState == 1 || this.playState == 3) {
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showFailMessage(getString(R.string.realplay_play_fail_becauseof_network));
        } else if (!isFinishing()) {
            if (ConnectionDetector.getConnectionType(this) != 3) {
                if (this.showWifiHint) {
                    this.showWifiHint = false;
                    showWifiDialog();
                    return;
                }
                startPlayTask();
                return;
            }
            startPlayTask();
        }
    }

    private void showWifiDialog() {
        View contentView = new DialogView(this).getContentView(getString(R.string.realplay_play_no_wifi), false);
        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1)).setFooterView(new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "")).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                switch (view.getId()) {
                    case R.id.cancel_btn:
                        baseFragmentDialog.dismiss();
                        return;
                    case R.id.confirm_btn:
                        // Confirm calls stopPlay to reach state 2, then starts the play task
                        // directly, without the network checks in startRealPlay.
                        BaseRealPlayAct.this.stopPlay();
                        BaseRealPlayAct.this.startPlayTask();
                        baseFragmentDialog.dismiss();
                        return;
                    default:
                        return;
                }
            }
        }).show(getSupportFragmentManager());
    }

    private void startPlayTask() {
        // State 1 is set before the worker starts, so another startRealPlay in the meantime
        // returns early. Device playback wins when both cameraInfo and rtspUrl are set. Progress
        // shows 0% here; messages 100 and 125 to 127 raise it to 20, 40, 60 and 80.
        this.playState = 1;
        prepareLoading();
        if (this.cameraInfo != null) {
            new Thread(new PlayDeviceTask(this)).start();
        } else if (this.rtspUrl != null) {
            new Thread(new PlayUrlTask(this)).start();
        }
        updateProgress(0);
    }

    /**
     * Runs on a worker thread. The sound preference is reset from the camera's voice flag on every
     * start. If the camera number does not parse, the exception is caught before releasePlayer, so
     * this.player keeps whatever it held and the code below acts on that.
     */
    private void createAndStartPlayer() {
        try {
            this.localInfo.setSoundOpen(this.cameraInfo.isVoiceEnable());
            int cameraNo = Integer.parseInt(this.cameraInfo.getCameraNo());
            releasePlayer();
            this.player = this.openSdk.createPlayer(this.cameraInfo.getDeviceSerial(), cameraNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The player reports back through the handler, draws on the current holder (null until a
        // surface exists), and starts only if the activity is not finishing.
        if (this.player != null) {
            this.player.setHandler(this.handler);
            this.player.setSurfaceHold(this.surfaceHolder);
            if (!isFinishing()) {
                this.player.startRealPlay();
            }
        }
    }

    /**
     * Runs on a worker thread from PlayUrlTask, which has already checked that the activity is not
     * finishing.
     */
    private void createUrlPlayer() {
        releasePlayer();
        this.player = this.openSdk.createPlayerWithUrl(this.rtspUrl);
        if (this.player != null) {
            this.player.setHandler(this.handler);
            this.player.setSurfaceHold(this.surfaceHolder);
            this.player.startRealPlay();
        }
    }

    protected void stopPlay() {
        LogUtil.debugLog(this.TAG, "stopRealPlay");
        // State 2 is set first, so startRealPlay accepts the next start. Zeroing lastFlowBytes
        // makes the next updateFlowView measure its rate from a zero baseline.
        this.playState = 2;
        stopHideTimer();
        if (this.player != null) {
            this.player.stopRealPlay();
        }
        this.lastFlowBytes = 0;
    }

    /**
     * Worker body for device playback. The static class holds the activity only through a weak
     * reference, so a pending thread does not keep a destroyed activity alive. It skips the work
     * if the activity is gone or finishing.
     */
    private static class PlayDeviceTask implements Runnable {
        WeakReference<BaseRealPlayAct> activityRef;

        public PlayDeviceTask(BaseRealPlayAct baseRealPlayAct) {
            this.activityRef = new WeakReference<>(baseRealPlayAct);
        }

        @Override
        public void run() {
            if (this.activityRef != null) {
                BaseRealPlayAct baseRealPlayAct = this.activityRef.get();
                if (baseRealPlayAct != null && !baseRealPlayAct.isFinishing()) {
                    baseRealPlayAct.createAndStartPlayer();
                }
            }
        }
    }

    /**
     * Same weak-reference pattern as PlayDeviceTask, for URL playback through createUrlPlayer.
     */
    private static class PlayUrlTask implements Runnable {
        WeakReference<BaseRealPlayAct> activityRef;

        public PlayUrlTask(BaseRealPlayAct baseRealPlayAct) {
            this.activityRef = new WeakReference<>(baseRealPlayAct);
        }

        @Override
        public void run() {
            if (this.activityRef != null) {
                BaseRealPlayAct baseRealPlayAct = this.activityRef.get();
                if (baseRealPlayAct != null && !baseRealPlayAct.isFinishing()) {
                    baseRealPlayAct.createUrlPlayer();
                }
            }
        }
    }

    /**
     * Puts the page into its loading look: surface visible, loading text, stop icons, controls
     * shown and the hide count reset. The camera branch sets fullPlayButton and fullFlowLayout;
     * fullPlayButton exists only when rtspUrl is null.
     */
    private void prepareLoading() {
        this.surfaceView.setVisibility(View.VISIBLE);
        showLoadingView();
        this.playButton.setBackgroundResource(R.drawable.realplay_play_stop_selector);
        if (this.cameraInfo != null) {
            if (this.cameraInfo.getStatus() == 1) {
                this.qualityButton.setEnabled(true);
            } else {
                this.qualityButton.setEnabled(false);
            }
            this.fullPlayButton.setBackgroundResource(R.drawable.realplay_play_full_stop_selector);
            this.fullFlowLayout.setVisibility(View.GONE);
        }
        showControls();
    }

    private void showControls() {
        // URL playback and portrait use the control layout. Landscape device playback uses the
        // full-screen operate bar and button instead. Each path resets the auto-hide count.
        if (this.rtspUrl != null || this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.controlLayout.setVisibility(View.VISIBLE);
            this.titleBarLandscape.setVisibility(View.VISIBLE);
            this.controlHideCount = 0;
            return;
        }
        this.fullOperateBar.setVisibility(View.VISIBLE);
        this.fullscreenFullButton.setVisibility(View.VISIBLE);
        this.titleBarLandscape.setVisibility(View.VISIBLE);
        this.controlHideCount = 0;
    }

    /**
     * Stops the tick timer, reapplies the rotation rule for a stopped stream, resizes the surface
     * and shows the play icon. The flow view ends hidden on both branches, because the line after
     * the if hides it again. hideControls(true) keeps the title bar visible in landscape.
     */
    protected void showStoppedState() {
        stopHideTimer();
        updateSensorOrientation();
        updatePlayViewLayout();
        showPlayIcon();
        if (this.flowOffset > 0L) {
            this.flowView.setVisibility(View.VISIBLE);
            this.fullFlowLayout.setVisibility(View.GONE);
            updateFlowView(this.lastFlowBytes);
        } else {
            this.flowView.setVisibility(View.GONE);
            this.fullFlowLayout.setVisibility(View.GONE);
        }
        this.flowView.setVisibility(View.GONE);
        hideControls(true);
        this.playButton.setBackgroundResource(R.drawable.realplay_play_play_selector);
        if (this.cameraInfo != null) {
            if (this.cameraInfo.getStatus() == 1) {
                this.qualityButton.setEnabled(true);
            } else {
                this.qualityButton.setEnabled(false);
            }
            this.fullPlayButton.setBackgroundResource(R.drawable.realplay_play_full_play_selector);
        }
    }

    /**
     * Like showStoppedState, but it shows the tip text instead of the play icon and does not
     * resize the surface. A null tip, as from MSG_SCREEN_OFF, still shows an empty tip view. The
     * quality button is enabled only for a status-1 camera with no player.
     */
    private void showFailMessage(String tip) {
        stopHideTimer();
        updateSensorOrientation();
        showTip(tip);
        this.flowView.setVisibility(View.GONE);
        this.fullFlowLayout.setVisibility(View.GONE);
        this.playButton.setBackgroundResource(R.drawable.realplay_play_play_selector);
        hideControls(true);
        if (this.cameraInfo != null) {
            if (this.cameraInfo.getStatus() != 1 || this.player != null) {
                this.qualityButton.setEnabled(false);
            } else {
                this.qualityButton.setEnabled(true);
            }
            this.fullPlayButton.setBackgroundResource(R.drawable.realplay_play_full_play_selector);
        }
    }

    /**
     * Runs from handlePlaySize each time the player reports a size. It clears the loading view,
     * switches to stop icons, applies the sound preference and restarts the hide timer.
     */
    private void onVideoLevelSuccess() {
        updateSensorOrientation();
        hideLoadingView();
        this.flowView.setVisibility(View.GONE);
        this.fullFlowLayout.setVisibility(View.GONE);
        this.playButton.setBackgroundResource(R.drawable.realplay_play_stop_selector);
        if (this.cameraInfo != null) {
            if (this.cameraInfo.getStatus() == 1) {
                this.qualityButton.setEnabled(true);
            } else {
                this.qualityButton.setEnabled(false);
            }
            this.fullPlayButton.setBackgroundResource(R.drawable.realplay_play_full_stop_selector);
        }
        applySound();
        startHideTimer();
    }

    /**
     * Only 4 turns sensor rotation on; any other value turns it off. A non-zero forceOrientation
     * blocks both.
     */
    private void applyOrientation(int orientation) {
        if (this.forceOrientation != 0) {
            LogUtil.debugLog(this.TAG, "setOrientation mForceOrientation:" + this.forceOrientation);
            return;
        }
        if (orientation == 4) {
            this.orientationHelper.enableSensorOrientation();
        } else {
            this.orientationHelper.disableSensorOrientation();
        }
    }

    /**
     * The argument is compared with the Configuration orientation constants (1 portrait, 2
     * landscape). A non-zero value rotates through the helper when it differs from the current
     * orientation, then turns the sensor off. 0 releases the pin and reapplies the normal rule.
     */
    public void setForceOrientation(int orientation) {
        if (this.forceOrientation == orientation) {
            LogUtil.debugLog(this.TAG, "setForceOrientation no change");
            return;
        }
        this.forceOrientation = orientation;
        if (this.forceOrientation != 0) {
            if (this.forceOrientation != this.orientation) {
                if (this.forceOrientation == 1) {
                    this.orientationHelper.portrait();
                } else {
                    this.orientationHelper.landscape();
                }
            }
            this.orientationHelper.disableSensorOrientation();
            return;
        }
        updateSensorOrientation();
    }

    /**
     * The rate is bytes since the last call divided by 1024, so it reads as k/s only when calls
     * come once a second. Example: last 1,048,576, now 1,572,864 gives a delta of 524,288, shown
     * as 512.00 k/s, and a total of 1.50 MB. A total below the last one clamps the rate to 0.
     * Totals of 1 GiB or more show in GB.
     */
    private void updateFlowView(long totalBytes) {
        long deltaBytes = totalBytes - this.lastFlowBytes;
        if (deltaBytes < 0) {
            deltaBytes = 0;
        }
        float kbPerSecond = ((float) deltaBytes) / 1024.0f;
        String format = String.format("%.2f k/s ", kbPerSecond);
        long allBytes = totalBytes + this.flowOffset;
        String format2 = allBytes >= 1073741824 ? String.format("%.2f GB ", ((float) allBytes) / 1.07374182E9f) : String.format("%.2f MB ", ((float) allBytes) / 1048576.0f);
        this.flowView.setText(format + " " + format2);
        this.fullRateView.setText(format);
        this.fullFlowView.setText(format2);
        this.lastFlowBytes = totalBytes;
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean handleMessage(Message message) {
        LogUtil.debugLog(this.TAG, "handleMessage:" + message.what);
        // Nothing is handled once the activity is finishing. Every path through this method
        // returns false.
        if (isFinishing()) {
            return false;
        }
        switch (message.what) {
            // The progress codes move the loading text forward: 100 to 20%, 125 to 40%, 126 to
            // 60%, 127 to 80%. Code 100 also refreshes the quality button.
            case 100:
                updateProgress(20);
                onCameraInfoSuccess();
                break;
            case 102:
                // A size message marks the stream as playing and finishes the loading state; arg1
                // and arg2 give the ratio.
                handlePlaySize(message);
                return false;
            case 103:
                handlePlayFail(message.arg1, message.arg2);
                return false;
            case MSG_QUALITY_OK:
                onVideoLevelChanged();
                return false;
            case MSG_QUALITY_FAIL:
                onVideoLevelFail(message.arg1);
                return false;
            // Codes 111 and 112 both stop the stream and start it again through restartPlay.
            case 111:
                restartPlay();
                return false;
            case 112:
                restartPlay();
                return false;
            case 125:
                updateProgress(40);
                return false;
            case 126:
                updateProgress(60);
                return false;
            case 127:
                updateProgress(80);
                return false;
            // Each of these codes, like the once-a-second MSG_TICK, only counts toward
            // auto-hiding the controls; nothing else is done for them.
            case 107:
            case 108:
            case 113:
            case 114:
            case 115:
            case 124:
            case MSG_TICK:
                autoHideControls();
                break;
            case MSG_START_PLAY:
                startRealPlay();
                return false;
            case MSG_SCREEN_OFF:
                hideLoadingAnim();
                // Acts only when a player exists and the camera status is 1. It stops any stream
                // that is not stopped and shows the failure layout with no tip text.
                if (this.player != null && this.cameraInfo.getStatus() == 1) {
                    if (this.playState != 2) {
                        stopPlay();
                    }
                    showFailMessage(null);
                }
                return false;
            case MSG_REFRESH:
                refreshUi();
                return false;
            case MSG_RESET:
                // Clears the page animation and tip views, then sets state 0 so that
                // startRealPlay's guard passes.
                this.pageAnimView.setVisibility(View.GONE);
                this.pageTipView.setVisibility(View.GONE);
                this.playState = 0;
                startRealPlay();
                return false;
            default:
                break;
        }
        return false;
    }

    /**
     * Also cancels any pending MSG_SCREEN_OFF, so a stopped load cannot later report failure.
     */
    private void hideLoadingAnim() {
        this.handler.removeMessages(MSG_SCREEN_OFF);
        if (this.pageAnim != null) {
            if (this.pageAnim.isRunning()) {
                this.pageAnim.stop();
            }
            this.pageAnim = null;
            this.pageAnimView.setBackgroundDrawable(null);
            this.pageAnimView.setVisibility(View.GONE);
        }
        // The view is cleared even when no animation object was stored.
        if (this.pageAnimView != null) {
            this.pageAnimView.setBackgroundDrawable(null);
            this.pageAnimView.setVisibility(View.GONE);
        }
    }

    /**
     * Currently the whole play-state refresh is the quality button update.
     */
    private void refreshPlayState() {
        updateQualityButton();
    }

    private void onCameraInfoSuccess() {
        LogUtil.infoLog(this.TAG, "handleGetCameraInfoSuccess");
        refreshPlayState();
    }

    /**
     * stopPlay leaves state 2, so the state test below passes whenever cameraInfo is set, and only
     * the network check can stop the restart. For URL playback the stream ends in the stopped
     * state.
     */
    private void restartPlay() {
        stopPlay();
        showStoppedState();
        if (this.cameraInfo != null && this.playState != 1 && this.playState != 3) {
            if (!ConnectionDetector.isNetworkAvailable(this)) {
                showFailMessage(getString(R.string.realplay_play_fail_becauseof_network));
                return;
            }
            startPlayTask();
        }
    }

    private void onVideoLevelChanged() {
        dismissLoading();
        dismissQualityPopup();
        updateQualityButton();
        // A playing stream (state 3) is stopped and started again after a level change. The 500 ms
        // sleep runs on the main thread between the two calls.
        if (this.playState == 3) {
            stopPlay();
            SystemClock.sleep(500L);
            startRealPlay();
        }
    }

    /**
     * The error code comes from arg1 of the failure message and is passed to the toast.
     */
    private void onVideoLevelFail(int errorCode) {
        dismissLoading();
        dismissQualityPopup();
        updateQualityButton();
        Utils.showToast(this, R.string.realplay_set_vediomode_fail, errorCode);
    }

    /**
     * With keepLandscapeTitle true the title bar stays shown in landscape; in portrait it is
     * hidden either way. The operate bar and full-screen button are touched only if the bar was
     * looked up.
     */
    private void hideControls(boolean keepLandscapeTitle) {
        this.controlLayout.setVisibility(View.GONE);
        dismissQualityPopup();
        if (this.fullOperateBar != null) {
            this.fullOperateBar.setVisibility(View.GONE);
            this.fullscreenFullButton.setVisibility(View.GONE);
        }
        if (!keepLandscapeTitle || this.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            this.titleBarLandscape.setVisibility(View.GONE);
        } else {
            this.titleBarLandscape.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The count is reset before hiding, so the next show starts a fresh five-tick window.
     */
    private void autoHideControls() {
        if (this.controlHideCount == 5) {
            this.controlHideCount = 0;
            hideControls(false);
        }
    }

    private void handlePlaySize(Message message) {
        // Marks the stream as playing (3). ratio = arg2 / arg1, so 1080 / 1920 gives 0.5625; an
        // arg1 of 0 falls back to 0.5625.
        this.playState = 3;
        if (message.arg1 != 0) {
            this.ratio = ((float) message.arg2) / ((float) message.arg1);
        } else {
            this.ratio = 0.5625f;
        }
        // Tall-screen test on the stored screen size, for example 1920/1080 = 1.78, which passes
        // the 1.6 bar.
        boolean isTallScreen = ((float) this.localInfo.getScreenHeight()) / ((float) this.localInfo.getScreenWidth()) >= _RATIOTHREASHOLD;
        // Only wide video (ratio 0.5625 or less) on a tall screen triggers the extra refreshUi.
        if (isTallScreen && this.ratio <= 0.5625f) {
            refreshUi();
            if (this.ratio <= 0.5625f) {
                onWebReady();
            }
        }
        updatePlayViewLayout();
        onVideoLevelSuccess();
    }

    /**
     * The portrait height excludes the stored navigation bar height. Utils.getPlayViewLp gets the
     * ratio, the orientation, a 16:9 default box of width × 0.5625 (1080 gives 607 px) and the
     * available area. The surface takes only its height. Its width and height, with 4.0, set the
     * touch listener's scale rect, and the zoom is then reset to 1.
     */
    private void updatePlayViewLayout() {
        if (this.localInfo != null) {
            int screenWidth = this.localInfo.getScreenWidth();
            int screenHeight = this.orientation == Configuration.ORIENTATION_PORTRAIT ? this.localInfo.getScreenHeight() - this.localInfo.getNavigationBarHeight() : this.localInfo.getScreenHeight();
            RelativeLayout.LayoutParams playViewLp = Utils.getPlayViewLp(this.ratio, this.orientation, this.localInfo.getScreenWidth(), (int) (((float) this.localInfo.getScreenWidth()) * 0.5625f), screenWidth, screenHeight);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playViewLp.height);
            this.surfaceView.setLayoutParams(layoutParams);
            if (this.rtspUrl != null) {
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams2.gravity = Gravity.CENTER;
                this.playContainer.setLayoutParams(layoutParams2);
            }
            this.touchListener.setSacaleRect(4.0f, 0, 0, playViewLp.width, playViewLp.height);
            applyZoom(1.0f, null, null);
        }
    }

    /**
     * Does nothing in this class. The touch listener calls it for drags while a player exists.
     */
    public void handleDrag(int direction, float xOffset, float yOffset) {
    }

    /**
     * Does nothing in this class. The touch listener calls it with false when a gesture ends while
     * a player exists.
     */
    public void onTouchEnd(boolean pressed) {
    }

    /**
     * Cancels the loading animation and any pending screen-off message, stops playback, then maps
     * the error code to UI. The second argument is not read.
     */
    private void handlePlayFail(int errorCode, int i2) {
        LogUtil.debugLog(this.TAG, "handlePlayFail:" + errorCode);
        hideLoadingAnim();
        stopPlay();
        showPlayErrorUI(errorCode);
    }

    private void showPlayErrorUI(int errorCode) {
        LogUtil.i(this.TAG, "updateRealPlayFailUI: errorCode:" + errorCode);
        String tip = null;
        // Codes 101011 and 120005 leave tip null, so the stopped state shows instead of a message.
        // For 400035 and 400036 the cached verify code for the device is cleared and the input
        // dialog opens; the stopped state then shows behind it. 400902 starts a login page on a
        // worker thread and leaves the UI as it is. Unlisted codes get a generic tip that includes
        // the code.
        switch (errorCode) {
            case 101011:
            case 120005:
                break;
            case 380045:
                tip = getString(R.string.remoteplayback_over_link);
                break;
            default:
                switch (errorCode) {
                    case 400034:
                        tip = getString(R.string.realplay_fail_connect_device);
                        break;
                    case 400035:
                    case 400036:
                        VerifyCodeCache.getInstance().putVerifyCode(this.cameraInfo.getDeviceSerial(), null);
                        if (isFinishing()) {
                            return;
                        }
                        VerifyCodeHelper.createInputDialog(this, this).show();
                        break;
                    case 400037:
                        tip = getString(R.string.surface_error);
                        break;
                    default:
                        switch (errorCode) {
                            case 400901:
                                tip = getString(R.string.realplay_fail_device_not_exist);
                                break;
                            case 400902:
                                new Thread(new LoginPageTask(this)).start();
                                return;
                            case 400903:
                                tip = getString(R.string.realplay_play_close_ezviz);
                                break;
                            default:
                                tip = Utils.getErrorTip(this, R.string.realplay_play_fail, errorCode);
                                break;
                        }
                }
        }
        if (!TextUtils.isEmpty(tip)) {
            showFailMessage(tip);
        } else {
            showStoppedState();
        }
    }

    /**
     * Weak-reference worker that opens the login page off the main thread, skipped if the activity
     * is gone or finishing.
     */
    private static class LoginPageTask implements Runnable {
        WeakReference<BaseRealPlayAct> activityRef;

        public LoginPageTask(BaseRealPlayAct baseRealPlayAct) {
            this.activityRef = new WeakReference<>(baseRealPlayAct);
        }

        @Override
        public void run() {
            if (this.activityRef != null) {
                BaseRealPlayAct baseRealPlayAct = this.activityRef.get();
                if (baseRealPlayAct != null && !baseRealPlayAct.isFinishing()) {
                    baseRealPlayAct.openEzvizLogin();
                }
            }
        }
    }

    /**
     * Opens the global SDK's login page for the first area in its list; with no areas nothing
     * opens. An SDK exception falls back to EZOpenSDK's own login page.
     */
    private void openEzvizLogin() {
        try {
            if (EZGlobalSDK.getInstance() != null) {
                List<EZAreaInfo> areaList = EZGlobalSDK.getInstance().getAreaList();
                if (areaList != null && areaList.size() > 0) {
                    LogUtil.debugLog("application", "list count: " + areaList.size());
                    EZGlobalSDK.getInstance().openLoginPage(areaList.get(0).getId());
                }
            }
        } catch (BaseException e) {
            e.printStackTrace();
            this.openSdk.openLoginPage();
        }
    }

    @Override
    public void onVerifyCode(String verifyCode) {
        LogUtil.debugLog(this.TAG, "verify code is " + verifyCode);
        // The entered code is cached per device serial. Playback restarts only if a player exists,
        // and stopPlay in the failure path left state 2, so startRealPlay lets it through.
        VerifyCodeCache.getInstance().putVerifyCode(this.cameraInfo.getDeviceSerial(), verifyCode);
        if (this.player != null) {
            startRealPlay();
        }
    }

    /**
     * cameraNo must be a numeric camera number; a parse failure is not caught here. An SDK failure
     * returns an empty string.
     */
    protected String captureCamera(String deviceSerial, String cameraNo) {
        String picturePath = "";
        try {
            picturePath = this.openSdk.captureCamera(deviceSerial, Integer.parseInt(cameraNo));
            LogUtil.i(this.TAG, "testV32Interface: capturePicture: " + picturePath);
            return picturePath;
        } catch (BaseException e) {
            e.printStackTrace();
            return picturePath;
        }
    }

    /**
     * Three cases. 1.0 clears the region and hides the label, unless the zoom is already 1.0. A
     * repeated value other than 1 only updates the display region. A new value places and relabels
     * the ratio view, hides the controls and sets the region. The label keeps the first three
     * characters: 2.5 shows 2.5X, 1.75 shows 1.7X.
     */
    private void applyZoom(float zoom, CustomRect originalRect, CustomRect currentRect) {
        if (zoom == 1.0f) {
            if (this.currentZoom == zoom) {
                return;
            }
            this.ratioView.setVisibility(View.GONE);
            try {
                if (this.player != null) {
                    this.player.setDisplayRegion(false, null, null);
                }
            } catch (BaseException e) {
                e.printStackTrace();
            }
        } else {
            if (this.currentZoom == zoom) {
                try {
                    if (this.player != null) {
                        this.player.setDisplayRegion(true, originalRect, currentRect);
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                }
                return;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.ratioView.getLayoutParams();
            // The label sits 10 dp from the top-left in portrait, and 70 dp in and 20 dp down in
            // landscape.
            if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.setMargins(Utils.dip2px(this, 10.0f), Utils.dip2px(this, 10.0f), 0, 0);
            } else {
                layoutParams.setMargins(Utils.dip2px(this, 70.0f), Utils.dip2px(this, 20.0f), 0, 0);
            }
            this.ratioView.setLayoutParams(layoutParams);
            String zoomText = String.valueOf(zoom);
            this.ratioView.setText(zoomText.subSequence(0, Math.min(3, zoomText.length())) + "X");
            this.ratioView.setVisibility(View.VISIBLE);
            hideControls(false);
            try {
                if (this.player != null) {
                    this.player.setDisplayRegion(true, originalRect, currentRect);
                }
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
        this.currentZoom = zoom;
    }

    public int getPlayState() {
        return this.playState;
    }

    /**
     * Non-static receiver that reaches the activity's fields directly. On screen-off it stops any
     * playback not already stopped and leaves state 4, the same state onStop uses.
     */
    private class ScreenOffReceiver extends BroadcastReceiver {
        private ScreenOffReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.SCREEN_OFF".equals(intent.getAction()) && BaseRealPlayAct.this.playState != 2) {
                BaseRealPlayAct.this.stopPlay();
                BaseRealPlayAct.this.playState = 4;
                BaseRealPlayAct.this.showStoppedState();
            }
        }
    }

    /**
     * Each of the four methods below sets the loading layout and all three of its children, so the
     * last call decides what shows: loading text, play icon, tip or nothing.
     */
    private void showLoadingView() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.tipView.setVisibility(View.GONE);
        this.loadingText.setVisibility(View.VISIBLE);
        this.playIcon.setVisibility(View.GONE);
    }

    public void showPlayIcon() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.tipView.setVisibility(View.GONE);
        this.loadingText.setVisibility(View.GONE);
        this.playIcon.setVisibility(View.VISIBLE);
    }

    public void showTip(String tip) {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.tipView.setVisibility(View.VISIBLE);
        this.tipView.setText(tip);
        this.loadingText.setVisibility(View.GONE);
        this.playIcon.setVisibility(View.GONE);
    }

    private void hideLoadingView() {
        this.loadingLayout.setVisibility(View.INVISIBLE);
        this.tipView.setVisibility(View.GONE);
        this.loadingText.setVisibility(View.GONE);
        this.playIcon.setVisibility(View.GONE);
    }

    /**
     * Reads the camera's preview picture URL when one is present; the result is not stored.
     */
    protected void prepareVideoPic() {
        if (this.cameraInfo != null && this.cameraInfo.getVideoPicURL() != null) {
            this.cameraInfo.getVideoPicURL();
        }
    }

    /**
     * The loading layout starts invisible. The play icon routes to onClick, where it shares the
     * play button's start and stop toggle.
     */
    private void initLoadingViews() {
        this.loadingLayout = (RelativeLayout) findViewById(R.id.realplay_loading_rl);
        this.tipView = (TextView) findViewById(R.id.realplay_tip_tv);
        this.playIcon = (ImageView) findViewById(R.id.realplay_play_iv);
        this.loadingText = (LoadingTextView) findViewById(R.id.realplay_loading);
        this.pageAnimView = (ImageView) findViewById(R.id.realplay_page_anim_iv);
        this.loadingLayout.setVisibility(View.INVISIBLE);
        this.playIcon.setOnClickListener(this);
        prepareVideoPic();
    }

    /**
     * Tags the text with the value. After 500 ms, if no newer progress has replaced the tag, it
     * shows the value plus a random 0–19, so 40 may read 40% and then 53%.
     */
    private void updateProgress(final int progress) {
        this.loadingText.setTag(progress);
        this.loadingText.setText(progress + "%");
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Integer num;
                if (!(BaseRealPlayAct.this.loadingText == null || (num = (Integer) BaseRealPlayAct.this.loadingText.getTag()) == null || num.intValue() != progress)) {
                    BaseRealPlayAct.this.loadingText.setText((progress + new Random().nextInt(20)) + "%");
                }
            }
        }, 500L);
    }

    /**
     * The player sizes sent to the page come from DeviceUtils.px2dip of the screen width and
     * height and are written in as CSS px.
     */
    private void initWebView() {
        this.webContainer = (RelativeLayout) findViewById(R.id.base_web_view_container);
        this.webView = new WebView(this.context);
        this.webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.webContainer.addView(this.webView);
        this.webView.setVisibility(View.INVISIBLE);
        this.fullscreenWebButton = (ImageView) findViewById(R.id.fullscreen_wb);
        this.stopWebButton = (ImageView) findViewById(R.id.stop_wb);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidthPx = displayMetrics.widthPixels;
        this.screenHeightPx = displayMetrics.heightPixels;
        this.screenWidthDp = DeviceUtils.px2dip(this, DeviceUtils.getScreenWidth(this));
        this.screenHeightDp = DeviceUtils.px2dip(this, DeviceUtils.getScreenHeight(this));
        // Width and height are swapped here: the stored dp width becomes the container height and
        // the dp height its width.
        this.jsFullscreenScript = "javascript:(function(){var videocontainer=document.getElementById('videojs-contrib-hls-player-container');videocontainer.style.height='" + this.screenWidthDp + "'+'px';videocontainer.style.width='" + this.screenHeightDp + "'+'px';})();";
        this.jsPortraitScript = "javascript:(function(){var videocontainer=document.getElementById('videojs-contrib-hls-player-container');videocontainer.style.height=200+'px';videocontainer.style.width='" + this.screenWidthDp + "'+'px';document.getElementsByClassName('vjs-control-bar')[0].style.visibility='hidden';})();";
        WebSettings settings = this.webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Page scripts can call into JavaScriptInterface under the name Androidh5.
        this.webView.addJavascriptInterface(new JavaScriptInterface(this), "Androidh5");
        this.webView.setScrollContainer(false);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Each page start opens a loading dialog, and onPageFinished dismisses it.
                BaseRealPlayAct.this.showLoadingMessage(BaseRealPlayAct.this.getString(R.string.videoclass_loading));
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                BaseRealPlayAct.this.dismissLoading();
                BaseRealPlayAct.this.webView.loadUrl("javascript:hideFooterFunction();");
                // After 200 ms the container is sized for the current orientation, page playback
                // starts, and the web container, WebView and stop button are shown.
                BaseRealPlayAct.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseRealPlayAct.this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            BaseRealPlayAct.this.webView.loadUrl(BaseRealPlayAct.this.jsFullscreenScript);
                            BaseRealPlayAct.this.webView.loadUrl("javascript:(function(){var videocontainer=document.getElementById('videojs-contrib-hls-player-container');document.getElementsByClassName('vjs-control-bar')[0].style.visibility='hidden';})();");
                        } else {
                            BaseRealPlayAct.this.webView.loadUrl(BaseRealPlayAct.this.jsPortraitScript);
                        }
                        // A few listed device models get an extra page function call together with
                        // playFunction.
                        if (Build.MODEL.equals("GT-I9500") || Build.MODEL.equals("GT-I9502") || Build.MODEL.equals("GT-I9508") || Build.MODEL.equals("GT-I959")) {
                            BaseRealPlayAct.this.webView.loadUrl("javascript:playFunction();javascript:SAMSUNGC_S4();");
                        } else {
                            BaseRealPlayAct.this.webView.loadUrl("javascript:playFunction();");
                        }
                        BaseRealPlayAct.this.webContainer.setVisibility(View.VISIBLE);
                        BaseRealPlayAct.this.webView.setVisibility(View.VISIBLE);
                        BaseRealPlayAct.this.stopWebButton.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Reject pages whose certificate cannot be verified
                sslErrorHandler.cancel();
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                if (!TextUtils.isEmpty(title)) {
                    title.toLowerCase().contains("error");
                }
            }
        });
        // Returning true for ACTION_MOVE consumes move events, so the page cannot be scrolled or
        // dragged; other events still reach the WebView.
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                return me.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        this.fullscreenWebButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickUtil.isFastClick()) {
                    BaseRealPlayAct.this.toggleWebFullscreen();
                }
            }
        });
        this.stopWebButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play and pause toggle only while the web session is unexpired. isWebPlaying and
                // the button image flip together.
                if (!ClickUtil.isFastClick() && BaseRealPlayAct.this.isWebSessionValid()) {
                    if (BaseRealPlayAct.this.isWebPlaying.booleanValue()) {
                        BaseRealPlayAct.this.isWebPlaying = false;
                        BaseRealPlayAct.this.webView.loadUrl("javascript:pauseFunction();");
                        BaseRealPlayAct.this.stopWebButton.setImageDrawable(ContextCompat.getDrawable(BaseRealPlayAct.this.context, R.drawable.realplay_play_play_selector));
                        return;
                    }
                    BaseRealPlayAct.this.isWebPlaying = true;
                    BaseRealPlayAct.this.webView.loadUrl("javascript:playFunction();");
                    BaseRealPlayAct.this.stopWebButton.setImageDrawable(ContextCompat.getDrawable(BaseRealPlayAct.this.context, R.drawable.realplay_play_stop_selector));
                }
            }
        });
    }

    /**
     * Stops the player and swaps the play container for dhLayout.
     */
    protected void showDhPlayer() {
        stopPlay();
        this.playContainer.setVisibility(View.GONE);
        this.dhLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves web mode and shows the play container. Only when isWebLoaded is true are the page
     * blanked, history and cache cleared, and the web views and stop button hidden.
     */
    protected void showPlayerLayout() {
        this.playContainer.setVisibility(View.VISIBLE);
        this.dhLayout.setVisibility(View.GONE);
        this.isWebMode = false;
        if (this.isWebLoaded.booleanValue()) {
            this.webView.clearHistory();
            this.webView.clearCache(true);
            this.webView.loadUrl("about:blank");
            this.webContainer.setVisibility(View.INVISIBLE);
            this.webView.setVisibility(View.INVISIBLE);
            this.stopWebButton.setVisibility(View.GONE);
        }
    }

    protected void loadWebUrl(String url) {
        // Does nothing once webExpireTime has passed. Cache and history are cleared before each
        // load. webHeight is captured only the first time, from the view's height at that moment,
        // which is 0 if it has not been laid out.
        if (isWebSessionValid()) {
            this.webView.clearCache(true);
            this.webView.clearHistory();
            this.webView.loadUrl(url);
            this.isWebMode = true;
            if (this.webHeight == 0) {
                this.webHeight = this.webView.getHeight();
            }
        }
    }

    private boolean isWebSessionValid() {
        // Also updates nowTime. The session is valid only while the expiry is strictly later than
        // now; an expiry equal to now counts as expired.
        this.nowTime = Calendar.getInstance().getTimeInMillis();
        return this.webExpireTime - this.nowTime > 0;
    }

    protected void toggleWebFullscreen() {
        // Decides by the requested orientation, not the current one. Going to landscape hides the
        // hint views and sizes the container and WebView from the stored portrait size, so 1080 ×
        // 1920 becomes 1920 wide by 1080 tall. The landscape script runs 100 ms later. The same
        // LayoutParams object is set on both views.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.fullscreenHiteView.setVisibility(View.GONE);
            this.fullscreenHiteLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.webLayoutParams = (RelativeLayout.LayoutParams) this.webView.getLayoutParams();
            this.webLayoutParams.height = this.screenWidthPx;
            this.webLayoutParams.width = this.screenHeightPx;
            this.webContainer.setLayoutParams(this.webLayoutParams);
            this.webView.setLayoutParams(this.webLayoutParams);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseRealPlayAct.this.webView.loadUrl(BaseRealPlayAct.this.jsFullscreenScript);
                }
            }, 100L);
            return;
        }
        // Returning to portrait restores the webHeight from loadWebUrl at full width, then runs
        // the portrait script 100 ms later.
        this.fullscreenHiteView.setVisibility(View.VISIBLE);
        this.fullscreenHiteLayout.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout.LayoutParams relayoutParams = (RelativeLayout.LayoutParams) this.webView.getLayoutParams();
        relayoutParams.height = this.webHeight;
        relayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.webContainer.setLayoutParams(relayoutParams);
        this.webView.setLayoutParams(relayoutParams);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseRealPlayAct.this.webView.loadUrl(BaseRealPlayAct.this.jsPortraitScript);
            }
        }, 100L);
    }

    /**
     * Releases callbacks through AppUtil, detaches the WebView from its container, clears cache
     * and history, destroys it and nulls the field. Code that runs after this must check webView
     * for null.
     */
    private void releaseWebView() {
        if (this.webView != null) {
            AppUtil.releaseAllWebViewCallback();
            this.webView.removeAllViews();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.setTag(null);
            this.webView.clearCache(true);
            this.webView.clearHistory();
            this.webView.destroy();
            this.webView = null;
        }
    }

    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    /**
     * Passing 0 clears every system UI flag, including those hideSystemUi set.
     */
    private void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(0);
    }

    /**
     * Loads the SDK through AppSdkLoader before taking the EZOpenSDK instance. It then resets the
     * defaults (HD level, ratio 0.5625, state 0, portrait) and passes the saved access token and
     * user code to EzvizAPI. initPlayParams runs last.
     */
    protected void initSdk() {
        AppSdkLoader.getInstance().initEzviz(getApplication());
        this.openSdk = EZOpenSDK.getInstance();
        this.videoLevel = EZVideoLevel.VIDEO_LEVEL_HD;
        this.ratio = 0.5625f;
        this.playState = 0;
        this.orientation = Configuration.ORIENTATION_PORTRAIT;
        EzvizAPI.getInstance().setAccessToken(AccountPreferences.getEzvizAccessToken(this.context));
        EzvizAPI.getInstance().setUserCode(AccountPreferences.getUserCode(this.context));
        initPlayParams();
    }
}
