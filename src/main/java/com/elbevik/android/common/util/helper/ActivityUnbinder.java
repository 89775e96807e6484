/*
 * Drops references that can keep a destroyed activity in memory. It walks the window's view tree
 * and clears each background drawable's callback, then uses reflection on the InputMethodManager
 * to null out listed fields that still hold views detached from their window. unbind is the single
 * entry point. A context that is not an Activity skips the view walk but still gets the input
 * method pass.
 */
package com.elbevik.android.common.util.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 页面销毁时解除引用，避免 Activity 泄漏：断开视图树中 Drawable 的回调，
 * 并清掉输入法管理器里仍指向已销毁页面视图的字段。
 */
public class ActivityUnbinder {

    /**
     * Private field names of InputMethodManager, looked up by reflection; a name missing on the
     * running platform only skips that field.
     */
    private static final String[] IMM_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void unbind(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            // peekDecorView returns null when no decor exists yet, which unbindDrawables accepts;
            // it does not create the decor the way getDecorView does.
            unbindDrawables(((Activity) context).getWindow().peekDecorView());
        }
        releaseInputMethodManager(context);
    }

    private static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            // Only backgrounds are detached; foregrounds and ImageView drawables keep their
            // callbacks.
            background.setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
        }
    }

    /** 只清掉其视图已脱离窗口的引用 */
    private static void releaseInputMethodManager(Context context) {
        // Fetched through the application context, so the lookup does not go through the activity
        // being released.
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : IMM_FIELDS) {
            // Any reflection failure, including denied access, skips just that field and moves on
            // to the next.
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // A view still attached belongs to a live window and stays in place; only detached
                // views are cleared.
                if (value instanceof View && !((View) value).isAttachedToWindow()) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // 不同系统版本字段不同，取不到就跳过
            }
        }
    }
}
