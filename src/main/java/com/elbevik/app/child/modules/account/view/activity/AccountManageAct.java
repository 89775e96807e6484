/*
 * Shows a list of accounts to pick from and acts on the picked one according to a launch mode
 * passed in the intent. buildPresenter reads the intent extras and two saved accounts before the
 * presenter exists, so every later step can use fromSet, the credentials and the weak-password
 * flag. initView builds the adapter over the presenter's account list and initListener routes taps
 * to the LoginPresenter. initData fills the list either by a pull refresh in mode 1 or from the
 * intent's dataList. Presenter results come back through the LoginView callbacks, which either
 * redraw the list or move to another screen.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.app.base.adapter.HeaderAndFooterWrapper;
import com.elbevik.android.common.util.PackageUtils;
import com.elbevik.android.common.util.RecyclerUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.widget.EmptyLayout;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.login.mvp.LoginContract;
import com.elbevik.app.child.modules.account.login.mvp.LoginPresenter;
import com.elbevik.app.child.modules.account.login.view.adapter.AccountAdapter;
import com.elbevik.app.child.modules.account.login.view.activity.LoginByPhoneAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.frame.model.AppNavbar;
import com.elbevik.app.child.modules.frame.view.activity.MainFrameAct;
import com.elbevik.app.library.support.manager.AppManager;

import java.util.ArrayList;

/**
 * Description:切换账号
 */
public class AccountManageAct extends BaseAppMVPActivity implements OnRefreshListener,
        LoginContract.LoginView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * 1: 添加账号 2：谁关联了我
     */
    private static final int REQUEST_ADD_ACCOUNT = 1, REQUEST_WHO_LINK = 2;

    /**
     * Credentials from the launch intent. They are passed to loginWithAccount, password decides
     * isWeakPassword, and both are forwarded to the reset screen.
     */
    private String username;
    private String password;
    private boolean isWeakPassword;
    private AccountAdapter adapter;
    /**
     * Account from AccountPreferences.loadAccount. Its id, account type and family student id
     * drive the mode 1 refresh login.
     */
    private Account userAccount;
    /**
     * Account from AccountPreferences.loadMfAccount. Its id is sent when binding or deleting, is
     * given to the adapter, and blocks selecting itself in mode 1.
     */
    private Account loginAccount;
    /**
     * Only when this is true, and only in mode 1, does the screen add the add-account header,
     * allow the who-link-me button and pass true as the adapter's last flag.
     */
    private boolean isSelfAccount;

    /**
     * Launch mode from the isFromSet extra: 1 loads accounts by pull refresh, 2 binds the tapped
     * account to loginAccount, and 0 or any other value takes the list from the intent and logs in
     * with the tapped one. ForgotPwdInputNewPassAct passes 3.
     */
    private int fromSet;

    @Override
    public BaseContract.Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The list goes in as a Serializable extra and is read back in initData with
     * getSerializableExtra.
     */
    public static void start(Activity context, ArrayList<Account> list, String username, String password, int fromSet) {
        Intent intent = new Intent(context, AccountManageAct.class);
        intent.putExtra("dataList", list);
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        intent.putExtra("isFromSet", fromSet);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, but the caller receives the RESULT_OK that onBindSuccess sets.
     */
    public static void startForResult(Activity context, ArrayList<Account> list, String username, String password, int fromSet, int requestCode) {
        Intent intent = new Intent(context, AccountManageAct.class);
        intent.putExtra("dataList", list);
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        intent.putExtra("isFromSet", fromSet);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pull_refreshistview;
    }

    /**
     * Runs from createPresenter, so the fields it sets are filled before initView, initListener
     * and initData read them.
     */
    public LoginPresenter buildPresenter() {
        loginAccount = AccountPreferences.loadMfAccount(context);
        userAccount = AccountPreferences.loadAccount(context);
        fromSet = getIntent().getIntExtra("isFromSet", 0);
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        // isWeakPassword is true when the launch password does not pass StringUtils.isValidPassword.
        // In mode 0 a tap then asks for a new password instead of logging in.
        isWeakPassword = !StringUtils.isValidPassword(password);
        // Compares user ids with equals, so the flag is true only when both saved accounts name
        // the same user.
        isSelfAccount = userAccount.getUserId().equals(loginAccount.getUserId());

        return new LoginPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Mode 1 titles the screen as changing account; every other mode uses the choose-account
        // title.
        headTitle.setText(fromSet == 1 ? getString(R.string.change_account) : getString(R.string.choose_account));
        headRight.setText(getString(R.string.who_link_me));

        // initListener registers on the adapter, so it must exist by then; setupAdapter creates it
        // on its first call.
        setupAdapter();
    }

    @Override
    protected void initListener() {
        super.initListener();

        adapter.setOnAccountActionListener(new AccountAdapter.OnAccountActionListener() {

            @Override
            public void onAccountSelected(Account account) {
                // Taps that ViewUtils.isFastClick reports as fast are dropped.
                if (!ViewUtils.isFastClick()) {
                    // Branch order matters: a mode 2 tap always binds, even with a weak password;
                    // a mode 0 tap with a weak password opens the reset dialog; otherwise the
                    // account logs in. Example: in mode 1, a tap on the row whose id equals
                    // loginAccount's id returns without a request.
                    if (fromSet == 2) {//切换账号
                        ((LoginPresenter) getPresenter()).bindAccount(loginAccount.getUserId(), loginAccount.getSchoolCode(),
                                loginAccount.getUserAccountType(), loginAccount.getFamilyStudentUserId(), account);
                    } else if (isWeakPassword && fromSet == 0 && !isFinishing()) {//密码为简易密码，要求重设密码
                        showResetPasswordDialog(account);
                    } else {
                        if (fromSet == 1 && loginAccount.getUserId().equals(account.getUserId())) {//切换账号不能选自己
                            return;
                        }
                        ((LoginPresenter) getPresenter()).loginWithAccount(account, username, password, fromSet);
                    }
                }
            }

            @Override
            public void onAccountDeleted(Account account) {
                // Deletion is sent with loginAccount's id and the tapped account; the list itself
                // is not changed here.
                if (!ViewUtils.isFastClick()) {
                    ((LoginPresenter) getPresenter()).deleteAccount(loginAccount.getUserId(), account);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // In mode 1 the list comes from the network, and the refresh started by autoRefresh
        // reaches onRefresh through the listener set just above.
        if (fromSet == 1) {//切换账号进入
            swipeToLoadLayout.setRefreshEnabled(true);
            swipeToLoadLayout.setOnRefreshListener(this);
            ViewUtils.autoRefresh(swipeToLoadLayout);
        } else {
            swipeToLoadLayout.setRefreshEnabled(false);
            ArrayList<Account> storeData = (ArrayList<Account>) getIntent().getSerializableExtra("dataList");
            // A missing or empty list leaves nothing to choose, so the screen closes at once.
            if (storeData == null || storeData.size() <= 0) {
                finish();
                return;
            }
            // A single account is logged in at once, or asks for a new password as a tap would. The
            // list is still filled and shown while that runs.
            if (storeData.size() == 1) {
                Account account = storeData.get(0);
                if (isWeakPassword && fromSet == 0 && !isFinishing()) {//密码为简易密码，要求重设密码
                    showResetPasswordDialog(account);
                } else {
                    ((LoginPresenter) getPresenter()).loginWithAccount(account, username, password, fromSet);
                }
            }
            ((LoginPresenter) getPresenter()).getAccounts().addAll(storeData);//添加数据
            setupAdapter();
        }
        // Loading more is off in every mode.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    /**
     * Creates the adapter and adds the header only on the first call, so later calls from initData
     * and showRelationCount never add a second header and only redraw. The last constructor flag
     * is true only for mode 1 with isSelfAccount.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new AccountAdapter(this, ((LoginPresenter) getPresenter()).getAccounts(), loginAccount.getUserId(), loginAccount.getUserAccountType(), fromSet == 1 && isSelfAccount);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new HeaderAndFooterWrapper(adapter));
            addHeaderView();
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    @Override
    public void onRefresh() {
        // Without network the refresh is stopped and nothing is requested. With network only mode
        // 1 requests anything: it logs in again as userAccount with an empty third argument. A
        // refresh in any other mode does nothing.
        if (!PackageUtils.isNetworkAvailable(context)) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            if (fromSet == 1) {
                ((LoginPresenter) getPresenter()).login(userAccount.getUserId(), userAccount.getUserAccountType(), "", userAccount.getFamilyStudentUserId());
            }
        }
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void hideProgress() {
        // The refresh layout may already be unbound to null when this arrives, so it is checked
        // first.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public void onBindSuccess() {
        // RESULT_OK tells a caller that used startForResult that the bind went through.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showRelationCount(int whoLinkMeCount) {
        // Example: mode 1 with isSelfAccount and a count of 3 gives VISIBLE; a count of 0, or any
        // other mode, gives GONE.
        headRight.setVisibility(fromSet == 1 && whoLinkMeCount > 0 && isSelfAccount ? View.VISIBLE : View.GONE);
        setupAdapter();//刷新状态
    }

    @Override
    public void showPayUrl(String payUrl) {
        dismissLoading();
        OpenVipWebViewAct.start(this, payUrl, true, 278);
    }

    @Override
    public void showNavbars(ArrayList<AppNavbar> navbars) {
        dismissLoading();
        // AppManager's activities are finished before MainFrameAct opens with the navbars.
        AppManager.getInstance().finishAll();
        MainFrameAct.start(this, null, 0, navbars);
    }

    @Override
    public void showLogout(int type) {
        LoginByPhoneAct.startWithLoginType(this, type);
    }

    @Override
    public void showMainEntry() {
        dismissLoading();
        LoginAct.start(this);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                WhoLinkMeAct.startForResult(this, REQUEST_WHO_LINK);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Adding an account reloads the list through onRefresh. That only requests data in mode 1,
        // the only mode that shows the add-account header.
        if (requestCode == REQUEST_ADD_ACCOUNT) {
            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        } else if (requestCode == REQUEST_WHO_LINK) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing extra reads as 0 and hides the button.
                int whoLinkMeNum = data.getIntExtra("whoLinkMeNum", 0);
                headRight.setVisibility(whoLinkMeNum <= 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * This dialog is shown only when isWeakPassword is true, so the next screen always opens in reset
     * mode. Phone and verify code are passed empty because that mode does not read them.
     */
    private void showResetPasswordDialog(final Account account) {
        View headerView = new DialogView(context).getHeaderView(true, null, false, R.mipmap.int_elastic);
        View contentView = new DialogView(context).getContentView(getString(R.string.password_simple_please_reset), true);
        View footerView = new DialogView(AccountManageAct.this).getFooterView(true, true, "", "", getString(R.string.sure));

        CommonFragmentDialog.newInstance()
                .setHeadView(headerView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.mipmap.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.neutral_btn:
                                // The dialog is closed, the reset screen opens, and this screen
                                // finishes; on success the reset screen starts a new
                                // AccountManageAct in mode 3.
                                dialog.dismiss();
                                ForgotPwdInputNewPassAct.start(AccountManageAct.this, isWeakPassword, password, username, account, "", "");
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setMargin(15).setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * Counts the unwrapped adapter, so the header row never hides the empty state. Example: zero
     * accounts with the add-account header present still shows the empty layout.
     */
    public void updateEmptyView() {
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.mipmap.img_empty);
        }
    }

    private void addHeaderView() {
        // The add-account row opens AddAccountAct with REQUEST_ADD_ACCOUNT, and a RESULT_OK from
        // it reloads the list.
        if (fromSet == 1 && isSelfAccount) {
            View headView = LayoutInflater.from(context).inflate(R.layout.layout_include_account_manage_header,
                    recyclerView, false);
            headView.findViewById(R.id.layout_add_account).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddAccountAct.start(AccountManageAct.this, REQUEST_ADD_ACCOUNT);
                }
            });
            RecyclerUtils.addHeaderView(recyclerView, headView);
        }
    }
}
