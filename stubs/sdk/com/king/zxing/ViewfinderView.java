/* Stand-in for zxing-lite 1.1.x (no registry serves it): draws the scan frame (a centred square) over the dimmed
 * camera preview. */
package com.king.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF1FB3E2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = Math.min(getWidth(), getHeight()) * 0.625f;
        RectF frame = new RectF((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        canvas.save();
        canvas.clipOutRect(frame);
        canvas.drawColor(0x60000000);
        canvas.restore();
        // This stub draws only a plain frame, while zxing-lite's view also draws corner marks and
        // a moving scan line.
        canvas.drawRect(frame, paint);
    }
}
