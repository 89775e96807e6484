/*
 * Shows one day's teacher attendance for a morning or afternoon period as a list under a header of
 * counts. newInstance stores the date and period as arguments, and initViews reads them back and
 * starts a refresh. onRefresh checks the network and asks the presenter to load. The View2
 * callbacks then either end the refresh or build the list. The adapter is built once over the
 * presenter's user list, and later loads only notify it. A tap on the header's date line opens a
 * period picker that changes timePeriod and reloads.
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
import com.elbevik.app.child.common.constant.enums.AttendanceStateType;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.attendance.model.AttenTeacherInfo;
import com.elbevik.app.child.modules.attendance.model.AttendanceUser;
import com.elbevik.app.child.modules.attendance.presenter.TeacherAttendanceContract;
import com.elbevik.app.child.modules.attendance.presenter.TeacherAttendancePresenter;
import com.elbevik.app.child.modules.attendance.view.activity.AttendanceDayDetailAct;
import com.elbevik.app.child.modules.attendance.view.adapter.AttendanceUserAdapter;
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
 * @Desc 老师考勤
 */

public class TeacherAttenFragment extends MvpFragment<TeacherAttendancePresenter> implements TeacherAttendanceContract.View2 , OnRefreshListener{
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    /**
     * Argument keys shared by newInstance, which writes them, and initViews, which reads them.
     */
    private static final String EXTRA_DATE_KEY = "extra.date";
    private static final String EXTRA_TIME_PERIOD_KEY = "extra.time.period";

    private TextView tvAttendanceTime;
    private TextView tvTotalCount;
    private TextView tvClockCount;
    private TextView tvNotClockCount;
    private TextView tvLeaveCount;

    /**
     * Stays null until the first onDataLoaded, so null marks that the list and header have not
     * been set up yet.
     */
    private AttendanceUserAdapter adapter;

    private String queryDate;
    /**
     * The morning default is overwritten in initViews by the period passed to newInstance.
     */
    private int timePeriod = AttendancePeriod.MORNING.getValue();

    /**
     * Set only in updateCountText, and reused by the period dialog to rebuild the header line.
     */
    private String displayDate;
    private String userCode;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_include_refresh_recyclerview;
    }


    public static TeacherAttenFragment newInstance(String date, int period) {
        TeacherAttenFragment myFragment = new TeacherAttenFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DATE_KEY, date);
        bundle.putInt(EXTRA_TIME_PERIOD_KEY, period);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public TeacherAttendancePresenter createPresenter() {
        return buildPresenter();
    }

    public TeacherAttendancePresenter buildPresenter() {
        // This is the only place userCode is assigned, and onRefresh passes it to the presenter.
        userCode = AccountPreferences.getSchoolCode(context);
        return new TeacherAttendancePresenter(context, this);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // getArguments() is null unless the fragment was created through newInstance or given a
        // Bundle some other way.
        queryDate = getArguments().getString(EXTRA_DATE_KEY);
        timePeriod = getArguments().getInt(EXTRA_TIME_PERIOD_KEY);
        // The adapter is still null here, so this always shows the empty placeholder until data
        // arrives.
        refreshEmptyState();
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void showLoadingMessage(String msg) {
        mProgressLayout.showLoading();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // The bound views are nulled when the bindings are cleared, so a late refresh does
        // nothing.
        if (mRefreshLayout == null) return;
        // When offline, the refresh indicator is stopped and an error page is shown whose retry
        // button starts a refresh on the same layout.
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
        // The query uses the current timePeriod, which the period dialog may have changed since
        // initViews.
        getPresenter().loadTeacherAttendance(userCode, queryDate,  timePeriod);
    }

    @Override
    public void onDestroyView() {
        try {
            // Any exception from the removal, such as getActivity() returning null, is swallowed
            // so that super.onDestroyView still runs.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    @Override
    public boolean isViewActive() {
        return isAdded();
    }

    @Override
    public void onLoadFailed() {
        // Guards against a failure reported after the views have been cleared.
        if (mRefreshLayout != null)
            AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onDataLoaded() {
        // On the first load the list is set up. Later loads only notify the adapter, so they show
        // new data only if the presenter updates the same list that getUserList returned.
        if (adapter == null) {
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            adapter = new AttendanceUserAdapter(activity, getPresenter().getUserList(), new AttendanceUserAdapter.AttendanceUserClickListener() {
                @Override
                public void onUserClick(View itemView, AttendanceUser user) {
                    openDayDetail(user);
                }
            });
            // The user adapter is wrapped so that a header row can sit above the attendance rows.
            recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
            // The count header is inflated and attached once, together with the adapter.
            initCountHeader();
        } else {
            adapter.notifyDataSetChanged();
        }
        // Counts and the empty state are refreshed on every load, including the first.
        updateCountText();
        refreshEmptyState();
    }

    public void refreshEmptyState() {
        // It counts only the inner AttendanceUserAdapter, so the header row does not keep the list
        // from showing as empty.
        if (adapter == null || adapter.getItemCount() <= 0) {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        } else {
            mProgressLayout.showContent();
        }
    }

    private void openDayDetail(AttendanceUser user) {
        // Only users in one of these five states open the day detail; a tap on a user in any other
        // state is ignored.
        if (user.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_LATE.getValue() || user.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_IN_SCHOOL.getValue()
                || user.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_LEAVE_EARLY.getValue() || user.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_SIGN.getValue()
                || user.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_LEAVE_SCHOOL.getValue()) {
            // The date comes from the presenter's teacher info rather than queryDate, so it is the
            // date the server reported.
            AttendanceDayDetailAct.start(activity, getPresenter().getTeacherInfo().getDate(), user.getUserId());
        }
    }

    private void initCountHeader() {
        // Inflating with the RecyclerView as parent but without attaching gives the header the
        // list's layout params.
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_include_attendance_count, recyclerView, false);
        tvAttendanceTime = (TextView) headerView.findViewById(R.id.tv_attendance_time);
        tvTotalCount = (TextView) headerView.findViewById(R.id.tv_total_count);
        tvClockCount = (TextView) headerView.findViewById(R.id.tv_clock_count);
        tvNotClockCount = (TextView) headerView.findViewById(R.id.tv_not_clock_count);
        tvLeaveCount = (TextView) headerView.findViewById(R.id.tv_leave_count);
        // The date and period line doubles as the button for choosing the period.
        tvAttendanceTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPeriodDialog();
            }
        });
        RecyclerViewUtils.addHeaderView(recyclerView, headerView);
    }

    private void updateCountText() {
        AttenTeacherInfo teacherInfo = getPresenter().getTeacherInfo();
        // If the presenter has no teacher info yet, the header keeps its previous text.
        if (teacherInfo != null) {
            String showDate = teacherInfo.getDate();

            // An empty date falls back to today. Otherwise the "yyyy-MM-dd" date is reparsed and
            // shown in the "yyyy年MM月dd日" form.
            if (TextUtils.isEmpty(showDate)) {
                displayDate = DateUtil.getCurrentDate("yyyy年MM月dd日");
            } else {
                displayDate = DateUtil.formatDate(DateUtil.parseDate(showDate, "yyyy-MM-dd"), "yyyy年MM月dd日");
            }

            // The period shown here is the kdaystate returned with the data, not the timePeriod
            // that was requested.
            tvAttendanceTime.setText(displayDate + " , " + AttendancePeriod.getPeriodName(teacherInfo.getKdaystate()));
            tvTotalCount.setText(AppUtil.attendanceCount(teacherInfo.getCount() + "", " 总人数"));
            // In the code, tvClockCount shows the not-clocked count and tvNotClockCount shows the
            // late count.
            tvClockCount.setText(AppUtil.attendanceCount(teacherInfo.getNoKaoqingCount() + "", " 未打卡"));
            tvNotClockCount.setText(AppUtil.attendanceCount(teacherInfo.getLateCount() + "", " 迟到"));
            tvLeaveCount.setText(AppUtil.attendanceCount(teacherInfo.getLeaveEarlyCount() + "", " 早退"));

        }

    }

    private void showPeriodDialog() {
        List<DialogItemInfo> datasN = new ArrayList<>();

        DialogItemInfo itemAm = new DialogItemInfo(R.color.common_color_333333, getString(R.string.attendance_am), 0, 0);
        datasN.add(itemAm);
        DialogItemInfo itemPm = new DialogItemInfo(R.color.common_color_333333, getString(R.string.attendance_pm), 0, 0);
        datasN.add(itemPm);
        if (datasN.size() == 0) {
            return;
        }

        CommonFragmentDialog.newInstance()
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setIsListHolder(true)
                .setData(datasN)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object o, BaseFragmentDialog popDialog) {
                        // The dialog is dismissed before the choice is handled, so it closes even
                        // when the text does not match.
                        popDialog.dismiss();
                        String periodName = null;
                        // Any item that is not a DialogItemInfo leaves periodName null, and the
                        // tap is then ignored.
                        try {
                            DialogItemInfo item = (DialogItemInfo) o;
                            periodName = item.getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(periodName)) return;

                        // The choice is matched on its displayed text, so the attendance_am and
                        // attendance_pm strings must read exactly "上午" and "下午" for a tap to take
                        // effect.
                        switch (periodName) {
                            case "上午":
                                timePeriod = AttendancePeriod.MORNING.getValue();
                                // The header shows the new period at once, and onRefresh is called
                                // directly to reload, going through the same network check.
                                tvAttendanceTime.setText(displayDate + " , " + AttendancePeriod.getPeriodName(timePeriod));
                                onRefresh(mRefreshLayout);
                                break;
                            case "下午":
                                timePeriod = AttendancePeriod.AFTERNOON.getValue();
                                tvAttendanceTime.setText(displayDate + " , " + AttendancePeriod.getPeriodName(timePeriod));
                                onRefresh(mRefreshLayout);
                                break;
                        }
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        // Only the cancel button in the footer view is handled; taps on any other
                        // view do nothing.
                        switch (v.getId()) {
                            case R.id.btn_action_cancel:
                                dialog.dismiss();
                                break;
                        }

                    }
                })
                .show(getFragmentManager());
    }
}
