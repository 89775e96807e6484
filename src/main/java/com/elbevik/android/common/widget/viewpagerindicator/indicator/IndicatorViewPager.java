/*
 * Binds an Indicator to a ViewPager. setAdapter builds every tab view up front and, for adapters
 * that supply pages, installs an internal PagerAdapter that recycles page views. A page change
 * listener registered in the constructor keeps currentItem and the indicator's selection in step
 * and reports both the new and the old position. The same listener tracks whether a drag moved the
 * pages, so that a drag on the last page which goes nowhere is reported as onScrollEnd.
 */
package com.elbevik.android.common.widget.viewpagerindicator.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 把指示器和 ViewPager 连起来：适配器提供每页的标签视图和页面视图，翻页时同步选中标签；
 * 在最后一页继续向后滑动时回调 onScrollEnd。
 */
public class IndicatorViewPager {

    private final Indicator indicator;
    private final ViewPager viewPager;
    private IndicatorPagerAdapter adapter;
    private OnIndicatorPageChangeListener listener;
    /**
     * The last selected page. It is updated before the listener runs, and the old value is passed
     * as prePosition.
     */
    private int currentItem;
    /**
     * dragging is set when a drag starts and cleared on idle; scrolled records whether any pixel
     * offset was seen since that drag began.
     */
    private boolean dragging;
    private boolean scrolled;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int pre = currentItem;
                currentItem = position;
                IndicatorViewPager.this.indicator.setCurrentItem(position);
                if (listener != null) {
                    listener.onPageChanged(position, pre);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On the last page, a drag toward the end cannot move, so the offset stays 0 and
                // scrolled stays false; a drag back toward earlier pages gives a non-zero offset.
                if (positionOffsetPixels != 0) {
                    scrolled = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A new drag resets scrolled, so each gesture is judged on its own.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                    scrolled = false;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // 在最后一页拖动却没有移动，说明用户想越过最后一页
                    if (dragging && !scrolled && adapter != null && currentItem == adapter.getCount() - 1
                            && listener != null) {
                        // Example: three pages, current index 2, the user drags toward a fourth
                        // page. dragging is true, scrolled is false and 2 equals 3 minus 1, so
                        // this fires once on idle.
                        listener.onScrollEnd();
                    }
                    // Reset only on idle; a settling phase in between leaves both flags as they
                    // are.
                    dragging = false;
                }
            }
        });
    }

    /**
     * Each tab view is created here with a null convertView, so tabs are never recycled. getCount
     * is read only now, so a later change in the count does not reach the tabs.
     */
    public void setAdapter(final IndicatorPagerAdapter adapter) {
        this.adapter = adapter;
        List<View> tabs = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The cast requires the indicator to be a ViewGroup, as FixedIndicatorView is; any
            // other Indicator type throws ClassCastException here.
            tabs.add(adapter.getViewForTab(i, null, (ViewGroup) indicator));
        }
        indicator.setTabViews(tabs);
        if (adapter instanceof IndicatorViewPagerAdapter) {
            // A plain IndicatorPagerAdapter supplies only tabs, and the ViewPager keeps whatever
            // PagerAdapter it already has.
            viewPager.setAdapter(new PageAdapter((IndicatorViewPagerAdapter) adapter));
        }
        // Syncs the selection with the pager's current item, which onPageSelected misses because
        // it fires only on a change.
        currentItem = viewPager.getCurrentItem();
        indicator.setCurrentItem(currentItem);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.listener = listener;
    }

    public interface OnIndicatorPageChangeListener {

        void onPageChanged(int position, int prePosition);

        /**
         * Fired when a drag on the last page ends without any movement.
         */
        void onScrollEnd();
    }

    /**
     * 提供页数和每页的标签视图
     */
    public static abstract class IndicatorPagerAdapter {

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);
    }

    /**
     * 页面也是普通视图的适配器，离开屏幕的页面视图会被复用
     */
    public static abstract class IndicatorViewPagerAdapter extends IndicatorPagerAdapter {

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);
    }

    private static class PageAdapter extends PagerAdapter {

        private final IndicatorViewPagerAdapter adapter;
        /**
         * Pool of page views removed by destroyItem. poll returns null when the pool is empty, and
         * getViewForPage must then create a new view.
         */
        private final LinkedList<View> recycled = new LinkedList<>();

        PageAdapter(IndicatorViewPagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Recycled views are not kept by position, so the adapter must rebind every part of
            // convertView.
            View view = adapter.getViewForPage(position, recycled.poll(), container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            recycled.add((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, because instantiateItem returns it.
            return view == object;
        }
    }
}
