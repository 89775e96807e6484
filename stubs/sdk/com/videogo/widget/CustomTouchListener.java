/* Stand-in for the EZVIZ Open SDK's CustomTouchListener (no registry serves the SDK): turns touches on the
   play view into single and double taps, drags (0 left, 1 right, 2 up, 3 down) and pinch zoom within
   the rectangle and maximum scale given by setSacaleRect. */
package com.videogo.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public abstract class CustomTouchListener implements View.OnTouchListener {

    private final CustomRect originalRect = new CustomRect();
    private float maxScale = 1f;
    private float scale = 1f;
    private int dragDirection = -1;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public abstract boolean canZoom(float scale);

    public abstract boolean canDrag(int direction);

    public abstract void onSingleClick();

    public abstract void onDoubleClick(MotionEvent e);

    public abstract void onZoom(float scale);

    public abstract void onZoomChange(float scale, CustomRect oRect, CustomRect curRect);

    public abstract void onDrag(int direction, float xOffset, float yOffset);

    public abstract void onEnd(int direction);

    public void setSacaleRect(float maxScale, int left, int top, int right, int bottom) {
        this.maxScale = maxScale;
        this.scale = 1f;
        originalRect.setValue(left, top, right, bottom);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    onSingleClick();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    onDoubleClick(e);
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    int direction = Math.abs(distanceX) >= Math.abs(distanceY)
                            ? (distanceX > 0 ? 0 : 1) : (distanceY > 0 ? 2 : 3);
                    if (!canDrag(direction)) {
                        return false;
                    }
                    dragDirection = direction;
                    onDrag(direction, e1 == null ? 0 : e2.getX() - e1.getX(), e1 == null ? 0 : e2.getY() - e1.getY());
                    return true;
                }
            });
            scaleDetector = new ScaleGestureDetector(v.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float newScale = Math.max(1f, Math.min(maxScale, scale * detector.getScaleFactor()));
                    if (!canZoom(newScale)) {
                        return false;
                    }
                    scale = newScale;
                    onZoom(scale);
                    float fx = detector.getFocusX();
                    float fy = detector.getFocusY();
                    CustomRect current = new CustomRect();
                    current.setValue(fx - (fx - originalRect.getLeft()) * scale, fy - (fy - originalRect.getTop()) * scale,
                            fx + (originalRect.getRight() - fx) * scale, fy + (originalRect.getBottom() - fy) * scale);
                    onZoomChange(scale, originalRect, current);
                    return true;
                }
            });
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragDirection != -1) {
            onEnd(dragDirection);
            dragDirection = -1;
        }
        return true;
    }
}
