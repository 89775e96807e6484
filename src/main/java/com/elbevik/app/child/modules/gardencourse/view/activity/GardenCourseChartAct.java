/*
 * Shows a refreshable list of chart entries for the signed-in account, filtered by a year and an
 * optional month picked from the title bar. initParams sets up the title, builds the adapter from
 * the presenter's list and fills the picker labels, then calls onRefresh. onRefresh checks the
 * network and asks the presenter for the list using the year and month fields. The presenter
 * answers through the ChartContract.View methods such as initAdapter, updateEmptyState and
 * finishRefresh. Picking a period in the dialog updates those fields and the picker indexes and
 * requests the list again, and tapping a row opens the next screen with that period.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.gardencourse.model.Chart;
import com.elbevik.app.child.modules.gardencourse.view.adapter.ChartAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.elbevik.app.child.modules.gardencourse.presenter.ChartContract;
import com.elbevik.app.child.modules.gardencourse.presenter.ChartPresenter;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

/**
 * Chart list of garden course data, filtered by year and month.
 */
public class GardenCourseChartAct extends BaseAppMVPActivity<ChartPresenter> implements ChartContract.View,
    OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.iv_action_arrow)
    ImageView ivActionArrow;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Loaded from AccountPreferences in createPresenter and passed with every chart request.
     */
    private Account account;
    private ChartAdapter chartAdapter;

    /**
     * First year offered in the picker; yearLabels index 0 holds this year.
     */
    private final int startYear = 2017;
    private final int currentYear = DateUtil.getCurrentYear();
    private final int currentMonth = DateUtil.getCurrentMonth();
    private ArrayList<String> yearLabels = new ArrayList<>();
    private ArrayList<ArrayList<String>> monthLabels = new ArrayList<>();
    /**
     * Index of the current year in yearLabels: for a current year of 2024, 2024 % 2017 = 7 and
     * yearLabels.get(7) is "2024年". The remainder equals currentYear - startYear for years from
     * 2017 to 4033.
     */
    private int yearIndex = currentYear % startYear;
    /**
     * Stays 0 until a selection is made, pointing at the all-months entry, which matches month =
     * 0.
     */
    private int monthIndex;
    private int year = DateUtil.getCurrentYear();
    /**
     * Month 0 stands for the all-months choice; 1 to 12 are the month labels' numbers.
     */
    private int month = 0;

    /**
     * Start activity
     */
    public static void launch(Activity from) {
        Intent intent = new Intent(from, GardenCourseChartAct.class);
        from.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_garden_toolbar_refresh_recyclerview;
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);
        // Same format as yearLabels, so the first title matches the picker's default selection.
        tvHeadTitle.setText(year + "年");
        ivActionArrow.setVisibility(View.VISIBLE);
        ivActionArrow.setImageResource(R.mipmap.icon_down_arrow);
        mRefreshLayout.setOnRefreshListener(this);
        // The list arrives in one request, so paging is off. onRefresh serves as the plain load
        // entry.
        mRefreshLayout.setEnableLoadMore(false);
        // The adapter must exist before onRefresh, because showLoading and updateEmptyState read
        // its item count.
        initAdapter();
        initLabels();
        onRefresh(mRefreshLayout);
    }

    @Override
    public void showLoading() {
        // The full-screen loading view appears only while the list is empty, so a refresh over
        // loaded rows keeps them visible.
        if (chartAdapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void onDataLoadStart() {
        super.onDataLoadStart();
        // With paging disabled, load-more is marked finished with no more data at each load start.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, any running refresh animation is ended and the no-network page is shown.
        // Its retry button asks the same layout to refresh again.
        if (!DeviceUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null,
                getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.autoRefreshUI(refreshLayout);
                    }
                });
            return;
        }
        // Reads the year and month fields, so a pull-to-refresh after a picker selection reloads
        // the selected period.
        getPresenter().requestChartList(account, year, month);
    }

    @Override
    public boolean isViewFinishing() {
        return isFinishing();
    }

    @Override
    public void stopRefreshing() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @OnClick({R.id.ib_head_back, R.id.layout_title_center})
    public void onClick(View v) {
        // Taps that arrive too soon after the previous one are dropped here.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.layout_title_center:
                // The dialog opens preselected at yearIndex and monthIndex. options1 indexes
                // yearLabels, and options2 indexes that year's month list in monthLabels.
                AppUtil.showOptionSecletDialog(this, "", true, false, false, false, yearIndex, monthIndex, 0, yearLabels,
                    monthLabels, null, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            yearIndex = options1;
                            monthIndex = options2;
                            String year = yearLabels.get(options1);
                            String month = monthLabels.get(options1).get(options2);
                            // Index 0 is the all-months entry, so the title shows only the year,
                            // for example "2023年". Other indexes join the two labels, as in
                            // "2023年5月".
                            tvHeadTitle.setText(options2 == 0 ? year : (year + month));
                            // The suffix is stripped to get the number: "2023年" gives 2023 and
                            // "5月" gives 5. The local year and month strings shadow the fields,
                            // hence the explicit outer-class prefix.
                            GardenCourseChartAct.this.year = StringUtil.parseInt(year.replace("年", ""));
                            GardenCourseChartAct.this.month = options2 == 0 ? 0 : StringUtil.parseInt(
                                month.replace("月", ""));
                            // Calls the presenter directly instead of onRefresh, so the no-network
                            // page is not shown from this path.
                            getPresenter().requestChartList(account, GardenCourseChartAct.this.year,
                                GardenCourseChartAct.this.month);
                        }
                    });
                break;
            default:
                break;
        }
    }

    @Override
    public void initAdapter() {
        // The first call creates the adapter, layout manager and row click handling. Later calls
        // only redraw the rows from the current list.
        if (chartAdapter == null) {
            chartAdapter = new ChartAdapter(getPresenter().getChartList(), context);
            mRecyclerView.setAdapter(chartAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            chartAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The item is read from the presenter's list by adapter position. The current
                    // filter year and month are written onto it, so the next screen receives the
                    // period in effect.
                    Chart item = getPresenter().getChartList().get(
                        position);
                    item.setYear(year);
                    item.setMonth(month);
                    GardenCoursePersonalInfoListAct.start(GardenCourseChartAct.this, 2, item);
                }
            });
        } else {
            chartAdapter.notifyDataSetChanged();
        }
        // Runs after both branches, so each data change also updates the content or empty state.
        updateEmptyState();
    }

    @Override
    public void updateEmptyState() {
        // No UI switch once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (chartAdapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    /**
     * Builds the year options and, per year, the month options (index 0 is "all months").
     */
    private void initLabels() {
        // Each year from startYear to currentYear gets one label and one month list at the same
        // index. The current year lists only months up to currentMonth, and earlier years list all
        // 12. If currentMonth is 3, the current year's list is the all-months entry, 1月, 2月 and
        // 3月, which is 4 entries.
        for (int i = startYear; i <= currentYear; i++) {
            ArrayList<String> months = new ArrayList<>();
            yearLabels.add(i + "年");
            if (i == currentYear) {
                for (int j = 0; j <= currentMonth; j++) {
                    if (j == 0) {
                        months.add("全部月份");
                    } else {
                        months.add(j + "月");
                    }
                }
            } else {
                for (int j = 0; j <= 12; j++) {
                    if (j == 0) {
                        months.add("全部月份");
                    } else {
                        months.add(j + "月");
                    }
                }
            }
            monthLabels.add(months);
        }
    }

    @Override
    public ChartPresenter createPresenter() {
        // The account is read here, next to presenter creation, and later used by every request.
        account = AccountPreferences.loadAccount(context);
        return new ChartPresenter(this, context);
    }
}
