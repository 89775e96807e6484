/*
 * Lets the name spans in a TextView react to touch the way buttons do. ACTION_DOWN looks up the
 * span under the finger and marks it with a temporary background span. ACTION_UP removes that mark
 * and clicks the span only if the finger is still on it. Touches that start outside every span go
 * to the default movement handling.
 */
package com.elbevik.app.child.common.widget.favortview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for lines with name spans: a pressed span gets the pressed background and is
 * clicked on release. A touch outside any span passes to the TextView (isPassToTv), so the
 * line's own click and long click still work. The normal colour is the text highlight.
 */
public class CircleMovementMethod extends BaseMovementMethod {

    private final int pressedColor;
    private final int normalColor;
    private ClickableSpan pressedSpan;
    private BackgroundColorSpan backgroundSpan;
    /**
     * Set on each ACTION_DOWN and kept after the gesture ends, so callers read the result of the
     * last press.
     */
    private boolean isPassToTv = true;

    public CircleMovementMethod(Context context, int pressedColorRes, int normalColorRes) {
        this.pressedColor = ContextCompat.getColor(context, pressedColorRes);
        this.normalColor = ContextCompat.getColor(context, normalColorRes);
    }

    public boolean isPassToTv() {
        return isPassToTv;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(widget, buffer, event);
            // Overwrites any pressed highlight with the normal colour so no link-style selection
            // tint shows.
            isPassToTv = pressedSpan == null;
            widget.setHighlightColor(normalColor);
            if (pressedSpan != null) {
                backgroundSpan = new BackgroundColorSpan(pressedColor);
                buffer.setSpan(backgroundSpan, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Returning true claims the gesture, so the TextView's own click does not also
                // fire.
                Selection.removeSelection(buffer);
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Saved before clearPressed nulls the field. Sliding off the span and releasing gives
            // no click.
            ClickableSpan span = pressedSpan;
            clearPressed(widget, buffer);
            if (span != null && span == findSpan(widget, buffer, event)) {
                span.onClick(widget);
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clearPressed(widget, buffer);
        }
        // After a press on a span, every event up to the release is consumed. Otherwise
        // BaseMovementMethod handles it and the TextView's click and long click still work.
        return isPassToTv ? super.onTouchEvent(widget, buffer, event) : true;
    }

    private void clearPressed(TextView widget, Spannable buffer) {
        if (backgroundSpan != null) {
            buffer.removeSpan(backgroundSpan);
            backgroundSpan = null;
        }
        pressedSpan = null;
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Turns view coordinates into layout coordinates: padding is removed and scroll added. For
        // example, a tap at x 130 with left padding 10 and no scroll gives 120.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        if (x > layout.getLineWidth(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
