/*
 * Shows dialogs one at a time in first-in, first-out order through one lazily created instance. A
 * new request while a dialog is current dismisses that dialog. The dismiss listener installed on
 * each shown dialog then clears currentDialog and calls showDialog(null), which shows the next
 * queued dialog.
 */
package com.elbevik.app.child.common.widget.dialogfrag;

import android.content.DialogInterface;

import java.util.LinkedList;

public class DialogQueue {
    private LinkedList<BaseFragmentDialog> dialogQueue = new LinkedList();
    private BaseFragmentDialog currentDialog = null;
    private static DialogQueue instance;

    private DialogQueue() {
    }

    public static DialogQueue getInstance() {
        if (instance == null) {
            instance = new DialogQueue();
        }

        return instance;
    }

    /**
     * Passing null only advances the queue without adding anything.
     */
    public void showDialog(BaseFragmentDialog checkUpdateDialog) {
        if (checkUpdateDialog != null) {
            dialogQueue.offer(checkUpdateDialog);
        }

        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        } else {
            currentDialog = dialogQueue.poll();
            if (currentDialog != null) {
                currentDialog.show();
                currentDialog.setOnDisMissListener(new BaseFragmentDialog.OnDisMissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        currentDialog = null;
                        showDialog(null);
                    }
                });
            }
        }
    }
}
