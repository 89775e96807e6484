/*
 * Shows a toast through the application context and does nothing when the context or message is
 * null. showToast is the same call under another name.
 */
package com.elbevik.app.library.support.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 简单提示：isLongDuration为true时显示长时间的Toast
 */
public class ToastUtil {

    public static void show(Context context, String message, boolean isLongDuration) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message,
                isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message, boolean isLongDuration) {
        show(context, message, isLongDuration);
    }
}
