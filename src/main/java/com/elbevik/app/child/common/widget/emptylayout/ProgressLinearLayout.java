/*
 * Lets a LinearLayout swap its children for a loading, empty or error view. Every call is handed
 * to one ProgressStateView, which owns that view and hides or shows the other children.
 */
package com.elbevik.app.child.common.widget.emptylayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout that shows its content, or in its place a loading, empty or error state.
 */
public class ProgressLinearLayout extends LinearLayout {

    /**
     * The field initializer runs after the LinearLayout constructor has returned, so it gets a
     * built parent. The helper only stores it here; its views join this layout on the first show
     * call.
     */
    private final ProgressStateView stateView = new ProgressStateView(this);

    public ProgressLinearLayout(Context context) {
        super(context);
    }

    public ProgressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showContent() {
        stateView.showContent();
    }

    public void showLoading() {
        stateView.showLoading();
    }

    public void showEmpty(int iconRes, String title, String description) {
        // The button text and listener are null, so the button is hidden and any listener left
        // from an earlier error state is cleared.
        stateView.show(ProgressStateView.STATE_EMPTY, iconRes, title, description, null, null);
    }

    /**
     * The button (with buttonText) runs listener, typically a retry.
     */
    public void showError(int iconRes, String title, String description, String buttonText, View.OnClickListener listener) {
        stateView.show(ProgressStateView.STATE_ERROR, iconRes, title, description, buttonText, listener);
    }
}
