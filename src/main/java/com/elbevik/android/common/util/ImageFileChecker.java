/*
 * Decides whether a path holds a decodable image by reading only its header dimensions.
 */
package com.elbevik.android.common.util;

import android.graphics.BitmapFactory;

/**
 * 图片文件检查
 */
public class ImageFileChecker {

    /**
     * 能读出宽高的才是有效图片
     */
    public static boolean isValidImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels. When the file cannot be decoded, outWidth and
        // outHeight stay non-positive and the check below fails.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
