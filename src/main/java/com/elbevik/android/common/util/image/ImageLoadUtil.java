/*
 * Loads a URL string into an ImageView through Glide, applying the caller's RequestOptions such as
 * placeholders or transforms.
 */
package com.elbevik.android.common.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用 Glide 按选项加载头像等图片
 */
public class ImageLoadUtil {

    public static void load(Context context, String url, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
