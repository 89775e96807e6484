/*
 * Static helpers for checking external storage, taking the file name from a path, and formatting
 * byte counts for display.
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 图片文件工具
 */
public class ImageUtils {

    /**
     * 外部存储可读写（应用外部文件目录可用）
     */
    public static boolean isSdCardAvailable(Context context) {
        // Needs both a mounted external storage state and a usable app external files dir; a null
        // context returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context != null && context.getExternalFilesDir(null) != null;
    }

    /**
     * 取路径中的文件名
     */
    public static String getFileName(String path) {
        // A null path gives an empty string; otherwise the part after the last separator is
        // returned.
        return path == null ? "" : new File(path).getName();
    }

    /**
     * 文件大小格式化：B、KB、MB、GB
     */
    public static String formatFileSize(long size) {
        // "#.##" rounds to at most two decimals and drops trailing zeros, so 1.50 shows as 1.5.
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            // Values below 1024 are shown as whole bytes, for example 1023 gives "1023B".
            return size + "B";
        } else if (size < 1024 * 1024) {
            // For example, 1536 gives 1.5KB and 1048575 rounds to 1024KB.
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            // 1024 * 1024 * 1024 is 1073741824, which still fits in an int and is widened for the
            // long comparison.
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }
}
