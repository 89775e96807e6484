/*
 * Static Android helpers that read state through the Context. Display metrics give sizes and dp
 * conversion, and ConnectivityManager gives network state. InputMethodManager and ClipboardManager
 * handle the keyboard and copying, and PackageManager and ActivityManager answer package, version
 * and process queries. Network checks share getActiveNetwork, which turns any failure into null,
 * so they report no connection instead of throwing. callPhone, launchApp, openUrl and openFile all
 * launch through the private startActivity, which adds FLAG_ACTIVITY_NEW_TASK for non-Activity
 * contexts and turns a failed launch into false.
 */
package com.elbevik.app.library.support.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import java.util.List;
import java.util.UUID;

/**
 * 设备工具：屏幕尺寸和dp换算、网络状态、软键盘、剪贴板、应用信息和外部跳转
 */
public class DeviceUtils {

    /** getNetworkType的返回值：0无网络，1 WiFi，2移动网络，3其他网络 */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    public static int dp2px(Context context, float dp) {
        return dp2px(context.getResources(), dp);
    }

    public static int dp2px(Resources resources, float dp) {
        // Adding 0.5 before the cast rounds non-negative values to nearest: 10 dp at density 2.75
        // is 27.5, which becomes 28.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        // Inverse of dp2px with the same rounding: 28 px at density 2.75 is about 10.18, giving
        // 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDisplayInfo(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayInfo(context).widthPixels;
    }

    public static int getScreenWidth(Context context, DisplayMetrics metrics) {
        // A passed-in metrics object wins; null falls back to the context's own metrics.
        return metrics != null ? metrics.widthPixels : getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return getDisplayInfo(context).heightPixels;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = getDisplayInfo(context);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** 全屏（隐藏状态栏），在onResume中调用 */
    public static void setFullScreen(Activity activity) {
        // The flag is both the value and the mask, so only FLAG_FULLSCREEN changes.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** 播放页回到前台：全屏并保持屏幕常亮 */
    public static void onResume(Activity activity) {
        setFullScreen(activity);
        // Keep-screen-on holds while this window is visible, until the flag is cleared.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is null when no network is active, which callers read as no
            // connection.
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Only WiFi and mobile get their own codes; every other connected type, such as Ethernet
        // or VPN, is NETWORK_OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_OTHER;
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token picks the window whose keyboard is hidden, so the view must
            // be attached.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        // Focus comes first because the keyboard is shown for the view that takes input;
        // SHOW_IMPLICIT is a soft request the system may decline.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // Null text is stored as an empty string; "text" is only the clip's label.
            manager.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    public static void copyText(Context context, String text) {
        copyToClipboard(context, text);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 loads only the basic package info; any failure gives null, which the version
            // getters turn into "" and 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** 设备标识：ANDROID_ID，取不到时由机型信息生成 */
    public static String getDeviceId(Context context) {
        try {
            // An empty or failed ANDROID_ID read falls through to the id built from Build fields.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id != null && id.length() > 0) {
                return id;
            }
        } catch (Exception e) {
        }
        return getDeviceId();
    }

    /** 由机型信息生成的稳定标识 */
    public static String getDeviceId() {
        // Built only from Build fields, so every install on devices with identical Build values
        // gets the same id.
        String info = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        // nameUUIDFromBytes hashes the text with MD5 into a name-based UUID; dropping the dashes
        // leaves 32 hex characters. getBytes uses the platform default charset.
        return UUID.nameUUIDFromBytes(info.getBytes()).toString().replace("-", "");
    }

    /** 本机号码，没有权限或读取失败时返回空串 */
    public static String getPhoneNumber(Context context) {
        try {
            // Without READ_PHONE_STATE, "" is returned before the TelephonyManager is touched.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            if (number == null) {
                return "";
            }
            // A leading "+86" country prefix is dropped, leaving the local digits.
            return number.startsWith("+86") ? number.substring(3) : number;
        } catch (Exception e) {
            return "";
        }
    }

    /** 打开拨号界面 */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(context, intent);
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // If the current pid is not found, the process counts as main; only a found name that
        // differs from the package name returns false.
        return processName == null || processName.equals(context.getPackageName());
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            // The process name is found by matching this process's pid.
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    /** 该包名的进程在运行 */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The process name must equal the package name exactly, so a package's extra
                // processes with suffixed names don't count.
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 该包名的进程在前台 */
    public static boolean isAppOnForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(packageName)
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            // Only whether the lookup throws NameNotFoundException matters; the info is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 启动已安装的应用，返回是否启动成功 */
    public static boolean launchApp(Context context, String packageName) {
        // Null when the package is missing or has no launcher activity, which gives false without
        // a launch.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && startActivity(context, intent);
    }

    /** 用系统浏览器（或应用市场、下载器）打开地址 */
    public static boolean openUrl(Context context, String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        // Whichever app handles ACTION_VIEW for the URL's scheme opens it; with none, the result
        // is false.
        return startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** 按扩展名的类型用其他应用打开文件地址 */
    public static boolean openFile(Context context, String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), type == null ? "*/*" : type);
        // Lets the receiving app read a content URI passed as the data.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return startActivity(context, intent);
    }

    private static boolean startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
