/*
 * Sets a view's background drawable and does nothing when the view is null; a null drawable is
 * passed straight through.
 */
package com.elbevik.android.common.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 设置视图背景
 */
public class ViewBackgroundUtils {

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
