/*
 * Measures and empties directories given as full paths. Sizes are summed by walking each tree, and
 * clearing deletes each entry directly inside a directory while keeping the directory itself.
 */
package com.elbevik.app.library.support.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存：统计和清空若干目录（完整路径）
 */
public class CacheUtil {

    public static long getCacheSize(Context context, String... dirs) {
        long size = 0;
        for (String dir : dirs) {
            // A missing path adds 0, since it is neither a file nor listable.
            size += sizeOf(new File(dir));
        }
        return size;
    }

    /** 清空目录内容，目录本身保留 */
    public static void clearCache(Context context, String... dirs) {
        for (String dir : dirs) {
            File[] children = new File(dir).listFiles();
            if (children != null) {
                for (File child : children) {
                    FileUtil.deleteFileOrDir(child);
                }
            }
        }
    }

    private static long sizeOf(File file) {
        // Files return their length; directories sum their children recursively, and an unreadable
        // directory counts as 0.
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
