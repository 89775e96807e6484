/*
 * Shows the accounts the user can switch to, change to or bind, and passes each choice to
 * LoginPresenter, whose LoginContract.LoginView callbacks finish the flow by navigating away or
 * closing the screen. The "isFromSet" launch extra picks the mode. In mode 1 the list is loaded by
 * a login call started from pull-to-refresh. In the other modes it comes from the "dataList" extra
 * and refresh is disabled. initPresenter fills the account and mode fields that refreshList and
 * the listeners later read, and refreshList creates the adapter that initListeners needs. Results
 * from the add-account, who-links-me, payment and forgot-password screens come back through
 * onActivityResult, sorted by request code.
 */
package com.elbevik.app.child.modules.account.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.account.login.mvp.LoginContract;
import com.elbevik.app.child.modules.account.login.mvp.LoginPresenter;
import com.elbevik.app.child.modules.account.login.view.adapter.AccountAdapter;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.password.view.activity.ForgotPwdInputNewPassAct;
import com.elbevik.app.child.modules.account.view.activity.AddAccountAct;
import com.elbevik.app.child.modules.account.view.activity.OpenVipWebViewAct;
import com.elbevik.app.child.modules.account.view.activity.WhoLinkMeAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.frame.model.AppNavbar;
import com.elbevik.app.child.modules.frame.view.activity.MainFrameAct;
import com.elbevik.app.library.support.base.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.app.library.support.manager.AppManager;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 切换账户(更改账号)
 */

public class AccountManageAct extends BaseAppMVPActivity
        implements LoginContract.LoginView, OnRefreshListener {

    /**
     * Named values of fromSetMode. Mode 0 has no constant and is compared as a literal, and
     * initData and onRefresh compare against the literal 1 rather than MODE_CHANGE.
     */
    private static final int MODE_CHANGE = 1;
    private static final int MODE_SWITCH = 2;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private AccountAdapter adapter;

    /**
     * True when the stored login account and the current account have the same user id. Together
     * with isVipUser it decides isChangeable.
     */
    private boolean isSelf;
    private boolean isVipUser;
    /**
     * 0:正常登录后管理账号; 1:切换/更改账号进来; 2:账号绑定进来
     */
    private int fromSetMode;
    private String username;
    private String password;//密码

    /**
     * Only computed when a non-empty password was passed in, so a missing or empty password leaves
     * this false.
     */
    private boolean needPasswordReset;//是否需要重置密码

    private Account currentAccount;//当前登录账号
    private Account loginAccount;//登录账号（用于切换账户时）
    /**
     * Account last tapped in modes 0 or 1, or the one returned by the forgot-password screen. A
     * non-null value is required before routing home after payment.
     */
    private Account selectedAccount;

    /**
     * Both launchers put the same four extras. The mode goes under the key "isFromSet", which
     * initPresenter reads back with a default of 0.
     */
    public static void start(Activity activity, ArrayList<Account> dataList, String username, String password, int fromSetMode) {
        Intent intent = new Intent(activity, AccountManageAct.class);
        intent.putExtra("dataList", dataList);
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        intent.putExtra("isFromSet", fromSetMode);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, ArrayList<Account> dataList, String username, String password, int fromSetMode, int requestCode) {
        Intent intent = new Intent(activity, AccountManageAct.class);
        intent.putExtra("dataList", dataList);
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        intent.putExtra("isFromSet", fromSetMode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    public MvpContract.Presenter createPresenter() {
        return initPresenter();
    }

    /**
     * Reads the stored accounts and launch extras into fields before building the presenter. For
     * example, a weak password that fails StringUtil.isStrongPassword sets needPasswordReset to
     * true.
     */
    public LoginPresenter initPresenter() {
        currentAccount = AccountPreferences.loadAccount(mAppContext);
        loginAccount = AccountPreferences.loadMfAccount(mAppContext);
        fromSetMode = getIntent().getIntExtra("isFromSet", 0);
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");

        if (!TextUtils.isEmpty(password)) {
            needPasswordReset = !StringUtil.isStrongPassword(password);
        }

        isSelf = loginAccount.getUserId().equals(currentAccount.getUserId());
        isVipUser = AccountPreferences.isIdentitySeven(mAppContext);

        return new LoginPresenter(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Only mode 1 uses the change-account title; modes 0 and 2 show the choose-account title.
        String title = fromSetMode == MODE_CHANGE?getString(R.string.change_account):getString(R.string.choose_account);
        headTitle.setText(title);

        String whoLinkMeTitle = getString(R.string.who_link_me);
        headRight.setText(whoLinkMeTitle);

        // The presenter's list is still empty here, so this mainly builds the adapter and header;
        // initData later fills the list and calls refreshList again.
        refreshList();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Relies on refreshList in initViews having created the adapter.
        adapter.setOnAccountActionListener(new AccountAdapter.OnAccountActionListener() {
            @Override
            public void onAccountSelected(Account account) {
                if (ClickUtil.isFastDoubleClick()) return;
                // In mode 2 the tapped account is bound to the current account's ids instead of
                // being logged into, and onBindSuccess closes the screen with RESULT_OK.
                if (fromSetMode == MODE_SWITCH) {
                    ((LoginPresenter) getPresenter()).bindAccount(currentAccount.getUserId(),
                            currentAccount.getSchoolCode(),
                            currentAccount.getUserAccountType(),
                            currentAccount.getFamilyStudentUserId(),
                            account);
                } else {
                    // The launch username and password are copied onto the account through setYhm
                    // and setMm, so both the persist call and the reset-password flow receive
                    // them.
                    selectedAccount = account;
                    selectedAccount.setYhm(username);
                    selectedAccount.setMm(password);

                    // A weak password only blocks selection in mode 0. The dialog leads to
                    // ForgotPwdInputNewPassAct, and the new account returns under request code 17.
                    if (needPasswordReset && fromSetMode == 0 && !isFinishing()) {
                        showResetPasswordDialog(selectedAccount);
                    } else {
                        // In mode 1, tapping the account that is already in use does nothing.
                        if (fromSetMode == MODE_CHANGE && currentAccount.getUserId().equals(selectedAccount.getUserId())) {
                            return;
                        }
                        // The first argument to persistAccount is true only in mode 0.
                        showLoadingMessage("账号切换中");
                        ((LoginPresenter) getPresenter()).persistAccount(fromSetMode == 0, selectedAccount);
                    }
                }
            }

            @Override
            public void onAccountDeleted(Account deletedAccount) {
                // The adapter has already removed the row from the shared list. This only reports
                // the deletion to the presenter, together with the current user id.
                if (ClickUtil.isFastDoubleClick()) return;
                ((LoginPresenter) getPresenter()).deleteAccount(currentAccount.getUserId(), deletedAccount);
            }
        });
    }

    @Override
    protected void initData() {
        // In modes 0 and 2 the accounts come from the launch extra. A null or empty list closes
        // the screen, and the return also skips the load-more setting below.
        if (fromSetMode != 1) {//到这里，说明界面不是从：更改账号/切换账号过来的
            mRefreshLayout.setEnableRefresh(false);
            //不需要进入网络请求，直接从本地读二级账号
            ArrayList<Account> accounts = (ArrayList<Account>) getIntent().getSerializableExtra("dataList");
            if (accounts != null && accounts.size() > 0) {
                ((LoginPresenter) getPresenter()).getAccounts().addAll(accounts);
                refreshList();
            } else {
                //二级账号为空
                finish();
                return;
            }
        } else {
            // autoRefreshUI starts the refresh that reaches onRefresh, whose login call loads the
            // accounts.
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setOnRefreshListener(this);
            AppUtil.autoRefreshUI(mRefreshLayout);
        }

        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Without network, the refresh indicator is stopped and an error view is shown whose retry
        // button starts the refresh again.
        if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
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

        // Only mode 1 reloads anything. In other modes, a refresh that passes the network check
        // does nothing.
        if (fromSetMode == 1) {
            ((LoginPresenter) getPresenter()).login(loginAccount.getUserId(),
                    loginAccount.getUserAccountType(), "", loginAccount.getFamilyStudentUserId());
        }
    }

    @Override
    public void hideProgress() {
        // Null-checked because the bound view field may be null when this callback arrives.
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void onBindSuccess() {
        setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void showRelationCount(int num) {
        // The count only shows the button when isChangeable holds. For example, a count of 3 shows
        // it in mode 1 for a non-VIP self account, while a count of 0 or any other mode hides it.
        headRight.setVisibility((isChangeable() && num > 0)?View.VISIBLE:View.GONE);
        refreshList();
    }

    @OnClick({R.id.ib_head_back,R.id.btn_head_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                this.finish();
                break;
            case R.id.btn_head_right:
                WhoLinkMeAct.startForResult(this, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the value the header row passes to AddAccountAct.start. On success the
        // list is reloaded through onRefresh, which only reloads in mode 1.
        if (requestCode == 1) {//添加，更改账号
            if (resultCode == RESULT_OK) {
                onRefresh(mRefreshLayout);
            }
        } else if (requestCode == 2) {//设置：关联加我的人
            if (resultCode == RESULT_OK) {
                // Here visibility follows the returned count alone, without the isChangeable check
                // used in showRelationCount.
                if (data != null) {
                    int num = data.getIntExtra("whoLinkMeNum", 0);
                    headRight.setVisibility(num > 0?View.VISIBLE:View.GONE);
                }
            }
        } else if (requestCode == 278) {
            // 278 is the request code showPayUrl passes to OpenVipWebViewAct. After a successful
            // payment the flow continues to home only when an account was selected.
            if (resultCode == RESULT_OK) {
                if (selectedAccount != null) {
                    ((LoginPresenter) getPresenter()).routeToHome();
                }
            }
        } else if (requestCode == 17) {//忘记密码完成
            // 17 is the request code used by showResetPasswordDialog. The returned account
            // replaces selectedAccount and is persisted with the same mode flag as a normal
            // selection.
            if (resultCode == RESULT_OK && data != null) {
                selectedAccount = (Account) data.getSerializableExtra("result_new_account");
                if (selectedAccount != null) {
                    ((LoginPresenter) getPresenter()).persistAccount(fromSetMode == 0, selectedAccount);
                }
            }
        }
    }

    /**
     * Only the neutral button acts: it dismisses the dialog and opens the new-password screen for
     * this account with request code 17. The cancel and confirm branches do nothing.
     */
    private void showResetPasswordDialog(final Account account) {
        View headerView = new DialogView(mAppContext).getHeaderView(true,
                null, false, R.mipmap.int_elastic);
        View contentView = new DialogView(mAppContext)
                .getContentView(getString(R.string.password_simple_please_reset), true);
        View footerView = new DialogView(this)
                .getFooterView(true, true, "", "", getString(R.string.sure));
        CommonFragmentDialog.newInstance().setHeadView(headerView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.mipmap.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        int id = v.getId();
                        if (id == R.id.cancel_btn) {

                        } else if (id == R.id.confirm_btn) {

                        } else if (id == R.id.neutral_btn) {
                            dialog.dismiss();
                            ForgotPwdInputNewPassAct.startForResult(AccountManageAct.this, account, 17);
                        }
                    }
                }).setMargin(15)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    public void updateEmptyView() {
        // adapter.getItemCount counts accounts only, so a list holding just the add-account header
        // still shows the empty view.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    private void refreshList() {
        // The first call creates the adapter over the presenter's account list and wraps it in
        // HeaderAndFooterRecyclerViewAdapter so that a header view can be added. Later calls only
        // notify the existing adapter.
        if (adapter == null) {
            adapter = new AccountAdapter(this, ((LoginPresenter) getPresenter()).getAccounts(), currentAccount.getUserId(),
                    currentAccount.getUserAccountType(), isChangeable());
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
            addHeaderView();
        } else {
            adapter.notifyDataSetChanged();
        }

        updateEmptyView();
    }

    private boolean isChangeable() {
        // True only in mode 1, when the current account is the login account itself and the user
        // is not VIP. It enables row swiping in the adapter and gates the who-links-me button.
        return fromSetMode == MODE_CHANGE && isSelf && !isVipUser;
    }

    private void addHeaderView() {
        // Uses the same three conditions as isChangeable. The inflated view becomes a list header
        // whose add-account row opens AddAccountAct with 1, which onActivityResult reads back.
        if (fromSetMode == MODE_CHANGE) {
            if (isSelf) {
                if (!isVipUser) {
                    View footerView = LayoutInflater.from(mAppContext)
                            .inflate(R.layout.layout_include_account_manage_header, recyclerView, false);
                    footerView.findViewById(R.id.layout_add_account).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AddAccountAct.start(AccountManageAct.this, 1);
                        }
                    });
                    RecyclerViewUtils.addHeaderView(recyclerView, footerView);
                }
            }
        }
    }

    @Override
    public void showPayUrl(String payUrl) {
        dismissLoading();
        // The result comes back under 278, where a successful payment routes home.
        OpenVipWebViewAct.start(this, payUrl, true, 278);
    }

    @Override
    public void showNavbars(ArrayList<AppNavbar> navbars) {
        dismissLoading();
        CommonToast.showToast(mAppContext, CommonToast.ToastType.SUCCESS, getString(R.string.account_login_success));
        // Finishes every activity that AppManager tracks, then starts MainFrameAct with the
        // returned navbars.
        AppManager.getInstance().finishAllActivity();
        MainFrameAct.start(this, null, 0, navbars);
    }

    @Override
    public void showLogout(int userType) {
        // Sends the user to phone login for the given user type.
        LoginByPhoneAct.startWithLoginType(this, userType);
    }

    @Override
    public void showMainEntry() {
        dismissLoading();
        // Stops the loading message and opens the main login entry screen.
        LoginNewAct.launch(this);
    }

}
