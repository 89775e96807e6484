/*
 * Creates empty JPEG files named with a millisecond timestamp for a camera to write into. One
 * method uses a camera folder in the cache dir, the other the app's picture dir. Both go through
 * createFile, which makes the directory, then the file, and returns null if either step fails.
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 拍照输出文件
 */
public class CameraFileUtils {

    /**
     * 临时照片文件（应用外部缓存目录），失败返回 null
     */
    public static File createTempImageFile(Context context) {
        // Falls back to the internal cache dir when no external cache dir is available.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return createFile(new File(dir, "camera"));
    }

    /**
     * 照片文件（应用外部图片目录），失败返回 null
     */
    public static File createImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to a pictures folder in the internal files dir when no external pictures dir
        // is available.
        return createFile(dir != null ? dir : new File(context.getFilesDir(), "pictures"));
    }

    private static File createFile(File dir) {
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            // If a file with the same millisecond name already exists, it is returned rather than
            // treated as a failure.
            return file.createNewFile() || file.exists() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
