/* Stand-in for SimpleRatingBar 1.4.x (no registry serves it): a row of stars (the layout's srb_numStars, else five;
 * empty and filled drawables, the filled one clipped for part-stars) holding a rating in half steps. Touching or
 * dragging across it sets the rating while the view is enabled, and the listener hears of each change the user makes. */
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {
    private final int numStars;
    /**
     * The step is fixed at half a star in this stub; the library lets srb_stepSize or setStepSize
     * change it.
     */
    private static final float STEP_SIZE = 0.5f;
    private int emptyDrawableRes = android.R.drawable.btn_star_big_off;
    private int filledDrawableRes = android.R.drawable.btn_star_big_on;
    private float rating;
    private OnRatingChangeListener listener;

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] numStarsAttr = {context.getResources().getIdentifier("srb_numStars", "attr", context.getPackageName())};
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, numStarsAttr);
        // Only srb_numStars is read from the layout here; the library also reads its other srb_
        // attributes, such as srb_rating and srb_stepSize.
        numStars = a.getInt(0, 5);
        a.recycle();
        for (int i = 0; i < numStars; i++) {
            addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        buildStars();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setEmptyDrawableRes(int res) {
        emptyDrawableRes = res;
        buildStars();
    }

    public void setFilledDrawableRes(int res) {
        filledDrawableRes = res;
        buildStars();
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(numStars, rating));
        showRating();
    }

    private void buildStars() {
        for (int i = 0; i < getChildCount(); i++) {
            Drawable empty = getContext().getResources().getDrawable(emptyDrawableRes, null);
            Drawable filled = getContext().getResources().getDrawable(filledDrawableRes, null);
            ((ImageView) getChildAt(i)).setImageDrawable(new LayerDrawable(new Drawable[]{
                    empty, new ClipDrawable(filled, Gravity.START, ClipDrawable.HORIZONTAL)}));
        }
        showRating();
    }

    private void showRating() {
        for (int i = 0; i < getChildCount(); i++) {
            float part = Math.max(0, Math.min(1, rating - i));
            ((ImageView) getChildAt(i)).getDrawable().setLevel((int) (part * 10000));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float touched = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View star = getChildAt(i);
            if (x >= star.getLeft() && star.getWidth() > 0) {
                float part = Math.min(1, (x - star.getLeft()) / star.getWidth());
                touched = i + (float) Math.ceil(part / STEP_SIZE) * STEP_SIZE;
            }
        }
        if (touched != rating) {
            setRating(touched);
            if (listener != null) {
                listener.onRatingChange(this, rating);
            }
        }
        return true;
    }
}
