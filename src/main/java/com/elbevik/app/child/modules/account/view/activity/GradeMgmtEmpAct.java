/*
 * Shows the members of one department or class in two grids: one over the presenter's employee
 * list and one over its secondary list. The user can refresh them, act on a member through a
 * role-dependent menu, or share an invitation. createEmployeePresenter reads the account and
 * intent extras into fields that initViews, the menu and requestData all use, so it must run
 * before them. Loads, invites and mute changes all go through requestData to the presenter. The
 * presenter's callbacks update the grids, stop the refresh, reload after a mute change or record
 * invited members. Invite targets and the mute target stay in fields between a request and its
 * callback.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.util.AppDialogUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.common.widget.emptylayout.ProgressLinearLayout;
import com.elbevik.app.child.modules.account.contract.EmployeeContract;
import com.elbevik.app.child.modules.account.contract.EmployeePresenter;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.child.modules.account.view.adapter.GradeEmployeeAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.component.share.model.UmShareBean;
import com.elbevik.app.child.modules.personinfo.view.activity.PersonalInfoAct;
import com.elbevik.app.child.modules.timeline.view.activity.UserHomeAct;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class GradeMgmtEmpAct extends BaseAppMVPActivity implements EmployeeContract.EmployeeView, OnRefreshListener {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressLinearLayout mProgressLayout;

    @BindView(R.id.gv_emp_yes)
    CustomGridView gvEmpYes;
    @BindView(R.id.tv_emp_yes_nodata)
    TextView tvEmpYesNodata;
    @BindView(R.id.gv_emp_none)

    CustomGridView gvEmpNo;
    @BindView(R.id.tv_emp_no_nodata)
    TextView tvEmpNodata;
    @BindView(R.id.tv_grade_title)
    TextView tvTitle;
    @BindView(R.id.tv_grade_invite)
    TextView tvInvite;

    private GradeEmployeeAdapter yesAdapter;
    private GradeEmployeeAdapter noAdapter;

    private Account account;
    /**
     * Selects the list kind. Values 1 and 3 share the inner-member title and getTel1 for phone; 2
     * uses the class-member title and getJzTel. The default 2 is kept when the intent has no
     * contactType extra.
     */
    private int contactType = 2;
    private String deptCode;
    private String deptName;

    /**
     * Index-aligned with inviteMailNumbers: position i in both lists describes the same member.
     * They hold the members of the last invite request until onInviteSent saves the codes.
     */
    private List<String> inviteUserCodes = new ArrayList<>();
    private List<String> inviteMailNumbers = new ArrayList<>();
    /**
     * Set together with forbidFlag just before a mute request; forbidFlag 1 asks to mute, 0 asks
     * to lift the mute.
     */
    private String targetUserCode;
    private int forbidFlag;

    @Override
    public MvpContract.Presenter createPresenter() {
        return createEmployeePresenter();
    }

    /**
     * The extra keys here must match the ones read in createEmployeePresenter, which is where
     * contactType, deptCode and deptName come from.
     */
    public static void start(Activity activity, int contactType, String deptCode, String deptName) {
        Intent intent = new Intent(activity, GradeMgmtEmpAct.class);
        intent.putExtra("contactType", contactType);
        intent.putExtra("deptCode", deptCode);
        intent.putExtra("deptName", deptName);
        activity.startActivity(intent);
    }

    public EmployeePresenter createEmployeePresenter() {
        // Fills the fields that initViews and every request rely on; a missing deptCode or
        // deptName extra leaves that field null.
        account = AccountPreferences.loadAccount(context);
        contactType = getIntent().getIntExtra("contactType", contactType);
        deptCode = getIntent().getStringExtra("deptCode");
        deptName = getIntent().getStringExtra("deptName");
        return new EmployeePresenter(this, context);
    }

    @Override
    protected void initViews() {
        // A null or empty name leaves the header title unchanged.
        if (!StringUtil.isEmpty(deptName)) {
            headTitle.setText(deptName);
        }
        // For example, contactType 3 shows the inner-member heading; a value outside 1 to 3 sets
        // no heading at all.
        if (contactType == 2) {
            tvTitle.setText(getString(R.string.grademgmt_class_member));
        } else if (contactType == 1 || contactType == 3) {
            tvTitle.setText(getString(R.string.grademgmt_inner_member));
        }

        // Uses INVISIBLE rather than GONE, so when isIdentityThreeOrSeven holds the invite view
        // still takes up its space in the layout.
        if (AccountPreferences.isIdentityThreeOrSeven(context)) {
            tvInvite.setVisibility(View.INVISIBLE);
        } else {
            tvInvite.setVisibility(View.VISIBLE);
        }

        // Both adapters are attached before the first refresh, so data the presenter loads has
        // grids to appear in.
        showEmployees();
        onEmployeesReady();
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRefreshLayout.setOnRefreshListener(this);
        // Load-more is turned off, leaving pull-to-refresh as the only way to reload.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_grade_mgmt_emp;
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        if (ClickUtil.isFastClick()) return;
        finish();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the spinner stops and the progress layout shows an error; its retry button
        // starts a new refresh on the same layout, which re-enters this method. When online, any
        // error view is replaced with content before loading.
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
        mProgressLayout.showContent();
        requestData(55);
    }

    @OnItemClick({R.id.gv_emp_yes, R.id.gv_emp_none})
    public void onClickedUser(AdapterView<?> parent, View view, int position, long id) {
        if (ClickUtil.isFastClick()) return;
        Employee employee;
        // The tapped grid picks the list and position indexes into it, so each grid's adapter must
        // be built over the same list read here.
        if (parent.getId() == R.id.gv_emp_yes) {
            employee = ((EmployeePresenter) getPresenter()).getEmployeeList().get(position);
        } else {
            employee = ((EmployeePresenter) getPresenter()).getSecondaryEmployees().get(position);
        }
        // A member whose isBindToken is 1 gets the bound-member menu; any other value gets the
        // invite menu.
        if (employee.getIsBindToken() == 1) {
            showMemberDialog(employee, true);
        } else {
            showMemberDialog(employee, false);
        }
    }

    @OnClick(R.id.tv_grade_invite)
    public void onekeyInvite(View view) {
        if (ClickUtil.isFastClick()) return;
        shareInvite();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inviteUserCodes.clear();
        inviteMailNumbers.clear();
    }

    @Override
    public void updateList() {
        // This field is null once the binding's unbind has cleared it, so a presenter callback
        // only stops the spinner while the view still exists.
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void showEmployees() {
        // The adapter is created on the first call only; later calls just notify it so the grid
        // redraws.
        if (yesAdapter == null) {
            yesAdapter = new GradeEmployeeAdapter(context, ((EmployeePresenter) getPresenter()).getEmployeeList(), false);
            gvEmpYes.setAdapter(yesAdapter);
            gvEmpYes.setEmptyView(tvEmpYesNodata);
        } else {
            yesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEmployeesReady() {
        if (noAdapter == null) {
            // Same pattern for the second grid, except that the adapter's last argument is true
            // instead of false.
            noAdapter = new GradeEmployeeAdapter(context, ((EmployeePresenter) getPresenter()).getSecondaryEmployees(), true);
            gvEmpNo.setAdapter(noAdapter);
            gvEmpNo.setEmptyView(tvEmpNodata);
        } else {
            noAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStatusUpdated() {
        // Reloads the lists after a mute change, so the next menu reads the member's new
        // growState.
        requestData(55);
    }

    @Override
    public void onInviteSent() {
        // Saves the codes of the request that just succeeded; the send-invite item checks this
        // saved set to refuse a repeat invite to the same member.
        for (String s : inviteUserCodes) {
            AccountPreferences.saveInvitedUserCode(context, s);
        }
    }

    private void showMemberDialog(final Employee employee, boolean hasToken) {
        List<DialogItemInfo> lst = new ArrayList<>();
        // growState 1 makes the mute item offer lifting the mute instead of muting.
        boolean isForbid = employee.getGrowState() == 1 ? true : false;
        // Without a bound token the menu has at most two items: call (main role only), then send
        // invite.
        if (!hasToken) {
            if (AccountPreferences.isMainRole(context)) {
                lst.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.grademgmt_call_phone), 0, 0));
            }
            lst.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.grademgmt_send_invite), 0, 0));
        } else {
            // Editing personal info is offered only when isIdentityTwoFiveSix holds and deptCode
            // equals the account's class code.
            if (AccountPreferences.isIdentityTwoFiveSix(context) && deptCode.equals(account.getClassCode())) {
                lst.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.grademgmt_edit_personalinfo), 0, 0));
            }
            if (AccountPreferences.isMainRole(context)) {
                lst.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.grademgmt_call_phone), 0, 0));
            }
            // The mute item is added in a highlight colour after the space item when
            // isIdentityFive holds for the own class, or when isIdentityOne holds; otherwise only
            // the space item is added. Example: for a bound member with isIdentityOne, growState 1
            // and no main role, the menu shows the space item, then lift-mute.
            if ((AccountPreferences.isIdentityFive(context) && deptCode.equals(account.getClassCode())) || AccountPreferences.isIdentityOne(context)) {
                String forbidWord = isForbid ? getString(R.string.grademgmt_release_frobidden_talk) : getString(R.string.grademgmt_frobidden_talk);
                lst.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.grademgmt_go_ta_space), 0, 0));
                lst.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, forbidWord, 0, 0));
            } else {
                lst.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.grademgmt_go_ta_space), 0, 0));
            }
        }
        // List items carry only a colour and a text. The click handler maps the chosen text back
        // to an action, so these titles and the switch labels in handleMenuItem must agree.
        CommonFragmentDialog.newInstance()
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setIsListHolder(true)
                .setData(lst)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                        dialog.dismiss();
                        String title = null;
                        // An item that is not a DialogItemInfo is caught and logged, leaving title
                        // null, and an empty title is then ignored.
                        try {
                            title = ((DialogItemInfo) item).getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(title))
                            return;
                        handleMenuItem(title, employee);
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        // The footer's cancel button only dismisses the dialog; other clicks on
                        // the dialog do nothing here.
                        if (v.getId() == R.id.btn_action_cancel) {
                            dialog.dismiss();
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    private void handleMenuItem(String item, Employee employee) {
        // Compares the chosen text against fixed literals; text that matches none of them falls
        // through with no action.
        switch (item) {
            case "编辑个人资料":
                PersonalInfoAct.start(this, employee.getUserCode(), employee.getSchoolType(),
                        employee.getUserAccountType(),
                        employee.getStudentUserId(),
                        employee.getHealthUrl());
                break;
            case "拨打电话":
                String phoneNumber = "";
                // Example: contactType 2 dials getJzTel. Any type outside 1 to 3, or an empty
                // number, shows the no-phone error instead.
                if (contactType == 1 || contactType == 3) {
                    phoneNumber = employee.getTel1();
                } else if (contactType == 2) {
                    phoneNumber = employee.getJzTel();
                }
                if (!StringUtil.isEmpty(phoneNumber)) {
                    DeviceUtils.callPhone(this, phoneNumber);
                } else {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.grademgmt_nofind_phone));
                }
                break;
            case "发送邀请":
                // Local set of codes already saved by onInviteSent; it shadows the field of the
                // same name, which is why the lines below write this.
                java.util.Set<String> inviteUserCodes = AccountPreferences.getInvitedUserCodes(context);
                if (inviteUserCodes.contains(employee.getUserCode())) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.grademgmt_today_invited));
                    return;
                }
                // The invite lists are replaced, not appended to, so the request carries only this
                // member and onInviteSent saves only this code.
                this.inviteUserCodes.clear();
                this.inviteMailNumbers.clear();
                this.inviteUserCodes.add(employee.getUserCode());
                this.inviteMailNumbers.add(employee.getMailNumber());
                requestData(128);
                break;
            case "进TA的空间":
                UserHomeAct.start(this, employee.getUserCode(), 0, "");
                break;
            case "禁止TA发言":
                // Mute and lift-mute differ only in forbidFlag; the target is stored in fields
                // because requestData reads its arguments from them.
                this.forbidFlag = 1;
                this.targetUserCode = employee.getUserCode();
                requestData(57);
                break;
            case "解除禁言":
                this.forbidFlag = 0;
                this.targetUserCode = employee.getUserCode();
                requestData(57);
                break;
        }
    }

    // 55 loads the member lists, 128 sends invites, 57 changes the selected member's mute state
    private void requestData(int requestType) {
        // Each request type reads its inputs from fields, so callers must set them first: the
        // invite lists for 128, and targetUserCode with forbidFlag for 57. For 128, the codes and
        // mail numbers are each sent as one string joined with "|".
        if (requestType == 55) {
            // Both the loader and its argument order follow contactType; a contactType outside 1
            // to 3 loads nothing.
            if (contactType == 1) {
                ((EmployeePresenter) getPresenter()).loadEmployees(account.getSchoolCode(), deptCode);
            } else if (contactType == 2) {
                ((EmployeePresenter) getPresenter()).loadEmployeesWithFilter(deptCode, account.getSchoolCode(), account.getSchoolType());
            } else if (contactType == 3) {
                ((EmployeePresenter) getPresenter()).loadEmployeesForGroup(deptCode, account.getSchoolCode());
            }
        } else if (requestType == 128) {
            ((EmployeePresenter) getPresenter()).inviteEmployees(account.getUserId(), StringUtil.join(inviteUserCodes, "|"), StringUtil.join(inviteMailNumbers, "|"), account.getTrueName(), account.getSchoolCode());
        } else if (requestType == 57) {
            ((EmployeePresenter) getPresenter()).updateEmployeeStatus(targetUserCode, account.getSchoolCode(), forbidFlag);
        }
    }

    /**
     * Builds a share entry for a fixed download page, with a title formatted from the user's real
     * name and the app name, then opens the share popup.
     */
    private void shareInvite() {
        UmShareBean shareBean = new UmShareBean();
        shareBean.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.elbevik.app.child");
        shareBean.setTitle(getString(R.string.share_title, account.getTrueName(), getResources().getString(R.string.app_name)));
        shareBean.setText(getString(R.string.share_content));
        AppDialogUtil.showSharePop(this, false, false, shareBean, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so share flows started from the popup receive their
        // result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void prepareInvites() {
        try {
            inviteUserCodes.clear();
            inviteMailNumbers.clear();
            for (Employee e : ((EmployeePresenter) getPresenter()).getSecondaryEmployees()) {
                if (e.getIsBindToken() != 1 && !e.getUserCode().equals(account.getUserId())) {
                    inviteUserCodes.add(e.getUserCode());
                    inviteMailNumbers.add(e.getMailNumber());
                }
            }

            if (inviteUserCodes.size() > 0) {
                requestData(128);
            } else {
                if (((EmployeePresenter) getPresenter()).getEmployeeList().size() > 0) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.grademgmt_memebers_installed_client));
                } else {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.grademgmt_class_no_memebers));
                }
            }
        } catch (Exception e) {
        }
    }
}
