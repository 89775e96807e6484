/*
 * Clears Glide's in-memory image cache through the application context, ignoring null; clear is an
 * alias of release.
 */
package com.elbevik.app.library.support.util.image;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * 页面关闭时释放图片内存缓存
 */
public class ImageLifecycle {

    public static void release(Context context) {
        if (context != null) {
            Glide.get(context.getApplicationContext()).clearMemory();
        }
    }

    public static void clear(Context context) {
        release(context);
    }
}
