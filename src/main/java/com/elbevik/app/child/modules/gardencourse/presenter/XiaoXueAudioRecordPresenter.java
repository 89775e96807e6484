/*
 * Records microphone audio to an AAC file in the app cache and moves it to a caller-chosen path on
 * save. startRecord builds and starts a MediaRecorder, then a Timer that ticks the view every 200
 * milliseconds. stopRecord cancels the timer, then stops and releases the recorder. recorder,
 * timer and recordFile are shared state: a new start first stops the previous recording, and
 * destroyView stops everything.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音：MediaRecorder 录到临时文件（AAC），录音期间每 200 毫秒回调 onTimerTick；saveAudio 把录音移到界面给出的路径
 */
public class XiaoXueAudioRecordPresenter extends BasePresenter<XiaoXueAudioRecordContract.AudioRecordView> {

    private static final long TICK_MILLIS = 200;
    private final Context context;
    private MediaRecorder recorder;
    private Timer timer;
    private File recordFile;

    public XiaoXueAudioRecordPresenter(XiaoXueAudioRecordContract.AudioRecordView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
    }

    public void startRecord() {
        // Stops any earlier recording and timer first, so two starts never leave two recorders or
        // timers running.
        stopRecord();
        try {
            recordFile = File.createTempFile("record", ".m4a", context.getCacheDir());
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then format, then encoder and output file,
            // then prepare before start; reordering makes the calls throw.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
            // Any failure frees the recorder and returns before the timer is created, so no ticks
            // are sent.
            releaseRecorder();
            if (getView() != null) {
                getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.course_audio_fail));
            }
            return;
        }
        timer = new Timer();
        // java.util.Timer runs the task on its own background thread, so onTimerTick is not called
        // on the main thread; the first tick comes after 200 ms, giving about five ticks per
        // second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().onTimerTick();
                }
            }
        }, TICK_MILLIS, TICK_MILLIS);
    }

    public void stopRecord() {
        if (timer != null) {
            // Cancelled before stopping the recorder so that no tick follows the stop.
            timer.cancel();
            timer = null;
        }
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // 录音时间过短时 stop 会抛异常，录音文件不可用
                Log.d(TAG, Log.getStackTraceString(e));
                recordFile.delete();
                recordFile = null;
            }
            releaseRecorder();
        }
    }

    /** 把刚录好的文件移到 path（界面随后把 path 作为结果返回） */
    public void saveAudio(String path) {
        if (recordFile == null || !recordFile.exists() || path == null) {
            return;
        }
        File target = new File(path);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        // renameTo returns false when the move fails; recordFile is cleared either way, so a
        // second save does nothing.
        if (!recordFile.renameTo(target) && getView() != null) {
            getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.course_audio_fail));
        }
        recordFile = null;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void destroyView() {
        stopRecord();
        super.destroyView();
    }
}
