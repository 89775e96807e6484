package com.elbevik.android.common.util.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 解除输入法对界面视图的引用，避免页面关闭后被输入法管理器持有而泄漏
 */
public class ActivityUnbinder {

    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void unbind(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View) {
                    Context viewContext = ((View) value).getContext();
                    // 只清除属于该页面（或应用上下文下）的引用
                    if (viewContext == context || context == context.getApplicationContext()) {
                        field.set(imm, null);
                    }
                }
            } catch (Throwable ignored) {
                // 字段不存在或不可访问时跳过
            }
        }
    }
}
