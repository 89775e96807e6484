/* Stand-in for NewbieGuide 2.x (no registry serves it): one guide page over the screen: dims everything but the
 * highlighted views (cut out as circles, ovals or rectangles), shows the page's layout, and closes the page when a
 * dismiss view, or anywhere if allowed, is tapped; a tap on a highlight with a click listener goes to that listener. */
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

@SuppressLint("ViewConstructor")
class GuideLayout extends FrameLayout {
    private final GuidePage page;
    private final Controller controller;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (page.layoutResId != 0) {
            LayoutInflater.from(context).inflate(page.layoutResId, this, true);
            for (int id : page.clickToDismissIds) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GuideLayout.this.controller.pageDone();
                        }
                    });
                }
            }
        }
    }

    private RectF bounds(GuidePage.Item item) {
        int[] target = new int[2];
        int[] self = new int[2];
        item.view.getLocationInWindow(target);
        getLocationInWindow(self);
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        RectF rect = new RectF(left, top, left + item.view.getWidth(), top + item.view.getHeight());
        rect.inset(-item.padding, -item.padding);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xB2000000);
        for (GuidePage.Item item : page.highLights) {
            RectF rect = bounds(item);
            if (item.shape == HighLight.Shape.CIRCLE) {
                float radius = Math.max(0, Math.max(item.view.getWidth(), item.view.getHeight()) / 2f + item.padding);
                canvas.drawCircle(rect.centerX(), rect.centerY(), radius, clearPaint);
            } else if (item.shape == HighLight.Shape.OVAL) {
                canvas.drawOval(rect, clearPaint);
            } else if (item.shape == HighLight.Shape.ROUND_RECTANGLE) {
                canvas.drawRoundRect(rect, item.round, item.round, clearPaint);
            } else {
                canvas.drawRect(rect, clearPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (GuidePage.Item item : page.highLights) {
                if (item.options != null && item.options.onClickListener != null && bounds(item).contains(event.getX(), event.getY())) {
                    item.options.onClickListener.onClick(item.view);
                    return true;
                }
            }
            if (page.everywhereCancelable) {
                controller.pageDone();
            }
        }
        return true;
    }
}
