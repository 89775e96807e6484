/* Stand-in for VerticalTabLayout 1.2.x (no registry serves it): a scrolling column of tabs, taken from a TabAdapter
 * or else from a ViewPager's page titles. Tapping a tab selects it and turns the pager to its page; turning the pager
 * selects the tab; listeners hear of each selection. */
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {
    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private TabAdapter tabAdapter;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private int selectedPosition;

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    public TabView getTabAt(int position) {
        return (TabView) tabStrip.getChildAt(position);
    }

    public void setTabAdapter(TabAdapter adapter) {
        tabAdapter = adapter;
        populate();
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selectedPosition) {
                    setTabSelected(position);
                }
            }
        });
        pagerAdapter = pager.getAdapter();
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    if (tabAdapter == null) {
                        populate();
                    }
                }
            });
        }
        populate();
        setTabSelected(pager.getCurrentItem());
    }

    private void populate() {
        tabStrip.removeAllViews();
        int count = tabAdapter != null ? tabAdapter.getCount() : pagerAdapter != null ? pagerAdapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            final int position = i;
            TabView tab = new TabView(getContext());
            if (tabAdapter != null) {
                tab.setTitle(tabAdapter.getTitle(i));
                int background = tabAdapter.getBackground(i);
                if (background != 0) {
                    tab.setBackgroundResource(background);
                }
            } else {
                CharSequence title = pagerAdapter.getPageTitle(i);
                tab.setTitle(new ITabView.TabTitle.Builder().setContent(title == null ? "" : title.toString()).build());
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (count > 0) {
            selectedPosition = Math.min(selectedPosition, count - 1);
            for (int i = 0; i < count; i++) {
                getTabAt(i).setChecked(i == selectedPosition);
            }
        }
    }

    public void setTabSelected(int position) {
        TabView tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        boolean reselected = position == selectedPosition && tab.isChecked();
        selectedPosition = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            getTabAt(i).setChecked(i == position);
        }
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
    }
}
