/*
 * One test checks the library scan screen's result path. A decoded text is fed straight into its
 * capture manager, and the screen must finish with RESULT_OK and that exact text under
 * QRCodeScanAct.resultKey.
 */
package com.elbevik.app.child.modules.common;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.elbevik.app.library.baseui.view.QRCodeScanAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library scan screen hands a decoded QR text back to its caller under qrcode.result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeScanActTest {

    @Test
    public void scannedTextGoesBackToCaller() {
        // Camera and storage permissions are granted on the application before the screen is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QRCodeScanAct act = Robolectric.buildActivity(QRCodeScanAct.class).setup().get();
        // onResult is called with a plain string, so no camera frame or decoding takes part.
        act.captureManager.onResult("noncestr=abc&timestamp=1");
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("noncestr=abc&timestamp=1", shadowOf(act).getResultIntent().getStringExtra(QRCodeScanAct.resultKey));
    }
}
