/*
 * Loads a URL string into an ImageView with Glide using default options; the scheme of the string
 * decides how it is fetched.
 */
package com.elbevik.android.common.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 显示封面图（地址可为 http 或 file://）
 */
public class ImageLoaderUtil {

    public static void display(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
