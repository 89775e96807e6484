/*
 * Keeps at most one ProgressDialog in a static field: showing a new one first dismisses the
 * previous one, and dismissing also clears the field.
 */
package com.elbevik.android.common.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 全局唯一的加载提示框
 */
public class LoadingDialogUtils {

    private static ProgressDialog dialog;

    public static void showLoadingDialog(Activity activity, boolean cancelable, String message) {
        // A missing or finishing activity shows nothing, and any earlier dialog stays up.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismissLoadingDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // 所属页面已销毁
            }
            // Cleared even when dismiss threw, so the static field no longer holds the activity
            // the dialog was built on.
            dialog = null;
        }
    }
}
