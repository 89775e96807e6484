/*
 * Builds a fresh Glide RequestOptions on each call with only the disk cache strategy set, so a
 * caller can extend it without changing other loads.
 */
package com.elbevik.app.library.support.util.image;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 常用的图片加载选项
 */
public class ImageOptions {

    /** 缓存原图和缩放后的图 */
    public static RequestOptions defaultOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
