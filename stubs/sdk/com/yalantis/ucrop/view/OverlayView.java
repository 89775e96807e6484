/* Stand-in for uCrop 2.2.x (no registry serves it): draws the crop rectangle (of the target ratio, centred with a
 * margin) over the picture: a dimmed surround (or circle), the frame and a grid. With freestyle crop on, dragging a
 * corner resizes the rectangle. */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class OverlayView extends View {
    private final RectF cropRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final float margin;
    private float targetAspectRatio;
    private boolean freestyleCropEnabled;
    private int dimmedColor = 0x8C000000;
    private boolean circleDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private int gridRowCount = 2;
    private int gridColumnCount = 2;
    private int draggedCorner = -1;
    CropRectListener cropRectListener;

    /** UCropView passes the rectangle on to the picture through this. */
    interface CropRectListener {
        void onCropRectUpdated(RectF cropRect);
    }

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        margin = 16 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xCCFFFFFF);
        framePaint.setStrokeWidth(density);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0x80FFFFFF);
        gridPaint.setStrokeWidth(density);
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        freestyleCropEnabled = enabled;
    }

    public void setDimmedColor(int color) {
        dimmedColor = color;
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circle) {
        circleDimmedLayer = circle;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
        invalidate();
    }

    public void setCropGridRowCount(int count) {
        gridRowCount = count;
        invalidate();
    }

    public void setCropGridColumnCount(int count) {
        gridColumnCount = count;
        invalidate();
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
        invalidate();
    }

    void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        layoutCropRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCropRect();
    }

    private void layoutCropRect() {
        float width = getWidth() - 2 * margin;
        float height = getHeight() - 2 * margin;
        if (width <= 0 || height <= 0 || targetAspectRatio <= 0) {
            return;
        }
        if (width / height > targetAspectRatio) {
            width = height * targetAspectRatio;
        } else {
            height = width / targetAspectRatio;
        }
        cropRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        cropRectChanged();
    }

    private void cropRectChanged() {
        circlePath.reset();
        circlePath.addCircle(cropRect.centerX(), cropRect.centerY(), Math.min(cropRect.width(), cropRect.height()) / 2, Path.Direction.CW);
        invalidate();
        if (cropRectListener != null) {
            cropRectListener.onCropRectUpdated(cropRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (circleDimmedLayer) {
            canvas.clipOutPath(circlePath);
        } else {
            canvas.clipOutRect(cropRect);
        }
        canvas.drawColor(dimmedColor);
        canvas.restore();
        if (showCropGrid) {
            for (int i = 1; i <= gridRowCount; i++) {
                float y = cropRect.top + cropRect.height() * i / (gridRowCount + 1);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, gridPaint);
            }
            for (int i = 1; i <= gridColumnCount; i++) {
                float x = cropRect.left + cropRect.width() * i / (gridColumnCount + 1);
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, gridPaint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(cropRect, framePaint);
        }
    }

    /** Only corner drags are taken (freestyle crop); other touches reach the picture below. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!freestyleCropEnabled || cropRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedCorner = -1;
                float[] corners = {cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                        cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) < 2 * margin) {
                        draggedCorner = i;
                    }
                }
                // A touch away from the corners is refused here; in uCrop's freestyle mode, a drag
                // inside the rectangle moves the whole rectangle.
                return draggedCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                float min = 4 * margin;
                x = Math.max(0, Math.min(getWidth(), x));
                y = Math.max(0, Math.min(getHeight(), y));
                if (draggedCorner == 0 || draggedCorner == 3) {
                    cropRect.left = Math.min(x, cropRect.right - min);
                } else {
                    cropRect.right = Math.max(x, cropRect.left + min);
                }
                if (draggedCorner == 0 || draggedCorner == 1) {
                    cropRect.top = Math.min(y, cropRect.bottom - min);
                } else {
                    cropRect.bottom = Math.max(y, cropRect.top + min);
                }
                cropRectChanged();
                return true;
            default:
                draggedCorner = -1;
                return true;
        }
    }
}
