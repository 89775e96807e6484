/*
 * Hosts the native game engine screen inherited from AppActivity and acts as the bridge for its
 * requests. _APIDelegate receives an event name with a pipe-separated parameter string. It then
 * either starts Android work (video playback, sharing, audio recording and upload, analytics
 * events) or answers right away, and results go back to the game through nativeAPIReturn under an
 * event name. Audio recording passes through a permission step: EasyPermissions routes the outcome
 * to onPermissionsGranted or onPermissionsDenied, which read the duration and quality stored by
 * the start request. onCreate must run first, since it sets the activity field and registers the
 * recording listener the other methods rely on.
 */
package com.elbevik.app.child.modules.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.elbevik.app.library.support.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.XueQuUmengStatisticalEventSource;
import com.elbevik.app.child.common.listener.AudioStatusListener;
import com.elbevik.app.child.common.util.AppDialogUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.AudioRecordUtil;
import com.elbevik.app.child.modules.account.model.RecordAudio;
import com.elbevik.app.child.modules.common.model.Video;
import com.elbevik.app.child.modules.game.module.Game;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.cocos2dx.cpp.AppActivity;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

public class GameActivity extends AppActivity implements EasyPermissions.PermissionCallbacks {

    public static final String TAG = GameActivity.class.getSimpleName();

    /**
     * Request code for the video player; onActivityResult matches it to tell the game that
     * playback ended.
     */
    public static final int REQUEST_VIDEO = 123;
    /**
     * Returned to the caller as extra_exit_code when the screen closes; stays 0 unless the game
     * sends dadashi_huibenhuodong, which sets it to 100.
     */
    public int exitCode = 0;

    /**
     * Set to this in onCreate; the event handlers use it as their context, so it is null before
     * onCreate runs.
     */
    public Activity activity;

    /**
     * Recording length and quality stored by start_voice_record and read later by
     * onPermissionsGranted when recording actually starts.
     */
    public int recordDuration;
    public int recordQuality;

    /**
     * Read from the webserver intent extra in onCreate; onStart uses it to decide whether to start
     * the local web server and which root address to report.
     */
    public boolean webServer = false;


    /**
     * Turns each recording or upload outcome from AudioRecordUtil into the JSON from
     * buildRecordResult and sends it to the game under voice_record or upload_file. Success and
     * failure use the same format, so the game tells them apart by the ret field. The callback
     * argument is not used.
     */
    public AudioStatusListener audioStatusListener = new AudioStatusListener() {

        @Override
        public void recordAudioFail(RecordAudio audio, CallBackFunction callback) {
            nativeAPIReturn("voice_record", buildRecordResult(audio).toJSONString());
        }

        @Override
        public void recordAudioSuccess(RecordAudio audio, CallBackFunction callback) {
            nativeAPIReturn("voice_record", buildRecordResult(audio).toJSONString());
        }

        @Override
        public void uploadAudioFail(RecordAudio audio, CallBackFunction callback) {
            nativeAPIReturn("upload_file", buildRecordResult(audio).toJSONString());
        }

        @Override
        public void uploadAudioSuccess(RecordAudio audio, CallBackFunction callback) {
            nativeAPIReturn("upload_file", buildRecordResult(audio).toJSONString());
        }

    };

    /**
     * Static forwarders to the instance methods, for callers that hold a GameActivity reference.
     */
    public static void invokeRequestAudioPermission(GameActivity activity, int type) {
        activity.requestAudioPermission(type);
    }

    public static JSONObject buildRecordResultFor(GameActivity activity, RecordAudio audio) {
        return activity.buildRecordResult(audio);
    }

    public static void startGameActivity(Activity context, String params, String subject, boolean webServer) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("param", params);
        intent.putExtra("subject", subject);
        intent.putExtra("webserver", webServer);
        context.startActivity(intent);
    }

    /**
     * Same extras as startGameActivity, but started with request code 328 so the caller receives
     * the exit code set by _closeActivity.
     */
    public static void startGameActivityForResult(Activity context, String params, String subject, boolean webServer) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("param", params);
        intent.putExtra("subject", subject);
        intent.putExtra("webserver", webServer);
        context.startActivityForResult(intent, 328);
    }


    /**
     * Tells the game the stored state of a video as vid|1 or vid|0; for example, vid "a7" when
     * stored becomes "a7|1".
     */
    public static void sendCollectionResult(String vid, boolean collection) {
        nativeAPIReturn("dds_collection", vid + "|" + (collection ? "1" : "0"));
    }

    /**
     * Dispatches a request from the game by event name; param is a pipe-separated field list whose
     * layout depends on the event, and unknown events are ignored.
     */
    @Override
    public void _APIDelegate(String eventname, String param) {
        Log.d(TAG, "============ _APIDelegate  " + eventname + "   " + param);
        if ("share".equals(eventname)) {
            // The first field is passed as the share title and the second as the share URL, e.g.
            // "Title|url"; extra fields are ignored.
            String[] params = param.split("\\|");
            if (params.length >= 2) {
                String type = params[0];
                shareVideo(params[1], type);
            }
        } else if ("playvideo".equals(eventname)) {
            String[] params = param.split("\\|");
            // Requires at least 8 fields in this order: vid, title, url, stored, usebd, bdurl,
            // shareurl, imgUrl; fewer fields drop the request.
            if (params.length < 8) {
                return;
            }
            ArrayList<Video> videos = new ArrayList<>();
            // MyVideo reports to the game whenever setStored runs, so setVid must come before
            // setStored or the report would carry no vid.
            Video video = new MyVideo();
            video.setVid(params[0]);
            video.setTitle(params[1]);
            video.setUrl(params[2]);
            video.setIsstart(true);
            // Boolean.valueOf yields true only for "true" in any letter case; any other text
            // counts as false.
            video.setStored(Boolean.valueOf(params[3]));
            video.setNeedAddScore(true);
            video.setUsebd(Boolean.valueOf(params[4]));
            video.setBdurl(params[5]);
            video.setShareurl(params[6]);
            video.setImgUrl(params[7]);
            videos.add(video);
            if (videos.size() != 0) {
                AppUtil.startVideoPlayer(activity, videos, REQUEST_VIDEO);
            }
        } else if ("play_video".equals(eventname)) {
            // Plays a bare URL with sharing, collecting and scoring turned off.
            ArrayList<Video> videos = new ArrayList<>();
            Video video = new Video();
            video.setUrl(param);
            video.setIsstart(true);
            video.setNeedAddScore(false);
            video.setShowShare(false);
            video.setShowCollect(false);
            videos.add(video);
            if (videos.size() != 0) {
                AppUtil.startVideoPlayer(activity, videos, REQUEST_VIDEO);
            }
        } else if ("upload_file".equals(eventname)) {
            // The upload runs on the main thread through a main-looper Handler, and its raw result
            // string is sent back under upload_file.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    AudioRecordUtil.getInstance(activity).uploadFile(param, new CallBackFunction() {
                        @Override
                        public void onCallBack(String result) {
                            nativeAPIReturn("upload_file", result);
                        }
                    });
                }
            };
            new Thread() {
                @Override
                public void run() {
                    //主线程的handler，将runnable提交到主线程运行
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(runnable);
                }
            }.start();
        } else if ("start_voice_record".equals(eventname)) {
            String[] args = param.split("\\|");
            if (args.length >= 2) {
                // Both fields are parsed as floats and truncated; for example, "10.7|2" gives
                // duration 10 and quality 2. They are stored for onPermissionsGranted rather than
                // passed along.
                recordDuration = Float.valueOf(args[0]).intValue();
                recordQuality = Float.valueOf(args[1]).intValue();
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        // 16 is the request code that requestAudioPermission and
                        // onPermissionsGranted recognise.
                        invokeRequestAudioPermission(GameActivity.this, 16);
                    }
                };
                new Thread() {
                    public void run() {
                        //主线程的handler，将runnable提交到主线程运行
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(run);
                    }
                }.start();
            }
        } else if ("stop_voice_record".equals(eventname)) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // Stops with no callback; the outcome arrives through audioStatusListener.
                    AudioRecordUtil.getInstance(activity).stopAudio(null);
                }
            };
            new Thread() {
                public void run() {
                    //主线程的handler，将runnable提交到主线程运行
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(run);
                }
            }.start();
        } else if ("um_statistics".equals(eventname)) {
            String[] args = param.split("\\|");
            if (args.length >= 2) {
                String eventName = args[0];
                if ("dadashi_week".equals(eventName)) {
                    // For dadashi_week the second field is a day index, 0 for Monday through 6 for
                    // Sunday. For example, 2 logs the WEDNESDAY event with the PARENTING_LIST
                    // value, and indexes outside 0..6 are ignored.
                    XueQuUmengStatisticalEventSource [] statisticalEventSources = {
                            XueQuUmengStatisticalEventSource.MONDAY,
                            XueQuUmengStatisticalEventSource.TUESDAY,
                            XueQuUmengStatisticalEventSource.WEDNESDAY,
                            XueQuUmengStatisticalEventSource.THURSDAY,
                            XueQuUmengStatisticalEventSource.FRIDAY,
                            XueQuUmengStatisticalEventSource.SATURDAY,
                            XueQuUmengStatisticalEventSource.SUNDAY
                    };
                    int index = Integer.valueOf(args[1]);
                    if (index >= 0 && index < 7) {
                        MobclickAgent.onEvent(activity,
                                statisticalEventSources[index].getEventName()
                                        , XueQuUmengStatisticalEventSource.PARENTING_LIST.getEventName());
                    }
                } else if ("dadashi_guide".equals(eventName)) {
                    MobclickAgent.onEvent(activity, XueQuUmengStatisticalEventSource.INSIDE_WEEKLY_READING.getEventName());
                } else if ("dadashi_history".equals(eventName)) {
                    MobclickAgent.onEvent(activity, XueQuUmengStatisticalEventSource.INSIDE_WEEKLY_COURSE.getEventName());
                } else if (!StringUtil.isEmpty(eventName)) {
                    MobclickAgent.onEvent(activity, eventName);
                }
            }
        } else if ("dadashi_huibenhuodong".equals(eventname)) {
            // Only records the value; it reaches the caller when _closeActivity runs.
            exitCode = 100;
        } else if ("dadashi_share_for_unlock".equals(eventname)) {
            String[] args = param.split("\\|");
            if (args.length >= 2) {
                AppUtil.directShare(activity,"", args[0], args[1]
                        , "");
            }
        } else if ("check_teacher_account".equals(eventname)) {
            // Answers immediately with "1" or "0" under the same event name.
            nativeAPIReturn("check_teacher_account", AccountPreferences.isMainRole(activity)?"1":"0");
        } else if ("dadashi_is_vip".equals(eventname)) {
            nativeAPIReturn("dadashi_is_vip", AccountPreferences.getIsVip(activity) == 1?"1":"0");
        }
    }

    /**
     * Ignores code and always returns the exitCode field in the result Intent before finishing.
     */
    @Override
    public void _closeActivity(int code) {
        Intent i = new Intent();
        i.putExtra("extra_exit_code", exitCode);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * 提供手动打开应用权限窗口
     */
    public final void showPermissionSettingsDialog(String tips, int requestCode) {
        // Skipped while the activity is finishing, so no dialog is built for a closing window.
        if (!activity.isFinishing()) {
            new AppSettingsDialog.Builder(activity)
                    .setRationale(tips)
                    .setTitle(activity.getString(R.string.permission_deny_again_title))
                    .setPositiveButton(activity.getString(R.string.permission_deny_again_positive))
                    .setNegativeButton(activity.getString(R.string.permission_deny_again_nagative))
                    .setRequestCode(requestCode).build().show();
        }
    }

    /**
     * Copies the five RecordAudio fields into the JSON object that the game receives for recording
     * and upload results.
     */
    public final JSONObject buildRecordResult(RecordAudio audio) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ret", audio.getRet());
        jsonObject.put("url", audio.getUrl());
        jsonObject.put("time", audio.getTime());
        jsonObject.put("filename", audio.getFilename());
        jsonObject.put("msg", audio.getMsg());
        return jsonObject;
    }

    /**
     * If every permission is already held, onPermissionsGranted is called directly with all of
     * them, so both paths end in the same place. Otherwise EasyPermissions asks and later reports
     * through onRequestPermissionsResult.
     */
    public final void requestPermissions(@NonNull String rationale, int code, @NonNull String[] perms) {
        if (EasyPermissions.hasPermissions(activity, perms)) {
            onPermissionsGranted(code, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(activity, rationale, code, perms);
        }
    }

    public final void requestAudioPermission(int type) {

        // Only type 16 is handled; other values do nothing.
        switch (type) {
            case 16:
                requestPermissions(activity.getString(R.string.permission_app_microphone), type, CommonConst.PERMISSION_AUDIO_STORAGE);
                break;
        }
    }

    /**
     * The dialog is shown on the main thread and attached to the game's GL surface view.
     */
    public final void shareVideo(final String shareUrl, final String shareTitle) {
        final Video video = new Video();
        video.setShareurl(shareUrl);
        video.setTitle(shareTitle);

        Log.d(TAG, "========== url " + shareUrl);

        Runnable run = new Runnable() {
            @Override
            public void run() {
                AppDialogUtil.showLandShareDialog(GameActivity.this,getGLSurfaceView(), video);
            }
        };
        new Thread() {
            public void run() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(run);
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI for share callbacks; a RESULT_OK from the video
        // player tells the game playback exited.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                nativeAPIReturn("play_video", "exit");
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Sets the result and finishes before the default back handling runs.
        _closeActivity(0);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 保持横屏
        if (GameActivity.this.getRequestedOrientation() !=
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Forces landscape again whenever the configuration changes away from it.
            GameActivity.this.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioRecordUtil.getInstance(this).setAudioStatusListener(audioStatusListener);

        // Makes this instance the static AppActivity reference; activity must be set here because
        // every event handler uses it.
        AppActivity.s_AppActivity = this;
        activity = this;

        if (getIntent() != null) {
            webServer = getIntent().getBooleanExtra("webserver", false);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the shared recorder and the share API when the screen is destroyed.
        AudioRecordUtil.getInstance(this).destroy();
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

        // An empty denial list sends nothing; otherwise the game gets ret 3 under voice_record.
        if (perms == null || perms.size() <= 0) {
            return;
        }

        Game game = new Game();
        game.setRet(3);
        Log.d(TAG, "============ startRecordAudio " + JSON.toJSONString(game));
        nativeAPIReturn("voice_record", JSON.toJSONString(game));
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Recording starts only for code 16 when every permission in PERMISSION_AUDIO_STORAGE was
        // granted, using the quality and duration stored by start_voice_record; then ret 2 is sent
        // under voice_record.
        if (requestCode == 16 && perms.size() == CommonConst.PERMISSION_AUDIO_STORAGE.length) {
            AudioRecordUtil.getInstance(this).startRecordAudio("", recordQuality, recordDuration);
            Game game = new Game();
            game.setRet(2);
            Log.d(TAG, "============ startRecordAudio " + JSON.toJSONString(game));
            nativeAPIReturn("voice_record", JSON.toJSONString(game));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With webServer set, the local server starts before its root address is reported under
        // dds_url_root; otherwise a remote root is reported. This runs on every onStart.
        if (webServer) {
            StartWebServer();
            nativeAPIReturn("dds_url_root", "http://static.host.example/game/");
        } else {
            nativeAPIReturn("dds_url_root", "http://api.host.example/");
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Always true, regardless of the permission.
        return true;
    }
}
