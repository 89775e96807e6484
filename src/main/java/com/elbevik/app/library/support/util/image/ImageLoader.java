/*
 * Every entry point first checks canLoad, then builds a Glide request from the context, applies
 * options only when given, and targets either an ImageView or a caller-supplied Target. The four
 * plain display methods route through display, and displayGif requests an animated result. The
 * Target overloads can chain a fallback request that shares the primary's options.
 */
package com.elbevik.app.library.support.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载（Glide）：按选项把网络或本地图片显示到 ImageView
 */
public class ImageLoader {

    /** 页面已销毁时不再加载 */
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A finishing or destroyed Activity is skipped because Glide.with rejects a destroyed
            // Activity; any other context, such as the application, always passes.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static void display(Context context, String url, ImageView imageView, RequestOptions options) {
        // A null ImageView returns quietly instead of reaching into().
        if (!canLoad(context) || imageView == null) {
            return;
        }
        RequestBuilder<?> builder = Glide.with(context).load(url);
        if (options != null) {
            builder = builder.apply(options);
        }
        builder.into(imageView);
    }

    public static void displayImage(Context context, String url, ImageView imageView, RequestOptions options) {
        display(context, url, imageView, options);
    }

    public static void load(Context context, String url, ImageView imageView, RequestOptions options) {
        display(context, url, imageView, options);
    }

    public static void loadImage(Context context, String url, ImageView imageView, RequestOptions options) {
        display(context, url, imageView, options);
    }

    /** 按动图加载 */
    public static void displayGif(Context context, String url, ImageView imageView, RequestOptions options) {
        if (!canLoad(context) || imageView == null) {
            return;
        }
        RequestBuilder<?> builder = Glide.with(context).asGif().load(url);
        if (options != null) {
            builder = builder.apply(options);
        }
        builder.into(imageView);
    }

    /** 加载到自定义目标，url失败时改用fallbackUrl */
    public static void loadImage(Context context, String url, String fallbackUrl, RequestOptions options,
                                 Target<BitmapDrawable> target) {
        loadImage(context, url, fallbackUrl, options, target, null);
    }

    /** 同上，listener 收到加载成功/失败 */
    public static void loadImage(Context context, String url, String fallbackUrl, RequestOptions options,
                                 Target<BitmapDrawable> target, com.bumptech.glide.request.RequestListener<BitmapDrawable> listener) {
        if (!canLoad(context)) {
            return;
        }
        // Default options are created so the primary and fallback requests share the same
        // settings.
        RequestOptions requestOptions = options != null ? options : new RequestOptions();
        RequestBuilder<BitmapDrawable> builder = Glide.with(context).as(BitmapDrawable.class).load(url).apply(requestOptions);
        // The fallback request runs only if the primary load fails, and it is not attached when
        // fallbackUrl is empty or equal to url.
        if (fallbackUrl != null && fallbackUrl.length() > 0 && !fallbackUrl.equals(url)) {
            builder = builder.error(Glide.with(context).as(BitmapDrawable.class).load(fallbackUrl).apply(requestOptions));
        }
        // listener may be null, as the five-argument overload passes it.
        builder.listener(listener).into(target);
    }
}
