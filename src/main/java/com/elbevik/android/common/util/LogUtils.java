/*
 * Writes debug and error log lines under one fixed tag; String.valueOf turns a null message into
 * "null".
 */
package com.elbevik.android.common.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    private static final String TAG = "elbevik";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
