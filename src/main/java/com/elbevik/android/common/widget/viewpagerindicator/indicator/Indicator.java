/*
 * Contract an indicator view fulfils for IndicatorViewPager: take the tab views once, then mark
 * the selected position.
 */
package com.elbevik.android.common.widget.viewpagerindicator.indicator;

import android.view.View;

import java.util.List;

/**
 * 页面指示器：放入每页的标签视图，并标出当前页
 */
public interface Indicator {

    void setTabViews(List<View> tabViews);

    void setCurrentItem(int position);
}
