/*
 * Opens or closes the soft keyboard for a given view through the system InputMethodManager.
 */
package com.elbevik.app.child.common.popup.inputbox;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard of the input boxes.
 */
public class SystemUtil {

    public static void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service lookup may return null, and then nothing happens.
        if (imm != null) {
            // SHOW_IMPLICIT is a request the system may decline.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is closed for the window that the view's token belongs to.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
