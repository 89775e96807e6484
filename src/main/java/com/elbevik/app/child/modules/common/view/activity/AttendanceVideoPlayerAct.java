/*
 * Plays recorded attendance camera footage for the device, door direction and start time passed in
 * the intent, one MP4 file per minute. Once the intent is checked, a camera-info request returns
 * separate entry and exit stream bases. Each clip URL is built from one of those bases, a GMT+8
 * year/month/day/hour path and the total minute count, then signed with a random data string and
 * its encrypted key. The forward, rewind and door buttons change the shared position fields and
 * rebuild the URL before replaying. A weakly held Handler shows and auto-hides the controls, a
 * call-state listener pauses playback during calls, and the lifecycle methods handle the wake
 * lock, releasing the player and cancelling requests.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.SchoolVideoUtil;
import com.elbevik.app.child.common.widget.CustomVideoPlayer;
import com.elbevik.app.child.modules.common.model.Video;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.client.RequestClient;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class AttendanceVideoPlayerAct extends Activity {

    /**
     * Handler message codes. MSG_HIDE_CONTROLS hides the bottom bar and the back and door buttons.
     * MSG_SHOW_CONTROLS shows the back and door buttons again.
     */
    static final int MSG_HIDE_CONTROLS = 1;
    static final int MSG_SHOW_CONTROLS = 2;

    private final String tag = this.getClass().getSimpleName();
    /**
     * Static, so every instance of this screen shares and overwrites it. Its GMT+8 zone decides
     * the hour folder in each clip path, whatever the device's own zone is.
     */
    private static Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    private CustomVideoPlayer videoPlayer;
    private PowerManager.WakeLock wakeLock;
    private TelephonyManager telephonyManager;
    private SeekBar playbackProgressBar;
    private TextView totalTimeText, currentTimeText, loadingTipText;
    private ImageButton pauseButton;
    private ImageView backButton, doorButton, forwardButton, rewindButton;
    private View bottomBar, loadingProgress;
    private Animation showAnimation, hideAnimation;
    private Video video;

    private boolean isEntering = true;
    private String deviceId;
    private String startTime;
    private String dateText;
    /**
     * Start of the current clip in epoch milliseconds. positionMinutes is the same instant in
     * whole epoch minutes and becomes the clip's file name.
     */
    private long positionMillis;
    private long positionMinutes;
    /**
     * Clip length that the seek bar uses to turn its per-mille progress into a player position.
     */
    private int duration;
    private String videoUrl;
    private String streamInUrl;
    private String streamOutUrl;
    private String doorType;
    private boolean controlsVisible = true;
    /**
     * The first %s is the date path from buildDatePath and the second is the minute count.
     * Example: "/…/09/" and 10 give "/…/09/10.mp4".
     */
    private String urlFormat = "%s%s.mp4";

    /**
     * Both helpers hold this activity only through a WeakReference, so a queued message or a
     * registered listener does not keep a finished screen alive.
     */
    private Handler handler = new PlayerHandler(this);
    private PhoneStateListener phoneStateListener = new CallStateListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_video_player_attendance);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial lock keeps the CPU running while video plays. onResume acquires it and onStop
        // releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        initViews();
        bindListeners();
        // This order is required: readIntent sets the door icon and can start loading, so the
        // views and listeners must already exist.
        readIntent();
    }

    protected void initViews() {
        videoPlayer = (CustomVideoPlayer) findViewById(R.id.custom_player);
        backButton = (ImageView) findViewById(R.id.player_back);
        doorButton = (ImageView) findViewById(R.id.action);
        pauseButton = (ImageButton) findViewById(R.id.player_pause);
        playbackProgressBar = (SeekBar) findViewById(R.id.PlaybackProgressBar);

        totalTimeText = (TextView) findViewById(R.id.player_time_total);
        totalTimeText.setVisibility(View.VISIBLE);
        currentTimeText = (TextView) findViewById(R.id.player_time_current);

        bottomBar = findViewById(R.id.player_bottom_bar);
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.videoplayer_enter_in);
        // Fill-after keeps the bar in its end state, because hiding and showing is done only by
        // animation, never by changing visibility.
        showAnimation.setFillAfter(true);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.videoplayer_enter_out);
        hideAnimation.setFillAfter(true);

        forwardButton = (ImageView) this.findViewById(R.id.iv_go_foward);
        rewindButton = (ImageView) this.findViewById(R.id.iv_go_back);

        loadingProgress = findViewById(R.id.player_load_progress);
        loadingTipText = (TextView) findViewById(R.id.player_loading_tip);

        if (pauseButton != null) {
            pauseButton.requestFocus();
        }
        videoPlayer.setFromType(1);
        video = new Video();
    }

    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        doorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching direction keeps the same moment. Only the stream base changes, and
                // dateText and the minute come from the current position.
                isEntering = !isEntering;
                setDoorIcon(isEntering);
                positionMinutes = positionMillis / 1000 / 60;

                showLoading("切换中...");
                videoUrl = (isEntering ? streamInUrl : streamOutUrl) + String.format(urlFormat, dateText, positionMinutes);
                playVideo();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayPause();
            }
        });

        // player forward play
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Steps forward exactly one minute. The date path is recomputed, so moving from
                // 09:59 to 10:00 also moves into the "10" hour folder.
                positionMillis = positionMillis + 60000;
                calendar.setTimeInMillis(positionMillis);
                dateText = buildDatePath().toString();

                showLoading("视频加载中...");
                // The pre-increment keeps the file-name minute in step with the one-minute shift
                // of positionMillis.
                videoUrl = (isEntering ? streamInUrl : streamOutUrl) + String.format(urlFormat, dateText, ++positionMinutes);
                playVideo();
            }
        });
        // player rewind play
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                positionMillis = positionMillis - 60000;
                // positionMillis never goes below zero, but positionMinutes is decremented on its
                // own on the next step.
                positionMillis = positionMillis >= 0 ? positionMillis : 0;
                calendar.setTimeInMillis(positionMillis);
                dateText = buildDatePath().toString();

                showLoading("视频加载中...");
                videoUrl = (isEntering ? streamInUrl : streamOutUrl) + String.format(urlFormat, dateText, --positionMinutes);
                playVideo();
            }
        });

        // video seek play
        playbackProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes made by the player itself are ignored here. Only a user drag
                // updates the time label.
                if (!fromUser) {
                    return;
                }
                // Progress is per mille of the duration. For example, duration 60000 and progress
                // 250 give 60000*250/1000 = 15000, which is formatted as the current time.
                String totalTime = DateUtil.formatTime((long) ((duration * progress) / 1000));
                if (currentTimeText != null) {
                    currentTimeText.setText(totalTime);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A timeout of 0 keeps the controls on screen for as long as the user is dragging.
                showControls(0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The player seeks only when the drag ends, using the same per-mille conversion as
                // the label.
                videoPlayer.seekVideo((int) (duration * seekBar.getProgress() / 1000));
            }
        });

        videoPlayer.setOnItemViewClickListener(new CustomVideoPlayer.OnItemViewClickListener() {
            @Override
            public void onShareClick(Video video, View btn) {

            }

            @Override
            public void onCollectClick(Video video) {

            }

            @Override
            public void noWifiPlay() {

            }

            @Override
            public void onReadyPlay() {
                // The loading overlay stays up from showLoading until the player reports it is
                // ready.
                hideLoading();
            }

            @Override
            public void onPlayError() {
                // Any playback error shows a short toast and closes the screen. There is no retry.
                Toast.makeText(getApplicationContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFromQQRePlay() {

            }

            @Override
            public void onBackClick() {

            }

            @Override
            public void onNextVideo() {
                // When a clip finishes, the screen closes instead of moving on to the next minute.
                finish();
            }

            @Override
            public void onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_UP toggles the controls. Showing them sets a two-second auto-hide.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (controlsVisible) {
                        hideControls();
                    } else {
                        showControls(2000);
                    }
                }
            }
        });
    }

    protected void readIntent() {
        // All three extras are required. start() writes them under these keys.
        deviceId = getIntent().getStringExtra("deviceid");
        doorType = getIntent().getStringExtra("door");
        startTime = getIntent().getStringExtra("time");
        if (StringUtil.isEmpty(deviceId) || StringUtil.isEmpty(startTime) || StringUtil.isEmpty(doorType)) {
            Toast.makeText(this, "参数不合法，请检查！", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Entering only when the door extra matches the videoplayer_actionIn string resource. Any
        // other non-empty value means exit.
        isEntering = getResources().getString(R.string.videoplayer_actionIn).equals(doorType);
        setDoorIcon(isEntering);
        requestCameraInfo();
    }

    private void requestCameraInfo() {
        // Asks the camera service for this device's stream bases. The reply is parsed as a
        // fastjson JSONObject.
        String url = RequestClient.resolveUrl(String.format("http://camera-api.example/jiankong/api.php?method=show_caminfo&deviceid=%s&ver=3", deviceId));
        sendRequest(tag, url, null, new TypeToken<JSONObject>() {
        }, new ApiCallback<JSONObject>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A null reply, a false "success" flag or a missing "list" object each end the
                    // screen with an error toast.
                    if (response == null) {
                        showErrorAndFinish("视频服务器忙，请稍后再试");
                        return;
                    }
                    if (!response.getBoolean("success")) {
                        showErrorAndFinish("视频服务器忙，请稍后再试");
                        return;
                    }

                    JSONObject data = response.getJSONObject("list");
                    if (data == null) {
                        showErrorAndFinish("返回参数错误");
                        return;
                    }
                    // The shared calendar is cleared first, so no fields left by another use
                    // affect the date path.
                    calendar.clear();
                    // startTime is in epoch seconds. For example, "600" becomes 600000 ms, which
                    // is minute 10.
                    positionMillis = Long.parseLong(startTime) * 1000;
                    calendar.setTimeInMillis(positionMillis);
                    dateText = buildDatePath().toString();
                    positionMinutes = positionMillis / 1000 / 60;

                    streamInUrl = data.getString("streamIn");
                    streamOutUrl = data.getString("streamOut");
                    // The chosen base, plus the hour folder, plus the minute count and ".mp4",
                    // forms the unsigned clip URL.
                    videoUrl = (isEntering ? streamInUrl : streamOutUrl) + String.format(urlFormat, dateText, positionMinutes);
                    showLoading("视频加载中...");
                    playVideo();
                } catch (Exception e) {
                    // Parse failures, such as a non-numeric startTime or a failure thrown while
                    // playback starts, are only logged, and the loading overlay stays up.
                    Log.d(tag, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onError(int code, String message, String detail) {
                hideLoading();
            }
        }
        );
    }

    private <T> void sendRequest(String tag, String url, HashMap<String, String> params, TypeToken<T> token, ApiCallback<T> callback) {
        // The request is tagged with this screen's tag, so onDestroy can cancel it by tag.
        ANRequest.GetRequestBuilder request = AndroidNetworking.get(url)
                .setTag((Object) tag)
                .setPriority(Priority.HIGH);
        // Query parameters are added only when the map is non-null and non-empty. This screen
        // always passes null.
        if (params != null && params.size() > 0)
            request.addQueryParameter(params);
        ANRequest build = request.build();
        build.setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                Log.d(AttendanceVideoPlayerAct.this.tag, "------------------------------------------------------------------------------------------------------------------------------------");
                Log.d(AttendanceVideoPlayerAct.this.tag, " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
            }
        });
        // The response is parsed into the TypeToken's type and sent to the callback's onResponse
        // or onError.
        build.getAsParsed(token, callback);
    }

    private void showLoading(String tip) {
        loadingProgress.setVisibility(View.VISIBLE);
        loadingTipText.setText(tip);
    }

    private void hideLoading() {
        loadingProgress.setVisibility(View.GONE);
    }

    private void showErrorAndFinish(String errorMsg) {
        // The fixed prefix is always shown. The detail is appended after a colon only when it is
        // non-empty.
        errorMsg = "请求设备播放地址失败" + (TextUtils.isEmpty(errorMsg) ? "" : ":" + errorMsg);
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Builds "/year/MM/DD/HH/" from the shared calendar, zero-padding month, day and hour. For
     * example, month index 2, day 5 and hour 9 give "/…/03/05/09/".
     */
    private StringBuilder buildDatePath() {
        StringBuilder sb = new StringBuilder();
        sb.append("/");
        sb.append(calendar.get(Calendar.YEAR));
        sb.append("/");
        // Calendar.MONTH is zero-based, so indices 0–8 are months 1–9 and need a leading zero.
        if (calendar.get(Calendar.MONTH) < 9) {
            sb.append("0");
            sb.append(calendar.get(Calendar.MONTH) + 1);

        } else {
            sb.append(calendar.get(Calendar.MONTH) + 1);
        }
        sb.append("/");
        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
            sb.append("0");
            sb.append(calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            sb.append(calendar.get(Calendar.DAY_OF_MONTH));
        }
        sb.append("/");
        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
            sb.append("0");
            sb.append(calendar.get(Calendar.HOUR_OF_DAY));
        } else {
            sb.append(calendar.get(Calendar.HOUR_OF_DAY));
        }
        sb.append("/");
        return sb;
    }

    /**
     * Eight characters, each picked by SecureRandom from SchoolVideoUtil.VALID_CHAR.
     */
    private String randomString() {
        StringBuilder sbBuilder = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 8; i++) {
            int index = random.nextInt(SchoolVideoUtil.VALID_CHAR.length);
            sbBuilder.append(SchoolVideoUtil.VALID_CHAR[index]);
        }
        return sbBuilder.toString();
    }

    /**
     * The URL carries both the random plain text (data) and the no-wrap Base64 of its encrypted
     * bytes (key). A new pair is made on every playback.
     */
    private String buildSignedUrl() {
        String data = randomString();
        byte keyBytes[] = SchoolVideoUtil.encrypt(data.getBytes(), null);
        String dataKey = Base64.encodeToString(keyBytes, Base64.NO_WRAP);
        StringBuilder url = new StringBuilder();
        url.append(videoUrl).append("?key=").append(dataKey).append("&data=").append(data);
        return url.toString();
    }

    private void playVideo() {
        String uri = "";
        // Only the scheme prefix is checked. Because "https" starts with "http", the first test
        // already covers it.
        if (videoUrl == null || videoUrl.equals("") || (!videoUrl.startsWith("http") && !videoUrl.startsWith("https") && !videoUrl.startsWith("rtsp") && !videoUrl.startsWith("rtmp"))) {
            Toast.makeText(this, "播放地址不合法，请检查！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            uri = buildSignedUrl();
        }
        try {
            // The previous clip is paused and released before the new one is loaded, so only one
            // playback is active at a time.
            releasePlayer();
            video.setUrl(uri);
            video.setTitle("考勤视频");
            videoPlayer.playVideo(video);
            // Makes the hardware volume keys control media volume while this screen is in front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            Log.e(tag, "error: " + e.getMessage(), e);
        }
    }

    private void setDoorIcon(boolean isEntering) {
        doorButton.setImageResource(isEntering ? R.mipmap.videoplayer_enter_door : R.mipmap.videoplayer_out_door);
    }

    private void updatePlayPauseIcon() {
        if (videoPlayer != null) {
            if (videoPlayer.isVideoPlaying()) {
                pauseButton.setImageResource(R.mipmap.videoplayer_pause);
            } else {
                pauseButton.setImageResource(R.mipmap.videoplayer_play);
            }
        }
    }

    private void togglePlayPause() {
        if (videoPlayer != null) {
            // Taps are ignored while a clip is still preparing.
            if (videoPlayer.isVideoPreparing()) {
                return;
            }
            if (videoPlayer.isVideoPlaying()) {
                videoPlayer.pauseVideo();
                // After a pause the controls stay visible with no timeout. After a resume they
                // hide after two seconds.
                showControls(0);
            } else {
                videoPlayer.resumeVideo();
                showControls(2000);
            }
            updatePlayPauseIcon();
        }
    }

    @Override
    protected void onResume() {
        DeviceUtils.onResume(this);
        super.onResume();
        // Call-state listening runs only between onResume and onPause.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        videoPlayer.onActivityResume();
        updateWakeLock(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the listener so it gets no call events while the screen is in the
        // background.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        videoPlayer.onActivityPause();
    }

    @Override
    protected void onStop() {
        // Releases the wake lock before the activity stops.
        updateWakeLock(false);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The wake-lock release and finish that
        // follow run afterwards.
        super.onBackPressed();
        updateWakeLock(false);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        // Drops any camera-info request still in flight, so its callback does not run on a
        // destroyed screen.
        AndroidNetworking.cancel((Object) tag);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A touch outside the player view toggles the controls in the same way as a touch on the
        // player.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (controlsVisible) {
                hideControls();
            } else {
                showControls(2000);
            }
        }
        return super.onTouchEvent(event);
    }

    private void releasePlayer() {
        try {
            if (videoPlayer != null) {
                if (videoPlayer.isVideoPlaying()) {
                    videoPlayer.pauseVideo();
                }
                videoPlayer.release();
            }
        } catch (Exception ex) {
            Log.d(tag, Log.getStackTraceString(ex));
        }
    }

    private void initProgressBar() {
        // A maximum of 1000 is what makes the seek bar's progress a per-mille value.
        playbackProgressBar.setMax(1000);
        hideLoading();
        showControls(2000);
    }

    @SuppressLint("Wakelock")
    private void updateWakeLock(boolean isPlaying) {
        // Releasing the lock also clears this field, so every later call returns here and does
        // nothing.
        if (wakeLock == null) {
            return;
        }

        // The lock is acquired only when playing and not already held. Every other case releases
        // it.
        if (isPlaying && !wakeLock.isHeld()) {
            wakeLock.acquire();
        } else {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public void hideControls() {
        if (controlsVisible) {
            // Cancels any pending show message, so the buttons are not brought back right after
            // being hidden.
            handler.removeMessages(MSG_SHOW_CONTROLS);
            bottomBar.startAnimation(hideAnimation);
            controlsVisible = false;
        }
    }

    public void showControls(int timeout) {
        bottomBar.startAnimation(showAnimation);
        updatePlayPauseIcon();

        // The show message runs right away and restores the back and door buttons. Any earlier
        // hide timer is then cancelled before a new one may start.
        handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        handler.removeMessages(MSG_HIDE_CONTROLS);
        // A timeout of 0 schedules no hide, so the controls stay until hideControls is called
        // directly.
        if (timeout != 0) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_CONTROLS), timeout);
        }
        controlsVisible = true;
    }

    private void hideDoorButtons() {
        hideControls();
        backButton.setVisibility(View.GONE);
        doorButton.setVisibility(View.GONE);
    }

    private void showDoorButtons() {
        // The buttons are re-shown only when they were hidden, which is checked through the back
        // button's visibility.
        if (playbackProgressBar != null && backButton.getVisibility() == View.GONE) {
            backButton.setVisibility(View.VISIBLE);
            doorButton.setVisibility(View.VISIBLE);
        }
    }

    static class PlayerHandler extends Handler {
        /**
         * WeakReference lets the activity be collected while messages are still queued. Each
         * message checks for null before use.
         */
        WeakReference<AttendanceVideoPlayerAct> activityRef;

        PlayerHandler(AttendanceVideoPlayerAct activity) {
            this.activityRef = new WeakReference<AttendanceVideoPlayerAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AttendanceVideoPlayerAct activity = activityRef.get();
            switch (msg.what) {
                case MSG_HIDE_CONTROLS:
                    if (activity != null) {
                        // An auto-hide removes the back and door buttons as well as the bottom
                        // bar.
                        activity.hideDoorButtons();
                    }
                    break;
                case MSG_SHOW_CONTROLS:
                    if (activity != null) {
                        activity.showDoorButtons();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    static class CallStateListener extends PhoneStateListener {
        WeakReference<AttendanceVideoPlayerAct> activityRef;

        CallStateListener(AttendanceVideoPlayerAct activity) {
            this.activityRef = new WeakReference<AttendanceVideoPlayerAct>(activity);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (activityRef != null) {
                        AttendanceVideoPlayerAct activity = activityRef.get();
                        if (activity != null) {
                            activity.pauseIfPlaying();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private void pauseIfPlaying() {
        if (videoPlayer != null) {
            if (videoPlayer.isVideoPlaying()) {
                videoPlayer.pauseVideo();
            }
        }
    }

    /**
     * Opens the player for a device ID and a start time given in epoch seconds. The door extra is
     * "入" for entering and "出" for exit.
     */
    public static void start(Activity ctx, String id, boolean isEntering, String time) {
        Intent intent = new Intent(ctx, AttendanceVideoPlayerAct.class);
        intent.putExtra("deviceid", id);
        intent.putExtra("door", isEntering ? "入" : "出");
        intent.putExtra("time", time);
        ctx.startActivity(intent);
    }
}
