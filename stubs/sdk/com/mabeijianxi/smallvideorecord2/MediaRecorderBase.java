/* Stand-in for small-video-record2 2.0.x (no registry serves it): a recorder that keeps what it is given (preview
 * surface, bit rate, output folder, listeners) and keeps time: startRecord opens a part of the recording, stopRecord
 * closes it. It opens no camera and writes no video: prepare reports ready, encoding reports start, 100 % and done. */
package com.mabeijianxi.smallvideorecord2;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.mabeijianxi.smallvideorecord2.model.MediaObject;

import java.util.List;

public abstract class MediaRecorderBase {
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected MediaObject mMediaObject;
    protected SurfaceHolder mSurfaceHolder;
    protected int mVideoBitrate = 2048;
    protected boolean mFrontCamera;
    protected boolean mFlashOn;
    protected OnErrorListener mOnErrorListener;
    protected OnPreparedListener mOnPreparedListener;
    protected OnEncodeListener mOnEncodeListener;

    public interface OnErrorListener {
        void onVideoError(int what, int extra);

        void onAudioError(int what, String message);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnEncodeListener {
        void onEncodeStart();

        void onEncodeProgress(int progress);

        void onEncodeComplete();

        void onEncodeError();
    }

    public static boolean isSupportFrontCamera() {
        return Camera.getNumberOfCameras() > 1;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnEncodeListener(OnEncodeListener l) {
        mOnEncodeListener = l;
    }

    public void setVideoBitrate(int bitrate) {
        mVideoBitrate = bitrate;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    public MediaObject setOutputDirectory(String key, String path) {
        mMediaObject = new MediaObject(key, path, mVideoBitrate);
        return mMediaObject;
    }

    public void prepare() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
            }
        });
    }

    public MediaObject.MediaPart startRecord() {
        return mMediaObject == null ? null : mMediaObject.buildMediaPart();
    }

    public void stopRecord() {
        MediaObject.MediaPart part = mMediaObject == null ? null : mMediaObject.getCurrentPart();
        if (part != null && part.recording) {
            part.stop();
        }
    }

    public void startEncoding() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnEncodeListener != null) {
                    mOnEncodeListener.onEncodeStart();
                    mOnEncodeListener.onEncodeProgress(100);
                    mOnEncodeListener.onEncodeComplete();
                }
            }
        });
    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    public void switchCamera() {
        // This stub changes only the flags, while the library also reopens the preview on the
        // other camera.
        mFrontCamera = !mFrontCamera;
        if (mFrontCamera) {
            mFlashOn = false;
        }
    }

    public boolean toggleFlashMode() {
        mFlashOn = !mFlashOn && !mFrontCamera;
        return mFlashOn;
    }

    /** Focusing needs the camera; false means it did not start. */
    public boolean manualFocus(Camera.AutoFocusCallback cb, List<Camera.Area> focusAreas) {
        return false;
    }

    public void release() {
        // This stub has no camera or encoder to free. The library's release also stops the preview
        // and closes the camera.
        stopRecord();
        mSurfaceHolder = null;
    }
}
