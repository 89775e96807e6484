/*
 * Drives the username-and-password login screen and hands the network work to an
 * AccountListPresenter through the AccountListView callbacks. On creation it loads the stored
 * credentials, prefills the form and may show an offline or account-closed notice chosen by a
 * launch extra. Submitting from the login button or the keyboard's done action validates the form
 * into inputUsername and inputPassword and asks the presenter for the account list. A single
 * account is saved, or first sent through a password-reset screen when its password is weak;
 * several accounts go to an account picker. A "simulated login" preference hides the password
 * field and lets an empty password through.
 */
package com.elbevik.app.child.modules.account.login.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.enums.AccountLoginType;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.account.login.mvp.AccountListContract;
import com.elbevik.app.child.modules.account.login.mvp.AccountListPresenter;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.password.view.activity.ForgotPwdInputNewPassAct;
import com.elbevik.app.child.modules.account.password.view.activity.ForgotPwdInputPhoneAct;
import com.elbevik.app.child.modules.account.view.activity.OpenVipWebViewAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.frame.model.AppNavbar;
import com.elbevik.app.child.modules.frame.view.activity.MainFrameAct;
import com.elbevik.app.library.support.manager.AppManager;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.SharedPreferencesUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.ClearEditText;

import java.util.ArrayList;

public class LoginNewAct extends BaseAppMVPActivity implements AccountListContract.AccountListView {

    @BindView(R.id.et_login_username)
    ClearEditText etUsername;
    @BindView(R.id.et_login_password)
    ClearEditText etPassword;
    @BindView(R.id.btn_login_login)
    Button btnLogin;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_login_forget_pwd)
    TextView btnForgotPwd;
    @BindView(R.id.tv_login_by_phone)
    TextView tvLoginByPhone;
    @BindView(R.id.tv_psw_login)
    TextView tvPswLogin;

    /**
     * Username read from preferences when the presenter is created; used only to prefill the form.
     */
    private String savedUsername;
    private String inputUsername;
    // also holds the saved password until the user submits the form
    private String inputPassword;

    /**
     * Account being logged in; set from the single-account result or from the reset screen's
     * result, and required before the pay-page result may route home.
     */
    private Account currentAccount;

    /**
     * Held so each notice dialog is built at most once per activity instance; nothing clears these
     * fields on dismiss, only onDestroy does.
     */
    private CommonFragmentDialog offlineDialog;
    private CommonFragmentDialog closedDialog;

    private static final String EXTRA_LOGIN_TYPE = "go_login_type";

    @Override
    public MvpContract.Presenter createPresenter() {
        return createLoginPresenter();
    }

    /**
     * Besides building the presenter, loads the stored username and password into fields that
     * initViews later uses to prefill the form.
     */
    public AccountListPresenter createLoginPresenter() {

        savedUsername = AccountPreferences.getUsername(context);
        inputPassword = AccountPreferences.getPassword(context);

        return new AccountListPresenter(this, this);
    }

    public static void launchWithType(Context context, int loginType) {
        Intent intent = new Intent(context, LoginNewAct.class);
        intent.putExtra(EXTRA_LOGIN_TYPE, loginType);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application or service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginNewAct.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_login_new;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // With a saved username, the cursor goes to its end; focus moves to the password field
        // only when no saved password is available to prefill.
        if (!StringUtil.isEmpty(savedUsername)) {
            etUsername.setText(savedUsername);
            etUsername.setSelection(savedUsername.length());

            if (!StringUtil.isEmpty(inputPassword)) {
                etPassword.setText(inputPassword);
            } else {
                etPassword.requestFocus();
            }
        } else {
            etUsername.setText("");
            etUsername.requestFocus();
        }

        // Recomputes the button state from the prefilled text, so a restored username with a
        // password of at least six characters starts out enabled.
        updateLoginButton();

        // A missing extra yields 0, which matches neither case, so no dialog is shown.
        int loginType = getIntent().getIntExtra(EXTRA_LOGIN_TYPE, 0);
        // -2: account went offline, -4: account closed
        if (loginType == -2) {
            showOfflineDialog();
        } else if (loginType == -4) {
            showClosedDialog();
        }

        applySimulatedLoginMode();
    }

    /**
     * In simulated mode the form is username-only: the password field, forgot-password link and
     * phone-login link are hidden, and the back button is shown.
     */
    private void applySimulatedLoginMode() {
        if (!AccountPreferences.isSimulateLogin(context)) {
            return;
        }
        tvPswLogin.setText(R.string.account_moni_login);
        etPassword.setVisibility(View.GONE);
        ibHeadBack.setVisibility(View.VISIBLE);
        btnForgotPwd.setVisibility(View.GONE);
        tvLoginByPhone.setVisibility(View.GONE);

    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The done key submits like the login button but skips its network check;
                // returning true consumes the action even when validation fails.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (collectAndValidateInput()) {
                        ((AccountListPresenter) getPresenter()).fetchAccountList(inputUsername, inputPassword);
                    }
                    return true;
                }
                return false;
            }
        });

        // Both watchers re-evaluate the button on every edit, so it stays in step with
        // isLoginInputValid.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void showAccounts(ArrayList<Account> accountList) {
        // A result arriving after the screen started finishing is dropped rather than opening
        // dialogs or screens.
        if (isFinishing()) {
            return;
        }

        if (accountList == null || accountList.size() <= 0) {
            return;
        }

        recordLoginType();

        int accountSize = accountList.size();
        if (accountSize == 1) {

            // The entered credentials are copied onto the returned account so they are saved with
            // it.
            currentAccount = accountList.get(0);
            currentAccount.setYhm(inputUsername);
            currentAccount.setMm(inputPassword);

            boolean hasPassword = !TextUtils.isEmpty(inputPassword);
            // An empty password (always the case in simulated mode, where inputPassword is "")
            // never triggers a reset; only a non-empty password that fails the strength check
            // does.
            boolean needReset = hasPassword && !StringUtil.isStrongPassword(inputPassword);

            if (needReset && !isFinishing()) {
                showResetPasswordDialog(currentAccount);
            } else {
                ((AccountListPresenter) getPresenter()).persistAccount(true, currentAccount);
            }
        } else {
            // With two or more accounts, the choice is delegated to the account picker together
            // with the typed credentials.
            AccountManageAct.start(this, accountList, inputUsername, inputPassword, 0);
        }
    }

    private void recordLoginType() {
        // Remembers that this session used password login, under a preference key shared with
        // other screens.
        SharedPreferencesUtil.put(this, "account_logn_type", AccountLoginType.ACCOUNT_LOGIN_TYPE_PSW.getValue());
    }

    @Override
    public void showErrorCode(int errCode) {
        // Only -100 (login failed) and -99 (network error) produce a toast; any other code is
        // ignored.
        switch (errCode) {
            case -100: {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.account_login_error));
            }
            break;

            case -99: {
                showToast(CommonToast.ToastType.ERROR, getString(R.string.http_exception_error));
            }
            break;
        }
    }

    @Override
    public void showPayUrl(String payUrl) {
        // Request code 278 is matched in onActivityResult, where an OK result routes home.
        OpenVipWebViewAct.start(this, payUrl, true, 278);
    }

    @Override
    public void showNavbars(ArrayList<AppNavbar> navbarList) {
        CommonToast.showToast(context, CommonToast.ToastType.SUCCESS, getString(R.string.account_login_success));
        // Finishes every activity the app manager tracks, including this one, so the main frame
        // opens on a clean stack.
        AppManager.getInstance().finishAll();
        MainFrameAct.start(this, null, 0, navbarList);
    }

    @Override
    public void onLogout(int forceAccount) {
        LoginByPhoneAct.startWithLoginType(this, forceAccount);
    }

    @Override
    public void showSelectionRequired() {
        // Restarts this login screen; since this is an Activity, no new-task flag is added.
        launch(this);
    }


    private void updateLoginButton() {
        if (isLoginInputValid()) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }
    /**
     * Username must be non-blank after trimming; the password must be at least six characters
     * after trimming unless simulated mode is on. For example, "  abc12  " trims to five
     * characters and keeps the button disabled.
     */
    private boolean isLoginInputValid() {
        String phone = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        boolean isPhoneValid = !StringUtil.isEmpty(phone);
        boolean isPasswordValid = password.length() >= 6 || AccountPreferences.isSimulateLogin(context);
        return isPhoneValid && isPasswordValid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();

        // Drops the dialog references so a later showOfflineDialog or showClosedDialog is not
        // blocked by them.
        if (offlineDialog != null) {
            offlineDialog = null;
        }
        if (closedDialog != null) {
            closedDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A password passed in the launching intent under "psd" overwrites the field on every
        // resume, replacing whatever the user typed.
        String psw = getIntent().getStringExtra("psd");
        if (!StringUtil.isEmpty(psw)) {
            etPassword.setText(psw);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.ib_head_back,
            R.id.tv_login_forget_pwd,
            R.id.tv_login_by_phone,
            R.id.btn_login_login})
    public void onClick(View view) {
        // Ignores a second tap that arrives too soon after the previous one, on top of the
        // binding's own debouncing.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard first so it does not stay over the screen that opens next or over the
        // toast.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;

            case R.id.tv_login_by_phone:
                // Switches to phone login and closes this screen so the two login screens do not
                // stack.
                LoginByPhoneAct.start(this);
                finish();
                break;

            case R.id.tv_login_forget_pwd: {
                String username = etUsername.getText().toString().trim();
                ForgotPwdInputPhoneAct.start(this, username);
            }
            break;

            case R.id.btn_login_login: {
                // Without a network connection the request is not attempted; break leaves the
                // switch before validation.
                if (!DeviceUtils.isNetworkAvailable(this)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
                    break;
                }

                if (collectAndValidateInput()) {
                    ((AccountListPresenter) getPresenter()).fetchAccountList(inputUsername, inputPassword);
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 278 is the pay page opened by showPayUrl; 17 is the password-reset screen opened from
        // showResetPasswordDialog.
        if (requestCode == 278) {
            if (resultCode == RESULT_OK && currentAccount != null) {
                ((AccountListPresenter) getPresenter()).routeToHome();
            }
        } else {
            if (requestCode == 17) {
                if (resultCode == RESULT_OK && data != null) {
                    // The reset screen returns the updated account; it is persisted with false
                    // here, unlike the true used for the direct single-account login.
                    currentAccount = (Account) data.getSerializableExtra("result_new_account");
                    if (currentAccount != null) {
                        ((AccountListPresenter) getPresenter()).persistAccount(false, currentAccount);
                    }
                }
            }
        }
    }

    private boolean collectAndValidateInput() {
        // The username is trimmed but the password is taken as typed, so surrounding spaces stay
        // part of the submitted password.
        inputUsername = etUsername.getText().toString().trim();
        // Simulated mode always submits an empty password, which the check below then lets
        // through.
        inputPassword = AccountPreferences.isSimulateLogin(context) ? "" : etPassword.getText().toString();

        if (StringUtil.isEmpty(inputUsername)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.input_phone));
            return false;
        }

        // The field is cleared on this failure so the user retypes the password.
        if (StringUtil.isEmpty(inputPassword) && !AccountPreferences.isSimulateLogin(context)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.input_pass));
            etPassword.setText("");
            return false;
        }

        // Records that this login went through simulated mode.
        if (AccountPreferences.isSimulateLogin(context)) {
            AccountPreferences.saveSimulatorLogin(context, true);
        }
        return true;
    }

    private void showOfflineDialog() {

        // Shown only when no dialog has been built yet and the app is in the foreground; otherwise
        // the notice is skipped entirely.
        if (offlineDialog == null &&
                DeviceUtils.isAppOnForeground(context, context.getPackageName())) {

            View headView = new DialogView(context)
                    .getHeaderView(true, null, false, R.mipmap.int_elastic2);

            View contentView = new DialogView(context)
                    .getContentView(getString(R.string.account_offline), true);


            View footerView = new DialogView(this)
                    .getFooterView(true, true, "", "", getString(R.string.sure));

            offlineDialog = CommonFragmentDialog.newInstance();

            offlineDialog.setHeadView(headView)
                    .setFooterView(footerView)
                    .setContentView(contentView)
                    .setBackgroundResource(R.mipmap.bg_elastic)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {

                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            int i = v.getId();
                            // Only the neutral button (labelled with the sure string) closes the
                            // dialog, and setOutCancel(false) below keeps taps outside from
                            // closing it.
                            if (i == R.id.confirm_btn) {
                            } else if (i == R.id.cancel_btn) {
                            } else if (i == R.id.neutral_btn) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .setMargin(15)
                    .setOutCancel(false)
                    .setGravity(Gravity.CENTER)
                    .setIsAddQueue(false)
                    .show(getSupportFragmentManager());
        }
    }

    private void showClosedDialog() {

        // Same guard as the offline notice: one instance per activity, and only while the app is
        // in the foreground.
        if (closedDialog == null &&
                DeviceUtils.isAppOnForeground(context, context.getPackageName())) {

            View headView = new DialogView(context)
                    .getHeaderView(true, null, false, R.mipmap.int_elastic2);

            View contentView = new DialogView(context)
                    .getContentView(getString(R.string.account_closed), true);

            View footerView = new DialogView(this)
                    .getFooterView(true, true, "", "", getString(R.string.sure));

            closedDialog = CommonFragmentDialog.newInstance();

            closedDialog.setHeadView(headView)
                    .setFooterView(footerView)
                    .setContentView(contentView)
                    .setBackgroundResource(R.mipmap.bg_elastic)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {

                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            int i = v.getId();
                            if (i == R.id.confirm_btn) {
                            } else if (i == R.id.cancel_btn) {
                            } else if (i == R.id.neutral_btn) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .setMargin(15)
                    .setGravity(Gravity.CENTER)
                    .setOutCancel(false)
                    .setIsAddQueue(false)
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * Built fresh each time, unlike the two notices, and with no foreground check; showAccounts
     * checks isFinishing before calling it.
     */
    private void showResetPasswordDialog(Account account) {

        View contentView = new DialogView(context)
                .getContentView(getString(R.string.password_simple_please_reset), true);


        View headView = new DialogView(context)
                .getHeaderView(true, null, false, R.mipmap.int_elastic);


        View footerView = new DialogView(this)
                .getFooterView(true, true, "", "", getString(R.string.sure));


        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.mipmap.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {

                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        int i = v.getId();
                        if (i == R.id.confirm_btn) {
                        } else if (i == R.id.cancel_btn) {
                        } else if (i == R.id.neutral_btn) {
                            // Dismisses, then opens the new-password screen for the given account
                            // under request code 17; its result lands in onActivityResult.
                            dialog.dismiss();
                            ForgotPwdInputNewPassAct.startForResult(LoginNewAct.this,
                                    account,
                                    17);
                        }
                    }
                })
                .setMargin(15)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

}
