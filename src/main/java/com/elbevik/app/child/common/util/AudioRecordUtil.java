/*
 * Records microphone audio to an AAC file in an MPEG-4 container, enforces a minimum and a maximum
 * duration, and uploads a file. It reports each outcome through an OnAudioStateListener, which
 * setAudioStatusListener can adapt into RecordAudio objects for a JS bridge callback. A single
 * instance, created with the first Activity given to getInstance, holds the shared state: the
 * recorder, the timer, the current file path and the elapsed time. The expected order is
 * startRecordAudio, then stopAudio or cancelRecord, then optionally uploadFile. A TimeCount
 * countdown updates useTime each second and fires recordTimeOut at the maximum. destroy releases
 * everything and clears the instance.
 */
package com.elbevik.app.child.common.util;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.StringUtil;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.library.network.model.ApiResponseInfo;

import io.reactivex.schedulers.Schedulers;

import android.os.CountDownTimer;
import com.elbevik.app.library.support.widget.LoadingDialog;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import com.elbevik.app.library.audio.AudioPlayer;
import com.elbevik.app.child.common.listener.AudioStatusListener;
import com.elbevik.app.child.modules.account.model.RecordAudio;
import android.media.MediaRecorder;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.base.WebApiClient;

import com.elbevik.app.library.support.util.FileUtil;

import com.elbevik.app.library.support.util.FileUtil;

public class AudioRecordUtil {
    /**
     * Also passed to uploadFileV2 as the request tag.
     */
    private static String TAG = AudioRecordUtil.class.getSimpleName();

    /**
     * Keeps the Activity from the first getInstance call. Later calls that pass another Activity
     * get this same object with its original activity, until destroy clears it.
     */
    private static AudioRecordUtil instance = null;
    private String localAudioPath; //待录取的语音路径
    private String uploadedAudioPath; //已上传的语音路径

    /**
     * True from a successful start until stopAudio, cancelRecord or destroy, and it blocks a
     * second recording.
     */
    private boolean isStartAudio = false;
    private TimeCount timeCount;

    /**
     * Elapsed time in milliseconds, written only by TimeCount.onTick.
     */
    private int useTime;//语音已用时
    /**
     * In milliseconds; startRecord multiplies its seconds argument by 1000.
     */
    private int minAudioTime;//语音最小录取时间
    private int maxAudioTime;//语音最大大录取时间

    /**
     * Collects the path argument of each successful startRecord. The set is deleted by
     * FileUtil.clearTempFiles after a too-short stop, a cancel, an upload result or destroy.
     */
    private HashSet<String> tempFilePath = new HashSet<>();

    private Activity activity;
    private WebApiClient commonApi;
    private MediaRecorder recorder;
    private Account loginAccount;
    private Disposable mDisposable;
    private OnAudioStateListener mListener;
    private LoadingDialog mLodingDialog;

    private AudioRecordUtil(Activity activity) {
        this.activity = activity;
        this.commonApi = new WebApiClient();
        this.loginAccount = AccountPreferences.loadAccount(activity);
    }

    public static AudioRecordUtil getInstance(Activity activity) {
        if (null == instance) {
            synchronized (AudioRecordUtil.class) {
                if (null == instance) {
                    instance = new AudioRecordUtil(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Drops the reference after dismissing, so the next showLoadingMsg builds a new dialog.
     */
    private void hideLoading() {
        if (mLodingDialog != null) {
            mLodingDialog.dismiss();
            mLodingDialog = null;
        }
    }

    /**
     * The dialog must be shown from the main thread, so calls from any other thread are posted
     * through runOnUiThread. isCancel sets whether the user can dismiss it.
     */
    private void showLoading(final String msg, final boolean isCancel) {
        boolean isUIThread = Looper.getMainLooper() == Looper.myLooper();
        if (isUIThread) {
            showLoadingMsg(msg, isCancel);
        } else {
            activity.runOnUiThread(() -> showLoadingMsg(msg, isCancel));
        }
    }

    /**
     * Skipped while the activity is finishing, since showing a dialog then can throw. An existing
     * dialog is reused, so repeated calls only update its message.
     */
    private void showLoadingMsg(String msg, boolean isCancel) {
        if (!activity.isFinishing()) {
            if (mLodingDialog == null) {
                mLodingDialog = new LoadingDialog(activity);
            }
            mLodingDialog.show();
            mLodingDialog.setMessage(msg);
            mLodingDialog.setCancelable(isCancel);
        }
    }

    /**
     * min and para are in seconds. For example, min 2 and para 60 give minAudioTime 2000 and
     * maxAudioTime 60000. An empty path creates a new AUDIO_ temp file under medias/audio/temp/.
     */
    private void startRecord(String path, int min, int para) {
        useTime = 0;
        minAudioTime = min * 1000;
        maxAudioTime = para * 1000;
        if (StringUtil.isEmpty(path)) {
            String audioDir = FileUtil.getDirPath(activity.getApplicationContext(), "medias/audio/temp/");
            File audioFile = FileUtil.createTempFile("AUDIO_", ".mp3", new File(audioDir));
            localAudioPath = audioFile.getPath();
        } else {
            localAudioPath = path;
        }
        // MediaRecorder needs this order: source, format, encoder, file, prepare, start. Any
        // exception releases the recorder and returns with isStartAudio still false and no timer,
        // so callers learn of the failure only from the log.
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(localAudioPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            releaseRecorder();
            return;
        }
        isStartAudio = true;
        // Counts down from the maximum in 1000 ms ticks.
        timeCount = new TimeCount(maxAudioTime, 1000);//构造倒计时对象
        timeCount.start();
        tempFilePath.add(path);
    }

    /**
     * Releases the recorder as well as the timer, so every path through here also finishes the
     * file.
     */
    private void cancelTimeCount() {
        releaseRecorder();
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Does nothing until a recording path has been set.
     */
    public void startPlayAudio() {
        if (TextUtils.isEmpty(localAudioPath))
            return;
        AudioPlayer.getInstance().play(localAudioPath);
    }

    /**
     * The parameter shadows the field, so this plays any given file and leaves localAudioPath
     * unchanged.
     */
    public void startPlayAudio(String localAudioPath, AudioPlayer.AudioPlayListener listener) {
        if (!TextUtils.isEmpty(localAudioPath)) {
            AudioPlayer helper = AudioPlayer.getInstance();
            helper.setPlayListener(listener);
            helper.play(localAudioPath);
        }
    }

    /**
     * The guard checks the recorded path, not whether anything is playing.
     */
    public void stopPlayAudio() {
        if (TextUtils.isEmpty(localAudioPath))
            return;
        AudioPlayer.getInstance().stop();
    }

    /**
     * 开始录音
     */
    public void startRecordAudio(String fileName,int min, int para) {
        // A second start while recording only shows a toast, and the running recording continues.
        if (isStartAudio) {
            CommonToast.showToast(activity, CommonToast.ToastType.TEXT, activity.getString(R.string.stop_audio));
        } else { // 开始录音
            startRecord(fileName, min, para);
        }
    }

    public void startRecordAudio(int min, int para) {
        startRecordAudio("", min, para);
    }

    /**
     * 停止录音
     */
    public void stopAudio(CallBackFunction function) {
        // Does nothing unless a recording is active. Ticks land about once a second, so useTime
        // can lag by up to a second. For example, stopping 1.5 s into a recording with a 2 s
        // minimum leaves useTime near 1000. That is below 2000, so the recording is discarded and
        // stopRecordMinTime fires.
        if (isStartAudio) {
            if (useTime < minAudioTime) {
                cancelTimeCount();
                if (mListener != null)
                    mListener.stopRecordMinTime(function);
                FileUtil.clearTempFiles(activity, tempFilePath);

            } else { // 录音成功
                // Stopping the recorder and checking that the file exists run on an io thread. The
                // result returns on the main thread, where the loading dialog is hidden and
                // convertFile is called.
                showLoading(activity.getString(R.string.format_audio), false);
                mDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                        // Stopping the recorder finishes writing the file, so its existence is
                        // checked only after the release.
                        releaseRecorder();
                        e.onNext(new File(localAudioPath).exists());
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        hideLoading();
                        // The recorder is already released here; this mainly cancels the countdown
                        // so onFinish cannot call recordTimeOut later.
                        cancelTimeCount();
                        if (mListener != null) {
                            mListener.convertFile(b, function);
                        }
                        mDisposable.dispose();
                    }
                }, new Consumer<Throwable>() {
                    // On error the listener still receives convertFile(false), so the page always
                    // gets a result.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        CommonToast.showToast(activity, CommonToast.ToastType.WARNING, activity.getString(R.string
                                .format_audio_fail));
                        cancelTimeCount();
                        if (mListener != null) {
                            mListener.convertFile(false, function);
                        }
                        mDisposable.dispose();
                    }
                });
            }
            // Cleared at once on both branches, without waiting for the background work.
            isStartAudio = false;
        }
    }

    /**
     * Discards the recording without any listener callback.
     */
    public void cancelRecord() {
        isStartAudio = false;
        cancelTimeCount();
        FileUtil.clearTempFiles(activity, tempFilePath);
    }

    /**
     * Uses the account loaded at construction. The first returned string becomes
     * uploadedAudioPath.
     */
    public void uploadFile(final String fileName, CallBackFunction function) {
        commonApi.uploadFileV2(TAG, UploadType.DEFUALT, null, null, fileName, loginAccount.getSchoolCode(), loginAccount
                .getUserId(), null, null, loginAccount.getUserAccountType(), loginAccount.getFamilyStudentUserId(),
                null, new UploadCallback<ApiResponse<List<String>>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        // Runs on every progress event. The dialog is reused, so repeated events
                        // only reset its message.
                        showLoading(activity.getString(R.string.upolad_audio_start), false);
                    }

                    @Override
                    public void onResponse(ApiResponse<List<String>> dataInfo) {
                        hideLoading();
                        try {
                            List<String> value = dataInfo.getValue();
                            // Only a non-empty list counts as success. An empty list hides the
                            // dialog but reports nothing to the listener and keeps the temp files.
                            if (!StringUtil.isEmptyList(value) && value.size() > 0) {
                                uploadedAudioPath = value.get(0);
                                Log.d(TAG, activity.getString(R.string.upolad_audio_success) + uploadedAudioPath);
                                if (mListener != null) {
                                    mListener.uploadFile(true, fileName, "上传文件成功", function);
                                }
                                FileUtil.clearTempFiles(activity, tempFilePath);
                            }
                        } catch (Exception e) {
                            Log.d(TAG, activity.getString(R.string.upolad_audio_fail) + Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onError(int code, String msg, String keyCode) {
                        hideLoading();
                        if (mListener != null) {
                            // keyCode, not msg, is passed to the listener as the message.
                            mListener.uploadFile(false, fileName, keyCode, function);
                        }
                        FileUtil.clearTempFiles(activity, tempFilePath);
                        Log.d(TAG, activity.getString(R.string.upolad_audio_fail) + keyCode);
                    }
                });

    }

    /**
     * Synchronized because it runs on the io thread from stopAudio and on the main thread through
     * cancelTimeCount. Whichever call comes second finds recorder null. stop can throw when no
     * audio was captured; that is logged and release still runs.
     */
    private synchronized void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * H5 页的录音监听：录音、上传的结果以 RecordAudio（ret 1 成功、0 失败）交回页面；录满最长时间即停止录音
     */
    public void setAudioStatusListener(final AudioStatusListener listener) {
        setAudioStateListener(new OnAudioStateListener() {
            @Override
            public void convertFile(boolean isSuccess, CallBackFunction function) {
                // localAudioPath and useTime are read when this callback fires, not when recording
                // stopped.
                RecordAudio audio = buildRecordAudio(isSuccess, localAudioPath, isSuccess ? "录音成功" : "录音失败");
                if (isSuccess) {
                    listener.recordAudioSuccess(audio, function);
                } else {
                    listener.recordAudioFail(audio, function);
                }
            }

            @Override
            public void stopRecordMinTime(CallBackFunction function) {
                listener.recordAudioFail(buildRecordAudio(false, localAudioPath, "录音时间太短"), function);
            }

            @Override
            public void uploadFile(boolean isSuccess, String fileName, String message, CallBackFunction function) {
                RecordAudio audio = buildRecordAudio(isSuccess, fileName, message);
                if (isSuccess) {
                    // Attaches the server path that onResponse stored just before this call.
                    audio.setUrl(uploadedAudioPath);
                    listener.uploadAudioSuccess(audio, function);
                } else {
                    listener.uploadAudioFail(audio, function);
                }
            }

            @Override
            public void recordTimeOut() {
                // Passes a null CallBackFunction, so a timed-out recording reaches the
                // AudioStatusListener with function set to null.
                stopAudio(null);
            }
        });
    }

    private RecordAudio buildRecordAudio(boolean isSuccess, String fileName, String msg) {
        RecordAudio audio = new RecordAudio();
        audio.setRet(isSuccess ? 1 : 0);
        audio.setFilename(fileName);
        // Integer division truncates to whole seconds; for example, 5999 ms gives 5.
        audio.setTime(useTime / 1000);
        audio.setMsg(msg);
        return audio;
    }

    //设置语音监听器
    public void setAudioStateListener(OnAudioStateListener mListener) {
        this.mListener = mListener;
    }

    public String getLocalAudioPath() {
        return localAudioPath;
    }

    public String getUploadedAudioPath() {
        return uploadedAudioPath;
    }

    public void setUploadedAudioPath(String uploadedAudioPath) {
        this.uploadedAudioPath = uploadedAudioPath;
    }

    public int getUseTime() {
        return useTime;
    }

    public int getMinAudioTime() {
        return minAudioTime;
    }

    public int getMaxAudioTime() {
        return maxAudioTime;
    }

    /**
     * Returns the live set itself, so changes by the caller affect what gets cleared.
     */
    public HashSet<String> getTempFilePath() {
        return tempFilePath;
    }

    /**
     * After this, the next getInstance call builds a new object bound to the activity passed in
     * then. The shared AudioPlayer is released too.
     */
    public void destroy() {
        cancelTimeCount();
        if (instance != null)
            instance = null;
        isStartAudio = false;
        AudioPlayer.getInstance().release();
        FileUtil.clearTempFiles(activity, tempFilePath);
    }

    /**
     * convertFile follows a stop that meets the minimum, stopRecordMinTime follows a shorter one,
     * uploadFile follows the server response or error, and recordTimeOut fires when the countdown
     * ends.
     */
    public interface OnAudioStateListener {
        public void convertFile(boolean isSuccess, CallBackFunction function);

        public void stopRecordMinTime(CallBackFunction function);

        public void uploadFile(boolean isSuccess, String fileName, String message, CallBackFunction function);

        public void recordTimeOut();
    }

    /**
     * An inner class, so onTick can write the outer useTime. A new one is created for each
     * recording.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long totalTime, long countDownInterval) {
            super(totalTime, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reached only if stopAudio, cancelRecord or destroy did not cancel the timer first.
            if (mListener != null) {
                mListener.recordTimeOut();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time is the maximum minus what remains; for example, 60000 with 42000 left
            // gives 18000.
            useTime = (int) (maxAudioTime - millisUntilFinished);
        }
    }

}
