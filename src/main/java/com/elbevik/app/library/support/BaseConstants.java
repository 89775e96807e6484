/*
 * Resolves subdirectories of the app's storage area through FileUtil, as a path string or as a
 * File.
 */
package com.elbevik.app.library.support;

import android.content.Context;

import com.elbevik.app.library.support.util.FileUtil;

import java.io.File;

/**
 * 基础常量：应用存储目录
 */
public class BaseConstants {

    /** 应用存储目录下的子目录（不存在时创建），返回以"/"结尾的绝对路径 */
    public static String getStoragePath(Context context, String subDir) {
        return FileUtil.getDirPath(context, subDir);
    }

    /**
     * The same directory as getStoragePath, wrapped in a File.
     */
    public static File getStorageDir(Context context, String subDir) {
        return new File(getStoragePath(context, subDir));
    }
}
