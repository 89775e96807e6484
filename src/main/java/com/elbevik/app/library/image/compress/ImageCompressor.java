package com.elbevik.app.library.image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩：按最大宽高采样缩放、按EXIF角度摆正，再以JPEG质量写入目标目录。
 * 结果文件与 load 传入的路径一一对应、顺序相同；在后台线程压缩，主线程回调。
 */
public class ImageCompressor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String targetDir;
    private final List<String> paths = new ArrayList<>();
    private int compressLevel;
    private float maxWidth = 1080f;
    private float maxHeight = 1920f;
    private int quality = -1;

    private ImageCompressor(String targetDir) {
        this.targetDir = targetDir;
    }

    public static ImageCompressor with(String targetDir) {
        return new ImageCompressor(targetDir);
    }

    public static ImageCompressor with(Context context, String targetDir) {
        return new ImageCompressor(targetDir);
    }

    public ImageCompressor load(List<String> paths) {
        if (paths != null) {
            this.paths.addAll(paths);
        }
        return this;
    }

    /**
     * 压缩等级：未指定质量时，等级越高质量越低（每级5）
     */
    public ImageCompressor setCompressLevel(int compressLevel) {
        this.compressLevel = compressLevel;
        return this;
    }

    public ImageCompressor setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressor setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /**
     * 开始压缩
     */
    public void launch(final OnCompressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<File> files = compressAll();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onSuccess(files);
                        }
                    });
                } catch (final Throwable e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onError(e);
                        }
                    });
                }
            }
        }, "ImageCompressor").start();
    }

    private List<File> compressAll() throws Exception {
        File dir = new File(targetDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("无法创建目录: " + targetDir);
        }
        int jpegQuality = quality > 0 ? quality : Math.max(30, 100 - compressLevel * 5);
        List<File> result = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            result.add(compressOne(paths.get(i), dir, i, jpegQuality));
        }
        return result;
    }

    private File compressOne(String path, File dir, int index, int jpegQuality) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("不是有效的图片: " + path);
        }
        int degree = readDegree(path);
        boolean swap = degree == 90 || degree == 270;
        int width = swap ? options.outHeight : options.outWidth;
        int height = swap ? options.outWidth : options.outHeight;
        // 先按2的幂采样，再精确缩放到最大宽高以内
        int sample = 1;
        while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("图片解码失败: " + path);
        }
        float scale = Math.min(1f, Math.min(maxWidth / (swap ? bitmap.getHeight() : bitmap.getWidth()),
                maxHeight / (swap ? bitmap.getWidth() : bitmap.getHeight())));
        if (scale < 1f || degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postRotate(degree);
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }
        File out = new File(dir, "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fos);
        } finally {
            fos.close();
            bitmap.recycle();
        }
        return out;
    }

    private static int readDegree(String path) {
        try {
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
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public interface OnCompressListener {
        void onSuccess(List<File> files);

        void onError(Throwable e);
    }
}
