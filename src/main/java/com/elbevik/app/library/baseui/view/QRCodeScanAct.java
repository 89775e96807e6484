/*
 * Scanner screen opened for a result. The static start helpers launch it, and initParams wires the
 * preview, viewfinder and flash views into a CaptureHelper and then asks for the photo
 * permissions. Once all of them are granted, startScanning configures the helper. A decoded string
 * reaches ScanResultListener, which ends the activity with RESULT_OK and the text under resultKey,
 * while Back returns RESULT_CANCELED. Lifecycle and touch events are forwarded to the helper, so
 * its onCreate, onResume, onPause and onDestroy follow the activity's own.
 */
package com.elbevik.app.library.baseui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elbevik.app.library.support.util.ClickUtil;

import com.elbevik.app.library.baseui.R;
import com.king.zxing.ViewfinderView;
import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;

import java.lang.ref.WeakReference;
import java.util.List;

import com.elbevik.app.library.support.util.FileUtil;

/**
 * 二维码扫描页
 */
public class QRCodeScanAct extends BaseActivity {
    /**
     * Extra key under which callers read the scanned text from the result Intent.
     */
    public static String resultKey = "qrcode.result";
    public TextView titleView;
    public ImageButton backButton;
    public CaptureHelper captureManager;
    public SurfaceView previewView;
    public ViewfinderView viewfinderView;
    public View flashView;
    /**
     * Being final lets this code serve as a switch case label in onPermissionsGranted.
     */
    public final int photoPermissionCode = 1;

    @Override
    public int getLayoutId() {
        return R.layout.baseui_act_qrcode_scan;
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps that ClickUtil judges too fast are dropped.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initParams(Bundle params) {
        // The views are looked up here, and initViews uses backButton, so initParams must run
        // before initViews or that field is still null.
        super.initParams(params);
        backButton = findViewById(R.id.ib_head_back);
        titleView = findViewById(R.id.tv_head_center_title);
        titleView.setText(getString(R.string.baseui_qrcode_page_title));
        previewView = findViewById(R.id.surfaceView);
        viewfinderView = findViewById(R.id.viewfinderView);

        flashView = findViewById(R.id.ivFlash);
        captureManager = new CaptureHelper(this, previewView, viewfinderView, flashView);
        captureManager.setOnCaptureCallback(new ScanResultListener(this));
        captureManager.onCreate();
        // If the permissions are already held, this leads synchronously to onPermissionsGranted
        // and startScanning.
        requestPhotoPermission(photoPermissionCode);
    }

    public final void finishWithResult(String result) {
        Intent data = new Intent();
        data.putExtra(resultKey, result);
        setResult(RESULT_OK, data);
        finish();
    }

    public static void startScanForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, QRCodeScanAct.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startScanForResultFromFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), QRCodeScanAct.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public final void requestPhotoPermission(int requestCode) {
        String rationale = getString(R.string.permission_app_photo);
        checkAndRequestPermissions(rationale, requestCode, FileUtil.PHOTO_PERMISSIONS);
    }

    /**
     * Applies all decoding options in one builder chain; the only caller is the photo-permission
     * grant path.
     */
    public final void startScanning() {
        captureManager.playBeep(true)
                .vibrate(true)
                .supportZoom(true)
                .continuousScan(false)
                .fullScreenScan(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent data = new Intent();
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first and dismisses any loading dialog, then the capture helper is
        // released.
        captureManager.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial is reported and not asked again; the base class may also have shown the
        // settings dialog for a permanent denial.
        showSimpleToast(getString(R.string.permission_app_photo));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case photoPermissionCode:
                // Scanning starts only when the granted list is as long as the requested array, so
                // a partial grant, for example one of two, does not start it.
                if (FileUtil.PHOTO_PERMISSIONS.length == perms.size()) {
                    startScanning();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees every touch first, which matters for supportZoom set in startScanning,
        // while the default handling still decides the return value.
        captureManager.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public static class ScanResultListener implements OnCaptureCallback {
        /**
         * Held weakly so the capture callback does not keep a finished activity reachable.
         */
        public WeakReference<QRCodeScanAct> activityRef;

        public ScanResultListener(QRCodeScanAct activity) {
            activityRef = new WeakReference<QRCodeScanAct>(activity);
        }

        @Override
        public boolean onResultCallback(String result) {
            QRCodeScanAct activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            // Results that arrive after the activity is gone or already finishing are ignored, so
            // finishWithResult runs at most once per activity.
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            activity.finishWithResult(result);
            return false;
        }

    }
}
