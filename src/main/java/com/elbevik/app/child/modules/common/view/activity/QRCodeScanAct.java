/*
 * Scans a QR code and returns its text to the caller as an activity result. Both start methods ask
 * for a result under the caller's request code. initView sets the header and asks for the camera
 * and storage permissions with request code 2, and only when all of them are granted does
 * onPermissionsGranted place the scanner fragment into the container. The scanner's callbacks then
 * finish with RESULT_OK and the decoded text under RESULT_EXTRA, or an empty string when analysis
 * fails.
 */
package com.elbevik.app.child.modules.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.CommonToast;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.List;

public class QRCodeScanAct extends BaseAppActivity implements CodeUtils.AnalyzeCallback {
    /**
     * Key of the result extra; a failed scan also returns RESULT_OK, so callers tell failure apart
     * only by the empty string.
     */
    public static String RESULT_EXTRA = "qrcode.result";

    private ImageButton backButton;
    private TextView titleView;

    public static void start(Activity act, int requestCode) {
        Intent i = new Intent(act, QRCodeScanAct.class);
        act.startActivityForResult(i, requestCode);
    }

    public static void start(Fragment fragment, int requestCode) {
        Intent i = new Intent(fragment.getActivity(), QRCodeScanAct.class);
        fragment.startActivityForResult(i, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_qrcode_scan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);

        titleView.setText(getString(R.string.qrcode_title));
        // Code 2 is the value onPermissionsGranted checks before showing the scanner.
        requestCameraPermission(2);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestCameraPermission(int reqCode) {
        checkAndRequestPermissions(
                getString(R.string.permission_app_video),
                reqCode,
                CommonConst.PERMISSION_CAMERA_STORAGE);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial is reported and not asked again.
        showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_photo));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 2) {
            // A partial grant, where perms holds fewer entries than PERMISSION_CAMERA_STORAGE,
            // leaves the scanner unshown and the screen empty.
            if (CommonConst.PERMISSION_CAMERA_STORAGE.length != perms.size()) return;
            CaptureFragment captureFragment = new CaptureFragment();
            // The camera layout is set on the fragment before it is attached, and decode results
            // are routed to this activity's two analyze callbacks.
            CodeUtils.setFragmentArgs(captureFragment, R.layout.layout_qrcode_camera);
            captureFragment.setAnalyzeCallback(this);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_my_container, captureFragment).commit();
        }
    }

    @Override
    public void onAnalyzeSuccess(Bitmap bitmap, String result) {
        finishWithResult(result);
    }

    @Override
    public void onAnalyzeFailed() {
        finishWithResult("");
    }

    private void finishWithResult(String result) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_EXTRA, result);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
