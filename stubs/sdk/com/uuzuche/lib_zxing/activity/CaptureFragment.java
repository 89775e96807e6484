/* Stand-in for android-zxingLibrary 2.x (no registry serves it): a support fragment showing the scan layout given
 * through CodeUtils.setFragmentArgs. There is no camera or decoder here: a decoded text handed to handleDecode goes to
 * the AnalyzeCallback (an empty one counts as a failed scan). */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() != null ? getArguments().getInt(CodeUtils.LAYOUT_ID, -1) : -1;
        return layoutId != -1 ? inflater.inflate(layoutId, container, false) : new SurfaceView(getContext());
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback callback) {
        analyzeCallback = callback;
    }

    /** Where a decoded text (and the frame it came from) comes in. */
    public void handleDecode(String result, Bitmap barcode) {
        if (analyzeCallback == null) {
            return;
        }
        if (result == null || result.isEmpty()) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(barcode, result);
        }
    }
}
