/*
 * Window helpers for a page: one hides whichever action bar the page has, the other draws content
 * under a transparent status bar.
 */
package com.elbevik.app.library.support.util;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 页面窗口设置：隐藏标题栏、透明状态栏
 */
public class ActivityUtil {

    /** 隐藏标题栏（ActionBar） */
    public static void initWindow(Activity activity) {
        // The support-library bar is checked first; the framework bar is the fallback when the
        // page is not AppCompat or has no support bar.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().hide();
        } else if (activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
    }

    /** 内容延伸到状态栏下，状态栏透明 */
    public static void initStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent-status flag is cleared because it would override the color set below.
        // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets the layout extend under the status bar, and LAYOUT_STABLE keeps
        // the insets given to views fixed.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
