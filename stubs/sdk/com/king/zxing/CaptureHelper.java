/* Stand-in for zxing-lite 1.1.x (no registry serves it): keeps the scan screen's views and settings; there is no
 * camera or decoder here, so scanning gives nothing until a decoded text is handed to onResult, which passes it to the
 * capture callback (and stops, unless scanning continuously). The torch view toggles its selected state. */
package com.king.zxing;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

public class CaptureHelper {
    private final Activity activity;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private final View torchView;
    private OnCaptureCallback onCaptureCallback;
    private boolean resumed;
    private boolean decoding = true;
    private boolean playBeep;
    private boolean vibrate;
    private boolean supportZoom = true;
    private boolean fullScreenScan;
    private boolean continuousScan;
    private boolean supportVerticalCode;
    private boolean supportLuminanceInvert;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View ivTorch) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
        this.torchView = ivTorch;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        onCaptureCallback = callback;
        return this;
    }

    public void onCreate() {
        if (torchView != null) {
            torchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                }
            });
        }
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        decoding = false;
    }

    /** Pinch zoom needs the camera, which this stand-in does not open. */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /** Where a decoded text comes in. */
    public void onResult(String result) {
        if (!resumed || !decoding) {
            return;
        }
        decoding = continuousScan;
        if (onCaptureCallback != null) {
            onCaptureCallback.onResultCallback(result);
        }
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper supportZoom(boolean supportZoom) {
        this.supportZoom = supportZoom;
        return this;
    }

    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        this.supportLuminanceInvert = supportLuminanceInvert;
        return this;
    }
}
