/*
 * A red dot view that draws a filled, anti-aliased circle centred in its bounds, with a diameter
 * equal to its shorter side; show and hide switch between VISIBLE and GONE.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 红点提醒：show 显示、hide 隐藏
 */
public class RemindView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RemindView(Context context) {
        this(context, null);
    }

    public RemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 20 by 12 view, the radius is 6 and the centre is (10, 6), so a view that is not
        // square leaves empty space at the sides.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
