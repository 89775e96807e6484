/*
 * Reads the installed version code, and tells whether an update prompt may offer a way out, which
 * it allows only for Activity contexts.
 */
package com.elbevik.app.library.network.update;

import android.content.Context;
import android.content.pm.PackageManager;

public class UpdateUtil {

    /** 本地版本号；取不到时为 0 */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // versionCode is deprecated on newer APIs, hence the suppression; a
            // NameNotFoundException for the app's own package yields 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 更新提示是否可以取消：只有 Activity 之上的提示框才能让用户选择以后再说 */
    public static boolean isCancelable(Context context) {
        return context instanceof android.app.Activity;
    }
}
