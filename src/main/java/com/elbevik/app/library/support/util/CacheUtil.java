package com.elbevik.app.library.support.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存：统计和清空应用目录下的若干子目录
 */
public class CacheUtil {

    public static long getCacheSize(Context context, String... subDirs) {
        long size = 0;
        for (String subDir : subDirs) {
            size += sizeOf(new File(FileUtil.getDirPath(context, subDir)));
        }
        return size;
    }

    /** 清空目录内容，目录本身保留 */
    public static void clearCache(Context context, String... subDirs) {
        for (String subDir : subDirs) {
            File[] children = new File(FileUtil.getDirPath(context, subDir)).listFiles();
            if (children != null) {
                for (File child : children) {
                    FileUtil.deleteFileOrDir(child);
                }
            }
        }
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
