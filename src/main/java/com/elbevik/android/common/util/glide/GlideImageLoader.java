/*
 * Loads a URL string into an ImageView with Glide, applying the caller's RequestOptions;
 * Glide.with(context) scopes the request to that context.
 */
package com.elbevik.android.common.util.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用 Glide 按选项显示广告等图片
 */
public class GlideImageLoader {

    public static void displayImage(Context context, String url, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
