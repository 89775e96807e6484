/*
 * Lists visitor records in one or two tabs, chosen from the user's privileges. initData asks
 * UserPrivManager for the visitor-record modules, and in the callback setupTabs turns the granted
 * categories into tab titles. initTabs maps those titles to VisitorsRecordFragment pages, with 0
 * for all records and 1 for the user's own records. The header's right button opens the search
 * screen. A RESULT_OK returned under request code 99, the code the list adapter uses when it opens
 * a record, refreshes a page.
 */
package com.elbevik.app.child.modules.visitor.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppActivity;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.common.cache.UserPrivManager;
import com.elbevik.app.child.modules.common.enums.BlockType;
import com.elbevik.app.child.modules.common.enums.ModuleType;
import com.elbevik.app.child.modules.common.model.AppModuleInfo;
import com.elbevik.app.child.modules.common.view.adapter.FragmentTabsAdapter;
import com.elbevik.app.child.modules.visitor.view.fragment.VisitorsRecordFragment;
import com.elbevik.app.library.support.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

public class VisitorsRecordAct extends BaseAppActivity {
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;

    /**
     * fragments and tabTitles run in parallel: initTabs adds fragment i for title i in the order
     * setupTabs added the titles.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Left, center and right tab backgrounds, indexed by tab position; initTabs skips the center
     * one when there are exactly two tabs.
     */
    private int[] tabBackgrounds = {R.drawable.tablayout_title_left_bg, R.drawable.tablayout_title_center_bg, R.drawable.tablayout_title_right_bg};

    /**
     * Kept so onActivityResult can refresh a page directly; each one stays null when its tab is
     * not granted.
     */
    private VisitorsRecordFragment allRecordFragment;
    private VisitorsRecordFragment myRecordFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.act_visitors_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        headTitle.setText(getString(R.string.visitor_record));
        headRight.setText(getString(R.string.common_search_text));
        headRight.setVisibility(View.VISIBLE);

        // The tabs are built only when this callback delivers the module list, so the pager holds
        // no pages until then.
        UserPrivManager.getInstance().
                loadModules(AccountPreferences.getUserCode(appContext), ModuleType.VISITORRECORD,
                        BlockType.BLOCK_DEFAULT, false, new Callback<List<AppModuleInfo>>() {
                    @Override
                    public void onResult(List<AppModuleInfo> list) {
                        setupTabs(list);
                    }
                });
    }

    /**
     * The generated binding wires this method to the back button through a debouncing click
     * listener.
     */
    @OnClick(R.id.ib_head_back)
    public void backOut(View v) {
        finish();
    }


    /**
     * Starts the screen with a plain intent that has no extras and expects no result.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, VisitorsRecordAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastClick reports as too quick are ignored, so repeated taps do not
                // open several search screens.
                if (ClickUtil.isFastClick()) return;
                VisitorsSearchAct.start(VisitorsRecordAct.this);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step with a tapped tab; setupWithViewPager links them in the
                // other direction.
                vpContainer.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 99 is the request code the adapter gives to startActivityForResult, and the details
        // screen sets RESULT_OK in its close step.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            // When isIdentityOne holds, the refresh follows the visible page: page 0 refreshes the
            // all-records fragment and any other page refreshes the own-records one. For other
            // identities only the own-records fragment is refreshed.
            if (AccountPreferences.isIdentityOne(appContext)) {
                if (vpContainer.getCurrentItem() == 0) {
                    if (allRecordFragment != null)
                        allRecordFragment.refreshData();
                } else {
                    if (myRecordFragment != null)
                        myRecordFragment.refreshData();
                }
            } else {
                if (myRecordFragment != null)
                    myRecordFragment.refreshData();
            }
        }
    }

    private void setupTabs(List<AppModuleInfo> modules) {

        // Both privilege checks run against the module list that the callback delivered.
        boolean hasAllRecord = UserPrivManager.getInstance().hasModulePrivilege(ModuleType.VISITORRECORD,
                BlockType.BLOCK_DEFAULT, CategoryEnum.VISITOR_ALL_RECORD, modules);
        boolean hasMyRecord = UserPrivManager.getInstance().hasModulePrivilege(ModuleType.VISITORRECORD,
                BlockType.BLOCK_DEFAULT, CategoryEnum.VISITOR_MY, modules);

        // Own records only: one title, and the tab strip is hidden. Both granted: two titles, all
        // records first. All-records only, or neither: no title is added, so initTabs creates no
        // pages.
        if (!hasAllRecord && hasMyRecord) {
            tabLayout.setVisibility(View.GONE);
            tabTitles.add(getString(R.string.visitor_my));
        } else if (hasAllRecord && hasMyRecord) {
            tabLayout.setVisibility(View.VISIBLE);
            tabTitles.add(getString(R.string.visitor_all_record));
            tabTitles.add(getString(R.string.visitor_my));
        }
        initTabs();
    }

    private void initTabs() {
        // Pages and the adapter are created only while fragments is empty; a later call just
        // restyles the tabs from tabTitles.
        if (fragments.size() == 0){
            for (String title : tabTitles) {
                // Titles are matched with contains against the same string resources setupTabs
                // added, so the page order follows the title order.
                if (title.contains(getString(R.string.visitor_all_record))) {
                    allRecordFragment = VisitorsRecordFragment.newInstance(0);
                    fragments.add(allRecordFragment);
                } else if (title.contains(getString(R.string.visitor_my))) {
                    myRecordFragment = VisitorsRecordFragment.newInstance(1);
                    fragments.add(myRecordFragment);
                }
            }
            FragmentTabsAdapter fragmentTabsAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments, tabTitles);
            vpContainer.setCurrentItem(0);
            vpContainer.setAdapter(fragmentTabsAdapter);
            // The offscreen limit equals the page count, so every page stays alive while the user
            // switches tabs.
            vpContainer.setOffscreenPageLimit(fragments.size());
            // setupWithViewPager creates one tab per adapter page, which the loop below relies on
            // when it calls getTabAt for each title.
            tabLayout.setupWithViewPager(vpContainer);
        }
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab gets the custom title layout; the layout's tv_title view carries the
            // background and the text.
            tab.setCustomView(R.layout.layout_tablayout_title_item);
            TextView tvTabTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_title);

            if (i == 0) {
                // The first title starts selected to match the pager's first page.
                tvTabTitle.setSelected(true);
            } 
            // 只有两个标签时，第二个标签使用右侧背景
            if (tabTitles.size() == 2 && i == 1) {
                // With two tabs, i = 1 reads tabBackgrounds[2], the right background, while tab 0
                // keeps the left one at index 0.
                tvTabTitle.setBackgroundResource(tabBackgrounds[i + 1]);
            } else {
                tvTabTitle.setBackgroundResource(tabBackgrounds[i]);
            }
            
            tvTabTitle.setText(tabTitles.get(i));
        }
    }
}
