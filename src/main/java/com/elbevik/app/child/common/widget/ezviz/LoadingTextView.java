package com.elbevik.app.child.common.widget.ezviz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Percentage text shown over a camera picture while its stream loads.
 */
public class LoadingTextView extends TextView {

    public LoadingTextView(Context context) {
        super(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
