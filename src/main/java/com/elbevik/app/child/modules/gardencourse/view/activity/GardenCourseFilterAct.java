/*
 * Shows garden course categories as a vertical tab strip, with one filter fragment per category in
 * a vertical pager. start() puts the category list and a starting index into the intent, and
 * initParams reads them back. initParams then builds a fragment and a title for each category,
 * keeping both lists in the same order, and calls setupTabs to link the pager, the selection
 * listener and the tab adapter. The selected tab is painted white and the previously selected one
 * is repainted grey, which uses currentPosition as shared state. When there are no categories, an
 * empty state is shown and no tabs are built.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import android.support.v4.app.Fragment;

import com.elbevik.app.library.support.util.ClickUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.widget.VerticalViewPager;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.common.view.adapter.TabLayoutViewPagerAdapter;
import com.elbevik.app.child.modules.frame.model.GardenCourseCategory;
import com.elbevik.app.child.modules.gardencourse.view.fragment.GardenCourseFilterFragment;

import java.util.ArrayList;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabView;
import q.rorbin.verticaltablayout.widget.ITabView;

public class GardenCourseFilterAct extends BaseAppActivity {

    @BindView(R.id.tv_head_center_title)
    public TextView tvHeadTitle;
    @BindView(R.id.layout_category)
    public VerticalTabLayout layoutCategory;
    @BindView(R.id.vp_container)
    public VerticalViewPager vpContainer;
    @BindView(R.id.layout_progress)
    public ProgressFrameLayout layoutProgress;

    public TabLayoutViewPagerAdapter pagerAdapter;

    /**
     * Tab titles. This list is filled in the same loop as fragments, so index i in either list
     * refers to the same category.
     */
    public ArrayList<String> categoryNames = new ArrayList<>();

    public ArrayList<Fragment> fragments = new ArrayList<>();

    public int currentPosition;//点击前选择的index
    public int initialPosition;//初始index

    public static final String EXTRA_CATEGORY_LIST = "extra.category.list";
    public static final String EXTRA_POSITION = "extra.position";
    /**
     * Replaced in initParams by the list deserialized from the intent, which is null when the
     * extra is missing.
     */
    public ArrayList<GardenCourseCategory> categories = new ArrayList<>();

    /**
     * Stores the list as a Serializable extra under EXTRA_CATEGORY_LIST and the index under
     * EXTRA_POSITION; initParams reads both keys back.
     */
    public static void start(Activity mActivity, ArrayList<GardenCourseCategory> categories, int position) {
        Intent intent = new Intent(mActivity, GardenCourseFilterAct.class);
        intent.putExtra(EXTRA_CATEGORY_LIST, categories);
        intent.putExtra(EXTRA_POSITION, position);
        mActivity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_garden_course_filter;
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);

        tvHeadTitle.setText(R.string.course_filter_title);
        categories = (ArrayList<GardenCourseCategory>) getIntent().getSerializableExtra(EXTRA_CATEGORY_LIST);
        // A missing position falls back to 0, the first tab.
        initialPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);

        // A null list and an empty list both lead to the empty state, and setupTabs is never
        // called, so pagerAdapter stays null.
        if (categories != null && categories.size() > 0) {
            layoutProgress.showContent();
            for (int i = 0; i < categories.size(); i++) {
                GardenCourseCategory category = categories.get(i);
                // Each fragment is created from the category id alone; the name goes separately
                // into categoryNames at the same index.
                GardenCourseFilterFragment filterFragment = GardenCourseFilterFragment.newInstance(category.getId());
                fragments.add(filterFragment);
                categoryNames.add(category.getName());
            }
            setupTabs();
        } else {
            layoutProgress.showEmpty(R.mipmap.img_empty,
                    getString(R.string.empty_no_message), null);
        }
    }

    public void setupTabs() {
        // Nothing is wired if the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        // The first call builds the adapter and all listeners; any later call only tells the
        // existing adapter that its data changed.
        if (null == pagerAdapter) {
            pagerAdapter = new TabLayoutViewPagerAdapter(
                    getSupportFragmentManager(), fragments, categoryNames);
            vpContainer.setAdapter(pagerAdapter);
            // Keeps one neighbouring page on each side alive besides the visible one.
            vpContainer.setOffscreenPageLimit(1);
            // This listener is added before setupWithViewPager and before the tab adapter, so it
            // is already in place when setCurrentItem below causes a selection.
            layoutCategory.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabView tab, int position) {
                    // currentPosition starts at 0, so the first selection repaints tab 0 grey even
                    // when initialPosition is, say, 2. After that it holds the previously selected
                    // tab, which is reset before the new tab turns white.
                    layoutCategory.getTabAt(currentPosition).setBackgroundColor(ContextCompat.getColor(context, R.color.common_color_f3f5f7));
                    currentPosition = position;
                    tab.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }

                @Override
                public void onTabReselected(TabView tab, int position) {

                }
            });
            layoutCategory.setupWithViewPager(vpContainer);
            layoutCategory.setTabAdapter(new TabAdapter() {
                @Override
                public int getCount() {
                    // Equals categoryNames.size(), because initParams adds to both lists in the
                    // same loop.
                    return fragments.size();
                }

                @Override
                public ITabView.TabTitle getTitle(int position) {
                    String title = categoryNames.get(position);
                    // Titles longer than four characters are cut and given an ellipsis:
                    // "Vegetables" (10 characters) becomes "Vege...".
                    if (title.length() > 4) {
                        title = title.substring(0, 4) + "...";
                    }
                    return new ITabView.TabTitle.Builder().setContent(title).setTextColor(ContextCompat.getColor(context, R.color.common_color_333333), ContextCompat.getColor(context, R.color.common_color_666666)).setTextSize(14).build();
                }

                @Override
                public ITabView.TabBadge getBadge(int position) {
                    return null;
                }

                @Override
                public ITabView.TabIcon getIcon(int position) {
                    return null;
                }

                @Override
                public int getBackground(int position) {
                    // Returns a colour resource by comparing against the currently selected tab:
                    // white for it, and for every other tab the same grey that the selection
                    // listener restores.
                    if (position == layoutCategory.getSelectedTabPosition()) {
                        return R.color.white;
                    } else {
                        return R.color.common_color_f3f5f7;
                    }
                }
            });
            // This runs after the tab layout is linked to the pager and the tab adapter is
            // installed, so the initial page change also selects the matching tab.
            vpContainer.setCurrentItem(initialPosition);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        // The click is dropped whenever ClickUtil.isFastClick() returns true; otherwise the back
        // button finishes the activity.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ib_head_back) {
            finish();
        }
    }
}
