/*
 * Stores values in the default SharedPreferences obtained through the application context, so no
 * Activity is held. put picks the editor method from the runtime type and commits synchronously.
 * The typed get overloads return the default when the key is missing or holds another type, since
 * the framework then throws ClassCastException.
 */
package com.elbevik.app.library.support.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 键值存储：应用默认的 SharedPreferences，按默认值的类型读写
 */
public class SharedPreferencesUtil {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** 按value的类型保存：String、Integer、Long、Boolean、Float，其余按toString保存 */
    public static boolean put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // A null value deletes the key instead of storing anything.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Every other type is stored as its string, so a Double 1.5 saved here reads back as
            // "1.5", and get with an int default then returns the default.
            editor.putString(key, value.toString());
        }
        return editor.commit();
    }

    public static String get(Context context, String key, String defaultValue) {
        try {
            return getPreferences(context).getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static int get(Context context, String key, int defaultValue) {
        try {
            return getPreferences(context).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static long get(Context context, String key, long defaultValue) {
        try {
            return getPreferences(context).getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        try {
            return getPreferences(context).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void remove(Context context, String key) {
        // apply writes asynchronously and reports no result, unlike the commit used by put.
        getPreferences(context).edit().remove(key).apply();
    }
}
