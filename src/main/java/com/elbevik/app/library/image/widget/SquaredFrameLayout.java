/*
 * A FrameLayout that is always as tall as it is wide. It lets the normal measurement run first and
 * then replaces the measured height with the measured width.
 */
package com.elbevik.app.library.image.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquaredFrameLayout extends FrameLayout {

	public SquaredFrameLayout(Context context) {
		super(context);
	}

	public SquaredFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The children were already measured against the original height spec before the height is
		// overridden here.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

}
