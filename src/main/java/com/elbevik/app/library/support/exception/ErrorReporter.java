/*
 * Crash-report helpers. buildMessage assembles the app version, the Android release and SDK level,
 * the manufacturer and model, the activity class and the full stack trace into one text, and
 * report writes a message and a throwable to logcat at error level, using the package name as the
 * tag.
 */
package com.elbevik.app.library.support.exception;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃报告：拼出设备、版本和堆栈信息，写入错误日志
 */
public class ErrorReporter {

    public static String buildMessage(Activity activity, Throwable ex) {
        StringBuilder builder = new StringBuilder();
        try {
            // If the package lookup fails, only the version line is dropped and the rest of the
            // report is still built.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            builder.append("Version: ").append(info.versionName).append('(').append(info.versionCode).append(")\n");
        } catch (Exception ignored) {
        }
        builder.append("Android: ").append(Build.VERSION.RELEASE).append('(').append(Build.VERSION.SDK_INT).append(")\n");
        builder.append("Model: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        builder.append("Activity: ").append(activity.getClass().getName()).append('\n');
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        builder.append(writer);
        return builder.toString();
    }

    public static void report(String packageName, String message, Throwable ex) {
        Log.e(packageName, message, ex);
    }
}
