/*
 * Builds and sends a new leave request. The user picks a start and end day and half-day period
 * from dialogs fed by the presenter's available dates, then chooses a reason and a dinner option.
 * On creation the presenter is asked for the student's leave dates, and initDefaultDates then
 * fills both times with the presenter's selected day in the morning. Sending first runs
 * validateInput, which turns each chosen day and period into a time string, then calls
 * submitLeaveApplication. onSubmitSuccess returns RESULT_OK with a "refresh_calendar_statu" flag.
 * Both the system back key and the header back button go through a confirm dialog.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.enums.AttendancePeriod;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.popup.dialog.LeaveTimeDialog;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.recyclerstylemanager.FullyLinearLayoutManager;
import com.elbevik.app.child.common.widget.recyclerstylemanager.LinearSpacingItemDecoration;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.attendance.presenter.LeaveApplyPresenter;
import com.elbevik.app.child.modules.attendance.presenter.LeavePublishContract;
import com.elbevik.app.child.modules.attendance.model.StudentLeaveDateInfo;
import com.elbevik.app.child.modules.attendance.model.StudentLeaveDateInfo.StudentLeaveDate;
import com.elbevik.app.child.modules.attendance.view.adapter.LeaveReasonAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;

/**
 * 新增假条.
 */
public class LeavePublishAct extends BaseAppMVPActivity<LeaveApplyPresenter> implements
        LeavePublishContract.LeavePublishView {

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R.id.layout_end_time)
    LinearLayout layoutEndTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_dinner)
    RadioButton rbDinner;
    @BindView(R.id.rb_no_dinner)
    RadioButton rbNoDinner;

    @BindView(R.id.recycler_leave_reason)
    RecyclerView recyclerLeaveReason;

    private LeaveReasonAdapter reasonAdapter;
    /**
     * "1" while the dinner radio is checked, "0" otherwise; it starts at "0" until the radio group
     * changes.
     */
    private String dinnerFlag = "0";
    private Account account;
    /**
     * Day objects chosen in the dialogs or set by initDefaultDates; validateInput reads the
     * period-specific start or end time from them.
     */
    private StudentLeaveDate startLeaveDate, endLeaveDate;
    /**
     * startDate and endDate are computed in validateInput and sent. The *Text fields hold the day
     * strings shown on screen and passed back to the dialogs as the current choice.
     */
    private String startDate, endDate, startDateText, endDateText;
    /**
     * Compared against AttendancePeriod.MORNING.getValue(); a dialog's selected position is stored
     * here directly.
     */
    private int startPeriod, endPeriod;
    private String reason;
    /**
     * From isSstLeaveClosed; true sends "0" and false sends "1" as the last submit argument.
     */
    private boolean parentFlag;

    /**
     * 启动页面
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LeavePublishAct.class);
        // Started for a result so the caller receives the refresh flag set in onSubmitSuccess.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public LeaveApplyPresenter createPresenter() {
        return buildPresenter();
    }

    public LeaveApplyPresenter buildPresenter() {
        // The account loaded here is used by initData and by the submit call, so it must be set
        // before initData runs.
        account = AccountPreferences.loadAccount(mContext);
        parentFlag = AccountPreferences.isSstLeaveClosed(mContext);
        return new LeaveApplyPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_leave_publish;
    }

    @Override
    protected void initData(Bundle state) {
        super.initData(state);
        tvHeadTitle.setText(getString(R.string.attendance_leave_text));
        btnHeadRight.setText(getString(R.string.common_btn_text_send));
        btnHeadRight.setVisibility(View.VISIBLE);
        // The reason list is set up before the leave dates are requested.
        setupReasonList();

        //加载学生可请假日期
        getPresenter().loadStudentLeaveDates(
                account.getUserId(),
                account.getScholCode(),
                account.getSchoolType(),
                account.getUserAccountType(),account.getFamilyStudentUserId());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checkedId other than the dinner button, including none, selects "0". The
                // chosen option is coloured orange and the other grey.
                if (checkedId == rbDinner.getId()) {
                    dinnerFlag = "1";
                    rbDinner.setTextColor(ContextCompat.getColor(mContext, R.color.common_color_ffa200));
                    rbNoDinner.setTextColor(ContextCompat.getColor(mContext, R.color.common_color_666666));

                } else {
                    dinnerFlag = "0";
                    rbDinner.setTextColor(ContextCompat.getColor(mContext, R.color.common_color_666666));
                    rbNoDinner.setTextColor(ContextCompat.getColor(mContext, R.color.common_color_ffa200));

                }

            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.layout_start_time, R.id.layout_end_time, R.id.btn_head_right})
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                showCancelDialog();
                break;
            case R.id.btn_head_right:
                // Sends only after validation passes, with account fields, the derived time
                // strings, two empty strings and the parentFlag-derived value.
                if (validateInput()) {
                    getPresenter().submitLeaveApplication(
                            account.getScholCode(),
                            account.getUserId(),
                            account.getTrueName(),
                            account.getClassCode(),
                            account.getClassName(),
                            reason,
                            dinnerFlag,
                            startDate,
                            endDate,
                            "",
                            "",
                            parentFlag ? "0" : "1"
                    );
                }
                break;
            case R.id.layout_start_time:
                DeviceUtils.hideSoftInput(this, layoutStartTime);
                //查询可选时间段
                StudentLeaveDateInfo dateInfo = getPresenter().getLeaveDateInfo();
                // The dialog is not opened while the presenter has no date info, for example
                // before the date request has returned.
                if (dateInfo == null) {
                    return;
                }
                // The current day text and period are passed so the dialog can show the existing
                // choice.
                LeaveTimeDialog dialog = LeaveTimeDialog.newInstance(dateInfo, startDateText, startPeriod);
                dialog.setOnClickListener(new LeaveTimeDialog.OnSelectedItemClickListener() {

                    @Override
                    public void OnSelectedItemClickListener(int position, StudentLeaveDate leaveDate) {
                        // A null day is ignored, keeping the previous choice. Otherwise the
                        // position becomes the period, and the label is the day string, a space,
                        // then the period name.
                        if (leaveDate != null) {
                            startDateText = leaveDate.getDateStr();
                            startPeriod = position;
                            startLeaveDate = leaveDate;
                            tvStartTime.setText(startDateText + " " + AttendancePeriod.getPeriodName(startPeriod));
                        }
                    }
                });
                dialog.show(getSupportFragmentManager());
                break;
            case R.id.layout_end_time:
                DeviceUtils.hideSoftInput(this, layoutEndTime);
                // 查询可选时间段
                StudentLeaveDateInfo dateInfo1 = getPresenter().getLeaveDateInfo();
                if (dateInfo1 == null) {
                    return;
                }
                // Reuses the dialog variable declared in the start-time case, since both cases
                // share the switch's scope.
                dialog = LeaveTimeDialog.newInstance(dateInfo1, endDateText, endPeriod);
                dialog.setOnClickListener(new LeaveTimeDialog.OnSelectedItemClickListener() {
                    @Override
                    public void OnSelectedItemClickListener(int position, StudentLeaveDate leaveDate) {
                        // Mirrors the start-time callback for the end fields.
                        if (leaveDate != null) {
                            endDateText = leaveDate.getDateStr();
                            endPeriod = position;
                            endLeaveDate = leaveDate;
                            tvEndTime.setText(endDateText + " " + AttendancePeriod.getPeriodName(endPeriod));
                        }
                    }
                });
                dialog.show(getSupportFragmentManager());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key does not finish directly; it asks for confirmation first.
        showCancelDialog();
    }

    private void showCancelDialog() {
        View headView = new DialogView(mContext).getHeaderView(false, getString(R.string.common_tip_text),
                false, -1);
        View contentView = new DialogView(mContext).getContentView(getString(R.string.cancel_edit), false);
        View footerView = new DialogView(this).getFooterView(false, false,
                getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog fragmentDialog = CommonFragmentDialog.newInstance();
        fragmentDialog.setHeadView(headView).setFooterView(footerView).setContentView(contentView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        // Confirm dismisses the dialog and closes the page, discarding input;
                        // cancel only dismisses.
                        switch (view.getId()) {
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                finish();
                                break;
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    private void setupReasonList() {
        // The first call builds a horizontal reason list with spacing 10 over the presenter's
        // reasons; later calls only notify the adapter.
        if (reasonAdapter == null) {
            FullyLinearLayoutManager groupLayoutManager = new FullyLinearLayoutManager(this,
                    LinearLayoutManager.HORIZONTAL, false);
            LinearSpacingItemDecoration itemDecoration = new LinearSpacingItemDecoration(10);
            recyclerLeaveReason.addItemDecoration(itemDecoration);
            recyclerLeaveReason.setLayoutManager(groupLayoutManager);
            reasonAdapter = new LeaveReasonAdapter(this, getPresenter().getLeaveReasons());
            recyclerLeaveReason.setAdapter(reasonAdapter);
        } else {
            reasonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initDefaultDates() {
        // 自动设置时间
        if (getPresenter().getSelectedDate() != null) {
            // Both ends get the same day, and the labels use a fixed morning text, matching the
            // MORNING periods set below.
            startLeaveDate = endLeaveDate = getPresenter().getSelectedDate();
            startDateText = endDateText = startLeaveDate.getDateStr();
            tvStartTime.setText(startDateText + " 上午");
            tvEndTime.setText(startDateText + " 上午");
        }
        // Periods are reset to MORNING even when there is no selected date.
        startPeriod = AttendancePeriod.MORNING.getValue();
        endPeriod = AttendancePeriod.MORNING.getValue();
    }

    @Override
    public void onSubmitSuccess() {
        Intent intent = new Intent();
        intent.putExtra("refresh_calendar_statu", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private boolean validateInput() {
        // Offline, the check fails first, so no other validation or date conversion runs.
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
            return false;
        }

        // 根据上下午时段取开始和结束时间
        if (startLeaveDate != null) {
            // For example, when startPeriod equals the MORNING value the morning start time is
            // used; any other period uses the afternoon start time, and the end uses the matching
            // end times. With no day chosen, startDate keeps its previous value (null at first),
            // so the empty check below fails.
            startDate = startPeriod == AttendancePeriod.MORNING.getValue() ? startLeaveDate
                    .getMorningSDate() : startLeaveDate.getAfternooneSDate();
        }
        if (endLeaveDate != null) {
            endDate = endPeriod == AttendancePeriod.MORNING.getValue() ? endLeaveDate
                    .getMorningEDate() : endLeaveDate.getAfternooneEDate();
        }

        //开始时间
        if (TextUtils.isEmpty(startDate)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.videoclass_warn_put_starttime));
            return false;
        }
        //结束时间
        if (TextUtils.isEmpty(endDate)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.common_select_endtime));
            return false;
        }
        //请假事由
        reason = reasonAdapter.getSelectedReason();
        if (TextUtils.isEmpty(reason)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.attendance_leave_reason_empty));
            return false;
        }

        // Any result of zero or more from DateUtil.compareDate(startDate, endDate) blocks sending
        // with the later-end-time warning.
        if (DateUtil.compareDate(startDate, endDate) >= 0) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.common_warn_later_endtime));
            return false;
        }
        return true;
    }
}
