/*
 * Shows one leave request read-only and lets an allowed user cancel it. The leave arrives either
 * as a Leave object in the intent or as an id. With an id the presenter is asked to load it;
 * otherwise the passed object is shown directly. showLeaveDetail fills the fields and decides
 * whether the cancel button appears. Cancelling goes through the presenter, and its finishEditing
 * callback closes the screen and, unless the caller turned it off, returns deleteOk=true.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.attendance.model.Leave;
import com.elbevik.app.child.modules.attendance.presenter.LeaveEditContract;
import com.elbevik.app.child.modules.attendance.presenter.LeaveEditPresenter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;

/**
 * 请假记录 页面
 */
public class LeaveDetailAct extends BaseAppMVPActivity<LeaveEditPresenter> implements LeaveEditContract.LeaveEditView {

    //head
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    // data
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;

    @BindView(R.id.tv_leave_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_leave_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_leave_days)
    TextView tvLeaveDays;
    @BindView(R.id.tv_leave_have_lunch)
    TextView tv_HaveLunch;
    @BindView(R.id.tv_leave_reason)
    TextView tvReason;
    @BindView(R.id.btn_leave_cancel)
    Button btnLeaveCancel;

    private Account account;

    private String leaveId;
    private Leave leave;

    /**
     * Decides whether finishEditing sets a result. It defaults to true when the intent has no
     * isNeedSetResult extra, which is the case for startForResult.
     */
    private boolean needSetResult;


    @Override
    protected int getLayoutId() {
        return R.layout.act_leave_detail;
    }

    @Override
    public LeaveEditPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Omits isNeedSetResult, so after a cancel the screen returns deleteOk to the caller's
     * onActivityResult.
     */
    public static void startForResult(Activity activity, Leave leave, String leaveId, int requestCode) {
        Intent intent = new Intent(activity, LeaveDetailAct.class);
        intent.putExtra("leave", leave);
        intent.putExtra("leaveId", leaveId);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Launches without a request code, so the caller receives no onActivityResult; passing false
     * also skips setting the result.
     */
    public static void start(Activity activity, Leave leave, String leaveId, boolean isNeedSetResult) {
        Intent intent = new Intent(activity, LeaveDetailAct.class);
        intent.putExtra("leave", leave);
        intent.putExtra("leaveId", leaveId);
        intent.putExtra("isNeedSetResult", isNeedSetResult);
        activity.startActivity(intent);
    }


    public LeaveEditPresenter newPresenter() {
        // The leave from the intent is only the starting value; showLeaveDetail replaces it with
        // whatever object it is given.
        leave = (Leave) getIntent().getSerializableExtra("leave");
        leaveId = getIntent().getStringExtra("leaveId");
        needSetResult = getIntent().getBooleanExtra("isNeedSetResult", true);

        account = AccountPreferences.loadAccount(mAppContext);

        return new LeaveEditPresenter(mAppContext, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.attendance_leave_detail_text));

        // leave 与 leaveId 至少需要传入一个
        if (leave == null && TextUtils.isEmpty(leaveId)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.parameter_error));
            finish();
            return;
        }


        // A non-empty leaveId wins over a passed leave, and the data is requested from the
        // presenter with the account's school type, account type and student id. In the other
        // branch leaveId is taken from the object, so both fields end up set.
        if (!TextUtils.isEmpty(leaveId)) {
            getPresenter().loadLeaveDetail(leaveId, account.getSchoolType(),
                    account.getUserAccountType(), account.getFamilyStudentUserId());
        } else if (leave != null) {
            leaveId = leave.getId();
            showLeaveDetail(leave);
        }

    }


    @Override
    protected void setListener() {
        super.setListener();
    }

    @OnClick({R.id.btn_head_right, R.id.btn_leave_cancel, R.id.ib_head_back})
    public void onClick(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_head_right:
                // This button and the cancel button both read the current leave, which was set
                // from the intent or by showLeaveDetail.
                StudentAttendanceHomeAct.start(this, leave.getUserId());
                break;
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_leave_cancel:
                // Deletion uses the id of the shown leave rather than the leaveId field, and the
                // screen stays open until finishEditing is called.
                getPresenter().deleteLeave(leave.getId(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId());
                break;
        }
    }

    @Override
    public void showLeaveDetail(Leave leave) {
        // A null leave is ignored, so the values shown last stay on screen.
        if (leave == null) {
            return;
        }
        this.leave = leave;

        // edit
        btnLeaveCancel.setVisibility(canCancelLeave() ? View.VISIBLE : View.GONE);
        // data
        tvName.setText(this.leave.getTruename());
        tvClassName.setText(this.leave.getClassName());

        // A Chinese day unit is appended to the day count string.
        tvLeaveDays.setText(this.leave.getLeaveDayStr() + "天");
        tvStartTime.setText(this.leave.getLvStartDateString2());
        tvEndTime.setText(this.leave.getLvEndDateString2());
        // Only an IfhaveLunch value of 1 shows the dinner text; 0 or any other value shows the
        // no-dinner text.
        tv_HaveLunch.setText(getString(this.leave.getIfhaveLunch() == 1 ? R.string.attendance_leave_dinner : R.string.attendance_leave_no_dinner));
        tvReason.setText(this.leave.getReason());
    }

    @Override
    public void finishEditing() {
        // When the caller asked for no result, the screen just closes.
        if (needSetResult) {
            Intent intent = new Intent();
            intent.putExtra("deleteOk", true);
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    /**
     * True when the account's identity is in group one and the leave's user id does not match the
     * current user code; for the current user's own leave it is false.
     */
    private boolean isManagedByTeacher() {
        return AccountPreferences.isIdentityGroupOne(account.getIdentity())
                && !AccountPreferences.isUserCodeMatch(mAppContext, leave.getUserId());
    }

    // 账号类型为 0 时，身份组一或本人的请假单可以取消
    private boolean canCancelLeave() {
        // The account type is read from preferences at call time, while the identity comes from
        // the account loaded at creation. For example, type 1 returns false even for the user's
        // own leave. Type 0 with an identity outside group one returns true only when the leave's
        // user id matches.
        int accountType = AccountPreferences.getUserAccountType(mAppContext);
        if (0 == accountType) {
            if (AccountPreferences.isIdentityGroupOne(account.getIdentity())) {
                return true;
            } else if (AccountPreferences.isUserCodeMatch(mAppContext, leave.getUserId())) {
                return true;
            }
        }
        return false;
    }

}
