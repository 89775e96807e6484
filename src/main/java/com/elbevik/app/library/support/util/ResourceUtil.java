/*
 * Wraps ContextCompat resource lookups, parses color strings, and sets view backgrounds, skipping
 * a null view.
 */
package com.elbevik.app.library.support.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * 资源工具：取颜色和图片资源、解析颜色字符串、设置背景
 */
public class ResourceUtil {

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static Drawable getDrawable(Context context, int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }

    /** "#RRGGBB"、"#AARRGGBB"，可省略"#"；格式不对时抛IllegalArgumentException */
    public static int parseColor(String color) {
        if (color == null) {
            throw new IllegalArgumentException("color is null");
        }
        String value = color.trim();
        // Trimming and prefixing let " ff0000 " parse as "#ff0000"; color names such as "red" fail
        // because they gain a "#".
        return Color.parseColor(value.startsWith("#") ? value : "#" + value);
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            // A null drawable is passed on, which removes the background.
            view.setBackground(drawable);
        }
    }
}
