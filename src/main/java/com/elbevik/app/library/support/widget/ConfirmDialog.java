/*
 * Wraps a platform AlertDialog built once in the constructor. The main message is its title, the
 * secondary one its body, and its two buttons forward to whatever ConfirmListener is set at the
 * moment they are pressed.
 */
package com.elbevik.app.library.support.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 确认框：提示语与副提示，确定/取消交给 ConfirmListener
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    private final AlertDialog dialog;
    private ConfirmListener confirmListener;

    public ConfirmDialog(Context context, String message, String secondMessage) {
        // A null or empty second message leaves the dialog with a title only.
        dialog = new AlertDialog.Builder(context)
                .setTitle(message)
                .setMessage(TextUtils.isEmpty(secondMessage) ? null : secondMessage)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The listener is read at click time, so it may be set after construction
                        // or even after show. With none set, a press only closes the dialog.
                        if (confirmListener != null) confirmListener.onConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (confirmListener != null) confirmListener.onCancel();
                    }
                })
                .create();
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
