/*
 * Shows styled toasts: showToast maps a ToastType to an icon resource and hands it, with duration
 * 1, to showCustom, which builds and shows a StyledToast.
 */
package com.elbevik.app.child.common.util;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.widget.toast.StyledToast;

public class CommonToast {
    private CommonToast() {}

    public enum ToastType {
        SUCCESS,
        ERROR,
        WARNING,
        TEXT,
        NETWORK
    }

    public static void showToast(Context context, ToastType toastType, String toastText) {
        // A null type falls back to TEXT, so the switch never receives null.
        if (toastType == null) {
            toastType = ToastType.TEXT;
        }
        switch (toastType) {
            case TEXT:
                // TEXT passes 0 as the icon id, while ERROR and WARNING share the same icon.
                showCustom(context, 1, 0, toastText);
                break;
            case SUCCESS:
                showCustom(context, 1, R.mipmap.bg_prompt_complete, toastText);
                break;
            case ERROR:
                showCustom(context, 1, R.mipmap.bg_prompt_tip, toastText);
                break;
            case WARNING:
                showCustom(context, 1, R.mipmap.bg_prompt_tip, toastText);
                break;
            case NETWORK:
                showCustom(context, 1, R.mipmap.ic_no_network, toastText);
                break;
        }
    }

    public static void showCustom(Context context, int toastDuration, @DrawableRes int drawableResId, String toastText) {
        // The third argument to makeText is always 0 here; only the text, duration and icon vary.
        StyledToast.makeText(context, toastText, 0, toastDuration).setIcon(drawableResId).show();
    }
}
