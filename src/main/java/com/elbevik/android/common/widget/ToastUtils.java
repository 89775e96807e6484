/*
 * Shows a toast with a short or long duration and ignores a null context; show is an alias of
 * showToast.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {

    public static void showToast(Context context, String message, boolean longDuration) {
        if (context != null) {
            Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, String message, boolean longDuration) {
        showToast(context, message, longDuration);
    }
}
