/*
 * Draws one dot per page of the ViewPager it is attached to and fills the dot of the current page.
 * It registers itself as the pager's page-change listener, tracks the selected page in
 * currentPage, and passes every pager event on to the optional outside listener. The page count is
 * read from the pager's adapter at each draw, so a redraw is enough to follow data changes. Dots
 * are spaced three radii apart, starting at the left padding or centred across the view width.
 */
package com.elbevik.app.child.common.popup.inputbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager, one per page; the current page's dot is filled. Page changes
 * are passed on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Paint for the dots of pages that are not current.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private boolean centered;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        // Half-transparent white, so the other pages' dots look dimmer than the filled white one.
        pagePaint.setColor(0x88FFFFFF);
        fillPaint.setColor(Color.WHITE);
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Re-attaching the same pager returns early, so the indicator is not added twice as its
        // listener.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Detach from the old pager so its page changes no longer move this indicator.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Start from the pager's own page, since no selection event has arrived yet.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // The pager is attached first so that setCurrentItem also moves the new pager to
        // initialPosition.
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // The page count is read in onDraw, so invalidating is enough to show a changed number of
        // pages.
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // currentPage is stored even when no pager is attached, and takes effect once one is
        // drawn.
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the dot's diameter plus vertical padding plus one pixel; with radius 6 px and
        // no padding it asks for 13 px, and resolveSize keeps it within the parent's limit.
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager or no adapter the count is 0 and nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Centres three radii apart leave a one-radius gap between neighbouring dots.
        float step = radius * 3;
        float left = getPaddingLeft() + radius;
        if (centered) {
            // Centring ignores the left padding: for width 300, radius 6 (step 18) and 5 pages,
            // the first centre is (300 - 72) / 2 = 114 and the last is 186, symmetric about 150.
            left = (getWidth() - step * (count - 1)) / 2f;
        }
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            // The modulo keeps a currentPage beyond the page count on a visible dot; for example
            // page 5 of 3 fills dot 2.
            canvas.drawCircle(left + i * step, cy, radius, i == currentPage % count ? fillPaint : pagePaint);
        }
    }
}
