/*
 * Static bitmap helpers. Files are decoded either whole or with a power-of-two sample size picked
 * from the screen size. Widths and heights can be judged as long or oversized images and turned
 * into display scales, and bitmaps can be rotated or encoded as JPEG in Base64. Both scale methods
 * read the screen size from the context's display metrics and don't depend on each other.
 */
package com.elbevik.app.library.support.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具：解码、按屏幕采样、长图判断和显示比例、旋转、转Base64
 */
public class BitmapUtil {

    /** 宽高比超过此值算长图 */
    private static final float LONG_IMAGE_RATIO = 3f;
    /** 超过此边长也按大图显示（超出常见的纹理上限） */
    private static final int MAX_TEXTURE_SIZE = 4096;

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** 支持"file://"前缀，失败返回null */
    public static Bitmap decodeFile(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path.replace("file://", ""));
    }

    /** 按屏幕尺寸采样解码，避免大图占满内存 */
    public static Bitmap decodeSampledFile(String path, Context context) {
        if (path == null) {
            return null;
        }
        String file = path.replace("file://", "");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills the size into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int sample = 1;
        // The sample doubles while the image at the next size still covers the screen in both
        // directions. Example: a 4320x7680 file on a 1080x1920 screen passes at 2 and 4 and stops
        // at 8 (540 < 1080), so it decodes at 1080x1920. If the size could not be read, outWidth
        // is -1 and the sample stays 1.
        while (options.outWidth / (sample * 2) >= metrics.widthPixels
                && options.outHeight / (sample * 2) >= metrics.heightPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file, options);
    }

    /** 长图（宽高比超过3）或超大图 */
    public static boolean isLargeImage(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        // Example: 1080x4000 is long since 4000 > 3240, 5000x1000 is long since 5000 > 3000, and
        // 4500x4000 is large because one side passes 4096.
        return height > width * LONG_IMAGE_RATIO || width > height * LONG_IMAGE_RATIO
                || width > MAX_TEXTURE_SIZE || height > MAX_TEXTURE_SIZE;
    }

    /** 完整放进屏幕的缩放比例 */
    public static float getImageScale(Context context, int width, int height) {
        if (width <= 0 || height <= 0) {
            return 1f;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The smaller ratio makes both sides fit: a 2160x1920 image on a 1080x1920 screen gives
        // min(0.5, 1) = 0.5.
        return Math.min(metrics.widthPixels * 1f / width, metrics.heightPixels * 1f / height);
    }

    /** 长图按宽度铺满屏幕（横向长图按高度）的缩放比例 */
    public static float getLargeImageScale(Context context, int width, int height) {
        if (width <= 0 || height <= 0) {
            return 1f;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A wide image (width at least three times height) is scaled to the screen height; all
        // others are scaled to the screen width, e.g. an image 540 wide on a 1080-wide screen
        // gives 2.0.
        return width >= height * LONG_IMAGE_RATIO ? metrics.heightPixels * 1f / height : metrics.widthPixels * 1f / width;
    }

    /** 图片资源的固有宽高 {宽, 高} */
    public static int[] getImageSize(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return new int[]{0, 0};
        }
        // Drawables without an intrinsic size report -1 here.
        return new int[]{drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()};
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Any multiple of 360, negative ones included, returns the same bitmap unchanged.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A new filtered bitmap is created and the source is left as it is. For angles that are
        // not multiples of 90 the result is larger, to hold the rotated corners.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** JPEG（质量80）后转Base64，null返回空串 */
    public static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP gives a single line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
