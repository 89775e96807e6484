/*
 * Shows an integral ranking list with two tab pages and pull-to-refresh, driven by
 * IntegralRankPresenter. Selecting a tab sets the presenter's query type (0 or 1) and requests a
 * refresh. Header buttons set its rank type and call onContentChecked directly. The ranks are
 * drawn in the activity's own RecyclerView. The pager pages are empty fragments that only supply
 * titles to the tab strip. The adapter is created on the first showLoading call, so showError
 * relies on showLoading having run before it.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.enums.IntegralRankEnum;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.timeline.presenter.ContentCheckContract;
import com.elbevik.app.child.modules.timeline.presenter.IntegralRankPresenter;
import com.elbevik.app.child.modules.timeline.view.adapter.IntegralRankAdapter;
import com.elbevik.app.library.support.base.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class IntegralRankAct extends BaseAppMVPActivity<IntegralRankPresenter> implements ContentCheckContract.ContentCheckView, OnRefreshListener {

    @BindView(R.id.ib_head_back)
    ImageButton btnBack;
    @BindView(R.id.recyclerview)
    RecyclerView mRefreshListview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.vp_container)
    ViewPager vpContainer;

    /**
     * Created together with the adapter in the first showLoading call and null until then.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Null until the first showLoading call, which also installs the layout manager, divider and
     * header, so a non-null adapter means the list is fully set up.
     */
    private IntegralRankAdapter adapter;

    /**
     * Starts the screen with no extras.
     */
    public static void launch(Context context) {
        Intent starter = new Intent(context, IntegralRankAct.class);
        context.startActivity(starter);
    }

    /**
     * Builds the presenter with this view and the app context; createPresenter delegates here.
     */
    public IntegralRankPresenter newPresenter() {
        return new IntegralRankPresenter(this, mAppContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_integra_rank;
    }

    @Override
    public IntegralRankPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tabLayout.addTab(tabLayout.newTab().setText("本月"));
        tabLayout.addTab(tabLayout.newTab().setText("全部"));
        // Requests an initial refresh of the refresh layout so the list loads when the screen
        // opens.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRefreshLayout.setOnRefreshListener(this);
        // Load-more is turned off, so the layout only ever triggers onRefresh.
        mRefreshLayout.setEnableLoadMore(false);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Page count and titles come from the intergral_rank_tab string array. Every position gets
        // a new IntegralRankFragment, which defines no view, so the pager only feeds titles to the
        // tabs.
        vpContainer.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            private String[] titles = getResources().getStringArray(R.array.intergral_rank_tab);

            @Override
            public Fragment getItem(int position) {
                return IntegralRankFragment.newInstance();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        vpContainer.setCurrentItem(0);
        // Links the tabs to the pager; TabLayout rebuilds its tabs from the adapter's getPageTitle
        // values.
        tabLayout.setupWithViewPager(vpContainer);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps tab position straight to the presenter query type: the first tab gives 0
                // and the second gives 1, and any other position is ignored. The type is set
                // before the refresh is requested so the reload uses it.
                if(0 == tab.getPosition()) {
                    getPresenter().setQueryType(0);
                    AppUtil.autoRefreshUI(mRefreshLayout);
                } else if (1 == tab.getPosition()){
                    getPresenter().setQueryType(1);
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The first call builds an IntegralRankAdapter over the list returned by getRankList. It wraps
     * it in HeaderAndFooterRecyclerViewAdapter so a header row can sit above the ranks, and adds a
     * vertical layout manager and dividers. Later calls only call notifyDataSetChanged. Either way
     * it ends by choosing content or empty state.
     */
    @Override
    public void showLoading() {
        if (adapter == null) {
            adapter = new IntegralRankAdapter(mAppContext, getPresenter().getRankList());
            mRefreshListview.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
            layoutManager = new LinearLayoutManager(mAppContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRefreshListview.setLayoutManager(layoutManager);
            mRefreshListview.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            // Runs only on the first call, so the header view is added once.
            initTopHeader();
        } else {
            adapter.notifyDataSetChanged();
        }
        // Picks content or the empty placeholder from the adapter's item count; it does not show
        // the network error layout.
        showError();
    }

    @Override
    public void hideLoading() {
        // The field is null after the view binding's unbind, so a late call after the screen is
        // torn down does nothing.
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void showError() {
        // Needs the adapter created in showLoading. A count of zero shows the img_empty image with
        // the empty_no_message text.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public boolean hasContent() {
        // Returns whether the activity is finishing, not whether the list has items.
        return isFinishing();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Offline, the spinner is stopped at once and the error layout offers a retry that
        // requests another refresh. The presenter is not called.
        if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        // With a network, hands the load to the presenter with whatever query and rank types were
        // last set.
        getPresenter().onContentChecked();
    }

    //初始化头
    private void initTopHeader() {
        // Inflated with attachToRoot false because RecyclerViewUtils.setHeaderView places it in
        // the list instead.
        View headView = LayoutInflater.from(mAppContext).inflate(R.layout.layout_include_integralrank_top, mRefreshListview, false);
        RecyclerViewUtils.setHeaderView(mRefreshListview, headView);
        headView.findViewById(R.id.tv_integral_trends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header button ignores rapid repeat taps, sets the presenter rank type from
                // IntegralRankEnum and reloads straight away. Unlike onRefresh, no network check
                // is made here.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                getPresenter().setRankType(IntegralRankEnum.DTS.getValue());
                getPresenter().onContentChecked();
            }
        });

        headView.findViewById(R.id.tv_integral_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                getPresenter().setRankType(IntegralRankEnum.ZPS.getValue());
                getPresenter().onContentChecked();

            }
        });


        headView.findViewById(R.id.tv_integral_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                getPresenter().setRankType(IntegralRankEnum.DZS.getValue());
                getPresenter().onContentChecked();

            }
        });
    }

    /**
     * Page fragment with an empty argument bundle and no view of its own, so each pager page
     * renders nothing.
     */
    public static class IntegralRankFragment extends Fragment {

        public static IntegralRankFragment newInstance() {
            Bundle args = new Bundle();
            IntegralRankFragment fragment = new IntegralRankFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
