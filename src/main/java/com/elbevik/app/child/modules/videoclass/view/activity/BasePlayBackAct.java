/*
 * Drives a video playback screen: it sizes a SurfaceView and its overlay controls for portrait or
 * landscape, keeps a small state machine in playState, and turns Handler messages into view
 * changes. Lifecycle callbacks, button clicks, seek-bar drags and a screen-off receiver change
 * playback through startPlayback, stopPlayback or pausePlayback, then pick one of the show...State
 * methods that set view visibility. Numeric codes reaching handleMessage step a loading
 * percentage, set the seek range from the cloud and device file lists, resize the surface or
 * report errors. A one-second Timer posts MSG_TICK back through the same Handler to auto-hide the
 * controls. initViews has to run first, since it creates the Handler, the LocalInfo reference and
 * the view fields that the other methods use.
 */
package com.elbevik.app.child.modules.videoclass.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.util.ScreenOrientationHelper;
import com.elbevik.app.child.modules.videoclass.model.LiveCameraInfo;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.videogo.openapi.bean.resp.CloudFile;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频回看页basic
 */
public class BasePlayBackAct extends BaseAppActivity implements Handler.Callback, SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Message codes named by this class. MSG_TICK is posted by the timer task, MSG_PREPARE shares
     * the 20% loading branch, and MSG_SEARCH_FAIL carries an error code in arg1. The other codes
     * in handleMessage appear there only as bare numbers.
     */
    public static final int MSG_TICK = 100;
    public static final int MSG_PREPARE = 101;
    public static final int MSG_SEARCH_FAIL = 102;
    public static final int MSG_LOADING = 120;

    /**
     * Values of playState. startPlayback ignores requests while LOADING or PLAYING, so the restart
     * paths first call stopPlayback, which sets STOPPED and lets the next start go ahead.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_STOPPED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private LinearLayout titleBarLandscape = null;
    private TextView titleBarTitle = null;
    private TextView titleBarPlayState = null;
    private CheckTextButton fullscreenBtn;
    private CheckTextButton fullscreenFullBtn;
    /**
     * Assigned by subclasses. onResume, onStop and refreshDeviceState return early while it is
     * null, so no automatic start or stop happens until it is set.
     */
    protected LiveCameraInfo cameraInfo = null;
    /**
     * These two lists give the seek range: the first entries give the start and the last entries
     * give the end. A null cloudFiles also makes startPlayback call loadRecordFiles.
     */
    private List<CloudFile> cloudFiles = null;
    private List<RemoteFileInfo> remoteFiles = null;
    /**
     * Assigned by subclasses. updateTimeText shows both as HH:mm:ss, and startCalendar is the base
     * to which the seek bar's progress, in seconds, is added.
     */
    protected Calendar startCalendar = null;
    protected Calendar endCalendar = null;
    private LocalInfo localInfo = null;
    private Handler handler = null;
    /**
     * Video height divided by width; 0.5625 is 1080/1920, a 16:9 picture. Replaced from the
     * arguments of the play-success and size messages.
     */
    private float videoRatio = 0.5625f;
    protected int playState = STATE_IDLE;

    private ScreenOrientationHelper orientationHelper;

    /**
     * Set by onStop when it stops an active session. refreshDeviceState reads it to restart
     * playback and then clears it.
     */
    private boolean needResume = false;

    /**
     * Last orientation reported by onConfigurationChanged, starting as portrait; every layout and
     * state method branches on it.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Byte total from the previous updateFlowText call, kept so the next call can show the
     * difference as a rate; stopPlayback resets it to 0.
     */
    private long lastTotalBytes = 0L;
    private long downloadedBytes = 0L;

    private Rect visibleFrame = null;
    private LinearLayout pageLayout = null;

    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private CustomTouchListener touchListener = null;

    /**
     * 1.0 means unzoomed. canDrag is true only when this differs from 1.0, and applyZoom returns
     * without work when asked for the zoom already held here.
     */
    private float currentZoom = 1.0f;

    private RelativeLayout loadingContainer = null;
    private LinearLayout loadingPanel = null;
    private TextView loadingTv = null;
    private TextView tipTv = null;
    private ImageButton replayBtn = null;
    private ImageButton loadingPlayBtn = null;

    private RelativeLayout controlLayout = null;
    private ImageButton playBtn = null;
    private ImageButton soundBtn = null;
    private TextView flowTv = null;

    /**
     * Seconds the control bars have been visible without interaction, counted from 0 up to 5 by
     * the timer thread. handleTick hides the bars and resets it at 5, and toggleControlBar resets
     * it whenever it shows them.
     */
    private int hideCountdown = 0;
    /**
     * Epoch milliseconds where playback should resume. 0 means unset, and
     * handleConnectionException leaves a 0 as it is instead of adding its 5 second skip.
     */
    private long playbackTimeMillis = 0;

    private LinearLayout progressLayout = null;
    private TextView beginTimeTv = null;
    private TextView endTimeTv = null;
    private SeekBar progressSeekBar = null;

    private RelativeLayout fullOperateBar = null;
    private ImageButton fullPlayBtn = null;
    private ImageButton fullSoundBtn = null;
    private LinearLayout fullFlowLayout = null;
    private TextView fullRateTv = null;
    private TextView fullFlowTv = null;
    private TextView ratioTv = null;

    private ScreenStateReceiver screenReceiver = null;
    private Timer timer = null;
    private TimerTask timerTask = null;
    protected ImageButton headBackBtn;
    protected TextView headTitleTv;
    protected Button headRightBtn;
    protected ImageView actionArrowIv;
    protected RelativeLayout titleCenterLayout;
    protected View headLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.realplayback_page;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // initPlayer must come first: it creates localInfo and handler, which initPlayViews uses
        // through updateLayoutParams and the seek-bar listener.
        super.initViews(savedInstanceState);
        initPlayer();
        initPlayViews();
    }

    private void initPlayer() {
        // 管理本地信息
        localInfo = LocalInfo.getInstance();
        // get screen resolution
        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size is stored in LocalInfo once here; updateLayoutParams later reads it back for
        // both orientations.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        localInfo.setScreenWidthHeight(metrics.widthPixels, metrics.heightPixels);

        // 25 dp converted to pixels and rounded up, e.g. density 2.75 gives ceil(68.75) = 69.
        // updateLayoutParams subtracts this from the screen height in portrait only.
        localInfo.setNavigationBarHeight((int) Math.ceil(25 * getResources().getDisplayMetrics().density));

        // The Handler takes this class as its callback, so every message, including the timer's
        // ticks, is handled by handleMessage on the thread that calls initViews.
        handler = new Handler(this);

        // Registered here and unregistered in onDestroy. Of the two actions, only
        // ACTION_SCREEN_OFF leads to any work in the receiver.
        screenReceiver = new ScreenStateReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    private void initPlayViews() {
        // keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // title bar in full screen
        titleBarLandscape = (LinearLayout) findViewById(R.id.title_bar_landscape);
        titleBarTitle = (TextView) findViewById(R.id.title_bar_title);
        titleBarPlayState = (TextView) findViewById(R.id.title_bar_playstate);

        headLayout = findViewById(R.id.layout_head);
        titleCenterLayout = (RelativeLayout) findViewById(R.id.layout_title_center);
        headBackBtn = (ImageButton) findViewById(R.id.ib_head_back);
        headRightBtn = (Button) findViewById(R.id.btn_head_right);
        headTitleTv = (TextView) findViewById(R.id.tv_head_center_title);
        actionArrowIv = (ImageView) findViewById(R.id.iv_action_arrow);

        pageLayout = (LinearLayout) findViewById(R.id.realplayback_page_ly);
        pageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The visible display frame is captured on the first layout pass only; the null
                // check keeps later passes from replacing it.
                if (visibleFrame == null) {
                    visibleFrame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
                }
            }
        });

        surfaceView = (SurfaceView) findViewById(R.id.remoteplayback_sv);
        // Registering this class as the holder callback keeps surfaceHolder in step with the
        // surface's lifetime.
        surfaceView.getHolder().addCallback(this);

        touchListener = new CustomTouchListener() {

            @Override
            public boolean canZoom(float cuurenZoom) {
                // Pinch zoom is offered only while a video is playing.
                return playState == STATE_PLAYING;
            }

            @Override
            public boolean canDrag(int direction) {
                // Dragging is offered only after a zoom has moved currentZoom away from 1.0.
                return currentZoom != 1.0;
            }

            @Override
            public void onSingleClick() {
                toggleControlBar();
            }

            @Override
            public void onDrag(int direction, float xOffSet, float yOffSet) {
                LogUtil.debugLog(TAG, "onDrag:" + direction);
            }

            @Override
            public void onEnd(int direction) {
                LogUtil.debugLog(TAG, "onEnd:" + direction);
            }

            @Override
            public void onZoom(float zoom) {
            }

            @Override
            public void onDoubleClick(MotionEvent e) {
            }

            @Override
            public void onZoomChange(float zoom, CustomRect oRect, CustomRect curRect) {
                LogUtil.debugLog(TAG, "onZoomChange:" + zoom);
                if (playState != STATE_PLAYING) {
                    return;
                }

                // A zoom just above 1.0 is raised to 1.1, e.g. a pinch reaching 1.04 is applied as
                // 1.1 and shown as "1.1X".
                if (zoom > 1.0 && zoom < 1.1) {
                    zoom = 1.1f;
                }

                applyZoom(zoom, oRect, curRect);
            }
        };

        surfaceView.setOnTouchListener(touchListener);

        loadingContainer = (RelativeLayout) findViewById(R.id.realplayback_loading_rl);
        loadingPanel = (LinearLayout) findViewById(R.id.remoteplayback_loading_ly);
        loadingTv = (TextView) findViewById(R.id.remoteplayback_loading_tv);
        tipTv = (TextView) findViewById(R.id.remoteplayback_tip_tv);
        replayBtn = (ImageButton) findViewById(R.id.remoteplayback_replay_btn);
        loadingPlayBtn = (ImageButton) findViewById(R.id.remoteplayback_loading_play_btn);

        controlLayout = (RelativeLayout) findViewById(R.id.remoteplayback_control_rl);
        playBtn = (ImageButton) findViewById(R.id.remoteplayback_play_btn);
        soundBtn = (ImageButton) findViewById(R.id.remoteplayback_sound_btn);
        flowTv = (TextView) findViewById(R.id.remoteplayback_flow_tv);
        flowTv.setText("0k/s 0MB");

        progressLayout = (LinearLayout) findViewById(R.id.remoteplayback_progress_ly);
        beginTimeTv = (TextView) findViewById(R.id.remoteplayback_begin_time_tv);
        endTimeTv = (TextView) findViewById(R.id.remoteplayback_end_time_tv);
        progressSeekBar = (SeekBar) findViewById(R.id.remoteplayback_progress_seekbar);

        fullOperateBar = (RelativeLayout) findViewById(R.id.remoteplayback_full_operate_bar);
        fullPlayBtn = (ImageButton) findViewById(R.id.remoteplayback_full_play_btn);
        fullSoundBtn = (ImageButton) findViewById(R.id.remoteplayback_full_sound_btn);
        fullFlowLayout = (LinearLayout) findViewById(R.id.remoteplayback_full_flow_ly);
        fullRateTv = (TextView) findViewById(R.id.remoteplayback_full_rate_tv);
        fullFlowTv = (TextView) findViewById(R.id.remoteplayback_full_flow_tv);
        ratioTv = (TextView) findViewById(R.id.remoteplayback_ratio_tv);

        fullRateTv.setText("0k/s");
        fullFlowTv.setText("0MB");

        fullscreenBtn = (CheckTextButton) findViewById(R.id.fullscreen_button);
        fullscreenFullBtn = (CheckTextButton) findViewById(R.id.fullscreen_full_button);
        // Sizes the surface and loading area from the default ratio. Its call to applyZoom(1.0f)
        // does nothing here, because currentZoom already starts at 1.0.
        updateLayoutParams();

        updateTimeText();
        progressLayout.setVisibility(View.VISIBLE);
        // Initial range of 120 seconds, kept until setupPlaybackRange sets the max to the span
        // covered by the file lists.
        progressSeekBar.setMax(120);
        progressSeekBar.setProgress(0);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress counts seconds from startCalendar: with a start of 09:00:00 and a
                // release at 45, playbackTimeMillis becomes 09:00:45. startCalendar must be set
                // before any drag, since it is cloned without a null check. Stopping first lets
                // startPlayback pass its LOADING/PLAYING guard.
                int second_offset = seekBar.getProgress();
                if (playState != STATE_STOPPED) {
                    stopPlayback();
                }

                Calendar startTimeCal = (Calendar) startCalendar.clone();
                startTimeCal.add(Calendar.SECOND, second_offset);
                playbackTimeMillis = startTimeCal.getTimeInMillis();
                startPlayback();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        // Built after both fullscreen buttons are found, since the helper takes them. onViewsReady
        // then runs with every view field assigned.
        orientationHelper = new ScreenOrientationHelper(this, fullscreenBtn, fullscreenFullBtn);
        onViewsReady();
    }

    /**
     * Hook for subclasses, called as the last step of initPlayViews once the views, listeners and
     * orientation helper exist.
     */
    protected void onViewsReady() {
    }

    /**
     * Runs during initPlayViews before onViewsReady. Calendars assigned later change the labels
     * only when this is called again.
     */
    protected void updateTimeText() {
        if (startCalendar == null || endCalendar == null) {
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        beginTimeTv.setText(sdf.format(startCalendar.getTimeInMillis()));
        endTimeTv.setText(sdf.format(endCalendar.getTimeInMillis()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the INVISIBLE set by onStop before any early return, so the surface reappears
        // even without camera info.
        surfaceView.setVisibility(View.VISIBLE);
        if (cameraInfo == null) {
            return;
        }

        refreshDeviceState();
    }

    /**
     * Picks the action from device status and state. Status other than 1 stops playback and shows
     * a tip. IDLE or PAUSED (e.g. after screen-off) starts playback. After onStop the state is
     * STOPPED with needResume set, so the third branch skips the stop and starts again.
     */
    protected void refreshDeviceState() {
        if (cameraInfo == null) {
            return;
        }
        titleBarTitle.setText(cameraInfo.getCameraTitle());
        titleBarPlayState.setText(getString(R.string.play_repeat));
        if (cameraInfo.getStatus() != 1) {
            if (playState != STATE_STOPPED) {
                stopPlayback();
            }
            showErrorTip(getString(R.string.realplay_fail_device_not_exist));
        } else if (playState == STATE_IDLE || playState == STATE_PAUSED) {
            startPlayback();
        } else if (needResume) {
            if (playState != STATE_STOPPED) {
                stopPlayback();
            }
            startPlayback();
        }
        needResume = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        orientationHelper.postOnStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        orientationHelper.postOnStop();
        if (cameraInfo == null) {
            return;
        }

        // Only an active session is stopped, and needResume records it so refreshDeviceState
        // restarts it when the page returns.
        if (playState != STATE_STOPPED) {
            needResume = true;
            stopPlayback();
            showStoppedState();
        }

        surfaceView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the registerReceiver call in initPlayer; the null check covers a destroy without
        // one.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }

        if (cloudFiles != null) {
            cloudFiles.clear();
        }
        if (remoteFiles != null) {
            remoteFiles.clear();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The new orientation must be stored before refreshSurface, since updateLayoutParams and
        // applyOrientationLayout both read the field.
        orientation = newConfig.orientation;
        refreshSurface();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Picks on or off icons for both sound buttons from the sound flag in LocalInfo. Whichever
     * icon is chosen, both buttons are then set GONE.
     */
    private void updateSoundIcons() {
        if (localInfo.isSoundOpen()) {
            soundBtn.setBackgroundResource(R.drawable.realplay_remote_list_soundon_btn_selector);
            fullSoundBtn.setBackgroundResource(R.drawable.realplay_play_full_soundon_btn_selector);
        } else {
            soundBtn.setBackgroundResource(R.drawable.realplay_remote_list_soundoff_btn_selector);
            fullSoundBtn.setBackgroundResource(R.drawable.realplay_play_full_soundoff_btn_selector);
        }

        soundBtn.setVisibility(View.GONE);
        fullSoundBtn.setVisibility(View.GONE);
    }

    /**
     * fullOperateBar is hidden in both orientations here. In landscape it comes back only through
     * toggleControlBar or one of the show...State methods.
     */
    private void applyOrientationLayout() {
        fullOperateBar.setVisibility(View.GONE);
        titleBarLandscape.setVisibility(View.VISIBLE);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullscreenFlag(false);

            titleBarLandscape.setBackgroundResource(R.mipmap.bg_classroom_videoshade_top);
            pageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.playback_bg_color));

            headLayout.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            setFullscreenFlag(true);

            titleBarLandscape.setBackgroundColor(ResourceUtil.getColor(context,
                    R.color.realplay_play_translucent_bg));
            pageLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.realplay_black_bg));

            headLayout.setVisibility(View.GONE);
            fullOperateBar.setPadding(0, 0, 0, Utils.dip2px(this, 5));
            controlLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * FLAG_FULLSCREEN is edited through the window attributes, while FLAG_LAYOUT_NO_LIMITS is
     * added or cleared directly; both are set together and removed together.
     */
    private void setFullscreenFlag(boolean isFullscreen) {
        if (isFullscreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void refreshSurface() {
        // The surface is hidden while its layout parameters change and shown again before the
        // orientation-specific views are applied.
        surfaceView.setVisibility(View.INVISIBLE);
        updateLayoutParams();
        surfaceView.setVisibility(View.VISIBLE);
        applyOrientationLayout();
    }

    /**
     * In portrait the height loses the navigation bar: a 1080x1920 screen with a 69 px bar gives
     * 1851. The default height passed is width times 0.5625, 607 for a width of 1080. The loading
     * area takes the full width and the surface's height.
     */
    private void updateLayoutParams() {
        int winWidth = localInfo.getScreenWidth();
        int winHeight = orientation == Configuration.ORIENTATION_PORTRAIT ? localInfo.getScreenHeight() - localInfo.getNavigationBarHeight() : localInfo.getScreenHeight();
        RelativeLayout.LayoutParams srfParams = Utils.getPlayViewLp(videoRatio, orientation, localInfo.getScreenWidth(), (int) (localInfo.getScreenWidth() * 0.5625f), winWidth, winHeight);

        RelativeLayout.LayoutParams loadingParams = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, srfParams.height);
        loadingContainer.setLayoutParams(loadingParams);

        RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(srfParams.width, srfParams.height);
        surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(surfaceParams);

        // Any layout change also resets the zoom to 1.0, so applyZoom hides the ratio label if a
        // zoom was active.
        touchListener.setSacaleRect(4f, 0, 0, srfParams.width, srfParams.height);
        applyZoom(1.0f, null, null);
    }

    /**
     * Returns early when the zoom is unchanged, so repeated zoom events only update views once per
     * new value.
     */
    private void applyZoom(float zoom, CustomRect oRect, CustomRect curRect) {
        if (zoom == 1.0f) {
            if (currentZoom == zoom) {
                return;
            }

            ratioTv.setVisibility(View.GONE);
        } else {
            if (currentZoom == zoom) {
                return;
            }

            RelativeLayout.LayoutParams tvLp = (RelativeLayout.LayoutParams) ratioTv.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                tvLp.setMargins(Utils.dip2px(this, 10), Utils.dip2px(this, 10), 0, 0);
            } else {
                tvLp.setMargins(Utils.dip2px(this, 70), Utils.dip2px(this, 20), 0, 0);
            }

            ratioTv.setLayoutParams(tvLp);
            String finalZoom = String.valueOf(zoom);
            // Shows the first three characters of the zoom value plus "X": 1.25 becomes "1.2X" and
            // 2.0 becomes "2.0X".
            ratioTv.setText(finalZoom.subSequence(0, Math.min(3, finalZoom.length())) + "X");
            ratioTv.setVisibility(View.VISIBLE);

            // While zoomed, every control bar is hidden so the enlarged picture is not covered.
            controlLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            fullOperateBar.setVisibility(View.GONE);
            titleBarLandscape.setVisibility(View.GONE);
        }

        currentZoom = zoom;
    }

    /**
     * Shows the given percent now, then after 500 ms a random bump of 0 to 19; integer addition
     * runs before the "%" concatenation, so 40 plus 7 shows "47%".
     */
    private void showLoadingPercent(final int percent) {
        loadingTv.setText(percent + "%");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Random rand = new Random();
                loadingTv.setText(percent + rand.nextInt(20) + "%");
            }
        }, 500);
    }

    @Override
    public boolean handleMessage(Message msg) {
        LogUtil.infoLog(TAG, "handleMessage:" + msg.what);
        switch (msg.what) {
            case 205:
                handlePlaySuccess(msg);
                break;
            case 208:
                handleConnectionException(msg.arg1);
                break;
            case MSG_SEARCH_FAIL:
                handleSearchFileFail(msg.arg1);
                break;
            case 209:
                handlePasswordError(R.string.realplay_encrypt_password_error_title, R.string.realplay_encrypt_password_error_message, 0);
                break;
            case 210:
                handlePasswordError(R.string.realplay_password_error_title, R.string.realplay_password_error_message3, R.string.realplay_password_error_message1);
                break;


            case 201:
                handlePlayFinish();
                break;
            case MSG_TICK:
                handleTick();
                break;


            case MSG_PREPARE:
            case 202:
            case 203:
            case 212:
            case 213:
                showLoadingPercent(20);
                onLoadingProgress();
                break;
            case 214:
                showLoadingPercent(40);
                setupPlaybackRange();
                break;
            case 217:
                showLoadingPercent(60);
                break;
            case 219:
                showLoadingPercent(80);
                break;
            case 216:
                showNoRecordTip();
                break;
            case 206:
            case 215:
                onRateChanged(msg.arg1);
                break;
            case 207:
                // Sets the ratio from the message, e.g. arg1 1920 and arg2 1080 give 0.5625. A
                // zero arg1 keeps the current ratio, while handlePlaySuccess resets it to 0.5625
                // instead.
                if (msg.arg1 != 0) {
                    videoRatio = (float) msg.arg2 / (float) msg.arg1;
                }
                updateLayoutParams();
                break;

        }

        return false;
    }

    /**
     * Needs at least one non-empty file list, otherwise it shows the no-record tip. A range is
     * built only once, because the start Calendar stored as the tag of beginTimeTv blocks any
     * later pass.
     */
    private void setupPlaybackRange() {
        if ((cloudFiles == null || cloudFiles.size() <= 0)
                && (remoteFiles == null || remoteFiles.size() <= 0)) {
            showNoRecordTip();
            return;
        }

        Object tag = beginTimeTv.getTag();
        if (tag == null) {
            Calendar calStart = getPlaybackStart();
            Calendar calStop = getPlaybackEnd();
            // When the start falls after the end, the end becomes start plus 120 seconds, matching
            // the initial seek-bar max.
            if (calStart.getTimeInMillis() > calStop.getTimeInMillis()) {
                calStop = (Calendar) calStart.clone();
                calStop.add(Calendar.SECOND, 120);
            }
            SimpleDateFormat mFormatHM = new SimpleDateFormat("HH:mm:ss");
            beginTimeTv.setText(mFormatHM.format(calStart.getTimeInMillis()));
            endTimeTv.setText(mFormatHM.format(calStop.getTimeInMillis()));

            // The cast applies to the millisecond difference before division: 10:00:00 to 10:02:30
            // is 150000 ms, so the max becomes 150 seconds.
            int duration = (int) (calStop.getTimeInMillis() - calStart.getTimeInMillis()) / 1000;
            progressSeekBar.setMax(duration);

            beginTimeTv.setTag(calStart);
        }
    }

    /**
     * Returns the earlier of the first cloud start and the first device start, taking cloud on a
     * tie. Returns null when both lists are empty, so callers check the lists first.
     */
    private Calendar getPlaybackStart() {
        Calendar cloudTime = null;
        if (cloudFiles != null && cloudFiles.size() > 0) {
            cloudTime = Utils.convert19Calender(cloudFiles.get(0).getStartTime());
        }

        Calendar deviceTime = null;
        if (remoteFiles != null && remoteFiles.size() > 0) {
            deviceTime = remoteFiles.get(0).getStartTime();
        }

        if (cloudTime != null && deviceTime != null) {
            if (cloudTime.getTimeInMillis() > deviceTime.getTimeInMillis()) {
                return deviceTime;
            }

            return cloudTime;
        } else if (cloudTime != null) {
            return cloudTime;
        } else {
            return deviceTime;
        }
    }

    /**
     * Returns the later of the last cloud end and the last device stop, taking the device value on
     * a tie. Returns null when both lists are empty.
     */
    private Calendar getPlaybackEnd() {
        Calendar cloudTime = null;
        if (cloudFiles != null && cloudFiles.size() > 0) {
            cloudTime = Utils.convert19Calender(cloudFiles.get(cloudFiles.size() - 1).getEndTime());
        }

        Calendar deviceTime = null;
        if (remoteFiles != null && remoteFiles.size() > 0) {
            deviceTime = remoteFiles.get(remoteFiles.size() - 1).getStopTime();
        }

        if (cloudTime != null && deviceTime != null) {
            if (cloudTime.getTimeInMillis() > deviceTime.getTimeInMillis()) {
                return cloudTime;
            }

            return deviceTime;
        } else if (cloudTime != null) {
            return cloudTime;
        } else {
            return deviceTime;
        }
    }

    /**
     * Stops playback, then shows the no-record message as the error tip.
     */
    private void showNoRecordTip() {
        stopPlayback();
        showErrorTip(getString(R.string.remoteplayback_norecordfile));
    }

    /**
     * Stops playback in every case. The four listed codes then return with no tip shown, and any
     * other code is turned into a message by Utils.getErrorTip.
     */
    private void handleSearchFileFail(int error) {
        LogUtil.debugLog(TAG, "handleSearchFileFail:" + error);
        stopPlayback();
        switch (error) {
            case 380253:
            case 120004:
            case 110002:
            case 110003:
                return;
            default:
                showErrorTip(Utils.getErrorTip(this, R.string.remoteplayback_searchfile_fail_for_device, error));
                break;
        }
    }

    /**
     * Moves the resume point 5 seconds on, e.g. 10:15:00 becomes 10:15:05, unless it is 0, then
     * restarts. The Calendar only feeds the log line. The stop is needed so startPlayback passes
     * its guard.
     */
    private void handleConnectionException(int error) {
        LogUtil.debugLog(TAG, "handleConnectionException:" + error);
        Calendar calendar = Calendar.getInstance();
        if (playbackTimeMillis != 0) {
            playbackTimeMillis += 5000L;
        }
        calendar.setTimeInMillis(playbackTimeMillis);
        LogUtil.debugLog(TAG, "handleConnectionException replay:" + calendar.toString());

        stopPlayback();
        startPlayback();
    }

    /**
     * Stops, shows the stopped controls, then overlays the message text as the error tip.
     */
    private void handlePasswordError(int titleResId, int messageResId, int retryMessageResId) {
        stopPlayback();
        showStoppedState();
        showErrorTip(getString(messageResId));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (playState != STATE_STOPPED) {
                    stopPlayback();
                }
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remoteplayback_play_btn:
            case R.id.remoteplayback_full_play_btn:
                if (playState == STATE_LOADING || playState == STATE_PLAYING) {
                    if (playState == STATE_PLAYING) {
                        pausePlayback();
                    } else {
                        stopPlayback();
                    }
                    showStoppedState();
                } else {
                    startPlayback();
                }
                break;
            case R.id.remoteplayback_sound_btn:
            case R.id.remoteplayback_full_sound_btn:
                toggleSound();
                break;
            case R.id.remoteplayback_loading_play_btn:
                startPlayback();
                break;
            case R.id.remoteplayback_replay_btn:
                if (playState != STATE_STOPPED) {
                    stopPlayback();
                }
                startPlayback();
                break;
        }
    }

    /**
     * Flips the sound flag in LocalInfo and swaps the icons to match, then calls
     * onSoundStateChanged.
     */
    private void toggleSound() {
        if (localInfo.isSoundOpen()) {
            localInfo.setSoundOpen(false);
            soundBtn.setBackgroundResource(R.drawable.realplay_remote_list_soundoff_btn_selector);
            fullSoundBtn.setBackgroundResource(R.drawable.realplay_play_full_soundoff_btn_selector);
        } else {
            localInfo.setSoundOpen(true);
            soundBtn.setBackgroundResource(R.drawable.realplay_remote_list_soundon_btn_selector);
            fullSoundBtn.setBackgroundResource(R.drawable.realplay_play_full_soundon_btn_selector);
        }

        onSoundStateChanged();
    }

    private void onSoundStateChanged() {

    }

    /**
     * Portrait toggles the control, progress and title bars together. Landscape toggles only the
     * full-screen bar and title. Showing the bars resets hideCountdown, so they stay up for a
     * further five ticks.
     */
    private void toggleControlBar() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullOperateBar.setVisibility(View.GONE);
            if (controlLayout.getVisibility() == View.VISIBLE) {
                controlLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                titleBarLandscape.setVisibility(View.GONE);
            } else {
                controlLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                titleBarLandscape.setVisibility(View.VISIBLE);
                hideCountdown = 0;
            }
        } else {
            if (fullOperateBar.getVisibility() == View.VISIBLE) {
                fullOperateBar.setVisibility(View.GONE);
                titleBarLandscape.setVisibility(View.GONE);
            } else {
                fullOperateBar.setVisibility(View.VISIBLE);
                titleBarLandscape.setVisibility(View.VISIBLE);
                hideCountdown = 0;
            }
        }
    }

    /**
     * Refuses while loading or playing, and without a network it shows an error tip and leaves the
     * state unchanged. Otherwise it moves to LOADING, shows the loading views at 0%, and calls
     * loadRecordFiles only while cloudFiles is null.
     */
    private void startPlayback() {
        if (playState == STATE_LOADING || playState == STATE_PLAYING) {
            return;
        }

        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showErrorTip(getString(R.string.remoteplayback_searchfile_fail_for_network));
            return;
        }

        playState = STATE_LOADING;
        showLoadingState();
        showLoadingPercent(0);
        if (cloudFiles == null) {
            loadRecordFiles();
        }
    }

    private void loadRecordFiles() {

    }

    /**
     * Changes only state, the timer and the byte counter; callers follow it with a show...State or
     * showErrorTip call to update the views.
     */
    protected void stopPlayback() {
        LogUtil.debugLog(TAG, "stopRemotePlayBack");
        playState = STATE_STOPPED;
        stopTimer();
        lastTotalBytes = 0;
    }

    private void pausePlayback() {
        LogUtil.debugLog(TAG, "pauseRemotePlayBack");
        playState = STATE_PAUSED;
    }

    private void resumePlayback() {
        LogUtil.debugLog(TAG, "resumeRemotePlayBack");
        playState = STATE_PLAYING;
    }

    /**
     * The full-screen play button is disabled while loading, and the flow figures are hidden until
     * playing.
     */
    private void showLoadingState() {
        surfaceView.setVisibility(View.INVISIBLE);
        surfaceView.setVisibility(View.VISIBLE);
        tipTv.setVisibility(View.GONE);
        replayBtn.setVisibility(View.GONE);
        loadingPlayBtn.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.VISIBLE);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            controlLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            fullOperateBar.setVisibility(View.GONE);
            titleBarLandscape.setVisibility(View.VISIBLE);
        } else {
            controlLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            fullOperateBar.setVisibility(View.VISIBLE);
            titleBarLandscape.setVisibility(View.GONE);
        }

        fullPlayBtn.setEnabled(false);
        fullFlowLayout.setVisibility(View.GONE);
        updateSoundIcons();
    }

    /**
     * Flow figures are shown only when downloadedBytes is above 0. updateFlowText receives
     * lastTotalBytes, so the difference is 0 and the rate reads "0.00 k/s".
     */
    private void showStoppedState() {
        stopTimer();
        updateLayoutParams();

        tipTv.setVisibility(View.GONE);
        replayBtn.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.GONE);

        loadingPlayBtn.setVisibility(View.VISIBLE);

        if (downloadedBytes > 0) {
            flowTv.setVisibility(View.VISIBLE);
            fullFlowLayout.setVisibility(View.VISIBLE);
            updateFlowText(lastTotalBytes);
        } else {
            flowTv.setVisibility(View.GONE);
            fullFlowLayout.setVisibility(View.GONE);
        }

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            controlLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            titleBarLandscape.setVisibility(View.VISIBLE);
        } else {
            fullOperateBar.setVisibility(View.VISIBLE);
            titleBarLandscape.setVisibility(View.VISIBLE);
        }

        playBtn.setBackgroundResource(R.drawable.realplayback_list_play_btn_selector);
        fullPlayBtn.setEnabled(true);
        fullPlayBtn.setBackgroundResource(R.drawable.realplay_play_full_play_selector);
        updateSoundIcons();
    }

    /**
     * An empty or null message hides the tip text and shows the replay button; otherwise the text
     * is shown and the replay button hidden. Sensor-driven rotation is turned off while an error
     * is shown.
     */
    private void showErrorTip(String msg) {
        stopTimer();
        orientationHelper.disableSensorOrientation();
        if (TextUtils.isEmpty(msg)) {
            tipTv.setVisibility(View.GONE);
            replayBtn.setVisibility(View.VISIBLE);
        } else {
            tipTv.setVisibility(View.VISIBLE);
            tipTv.setText(msg);
            replayBtn.setVisibility(View.GONE);
        }
        loadingPlayBtn.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.GONE);

        flowTv.setVisibility(View.GONE);
        fullFlowLayout.setVisibility(View.GONE);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            controlLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            titleBarLandscape.setVisibility(View.VISIBLE);
        } else {
            fullOperateBar.setVisibility(View.VISIBLE);
            titleBarLandscape.setVisibility(View.VISIBLE);
        }

        playBtn.setBackgroundResource(R.drawable.realplayback_list_play_btn_selector);
        fullPlayBtn.setEnabled(true);
        fullPlayBtn.setBackgroundResource(R.drawable.realplay_play_full_play_selector);
        updateSoundIcons();
    }

    /**
     * Turns sensor rotation back on, switches both play buttons to pause icons and starts the
     * one-second timer that drives auto-hide.
     */
    private void showPlayingState() {
        orientationHelper.enableSensorOrientation();

        tipTv.setVisibility(View.GONE);
        replayBtn.setVisibility(View.GONE);
        loadingPlayBtn.setVisibility(View.GONE);
        loadingPanel.setVisibility(View.GONE);

        flowTv.setVisibility(View.VISIBLE);
        fullFlowLayout.setVisibility(View.VISIBLE);

        playBtn.setBackgroundResource(R.drawable.realplayback_list_pause_btn_selector);
        fullPlayBtn.setEnabled(true);
        fullPlayBtn.setBackgroundResource(R.drawable.realplay_full_pause_selector);
        updateSoundIcons();

        startTimer();
    }

    /**
     * A zero arg1 falls back to 0.5625, so the layout always gets a usable ratio before the
     * playing views appear.
     */
    private void handlePlaySuccess(Message msg) {
        LogUtil.debugLog(TAG, "handlePlaySuccess:" + msg.arg1);
        playState = STATE_PLAYING;
        if (msg.arg1 != 0) {
            videoRatio = (float) msg.arg2 / (float) msg.arg1;
        } else {
            videoRatio = 0.5625f;
        }
        updateLayoutParams();
        showPlayingState();
        onSoundStateChanged();
    }

    /**
     * Passes a null message so showErrorTip shows the replay button instead of a text tip.
     */
    private void handlePlayFinish() {
        LogUtil.debugLog(TAG, "handlePlayFinish");
        stopPlayback();
        showErrorTip((String) null);
    }

    /**
     * stopTimer runs first so only one timer is live. The task runs on the Timer's own thread,
     * only counts hideCountdown and posts MSG_TICK, which brings view changes back to the
     * Handler's thread. The first tick comes after one second, then every second.
     */
    private void startTimer() {
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (controlLayout.getVisibility() == View.VISIBLE
                        || fullOperateBar.getVisibility() == View.VISIBLE) {
                    if (hideCountdown < 5) {
                        hideCountdown++;
                    }
                }
                sendMessage(MSG_TICK, 0);
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    private void handleTick() {
        // Skips the work once the activity is finishing, since a tick may still arrive after the
        // page starts closing.
        if (isFinishing()) {
            return;
        }
        // Reaching 5 means about five ticks with visible bars and no toggle, so all bars are
        // hidden and the count starts over.
        if (hideCountdown == 5) {
            hideCountdown = 0;
            controlLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            fullOperateBar.setVisibility(View.GONE);
            titleBarLandscape.setVisibility(View.GONE);
        }

        onTick();
    }

    private void onTick() {

    }

    /**
     * Pending MSG_TICK messages are removed along with the timer, so no tick queued before the
     * stop is handled afterwards.
     */
    private void stopTimer() {
        handler.removeMessages(MSG_TICK);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Only arg1 is filled; arg2 stays 0. Does nothing while the handler is still null.
     */
    public void sendMessage(int what, int arg) {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg;
            handler.sendMessage(msg);
        }
    }

    private void onRateChanged(int rate) {

    }

    /**
     * The difference is clamped at 0 and shown in k/s. The total switches from MB to GB at
     * 1073741824 bytes: last 1048576 and total 3145728 show "2048.00 k/s" and "3.00 MB". The total
     * is stored for the next call.
     */
    private void updateFlowText(long totalBytes) {
        long diff = totalBytes - lastTotalBytes;
        if (diff < 0) {
            diff = 0;
        }

        float k = (float) diff / 1024.0f;
        String result1 = String.format("%.2f k/s ", k);

        float m = 0;
        String result2 = "";
        if (totalBytes >= 1024 * 1024 * 1024) {
            m = (float) totalBytes / 1073741824.0f;
            result2 = String.format("%.2f GB ", m);
        } else {
            m = ((float) totalBytes / 1048576.0f);
            result2 = String.format("%.2f MB ", m);
        }

        flowTv.setText(result1 + " " + result2);
        fullRateTv.setText(result1);
        fullFlowTv.setText(result2);
        lastTotalBytes = totalBytes;
    }

    private void onLoadingProgress() {

    }

    /**
     * Screen-off pauses a playing session, or stops one in any other state except STOPPED, then
     * shows the stopped controls; other broadcasts change nothing.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                if (playState != STATE_STOPPED) {
                    if (playState == STATE_PLAYING) {
                        pausePlayback();
                    } else {
                        stopPlayback();
                    }
                    showStoppedState();
                }
            }
        }
    }
}
