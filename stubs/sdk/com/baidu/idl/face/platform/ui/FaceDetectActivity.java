/* Stand-in for Baidu FaceSDK's FaceDetectActivity (vendor module, no registry serves it): there is no
   face detector here, so the screen closes at once with no face (RESULT_CANCELED, no "extra.result"). */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.idl.face.platform.ui.model.FaceCollectionParam;

public class FaceDetectActivity extends Activity {

    public static void startForResult(Activity activity, int requestCode, FaceCollectionParam param) {
        Intent intent = new Intent(activity, FaceDetectActivity.class);
        intent.putExtra("extra.param", param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
