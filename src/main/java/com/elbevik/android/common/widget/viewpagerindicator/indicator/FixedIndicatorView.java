/*
 * A horizontal LinearLayout indicator that gives each tab an equal share of the width. It marks
 * the current tab through the selected state, which tab drawables and colours can react to.
 */
package com.elbevik.android.common.widget.viewpagerindicator.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 固定排列的指示器：标签横向等分排列，当前页的标签处于选中状态
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setTabViews(List<View> tabViews) {
        removeAllViews();
        for (View tab : tabViews) {
            // Width 0 with weight 1 splits the width evenly: three tabs in a 300 px row get 100 px
            // each, before padding.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void setCurrentItem(int position) {
        // Every child is updated, so the old selection is cleared; an out-of-range position leaves
        // no tab selected.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
