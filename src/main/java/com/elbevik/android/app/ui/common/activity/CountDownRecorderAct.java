/*
 * Runs a camera screen that records a time-limited video in segments, counts the seconds left on
 * screen, and encodes the segments into one file that is handed back to the caller as a result, or
 * played when playVideoAfterEncode is set. onCreate reads the limit, loads the views and wires the
 * buttons, and onResume builds and prepares the MediaRecorderNative on first use. A controller tap
 * requests permissions, and the grant callback starts a segment, which arms a one-second TimerTask
 * and a delayed MSG_STOP_RECORD message on RecordHandler. pauseRecording ends a segment and
 * restores timers and buttons. The next button encodes, and onEncodeComplete sets the result and
 * finishes the screen.
 */
package com.elbevik.android.app.ui.common.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevik.android.app.config.AppPaths;
import com.elbevik.android.common.util.ImageUtils;
import com.elbevik.android.common.util.LogUtils;
import com.elbevik.android.common.util.PackageUtils;
import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.app.framework.R;
import com.mabeijianxi.smallvideorecord2.DeviceUtils;
import com.mabeijianxi.smallvideorecord2.FileUtils;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mabeijianxi.smallvideorecord2.MediaRecorderBase;
import com.mabeijianxi.smallvideorecord2.MediaRecorderNative;
import com.elbevik.app.library.video.activity.VideoPlayerAct;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录制视频倒计时页面
 */
public class CountDownRecorderAct extends BaseActivity implements MediaRecorderBase.OnEncodeListener, MediaRecorderBase.OnPreparedListener, MediaRecorderBase.OnErrorListener {

    /**
     * Message codes for RecordHandler. MSG_STOP_RECORD is scheduled for the time left until
     * maxDuration and is removed whenever a control is touched or a segment is paused.
     */
    private static final int MSG_STOP_RECORD = 1;
    private static final int MSG_FOCUS_HIDE = 2;
    private static final int MSG_MIN_RECORD = 3;

    /**
     * Limit in milliseconds for all segments together, read from the "duration" extra with a
     * default of 60000.
     */
    private long maxDuration;//视频时长
    /**
     * Read in onEncodeComplete: true opens the player, false puts the paths into the activity
     * result. The next button sets it to false before encoding.
     */
    private boolean playVideoAfterEncode;
    /**
     * True from a successful startRecord until pauseRecording or the delete button clears it. It
     * decides what a controller tap does and whether onPause must stop the segment.
     */
    private volatile boolean isRecording;
    private volatile boolean recordingPaused;

    private ImageView backButton;
    private CheckBox cameraSwitcher;
    private CheckBox flashCheckBox;
    private TextView counterText;
    private ImageView focusView;
    private LinearLayout bottomLayout;
    private RelativeLayout controllerLayout;
    private ImageView deleteButton;
    private ImageView nextButton;
    private TextView startText;
    private SurfaceView previewSurface;

    /**
     * Size of the focus indicator in pixels, taken from 64dp. focusOnTouch uses it to centre and
     * clamp the indicator.
     */
    private int focusSizePx;
    /**
     * Used as the clamp bound for the focus indicator both horizontally and vertically.
     */
    private int screenWidth;
    private Animation focusAnimation;

    private MediaRecorderBase recorder;
    /**
     * Segment list the recorder writes into, returned by setOutputDirectory. Its getDuration
     * drives the counter, the 3-second minimum, the limit check and the button states.
     */
    private com.mabeijianxi.smallvideorecord2.model.MediaObject mediaObject;
    /**
     * Stays false while onCreate runs, and the preview touch listener ignores touches until it is
     * true.
     */
    private boolean initialized;

    private Timer countDownTimer;
    private CountDownTask countDownTask;
    /**
     * Whole seconds left. resetCounter sets it from maxDuration, each start sets it from
     * maxDuration minus recorded time, and CountDownTask decrements it.
     */
    private int remainingSeconds;

    private RecordHandler handler;

    /**
     * Both launchers build an Intent with no "duration" extra, so a screen opened through them
     * records up to the 60000 ms default.
     */
    public static void startRecordForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CountDownRecorderAct.class), requestCode);
    }

    public static void startRecordForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), CountDownRecorderAct.class), requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate, so no touch can reach focusOnTouch until all three init
        // steps below have finished.
        initialized = false;
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initValues();

        initViews();

        initRecordListeners();

        initialized = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The recorder is built on the first resume only. Later resumes uncheck the flash box and
        // repeat the recorder.prepare() call that createRecorder ends with.
        if (recorder == null) {
            createRecorder();
        } else {
            flashCheckBox.setChecked(false);
            recorder.prepare();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recording is paused and the camera is released; onResume prepares it again.
        if (isRecording) {
            pauseRecording();
        }
        if (recorder != null) {
            recorder.release();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the current part with false as the second argument (the delete button passes
        // true), then empties the part list and theme before the recorder is released.
        if (mediaObject != null) {
            mediaObject.removePart(mediaObject.getCurrentPart(), false);
            mediaObject.getMedaParts().clear();
            mediaObject.cleanTheme();
            mediaObject = null;
        }
        if (recorder != null) {
            if (recorder instanceof MediaRecorderNative) {
                ((MediaRecorderNative) recorder).activityStop();
            }
            recorder.release();
            recorder = null;
        }

        if (previewSurface != null) {
            previewSurface.getHolder().getSurface().release();
            previewSurface.setVisibility(View.GONE);
            previewSurface = null;
        }

        // Cancels the countdown so no further tick posts UI work to a destroyed activity.
        stopTimer();

        super.onDestroy();
    }


    @Override
    protected int getLayoutId() {
        return 0; // initViews sets the layout
    }

    /**
     * These three overrides answer BaseActivity's check hooks with no check and an always-passing
     * result. Permissions are instead requested on each record tap through showPermissionTip.
     */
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

    private void initValues() {
        // The handler must exist before any listener runs, because every button calls
        // cancelStopMessage on it.
        handler = new RecordHandler(this);
        screenWidth = DeviceUtils.getScreenWidth(this);
        focusSizePx = PackageUtils.dip2px(this, 64.0F);
    }

    private void initViews() {
        setContentView(R.layout.act_countdown_recorder);

        previewSurface = (SurfaceView) findViewById(R.id.record_preview);
        cameraSwitcher = (CheckBox) findViewById(R.id.record_camera_switcher);
        flashCheckBox = (CheckBox) findViewById(R.id.record_camera_led);
        backButton = (ImageView) findViewById(R.id.record_action_back);
        counterText = (TextView) findViewById(R.id.record_counter);
        startText = (TextView) findViewById(R.id.record_start_txt);
        focusView = (ImageView) findViewById(R.id.record_focusing);
        deleteButton = (ImageView) findViewById(R.id.record_delete);
        nextButton = (ImageView) findViewById(R.id.record_next);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        controllerLayout = (RelativeLayout) findViewById(R.id.controller_layout);

        // Touch-to-focus is attached only from Ice Cream Sandwich on, because focusOnTouch builds
        // Camera.Area focus regions.
        if (DeviceUtils.hasICS()) {
            previewSurface.setOnTouchListener(touchListener);
        }
        if (!MediaRecorderBase.isSupportFrontCamera()) {
            cameraSwitcher.setVisibility(View.GONE);
        }
        if (!DeviceUtils.isSupportCameraLedFlash(this.getPackageManager())) {
            flashCheckBox.setVisibility(View.GONE);
        }
        // If decoding the focus drawable runs out of memory, the error is logged and the indicator
        // stays without an image.
        try {
            focusView.setImageResource(R.drawable.record_camera_video_focus);
        } catch (OutOfMemoryError e) {
            LogUtils.logError("[" + className + "]" + e.toString());
        }

        Intent intent = getIntent();
        // With the default, resetCounter shows "00:60" before anything is recorded.
        maxDuration = intent.getLongExtra("duration", 60000L);
        resetCounter();
    }

    private void initRecordListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelStopMessage();
                onBackPressed();
            }
        });

        cameraSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelStopMessage();
                // If the flash box is checked, recorder.toggleFlashMode() is called and the box is unchecked
                // before the swap. The box is then re-enabled unless recorder.isFrontCamera() is true.
                if (MediaRecorderBase.isSupportFrontCamera()) {
                    if (flashCheckBox.isChecked()) {
                        if (recorder != null) {
                            recorder.toggleFlashMode();
                        }
                        flashCheckBox.setChecked(false);
                    }
                    if (recorder != null) {
                        recorder.switchCamera();
                        if (recorder.isFrontCamera()) {
                            flashCheckBox.setEnabled(false);
                        } else {
                            flashCheckBox.setEnabled(true);
                        }
                    }
                }
            }
        });

        flashCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelStopMessage();
                // The flash is toggled only when the device has an LED flash and the back camera
                // is active. The checkbox still flips its own checked state on every click.
                if (DeviceUtils.isSupportCameraLedFlash(CountDownRecorderAct.this.getPackageManager())) {
                    if (recorder != null && !recorder.isFrontCamera()) {
                        if (recorder != null) {
                            recorder.toggleFlashMode();
                        }
                    }
                }
            }
        });


        // A tap with no SD card only shows a toast. A tap while recording stops the segment, but
        // only once 3000 ms are recorded. A tap while idle starts a segment unless the limit is
        // already reached. The start goes through the permission request, and onPermissionsGranted
        // calls startRecording.
        controllerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ImageUtils.isSdCardAvailable(CountDownRecorderAct.this.getApplicationContext())) {
                    Toast.makeText(CountDownRecorderAct.this.getApplicationContext(), "请检查sd卡是否安装", Toast.LENGTH_SHORT).show();
                } else if (isRecording) {
                    if (!CountDownRecorderAct.this.isFinishing() && mediaObject != null && mediaObject.getDuration() < 3000) {
                        Toast.makeText(CountDownRecorderAct.this, "视频时长不能小于3秒", Toast.LENGTH_SHORT).show();
                    } else {
                        startText.setText("开始");
                        pauseRecording();
                    }
                } else {
                    if (mediaObject != null && mediaObject.getDuration() >= maxDuration) {
                        Log.d(className, "mOnVideoControllerTouchListener--超时");
                    } else {
                        // The label changes to "停止" before permissions are granted. If they are
                        // denied, onPermissionsDenied asks again.
                        refreshButtonState();
                        startText.setText("停止");
                        showPermissionTip();
                    }
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelStopMessage();
                // Clearing this flag makes the encode started here return the video to the caller
                // on completion instead of opening the player.
                playVideoAfterEncode = false;
                // The segment is stopped before encoding starts, and the recorder then reports
                // through onEncodeStart, onEncodeComplete or onEncodeError.
                pauseRecording();
                recorder.startEncoding();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelStopMessage();
                // Removes only the latest part and refreshes the buttons. The counter is then
                // reset to the full limit, and startRecording later recomputes the seconds from
                // the parts that remain.
                if (mediaObject != null) {
                    com.mabeijianxi.smallvideorecord2.model.MediaObject.MediaPart part = mediaObject.getCurrentPart();
                    if (part != null) {
                        mediaObject.removePart(part, true);
                    }
                    refreshButtonState();
                }

                resetCounter();
                startText.setText("开始");
                isRecording = false;
            }
        });
    }

    /**
     * Removes only the stop message. Focus and minimum-time messages stay queued.
     */
    private void cancelStopMessage() {
        if (handler.hasMessages(MSG_STOP_RECORD)) {
            handler.removeMessages(MSG_STOP_RECORD);
        }
    }

    /**
     * Gives the bottom layout a top margin equal to the screen width and gives the preview a 3:4
     * size at full width. For example, at a width of 1080 the margin is 1080 and the preview is
     * 1080x1440.
     */
    private void adjustPreviewSize() {
        int windowWidth = DeviceUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        lp.topMargin = windowWidth;

        int previewHeight = windowWidth * 4 / 3;
        lp = (RelativeLayout.LayoutParams) previewSurface.getLayoutParams();
        lp.width = windowWidth;
        lp.height = previewHeight;
        previewSurface.setLayoutParams(lp);
    }

    private void createRecorder() {
        recorder = new MediaRecorderNative();

        int windowWidth = DeviceUtils.getScreenWidth(this);
        int videoWidth = windowWidth;
        int videoHeight = videoWidth * 4 / 3;
        // Bitrate from the 3:4 video size in int arithmetic. At a width of 1080 the height is
        // 1440, giving 2*1080*1440*20*8 = 497664000, divided by 1024 = 486000.
        int bitrate = 2 * videoWidth * videoHeight * 20 * 8 / 1024;
        recorder.setVideoBitrate(bitrate);
        recorder.setOnPreparedListener(this);
        recorder.setOnErrorListener(this);
        recorder.setOnEncodeListener(this);
        File videoDir = new File(JianXiCamera.getVideoCachePath());
        if (!FileUtils.checkFile(videoDir)) {
            videoDir.mkdirs();
        }
        // A millisecond timestamp names this recording's output directory under the video cache
        // path, so each recorder gets its own folder.
        String key = String.valueOf(System.currentTimeMillis());
        String target = JianXiCamera.getVideoCachePath() + key;
        mediaObject = recorder.setOutputDirectory(key, target);


        // The surface holder must be set before prepare. A successful prepare calls back
        // onPrepared, which sizes the preview.
        recorder.setSurfaceHolder(previewSurface.getHolder());
        recorder.prepare();
    }

    /**
     * Maps the touch contact area into the camera's focus coordinates and shows the animated
     * indicator there. For example, on a 1080x1440 view a 40px touch at (540,720) gives the rect
     * (520,700,560,740), which maps to (-37,-27,37,27). It returns true when a focus was requested
     * and false when the mapped rect is empty.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @SuppressLint("NewApi")
    private boolean focusOnTouch(MotionEvent event) {
        focusView.setVisibility(View.GONE);
        float x = event.getX();
        float y = event.getY();

        float touchMejor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();

        Rect touchRect = new Rect((int) (x - touchMejor / 2), (int) (y - touchMinor / 2),
                (int) (x + touchMejor / 2), (int) (y + touchMinor / 2));
        int viewWidth = previewSurface.getWidth();
        int viewHeight = previewSurface.getHeight();
        Rect focusRect = new Rect((int) (touchRect.left * 2000f / viewWidth - 1000),
                (int) (touchRect.top * 2000f / viewHeight - 1000),
                (int) (touchRect.right * 2000f / viewWidth - 1000),
                (int) (touchRect.bottom * 2000f / viewHeight - 1000));
        // The focus rectangle is mapped to the camera's -1000..1000 space and clamped to it. If
        // clamping leaves it empty, no focus is requested and the touch returns false.
        if (focusRect.right > 1000) {
            focusRect.right = 1000;
        }
        if (focusRect.bottom > 1000) {
            focusRect.bottom = 1000;
        }
        if (focusRect.left < -1000) {
            focusRect.left = -1000;
        }
        if (focusRect.top < -1000) {
            focusRect.top = -1000;
        }
        boolean isFoused = false;
        if (focusRect.left < focusRect.right && focusRect.top < focusRect.bottom) {
            ArrayList<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            focusAreas.add(new Camera.Area(focusRect, 1000));
            isFoused = !recorder.manualFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    focusView.setVisibility(View.GONE);
                }
            }, focusAreas);

            if (isFoused) {
                focusView.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
            // Centres the indicator on the touch rect's top-left corner. Left is clamped to the
            // range 0 to screenWidth-focusSizePx, and top is only limited from above.
            int left = touchRect.left - focusSizePx / 2;
            int top = touchRect.top - focusSizePx / 2;
            if (left < 0) {
                left = 0;
            } else if (left + focusSizePx > screenWidth) {
                left = screenWidth - focusSizePx;
            }

            if (top + focusSizePx > screenWidth) {
                top = screenWidth - focusSizePx;
            }

            lp.leftMargin = left;
            lp.topMargin = top;
            focusView.setLayoutParams(lp);
            focusView.setVisibility(View.VISIBLE);
            if (focusAnimation == null) {
                focusAnimation = AnimationUtils.loadAnimation(this, R.anim.record_camera_focus);
            }
            focusView.startAnimation(focusAnimation);
            // Queues MSG_FOCUS_HIDE for 3.5 seconds after the touch.
            handler.sendEmptyMessageDelayed(MSG_FOCUS_HIDE, 3500);

            return true;
        }

        return false;
    }

    private void startRecording() {
        try {
            System.gc();
        } catch (Exception e) {
            Log.e(className, Log.getStackTraceString(e));
        }
        // For example, with a limit of 60000 and 12500 ms recorded, this gives 47 and "00:47", and
        // the stop message below is set for 47500 ms.
        remainingSeconds = (int) ((maxDuration - mediaObject.getDuration()) / 1000);
        counterText.setText("00:" + remainingSeconds);

        // If startRecord returns null, the counter has already been updated, but isRecording stays
        // false and no timer or message is started.
        if (recorder != null && recorder.startRecord() == null) {
            return;
        }
        isRecording = true;
        // The timer runs its first tick with no delay, so a counter of 47 drops to 46 at once.
        startTimer();
        if (handler != null) {
            handler.removeMessages(MSG_MIN_RECORD);
            handler.sendEmptyMessageDelayed(MSG_MIN_RECORD, 3000L);
            handler.removeMessages(MSG_STOP_RECORD);
            handler.sendEmptyMessageDelayed(MSG_STOP_RECORD, maxDuration - mediaObject.getDuration());
        }
        // While recording, delete, next, the camera switch and the flash are disabled.
        // pauseRecording turns them back on.
        deleteButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        cameraSwitcher.setEnabled(false);
        flashCheckBox.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // Once any time is recorded, leaving asks for confirmation in a dialog that can't be
        // dismissed by tapping outside. The negative button deletes the recording, releases the
        // recorder, timer and surface, and finishes. The positive button only closes the dialog.
        if (mediaObject != null && mediaObject.getDuration() > 1) {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage(R.string.record_camera_exit_dialog_message)
                    .setNegativeButton(R.string.record_camera_cancel_dialog_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mediaObject != null) {
                                mediaObject.delete();
                                mediaObject = null;
                            }
                            if (recorder != null) {
                                recorder.release();
                                recorder = null;
                            }
                            stopTimer();
                            if (previewSurface != null) {
                                previewSurface.getHolder().getSurface().release();
                                previewSurface.setVisibility(View.GONE);
                                previewSurface = null;
                            }
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.record_camera_cancel_dialog_no, null)
                    .setCancelable(false)
                    .show();
        } else {
            // With nothing recorded, the output is deleted and the screen closes without asking.
            if (mediaObject != null) {
                mediaObject.delete();
            }
            finish();
        }
    }

    private void resetCounter() {
        // The cast applies to maxDuration before the division, so 60000 gives 60.
        remainingSeconds = (int) maxDuration / 1000;
        counterText.setText("00:" + remainingSeconds);
    }

    /**
     * Reuses any existing timer and task. stopTimer cancels and nulls both, so each start after a
     * stop schedules a fresh TimerTask, which java.util.Timer requires because a task can be
     * scheduled only once.
     */
    private void startTimer() {
        if (countDownTimer == null) {
            countDownTimer = new Timer();
        }

        if (countDownTask == null) {
            countDownTask = new CountDownTask();
        }

        countDownTimer.schedule(countDownTask, 0, 1000);
    }

    private void stopTimer() {
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void pauseRecording() {
        // The flag is cleared first, so onPause and the controller tap see the idle state even
        // while the recorder is still stopping.
        isRecording = false;

        if (recorder != null) {
            recorder.stopRecord();
        }
        stopTimer();
        deleteButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        cameraSwitcher.setEnabled(true);
        flashCheckBox.setEnabled(true);

        // The segment ended early, so the pending auto-stop for the limit is dropped.
        handler.removeMessages(MSG_STOP_RECORD);
        refreshButtonState();
    }

    /**
     * Shows next only once 3000 ms are recorded, and at 0 ms shows the camera switch and hides
     * delete. It returns the recorded duration, or 0 when the activity is finishing or has no
     * media object.
     */
    private int refreshButtonState() {
        int duration = 0;
        if (isFinishing() || mediaObject == null) {
            return duration;
        }
        duration = mediaObject.getDuration();
        if (duration < 3000) {
            if (duration == 0) {
                cameraSwitcher.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
            }
            if (nextButton.getVisibility() != View.INVISIBLE) {
                nextButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (nextButton.getVisibility() != View.VISIBLE) {
                nextButton.setVisibility(View.VISIBLE);
            }
        }
        return duration;
    }

    @Override
    public void onEncodeStart() {
        showLoadingDialog(getString(R.string.record_preview_building), false);
    }

    @Override
    public void onEncodeProgress(final int progress) {
        Log.d(className, "[" + className + "]onEncodeProgress..." + progress);
    }

    @Override
    public void onEncodeComplete() {
        // Builds the result off the UI thread, then posts back to dismiss the dialog and finish.
        // The screen closes even when mediaObject is already null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mediaObject != null) {
                    Log.d(className, "[" + className + "]onEncodeProgress...onEncodeComplete");
                    if (playVideoAfterEncode) {
                        VideoPlayerAct.start(CountDownRecorderAct.this, mediaObject.getOutputTempTranscodingVideoPath(),
                                mediaObject.getOutputVideoThumbPath(), "");

                    } else {
                        String videoPath = mediaObject.getOutputTempTranscodingVideoPath();
                        String thumbPath = mediaObject.getOutputVideoThumbPath();
                        int duration = mediaObject.getDuration();
                        String rootDir = mediaObject.getOutputDirectory();

                        // The result is set on this thread before the UI-thread finish runs, so
                        // the caller receives it.
                        returnVideoResult(videoPath, thumbPath, duration, rootDir);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onEncodeError() {
        // The screen stays open with its segments, so the user can press next again.
        dismissLoadingDialog();
        Toast.makeText(this, R.string.record_video_transcoding_faild, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVideoError(int recordTime, int recordPercent) {
        Toast.makeText(this, R.string.record_video_transcoding_faild, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAudioError(int i, String s) {
        Toast.makeText(this, R.string.record_video_transcoding_faild, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs on the timer thread and posts each tick to the UI thread, so remainingSeconds and the
     * views are changed only there. From 2 the ticks show 1, then 0, then reach -1, which pauses
     * the segment and shows "00:0".
     */
    class CountDownTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remainingSeconds--;
                    counterText.setText("00:" + remainingSeconds);
                    if (remainingSeconds < 0) {
                        pauseRecording();
                        stopTimer();
                        counterText.setText("00:" + 0);
                    }
                }
            });
        }

    }

    /**
     * Runs after each successful prepare, including the one on every later resume, so the preview
     * is resized each time.
     */
    @Override
    public void onPrepared() {
        adjustPreviewSize();
    }


    /**
     * Called for MSG_STOP_RECORD. It pauses the running segment and, if the total has reached
     * maxDuration, clicks next to encode and return the video.
     */
    private void stopRecordingIfDone() {
        if (isRecording) {
            pauseRecording();
            if (mediaObject.getDuration() >= maxDuration) {
                nextButton.performClick();
            }
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Before setup finishes, touches are not consumed. After that, every touch is consumed
            // and only ACTION_DOWN requests a focus.
            if (recorder == null || !initialized) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (focusOnTouch(event)) {
                    }
                    break;

            }
            return true;
        }
    };

    /**
     * Broadcasts ACTION_MEDIA_MOUNTED for the external storage root, logging any failure, then
     * stores the video path, thumbnail, length and directory as RESULT_OK extras.
     */
    private void returnVideoResult(String outputTempTranscodingVideoPath
            , String outputVideoThumbPath, int duration, String rootDir) {

        try {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString()))));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.putExtra("record_video_path", outputTempTranscodingVideoPath);
        intent.putExtra("record_video_thumbnail", outputVideoThumbPath);
        intent.putExtra("record_video_length", duration);
        intent.putExtra("record_video_root_dir", rootDir);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Static and holding only a weak reference, so delayed messages don't keep a closed activity
     * alive. The cast assumes it was built with a CountDownRecorderAct.
     */
    public static class RecordHandler extends Handler {

        private WeakReference<Activity> activityRef;

        public RecordHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CountDownRecorderAct activity = (CountDownRecorderAct) activityRef.get();
            switch (msg.what) {
                case MSG_FOCUS_HIDE:
                    break;
                case MSG_MIN_RECORD:
                    Log.d("CountDownRecorderAct", "[ CountDownRecorderAct ]HANDLE_MIN_RECORD...");
                    break;
                case MSG_STOP_RECORD:
                    // The stop is applied only while the activity still exists and is not
                    // finishing.
                    if (activity != null && !activity.isFinishing()) {
                        Log.d("CountDownRecorderAct", "[ CountDownRecorderAct ]HANDLE_STOP_RECORD...");
                        activity.stopRecordingIfDone();
                    }
                    break;
            }
        }
    }

    private void showPermissionTip() {
        // Request code 1 ties this request to the two callbacks below.
        requestPermissionsSafely("录制视频需要摄像头，声音，SD卡权限",
                1, AppPaths.RECORD_VIDEO_PERMISSIONS);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Recording starts only when the granted list is as long as the requested set, meaning
        // every permission was granted.
        if (requestCode == 1 && perms.size() == AppPaths.RECORD_VIDEO_PERMISSIONS.length) {
            startRecording();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again right away, so the request repeats until the user grants it.
        if (requestCode == 1) {
            showPermissionTip();
        }
    }
}
