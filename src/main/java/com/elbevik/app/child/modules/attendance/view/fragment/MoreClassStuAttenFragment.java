/*
 * Shows the attendance summary of several classes for one date and one period (morning or
 * afternoon) as a pull-to-refresh list under a count header. The account is loaded when the
 * presenter is created, and the date and period arguments are read in initView, which then starts
 * an automatic refresh. onRefresh checks the network and asks the presenter for the data of the
 * account's school and user. The presenter answers through showDetailLoading, which builds the
 * list once and afterwards only refreshes it, and through hideDetailLoading, which stops the
 * refresh animation. Tapping the header date opens a period picker that changes the period and
 * reloads, and tapping a class opens that class's own attendance screen.
 */
package com.elbevik.app.child.modules.attendance.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.common.constant.enums.AttendancePeriod;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.attendance.presenter.ClassInfoPresenter;
import com.elbevik.app.child.modules.attendance.presenter.LeaveDetailContract;
import com.elbevik.app.child.modules.attendance.model.AttendanceClassInfo;
import com.elbevik.app.child.modules.attendance.view.activity.SingleClassAttenAct;
import com.elbevik.app.child.modules.attendance.view.adapter.MoreClassAttendanceAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.base.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP view for ClassInfoPresenter; it is also its own refresh listener, so every pull and every
 * programmatic refresh ends in onRefresh.
 */
public class MoreClassStuAttenFragment extends MvpFragment<ClassInfoPresenter>
        implements LeaveDetailContract.LeaveDetailView, OnRefreshListener {

    /**
     * Bundle keys written by newInstance and read back in initView.
     */
    private static final String ARG_DATE = "extra.date";
    private static final String ARG_SELECT_PERIOD = "extra.select.period";

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private TextView tvAttendanceTime;

    private TextView tvTotalCount;

    private TextView tvClockCount;

    private TextView tvNotClockCount;

    private TextView tvLeaveCount;

    /**
     * Raw date passed unchanged to the presenter on every request.
     */
    private String date;
    /**
     * Header date in year-month-day form, set by updateCountInfo and reused by the period dialog
     * to rewrite the header before new data arrives.
     */
    private String dateText;
    /**
     * Current period value; starts from the argument and is overwritten by the period dialog, and
     * each request and class tap uses it.
     */
    private int period;
    /**
     * Loaded in initPresenter; onRefresh reads its school code and user id, so the presenter must
     * be created before the first refresh.
     */
    private Account account;
    /**
     * Null until the first result arrives; showDetailLoading uses that null to decide between
     * building the list and only notifying it, and updateEmptyState treats null as empty.
     */
    private MoreClassAttendanceAdapter adapter;

    public static MoreClassStuAttenFragment newInstance(String date, int period) {
        MoreClassStuAttenFragment fragment = new MoreClassStuAttenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DATE, date);
        args.putInt(ARG_SELECT_PERIOD, period);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_include_refresh_recyclerview;
    }

    @Override
    public ClassInfoPresenter createPresenter() {
        return initPresenter();
    }

    /**
     * Loads the cached account as a side effect before the presenter is built, so the fields
     * onRefresh needs are ready.
     */
    public ClassInfoPresenter initPresenter() {
        account = AccountPreferences.loadAccount(context);
        return new ClassInfoPresenter(context, this);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // Needs the fragment to have been created through newInstance, which is the only place the
        // arguments are set.
        date = getArguments().getString(ARG_DATE);
        period = getArguments().getInt(ARG_SELECT_PERIOD);

        // With no adapter yet, this shows the empty placeholder until the first response.
        updateEmptyState();
        // Asks the refresh layout to start refreshing on its own; the actual request is sent in
        // onRefresh.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The whole class list comes in one request, so paging is turned off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Removes this fragment from the activity's fragment manager as its view goes away; an
        // exception, for example a missing activity or a commit after the state was saved, is
        // swallowed so view teardown still runs.
        try {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
            // failures while detaching are ignored
        }
        super.onDestroyView();
    }

    @Override
    public void showLoadingMessage(String message) {
        mProgressLayout.showLoading();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // After the view binding is cleared, mRefreshLayout is null, so late calls from the
        // presenter or the dialog do nothing.
        if (mRefreshLayout == null) {
            return;
        }
        // When offline, no request is sent: the refresh animation stops and an error page appears
        // whose retry button restarts the auto-refresh on the same layout.
        if (!DeviceUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }

        // School code and user id come from the account; date and period are the current field
        // values, so a period picked in the dialog takes effect here.
        getPresenter().requestLeaveDetail(account.getScholCode(), account.getUserId(), date, period);
    }

    @Override
    public boolean isViewActive() {
        // Lets the presenter skip callbacks once the fragment is no longer attached.
        return isAdded();
    }

    /**
     * Reloads by running onRefresh again, so the same null and network checks apply.
     */
    @Override
    public void showDetailDone() {
        if (mRefreshLayout != null) {
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void hideDetailLoading() {
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    /**
     * Renders the presenter's data. On the first call the adapter gets the list object returned by
     * getClassList; later calls only notify, so new rows appear only if the presenter refills that
     * same list.
     */
    @Override
    public void showDetailLoading() {
        if (adapter == null) {
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new MoreClassAttendanceAdapter(activity, getPresenter().getClassList(), new MoreClassAttendanceAdapter.MoreClassItemClickListener() {
                @Override
                public void onItemClick(View view, AttendanceClassInfo.ClassInfo classInfo) {
                    // Opens the single-class screen with the class name and code, the account's
                    // school, the date the server returned, and the period currently selected
                    // here.
                    SingleClassAttenAct.start(activity, classInfo.getClassName(), account.getScholCode(), classInfo.getClassCode(), getPresenter().getClassInfo().getDate(), period);
                }
            });
            // Wrapped so that initCountHeader can add the count header above the rows.
            recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));

            // The header is made once, together with the adapter; updateCountInfo below writes
            // into its TextViews, so it must exist first.
            initCountHeader();
        } else {
            adapter.notifyDataSetChanged();
        }

        updateCountInfo();
        updateEmptyState();
    }

    /**
     * getItemCount is taken from the inner adapter, so the header row does not count and a list
     * with only the header shows the empty page.
     */
    public void updateEmptyState() {
        if (adapter == null || adapter.getItemCount() <= 0) {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        } else {
            mProgressLayout.showContent();
        }
    }

    private void initCountHeader() {
        // Inflated against the RecyclerView for its layout parameters but not attached;
        // RecyclerViewUtils adds it as the header.
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_include_attendance_count, recyclerView, false);

        tvAttendanceTime = (TextView) headerView.findViewById(R.id.tv_attendance_time);
        tvTotalCount = (TextView) headerView.findViewById(R.id.tv_total_count);
        tvClockCount = (TextView) headerView.findViewById(R.id.tv_clock_count);
        tvNotClockCount = (TextView) headerView.findViewById(R.id.tv_not_clock_count);
        tvLeaveCount = (TextView) headerView.findViewById(R.id.tv_leave_count);

        tvAttendanceTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPeriodDialog();
            }
        });
        RecyclerViewUtils.setHeaderView(recyclerView, headerView);
    }

    /**
     * Does nothing until the presenter has a result. A non-empty server date is parsed as
     * yyyy-MM-dd and reformatted as year-month-day; an empty one falls back to today.
     */
    private void updateCountInfo() {
        AttendanceClassInfo attenClassInfo = getPresenter().getClassInfo();
        if (attenClassInfo != null) {
            String apiDate = attenClassInfo.getDate();
            if (TextUtils.isEmpty(apiDate)) {
                dateText = DateUtil.getCurrentDate("yyyy年MM月dd日");
            } else {
                dateText = DateUtil.formatDate(DateUtil.parseDate(apiDate, "yyyy-MM-dd"), "yyyy年MM月dd日");
            }
            // The period label comes from the server's kdaystate, not from the local period field.
            tvAttendanceTime.setText(dateText + " , " + AttendancePeriod.getPeriodName(attenClassInfo.getKdaystate()));
            // Each count is turned into a string and paired with its fixed label by
            // AppUtil.attendanceCount.
            tvTotalCount.setText(AppUtil.attendanceCount(attenClassInfo.getCount() + "", " 总人数"));
            tvClockCount.setText(AppUtil.attendanceCount(attenClassInfo.getKaoqingCount() + "", " 已打卡"));
            tvNotClockCount.setText(AppUtil.attendanceCount(attenClassInfo.getNoKaoqingCount() + "", " 未打卡"));
            tvLeaveCount.setText(AppUtil.attendanceCount(attenClassInfo.getLeaveCount() + "", " 请假"));
        }
    }

    /**
     * Offers the morning and afternoon choices in a bottom list dialog with a cancel footer.
     */
    private void showPeriodDialog() {
        List<DialogItemInfo> dataList = new ArrayList<DialogItemInfo>();
        dataList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.attendance_am), 0, 0));
        dataList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.attendance_pm), 0, 0));
        if (dataList.size() == 0) return;
        CommonFragmentDialog.newInstance()
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setIsListHolder(true)
                .setData(dataList)

                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object o, BaseFragmentDialog baseFragmentDialog) {
                        // The dialog is dismissed before the choice is read, so it closes even
                        // when nothing matches.
                        baseFragmentDialog.dismiss();
                        String content = null;
                        // A failed cast leaves content null, and the check below then returns
                        // without changing anything.
                        try {
                            content = ((DialogItemInfo) o).getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(content)) return;
                        // The item text is compared with fixed literals, so a choice takes effect
                        // only when the attendance_am and attendance_pm strings read exactly 上午 or
                        // 下午; any other text is ignored.
                        switch (content) {
                            case "上午":
                                // The period is stored first so the header and the following
                                // request both use it; the header uses the dateText cached by the
                                // last updateCountInfo.
                                period = AttendancePeriod.MORNING.getValue();
                                tvAttendanceTime.setText(dateText + " , " + AttendancePeriod.getPeriodName(period));
                                onRefresh(mRefreshLayout);
                                break;
                            case "下午":
                                period = AttendancePeriod.AFTERNOON.getValue();
                                tvAttendanceTime.setText(dateText + " , " + AttendancePeriod.getPeriodName(period));
                                onRefresh(mRefreshLayout);
                                break;
                        }
                    }
                }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                // Only the footer's cancel button closes the dialog here; other footer clicks are
                // ignored.
                if (view.getId() == R.id.btn_action_cancel)
                    baseFragmentDialog.dismiss();
            }
        }).show(getFragmentManager());
    }
}
