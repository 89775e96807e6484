/*
 * Draws expanding, fading rings around a floating action button while it is held down, and reports
 * a click when the touch ends. Touch events start or stop the wave by posting messages to a
 * handler that holds the view weakly. That handler calls transMessage, which adds or clears rings
 * and toggles mIsWave. Rings live in two parallel lists, mAlphas and mRadius, indexed together.
 * onDraw paints every ring, grows it by one pixel, recomputes its alpha and keeps calling
 * invalidate while mIsWave is true, so the animation advances one step per frame.
 */
package com.elbevik.app.child.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elbevik.app.child.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WaterWaveActionButton extends FloatingActionButton {

    private static final int WHAT_START = 1;
    private static final int WHAT_STOP = 2;
    /**
     * Ring color, read from the FloatingActionButton rippleColor attribute in the constructor; it
     * is 0 when the attribute is absent.
     */
    private int mColor;
    /**
     * Largest ring radius in pixels; onDraw overwrites it on every frame with half of the smaller
     * side of the view.
     */
    private int mMaxRadius = 100;
    /**
     * Starting radius of each new ring, taken from the design library's FAB image size dimension.
     */
    private int mImageRadius;
    private WaterButtonHandler waterButtonHandler;
    private Paint mPaint;
    private Paint.Style paintStyle = Paint.Style.FILL;
    private boolean mIsWave = false;
    /**
     * mAlphas and mRadius are parallel: entry i of each describes the same ring, so every add, set
     * and remove must touch both lists.
     */
    private List<Integer> mAlphas = new ArrayList<>();
    private List<Integer> mRadius = new ArrayList<>();
    private OnWaterWaveClickListener onWaterWaveClickListener;

    public WaterWaveActionButton(Context context) {
        this(context, null);
    }

    public WaterWaveActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterWaveActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton, defStyleAttr, R.style.Widget_Design_FloatingActionButton);
        mColor = a.getColor(R.styleable.FloatingActionButton_rippleColor, 0);
        a.recycle();
        mImageRadius = (int) getResources().getDimension(R.dimen.design_fab_image_size);

        init();
    }

    private void init() {
        waterButtonHandler = new WaterButtonHandler(this);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(paintStyle);
        mPaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mColor);

        mMaxRadius = getHeight() > getWidth() ? getWidth() / 2 : getHeight() / 2;

        for (int i = 0; i < mAlphas.size(); i++) {
            Integer alpha = mAlphas.get(i);
            mPaint.setAlpha(alpha);
            Integer radius = mRadius.get(i);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, mPaint);

            if (alpha > 0 || radius < mMaxRadius) {
                // Alpha falls linearly from 255 at mImageRadius to 0 at mMaxRadius and is computed
                // from the radius before it grows. For example, with an image radius of 40 and a
                // max of 100, a radius of 70 gives (1 - 30/60) * 255 = 127.
                alpha = (int) ((1.0f - ((radius - mImageRadius) * 1.0f / (float) (mMaxRadius - mImageRadius))) * 255);
                mAlphas.set(i, alpha);
                mRadius.set(i, radius + 1);
            } else if (alpha < 0 && radius >= mMaxRadius) {
                mRadius.remove(i);
                mAlphas.remove(i);
            }
        }

        // Once the newest ring reaches exactly mMaxRadius, a fresh ring starts at mImageRadius, so
        // the wave repeats for as long as drawing continues.
        if (mRadius.size() > 0 && mRadius.get(mRadius.size() - 1) == mMaxRadius) {
            addWave();
        }

        // Drawing keeps itself going only while mIsWave is set. After a STOP message, the lists
        // are cleared and no further frame is requested.
        if (mIsWave) {
            invalidate();
        }
    }

    private boolean isTouchPointInView(View view, int x, int y) {//参数一是控件，参数2，3是点的绝对坐标
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        int offsetAxisX = width / 2;
        int offsetAxisY = height / 2;
        left = left + offsetAxisX;
        top = top + offsetAxisY;

        // Only a square centred on the view is accepted, with a half side of a quarter of the
        // smaller dimension. For example, a 200 by 200 view accepts points within 50 px of its
        // centre on each axis.
        int realRadius = height > width ? width / 4 : height / 4;

        if (y <= top + realRadius &&
                y >= top - realRadius &&
                x >= left - realRadius &&
                x <= left + realRadius) {//点在View中心的方形区域内
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch outside the centre square stops the wave and returns false, so the event is not
        // consumed and no click is reported.
        if (!isTouchPointInView(this, (int) ev.getRawX(), (int) ev.getRawY())) {
            stopWave();
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starting is skipped when a wave is already running, because each START message
                // adds another ring.
                if (!ismIsWave()) {
                    startWave();
                }
                break;
            // Both UP and CANCEL stop the wave and then notify the click listener.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopWave();
                if (onWaterWaveClickListener != null) {
                    onWaterWaveClickListener.onClick();
                }
                break;
        }
        return true;
    }

    public void startWave() {
        startWave(0);
    }

    public void startWave(long delayMillis) {
        // Any pending START is dropped first, so repeated calls leave only the latest scheduled
        // start. A zero delay sends the message at once instead of scheduling it.
        waterButtonHandler.removeMessages(WHAT_START);
        if (delayMillis == 0) {
            waterButtonHandler.sendEmptyMessage(WHAT_START);
        } else {
            waterButtonHandler.sendEmptyMessageDelayed(WHAT_START, delayMillis);
        }
    }

    public void stopWave() {
        stopWave(0);
    }

    public void stopWave(long delayMillis) {
        // Any pending STOP is dropped first, so only the latest scheduled stop remains.
        waterButtonHandler.removeMessages(WHAT_STOP);
        if (delayMillis == 0) {
            waterButtonHandler.sendEmptyMessage(WHAT_STOP);
        } else {
            waterButtonHandler.sendEmptyMessageDelayed(WHAT_STOP, delayMillis);
        }
    }

    public boolean ismIsWave() {
        return mIsWave;
    }

    public void setmColor(int mColor) {
        this.mColor = mColor;
    }

    public void setPaintStyle(Paint.Style paintStyle) {
        this.paintStyle = paintStyle;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping queued messages on detach keeps a pending start or stop from touching the view
        // after it leaves the window.
        if (waterButtonHandler != null) {
            waterButtonHandler.removeMessages(WHAT_START);
            waterButtonHandler.removeMessages(WHAT_STOP);
        }
    }

    private void addWave() {
        mAlphas.add(255);
        mRadius.add(mImageRadius);
    }

    /**
     * Runs on the handler's thread. START sets the flag, adds a ring and requests a frame, which
     * kicks off the onDraw loop. STOP clears the flag and both ring lists.
     */
    private void transMessage(Message msg) {
        synchronized (this) {
            Log.d("WaterWaveActionButton", System.currentTimeMillis() + "");
            switch (msg.what) {
                case WHAT_START:
                    mIsWave = true;
                    addWave();
                    invalidate();
                    break;
                case WHAT_STOP:
                    mIsWave = false;
                    mRadius.clear();
                    mAlphas.clear();
                    break;
            }
        }
    }

    /**
     * The handler is static and holds only a weak reference, so messages waiting in the queue do
     * not keep the button alive. Messages that arrive after the button has been collected are
     * ignored.
     */
    static class WaterButtonHandler extends Handler {

        private WeakReference<WaterWaveActionButton> myCountDownTimerReference;

        public WaterButtonHandler(WaterWaveActionButton activity) {
            myCountDownTimerReference = new WeakReference<WaterWaveActionButton>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WaterWaveActionButton activity = myCountDownTimerReference.get();
            if (activity != null) {
                activity.transMessage(msg);
            }
        }
    }

    public interface OnWaterWaveClickListener {
        void onClick();
    }

    public void setOnWaterWaveClickListener(OnWaterWaveClickListener onWaterWaveClickListener) {
        this.onWaterWaveClickListener = onWaterWaveClickListener;
    }
}
