/*
 * Builds one equal-width title tab per ViewPager page and paints an indicator bar under them.
 * setViewPager creates the tabs and adds a page listener. Scroll callbacks store the position and
 * offset that onDraw uses to slide the bar, and page selection recolours the titles.
 */
package com.elbevik.app.child.common.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs for a ViewPager: one tab per page with the page title, a tap selects the page and a line
 * under the current tab follows the scrolling.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#33B5E5");
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager pager;
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the indicator is never painted.
        setWillNotDraw(false);
        indicatorPaint.setColor(SELECTED_COLOR);
        // A 2 dp bar, in pixels.
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        // Rebuilds the tabs on every call. A page listener is added on every call as well, and
        // earlier ones are not removed.
        removeAllViews();
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab the same width. onDraw relies on this when it
            // slides the bar by one tab width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                // Redraws on each scroll step so the bar follows the finger, not only the final
                // page.
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }
        });
        // Sets the bar and colours for the page already showing, before any scroll callback
        // arrives.
        currentPosition = viewPager.getCurrentItem();
        updateTabColors(currentPosition);
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : Color.DKGRAY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // Math.min keeps a position past the last tab from indexing outside the children.
        View tab = getChildAt(Math.min(currentPosition, getChildCount() - 1));
        // The bar moves from the current tab towards the next. With tabs 200 px wide, position 1
        // and offset 0.25, the bar runs from 250 to 450.
        float left = tab.getLeft() + currentOffset * tab.getWidth();
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(), indicatorPaint);
    }
}
