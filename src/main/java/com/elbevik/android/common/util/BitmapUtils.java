/*
 * Static helpers that decode, encode, rotate, thumbnail and save bitmaps. JPEG is the only format
 * they write. rotateAndSave decodes the file, rotates it and writes it back through saveBitmap.
 * The degree it takes can come from readPictureDegree, which turns EXIF orientation into 0, 90,
 * 180 or 270. saveBitmap throws IOException on a null bitmap, so a null from getVideoThumbnail
 * shows up as an exception when it is saved.
 */
package com.elbevik.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具
 */
public class BitmapUtils {

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * JPEG编码后转为Base64（不换行）
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap returns an empty string instead of throwing.
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP keeps the whole encoding on one line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 读取图片EXIF中的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            // When the image has no orientation tag, the default ORIENTATION_NORMAL applies and
            // maps to 0 below.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Flipped and transposed orientations also land here and are reported as 0.
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file gives 0, which makes rotateAndSave return without touching the
            // file.
            return 0;
        }
    }

    /**
     * 按角度旋转后覆盖保存
     */
    public static void rotateAndSave(String path, int degree, int quality) throws IOException {
        // A degree of 0 skips decoding and writing, so the file is left as it is.
        if (degree == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("图片解码失败: " + path);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // With filter true the result is smoothed; at 90 or 270 degrees the width and height swap,
        // so 4000x3000 becomes 3000x4000.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Overwrites the source path with JPEG data at the given quality, whatever format the file
        // had before.
        saveBitmap(path, rotated, quality);
    }

    /**
     * 视频缩略图，kind 为 MediaStore.Video.Thumbnails 的 MINI_KIND / MICRO_KIND，其它值按 MINI_KIND
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        // Any kind other than MICRO_KIND, such as FULL_SCREEN_KIND, is treated as MINI_KIND.
        int thumbKind = kind == MediaStore.Video.Thumbnails.MICRO_KIND
                ? MediaStore.Video.Thumbnails.MICRO_KIND : MediaStore.Video.Thumbnails.MINI_KIND;
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, thumbKind);
        if (bitmap == null) {
            return null;
        }
        // extractThumbnail center-crops and scales to exactly width x height;
        // OPTIONS_RECYCLE_INPUT recycles the intermediate frame.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 以JPEG格式保存
     */
    public static void saveBitmap(String path, Bitmap bitmap, int quality) throws IOException {
        if (bitmap == null) {
            throw new IOException("bitmap为空");
        }
        File file = new File(path);
        // Creates any missing parent directories. If that fails, the FileOutputStream below throws
        // FileNotFoundException.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            // Runs even if compress throws, so the stream is always closed.
            out.close();
        }
    }
}
