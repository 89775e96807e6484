/*
 * Draws an emoticon image inline with text and adjusts the line's font metrics so the image sits
 * centered on the text. getSize returns the drawable's width and fits the line box around the
 * image's midpoint; draw then centers the drawable between the line's top and bottom.
 */
package com.elbevik.app.child.common.util.emotion.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Description： EmoticonSpan
 */
public class EmoticonSpan extends ImageSpan {

    public EmoticonSpan(Drawable d) {
        super(d);
    }

    public EmoticonSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // Example: a drawable 40 high and a font 48 high give centerY 20 and fontQuarter 12, so
        // ascent is -32 and descent 8, a 40-pixel box around the image. The width returned is
        // bounds.right, which equals the image width only when its bounds start at 0.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2;
            int fontQuarter = fontHeight / 4;
            int y = centerY - fontQuarter;
            fm.ascent = -(centerY + fontQuarter);
            fm.top = fm.ascent;
            fm.bottom = y;
            fm.descent = y;
        }
        return rect.right;

    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        int transY = top;
        // The drawable is shifted down by half the spare line height: top 0, bottom 60 and a
        // drawable bottom of 40 shift it by 10. save and restore keep that translation from moving
        // later drawing.
        int d = (bottom - top - b.getBounds().bottom) / 2;
        transY += d;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
