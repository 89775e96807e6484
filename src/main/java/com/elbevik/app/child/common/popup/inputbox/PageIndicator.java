/*
 * Contract for a ViewPager page indicator that is itself the pager's page-change listener and can
 * pass those events on to another listener.
 */
package com.elbevik.app.child.common.popup.inputbox;

import android.support.v4.view.ViewPager;

/**
 * ViewPager 页面指示器
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    /**
     * 当ViewPager数据改变时调用.
     */
    void notifyDataSetChanged();

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
