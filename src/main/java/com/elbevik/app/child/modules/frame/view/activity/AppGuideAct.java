/*
 * Runs a first-launch guide as a pager of five full-screen images with an indicator strip, and
 * closes itself once the user finishes. initData builds the indicator pager over the adapter and
 * registers the scroll-end callback. Both that callback and a tap on the last page go through
 * finishGuide, which records the guide as shown and returns RESULT_OK to the caller.
 */
package com.elbevik.app.child.modules.frame.view.activity;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.elbevik.android.common.widget.viewpagerindicator.indicator.Indicator;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.IndicatorViewPager;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;

public class AppGuideAct extends BaseAppActivity {

    @BindView(R.id.guide_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.guide_indicator)
    Indicator indicator;

    private LayoutInflater inflater;
    private IndicatorViewPager pagerIndicator;

    public AppGuideAct() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_app_guide;
    }

    @Override
    protected void initData() {
        // The inflater is set before setAdapter because the adapter's tab views use it.
        this.inflater = LayoutInflater.from(this.getApplicationContext());
        this.pagerIndicator = new IndicatorViewPager(this.indicator, this.mViewPager);
        this.pagerIndicator.setAdapter(this.pagerAdapter);
        this.mViewPager.setCurrentItem(0);
        this.pagerIndicator.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onPageChanged(int position, int prePosition) {
            }

            @Override
            public void onScrollEnd() {
                AppGuideAct.this.finishGuide();
            }
        });
    }

    protected boolean hasTitleBar() {
        return false;
    }

    /**
     * setResult(-1) is Activity.RESULT_OK, so the launching activity can tell a completed guide
     * from a back press, which leaves the result canceled.
     */
    private void finishGuide() {
        AccountPreferences.saveGuideShown(this.appContext);
        this.setResult(-1);
        this.finish();
    }

    private IndicatorViewPager.IndicatorPagerAdapter pagerAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        // Five entries, all the same image. getCount is the array length, so adding or removing
        // entries changes both the page count and which page counts as last.
        private int[] resIds = {R.mipmap.start, R.mipmap.start, R.mipmap.start, R.mipmap.start, R.mipmap.start};

        @Override
        public int getCount() {
            return this.resIds.length;
        }

        @Override
        public View getViewForTab(int position, View view, ViewGroup container) {
            if (view == null) {
                view = AppGuideAct.this.inflater.inflate(R.layout.pager_item_guide, container, false);
            }

            return view;
        }

        @Override
        public View getViewForPage(final int position, View view, ViewGroup container) {
            // A recycled view is reused; a new one fills its parent in both directions, since -1
            // is MATCH_PARENT.
            if (view == null) {
                view = new View(AppGuideAct.this.getApplicationContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            }

            view.setBackgroundResource(this.resIds[position]);
            // The listener is replaced on every bind so that a reused view captures its current
            // position. With five images only position 4 equals getCount() - 1, so taps on pages 0
            // to 3 do nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the last page closes the guide
                    if (position == getCount() - 1) {
                        AppGuideAct.this.finishGuide();
                    }
                }
            });
            return view;
        }
    };

}
