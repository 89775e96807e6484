package com.elbevik.android.app.config;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;

/**
 * 通用界面用到的权限组与目录
 */
public class AppPaths {

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] PHOTO_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    public static final String[] CAMERA_AUDIO_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    public static final String[] RECORD_VIDEO_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 存储目录：绝对路径原样使用，相对路径放在应用外部文件目录（不可用时为内部文件目录）下，并确保存在
     */
    public static String getStorageDir(Context context, String dir) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File file;
        if (TextUtils.isEmpty(dir)) {
            file = base;
        } else if (dir.startsWith(File.separator)) {
            file = new File(dir);
        } else {
            file = new File(base, dir);
        }
        file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * 压缩图片目录：未指定时为缓存目录下的 compress
     */
    public static String getCompressDir(Context context, String dir) {
        if (TextUtils.isEmpty(dir)) {
            File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            File file = new File(cache, "compress");
            file.mkdirs();
            return file.getAbsolutePath();
        }
        return getStorageDir(context, dir);
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
