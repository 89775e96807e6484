/*
 * Builds one lazily created, centred state panel inside a parent ViewGroup and toggles it against
 * the parent's other children. The first show call creates the panel and appends it to the parent.
 * After that, each show call picks which of its spinner, icon, texts and button are visible, hides
 * the other children, and raises the panel. showContent hides the panel and makes every other
 * child visible again.
 */
package com.elbevik.app.child.common.widget.emptylayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state part of the progress layouts: loading, empty and error are one centred view that
 * hides the layout's own (content) children while it shows.
 */
class ProgressStateView {

    /**
     * Only STATE_LOADING changes behaviour in show. Any other string, these two included, is shown
     * as a non-loading state with the icon, texts and button it is given.
     */
    static final String STATE_LOADING = "loading";
    static final String STATE_EMPTY = "empty";
    static final String STATE_ERROR = "error";

    private final ViewGroup parent;
    private LinearLayout stateView;
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView titleView;
    private TextView descView;
    private Button button;

    ProgressStateView(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * Before the first show call the panel does not exist, so this only runs the visibility pass.
     */
    void showContent() {
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
        setContentVisible(true);
    }

    void showLoading() {
        show(STATE_LOADING, 0, null, null, null, null);
    }

    /**
     * iconRes 0, or an empty text or button text, leaves that part out.
     */
    void show(String newState, int iconRes, String title, String desc, String buttonText, View.OnClickListener listener) {
        // Creates the panel once; later calls reuse the same views and only change their
        // visibility, text and listener.
        ensureStateView();
        boolean loading = STATE_LOADING.equals(newState);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        // When iconRes is 0, the previous image stays set but is hidden.
        imageView.setVisibility(!loading && iconRes != 0 ? View.VISIBLE : View.GONE);
        if (iconRes != 0) {
            imageView.setImageResource(iconRes);
        }
        // Loading passes null to all three, so the spinner shows alone whatever texts were passed.
        setText(titleView, loading ? null : title);
        setText(descView, loading ? null : desc);
        setText(button, loading ? null : buttonText);
        // Set even when the button is hidden, so a null listener removes the one from the last
        // error state.
        button.setOnClickListener(listener);
        setContentVisible(false);
        stateView.setVisibility(View.VISIBLE);
        // Moves the panel to the end of the parent's child order. It is then drawn after the
        // others and, with them gone, is the only laid-out child.
        stateView.bringToFront();
    }

    /**
     * Null and "" both count as empty and hide the view. The text is still assigned, so stale text
     * is overwritten.
     */
    private void setText(TextView view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    /**
     * Skips the panel by identity. With true, every other child is set VISIBLE, whatever its
     * visibility was before the state was shown.
     */
    private void setContentVisible(boolean visible) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != stateView) {
                child.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void ensureStateView() {
        if (stateView != null) {
            return;
        }
        Context context = parent.getContext();
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        // Clickable, so touches on the blank part of the panel are consumed by it and do not reach
        // the parent.
        stateView.setClickable(true);
        progressBar = new ProgressBar(context);
        imageView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setGravity(Gravity.CENTER);
        descView = new TextView(context);
        descView.setTextColor(Color.GRAY);
        descView.setGravity(Gravity.CENTER);
        button = new Button(context);
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wrap.gravity = Gravity.CENTER_HORIZONTAL;
        stateView.addView(progressBar, wrap);
        stateView.addView(imageView, wrap);
        stateView.addView(titleView, wrap);
        stateView.addView(descView, wrap);
        stateView.addView(button, wrap);
        // MATCH_PARENT makes the panel fill the parent; Gravity.CENTER then centres its column of
        // views.
        parent.addView(stateView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
