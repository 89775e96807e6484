/*
 * An image view forced to be square. The width comes from normal measurement and is reused as the
 * height, whatever the image's proportions.
 */
package com.elbevik.app.library.image.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Suppresses the lint check of that name for this class.
 */
@SuppressLint("Instantiatable")
public class SquaredImageView extends AppCompatImageView {

    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, if the normal pass gives a width of 300 and a height of 180, the view ends
        // up 300 by 300, whatever the height spec allowed.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

}
