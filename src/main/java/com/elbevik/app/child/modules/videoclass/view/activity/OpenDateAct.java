/*
 * Shows a class's open-time requests in three tabs: pending audit, pass and not pass. Each tab is
 * an OpenDateFragment created with index 0, 1 or 2 and held in a ViewPager that is linked to a
 * TabLayout. initData reads the class code and name from the intent, fills the titles and builds
 * the tabs. The header "add" button opens OpenDateAddAct with that class, and it shows only for
 * users with the live-add or identity-one preference. A RESULT_OK for request code 99 or 101 makes
 * the pending tab reload from the network.
 */
package com.elbevik.app.child.modules.videoclass.view.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.adapter.FragmentTabsAdapter;
import com.elbevik.app.child.modules.videoclass.view.fragment.OpenDateFragment;

import java.util.ArrayList;
import java.util.List;

public class OpenDateAct extends BaseAppActivity {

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

    private List<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Left, center and right backgrounds, chosen by tab position in initTabs.
     */
    private int[] tabBackgrounds = new int[]{
            R.drawable.tablayout_title_left_bg,
            R.drawable.tablayout_title_center_bg,
            R.drawable.tablayout_title_right_bg};

    /**
     * pendingFragment is kept as a field so onActivityResult can reload it.
     */
    private OpenDateFragment passFragment, pendingFragment, notPassFragment;

    /**
     * Filled from intent extras in initData and read by the header button when it is clicked.
     */
    private String classCode,className;


    public static void start(Activity from, String classCode, String className) {
        Intent intent = new Intent(from, OpenDateAct.class);
        if (!(from instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These keys must match the ones read in initData.
        intent.putExtra("selectClassCode", classCode);
        intent.putExtra("selectClassName", className);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_opendate;
    }

    @OnClick({R.id.ib_head_back})
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads classCode and className when clicked, so it uses the values set in
                // initData.
                OpenDateAddAct.start(OpenDateAct.this, classCode,className);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the page at the same position.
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
    protected void initData() {
        headTitle.setText(getString(R.string.videoclass_open_time));
        headRight.setText(getString(R.string.add_text));

        titles.add(getString(R.string.videoclass_pending_audit));
        titles.add(getString(R.string.videoclass_pass));
        titles.add(getString(R.string.videoclass_not_pass));

        classCode = getIntent().getStringExtra("selectClassCode");
        className=getIntent().getStringExtra("selectClassName");


        // The add button shows if either preference flag is true and is removed from the layout
        // otherwise.
        boolean authOpen = AccountPreferences.isLiveAdd(context) || AccountPreferences.isIdentityOne(context);
        headRight.setVisibility(authOpen ? View.VISIBLE : View.GONE);
        initTabs();
    }


    private void initTabs() {
        // Fragments and the adapter are created only once; a repeated call only restyles the tabs.
        if (fragments.size()==0) {
            // The arguments 0, 1 and 2 follow the order of the titles added in initData: pending,
            // pass, not pass.
            pendingFragment = OpenDateFragment.newInstance(0);
            passFragment = OpenDateFragment.newInstance(1);
            notPassFragment = OpenDateFragment.newInstance(2);
            fragments.add(pendingFragment);
            fragments.add(passFragment);
            fragments.add(notPassFragment);


            FragmentTabsAdapter tabsAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments, titles);

            vpContainer.setCurrentItem(0);
            vpContainer.setAdapter(tabsAdapter);
            // The offscreen limit equals the page count (3), so all pages stay alive while off
            // screen.
            vpContainer.setOffscreenPageLimit(fragments.size());

            tabLayout.setupWithViewPager(vpContainer);
        }


        // Each tab gets a custom title view; the first tab starts selected.
        for (int index = 0; index < titles.size(); index++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(index);
            tab.setCustomView(R.layout.layout_tablayout_title_item);
            TextView tvTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
            if (index == 0) {
                tvTitle.setSelected(true);
            }

            // With two tabs the second tab takes the right-hand background (index 1 maps to
            // tabBackgrounds[2]) so that both ends look rounded; with three tabs index maps
            // straight across.
            if (titles.size() == 2 && index == 1) {
                tvTitle.setBackgroundResource(tabBackgrounds[index + 1]);
            } else {
                tvTitle.setBackgroundResource(tabBackgrounds[index]);
            }

            tvTitle.setText(titles.get(index));
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 99 and 101 both reload the pending list on RESULT_OK; the null check
        // covers a result that arrives before initTabs has run.
        if (requestCode == 99 ){
            if (resultCode == RESULT_OK && pendingFragment!=null){
                pendingFragment.loadDataFromNetwork();
            }
        } else if(requestCode == 101) {
            if (resultCode == RESULT_OK && pendingFragment!=null){
                pendingFragment.loadDataFromNetwork();
            }
        }
    }


}
