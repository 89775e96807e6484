/*
 * Lists the students of one class with their attendance state for a date and period, below a
 * header with total, clocked-in, not-clocked-in and leave counts. The school code, class code,
 * date and period arguments are read when the presenter is created. Each refresh that passes the
 * network check posts an RxBus event and then asks the presenter for the list. The presenter
 * answers through showStudentList and onLoadComplete, and can trigger a reload through
 * refreshStudentAttendance. Tapping a student opens a day-detail or leave-detail screen depending
 * on the student's state, and the header date opens a period picker that reloads; getPeriod and
 * getDateText expose the current selection to callers.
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
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.attendance.presenter.StudentAttendanceContract;
import com.elbevik.app.child.modules.attendance.presenter.StudentAttendancePresenter;
import com.elbevik.app.child.modules.attendance.model.SingleAttenStudentInfo;
import com.elbevik.app.child.modules.attendance.view.activity.AttendanceDayDetailAct;
import com.elbevik.app.child.modules.attendance.view.activity.AttendanceVacateDetailAct;
import com.elbevik.app.child.modules.attendance.view.adapter.SingleClassAttenAdapter;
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
 * MVP view for StudentAttendancePresenter and its own refresh listener, so both pulls and
 * programmatic reloads go through onRefresh.
 */
public class SingleClassStuAttenFragment extends MvpFragment<StudentAttendancePresenter> implements StudentAttendanceContract.View2, OnRefreshListener {

    /**
     * Bundle keys written by newInstance and read in initPresenter.
     */
    private static final String ARG_SCHOOL_CODE = "extra.schoolcode";
    private static final String ARG_CLASS_CODE = "extra.classcode";
    private static final String ARG_DATE = "extra.date";
    private static final String ARG_SELECT_PERIOD = "extra.selectPeriod";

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
     * Request parameters. All four come from the arguments, and period is later overwritten by the
     * period dialog.
     */
    private String schoolCode;
    private String classCode;
    private String date;
    private int period;

    /**
     * Header date in year-month-day form, set by updateCountInfo and reused when the period dialog
     * rewrites the header.
     */
    private String dateText;
    /**
     * Null until the first result; showStudentList uses that null to build the list once, and
     * showEmptyState treats null as empty.
     */
    private SingleClassAttenAdapter adapter;

    public static SingleClassStuAttenFragment newInstance(String schoolCode, String classCode, String date, int period) {
        SingleClassStuAttenFragment fragment = new SingleClassStuAttenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SCHOOL_CODE, schoolCode);
        args.putString(ARG_CLASS_CODE, classCode);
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
    public StudentAttendancePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * Reads every argument here, before the view is set up, so the request fields are filled by
     * the time initView starts the first refresh; it needs the fragment to have come from
     * newInstance.
     */
    public StudentAttendancePresenter initPresenter() {
        schoolCode = getArguments().getString(ARG_SCHOOL_CODE);
        classCode = getArguments().getString(ARG_CLASS_CODE);
        date = getArguments().getString(ARG_DATE);
        period = getArguments().getInt(ARG_SELECT_PERIOD);

        return new StudentAttendancePresenter(this, context);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // With no adapter yet, this shows the empty placeholder until data arrives.
        showEmptyState();
        // Asks the refresh layout to refresh on its own; the request itself is sent in onRefresh.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Removes this fragment from the activity's fragment manager as its view is destroyed; any
        // exception, such as a missing activity or a commit after the state was saved, is
        // swallowed so teardown continues.
        try {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
            // failures while detaching are ignored
        }
        super.onDestroyView();
    }

    @Override
    public void refreshStudentAttendance() {
        if (mRefreshLayout != null) {
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void showLoadingMessage(String message) {
        mProgressLayout.showLoading();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // mRefreshLayout is null after unbind, so late calls return here.
        if (mRefreshLayout == null) {
            return;
        }
        // When offline, the animation stops, an error page with a retry button is shown, and
        // neither the bus event nor the request is sent.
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

        // Posts event code 36 with the value false on every request that gets past the network
        // check.
        RxBus.getInstance().post(36, false);

        // Uses the current period field, so a period picked in the dialog applies from this
        // request on.
        getPresenter().loadStudentAttendance(schoolCode, classCode, date, period);
    }

    @Override
    public boolean isViewActive() {
        return isAdded();
    }

    @Override
    public void onLoadComplete() {
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void showStudentList() {
        if (adapter == null) {
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new SingleClassAttenAdapter(activity, getPresenter().getStudentList(), new SingleClassAttenAdapter.OnStudentClickListener() {
                @Override
                public void onStudentClick(View view, SingleAttenStudentInfo.SingleStudentInfo studentInfo) {
                    // Qualified with the outer class because the anonymous listener declares its
                    // own onStudentClick, which would otherwise hide the fragment's private method
                    // of that name.
                    SingleClassStuAttenFragment.this.onStudentClick(studentInfo);
                }
            });
            // Wrapped so that initCountHeader can put the count header above the student rows.
            recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));

            // Created only with the adapter; updateCountInfo below needs these header TextViews to
            // exist.
            initCountHeader();
        } else {
            adapter.notifyDataSetChanged();
        }

        updateCountInfo();
        showEmptyState();
    }

    @Override
    public void showEmptyState() {
        if (adapter == null || adapter.getItemCount() <= 0) {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        } else {
            mProgressLayout.showContent();
        }
    }

    /**
     * The date comes from the presenter's last result, or today as yyyy-MM-dd if none has arrived.
     * In-school, signed-in and left-school students open the day detail; students on leave open
     * the leave detail with a trailing 0; any other state does nothing.
     */
    private void onStudentClick(SingleAttenStudentInfo.SingleStudentInfo studentSimpleInfo) {
        SingleAttenStudentInfo studentInfo = getPresenter().getAttendanceInfo();
        String date;
        if (studentInfo == null) {
            date = DateUtil.getCurrentDate("yyyy-MM-dd");
        } else {
            date = studentInfo.getDate();
        }
        if (studentSimpleInfo.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_IN_SCHOOL.getValue()
                || studentSimpleInfo.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_SIGN.getValue()
                || studentSimpleInfo.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_LEAVE_SCHOOL.getValue()) {
            AttendanceDayDetailAct.start(activity, date, studentSimpleInfo.getUserId());
        } else if (studentSimpleInfo.getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_LEAVE.getValue()) {
            AttendanceVacateDetailAct.start(activity, date, studentSimpleInfo.getUserId(), 0);
        }
    }

    private void initCountHeader() {
        // Inflated against the RecyclerView for its layout parameters but left unattached;
        // RecyclerViewUtils installs it as the header.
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
     * Skipped until the presenter holds a result. A non-empty server date is parsed as yyyy-MM-dd
     * and shown as year-month-day; an empty one falls back to today. The period label follows the
     * server's kdaystate, not the local field.
     */
    private void updateCountInfo() {
        SingleAttenStudentInfo studentInfo = getPresenter().getAttendanceInfo();
        if (studentInfo != null) {
            String apiDate = studentInfo.getDate();
            if (TextUtils.isEmpty(apiDate)) {
                dateText = DateUtil.getCurrentDate("yyyy年MM月dd日");
            } else {
                dateText = DateUtil.formatDate(DateUtil.parseDate(apiDate, "yyyy-MM-dd"), "yyyy年MM月dd日");
            }
            tvAttendanceTime.setText(dateText + " , " + AttendancePeriod.getPeriodName(studentInfo.getKdaystate()));
            // Each count is turned into a string and paired with its fixed label through
            // AppUtil.attendanceCount.
            tvTotalCount.setText(AppUtil.attendanceCount(studentInfo.getCount() + "", " 总人数"));
            tvClockCount.setText(AppUtil.attendanceCount(studentInfo.getKaoqingCount() + "", " 已打卡"));
            tvNotClockCount.setText(AppUtil.attendanceCount(studentInfo.getNoKaoqingCount() + "", " 未打卡"));
            tvLeaveCount.setText(AppUtil.attendanceCount(studentInfo.getLeaveCount() + "", " 请假"));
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
                        // Dismissed before the choice is read, so the dialog closes even when
                        // nothing matches.
                        baseFragmentDialog.dismiss();
                        String content = null;
                        // A failed cast leaves content null, and the next check returns without
                        // changes.
                        try {
                            content = ((DialogItemInfo) o).getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(content)) return;
                        // The item text is matched against fixed literals, so a choice applies
                        // only when the attendance_am and attendance_pm strings read exactly 上午 or
                        // 下午.
                        switch (content) {
                            case "上午":
                                // The period is stored before the header update and the reload, so
                                // both use the new value; the header reuses the dateText from the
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
                // Only the footer's cancel button dismisses the dialog.
                if (view.getId() == R.id.btn_action_cancel)
                    baseFragmentDialog.dismiss();
            }
        }).show(getFragmentManager());
    }

    /**
     * Returns the period in effect now, including any change made through the dialog.
     */
    public int getPeriod() {
        return period;
    }

    /**
     * Returns the raw server date (yyyy-MM-dd) from the last result, not the formatted dateText,
     * or today in that pattern if no result has arrived yet; an empty server date is returned as
     * it is.
     */
    public String getDateText() {
        String date;
        SingleAttenStudentInfo studentInfo = getPresenter().getAttendanceInfo();
        if (studentInfo == null) {
            date = DateUtil.getCurrentDate("yyyy-MM-dd");
        } else {
            date = studentInfo.getDate();
        }
        return date;
    }
}
