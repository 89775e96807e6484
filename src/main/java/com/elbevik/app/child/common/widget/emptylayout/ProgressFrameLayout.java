/*
 * Holds ordinary child content and switches between showing it and showing a loading, empty or
 * error state. All state handling is passed to a ProgressStateView made for this layout; each
 * method here only picks the state and its texts.
 */
package com.elbevik.app.child.common.widget.emptylayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that shows its content, or in its place a loading, empty or error state.
 */
public class ProgressFrameLayout extends FrameLayout {

    /**
     * Created while the fields are initialised, before any constructor body runs, and tied to this
     * layout.
     */
    private final ProgressStateView stateView = new ProgressStateView(this);

    public ProgressFrameLayout(Context context) {
        super(context);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showContent() {
        stateView.showContent();
    }

    public void showLoading() {
        stateView.showLoading();
    }

    public void showEmpty(int iconRes, String title, String description) {
        // The empty state passes no button text and no click listener.
        stateView.show(ProgressStateView.STATE_EMPTY, iconRes, title, description, null, null);
    }

    /**
     * The button (with buttonText) runs listener, typically a retry.
     */
    public void showError(int iconRes, String title, String description, String buttonText, View.OnClickListener listener) {
        // The error state passes the button text and its listener through, unlike the empty state.
        stateView.show(ProgressStateView.STATE_ERROR, iconRes, title, description, buttonText, listener);
    }
}
