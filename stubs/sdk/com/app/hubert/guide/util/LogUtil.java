/* Stand-in for NewbieGuide 2.x (no registry serves it): the guide's log, under the tag NewbieGuide. */
package com.app.hubert.guide.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "NewbieGuide";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
