package com.elbevik.app.child.common.widget.spannable;

import android.view.View;

/**
 * Tap on a web address found in a text.
 */
public interface URLClickListener {
    void onUrlClick(View view, String url);
}
