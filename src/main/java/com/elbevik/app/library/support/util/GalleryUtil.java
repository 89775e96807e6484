/*
 * Publishes images to the system gallery. saveToGallery copies a file into the public Pictures
 * directory through FileUtil and then asks the media scanner to index it, while insertImage
 * registers an existing file with MediaStore before the same scan. isPermissionGranted probes
 * camera access by actually opening the camera.
 */
package com.elbevik.app.library.support.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 相册：把图片保存到系统相册并通知媒体库
 */
public class GalleryUtil {

    /** 复制到公共图片目录（文件名以title开头），返回保存后的文件，失败返回null */
    public static File saveToGallery(Context context, File source, String title) {
        if (source == null || !source.exists()) {
            return null;
        }
        File dir = FileUtil.getPublicDirectory(context, Environment.DIRECTORY_PICTURES);
        // A null or empty title becomes "IMG", and the name always ends in ".jpg" whatever the
        // source format, e.g. "share_<millis>.jpg".
        String name = (title == null || title.length() == 0 ? "IMG" : title) + "_" + System.currentTimeMillis() + ".jpg";
        File dest = new File(dir, name);
        if (!FileUtil.copyFile(source.getAbsolutePath(), dest.getAbsolutePath())) {
            return null;
        }
        scanFile(context, dest);
        return dest;
    }

    /** 插入媒体库的相册album */
    public static void insertImage(Context context, File file, String album) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), album);
        } catch (Exception ignored) {
            // 媒体库不可用时只做扫描
        }
        scanFile(context, file);
    }

    /** 6.0以下无法查询运行时权限，以能否打开相机判断是否被禁止 */
    public static boolean isPermissionGranted() {
        Camera camera = null;
        try {
            // Camera.open returns null on devices without a back camera, so getParameters then
            // throws and the probe reports false; release in finally frees the camera in every
            // case.
            camera = Camera.open();
            camera.getParameters();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    private static void scanFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
