/*
 * Runs the phone-number login screen. It prefills a saved phone number and limits typing to
 * allowed digits. On a login tap it checks the network, strips spaces, stores the login mode and
 * hands the number to CheckPhonePresenter for validation. When the presenter reports success
 * through onValidationPassed, the screen opens LoginCheckCodeAct with the number and the
 * presenter's AccountDownTime. An int login type in the launch intent picks a dialog or toast
 * shown on entry. The username-login link is shown only in development builds and opens
 * LoginNewAct.
 */
package com.elbevik.app.child.modules.account.login.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.constant.enums.LoginModeEnum;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.account.login.mvp.ChildLoginContract;
import com.elbevik.app.child.modules.account.login.mvp.CheckPhonePresenter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.FormattedEditText;

public class LoginByPhoneAct extends BaseAppMVPActivity<CheckPhonePresenter> implements ChildLoginContract.ValidateView {

    @BindView(R.id.edt_phone)
    FormattedEditText edtPhone;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_login_by_username)
    TextView tvLoginByUsername;

    /**
     * Saved account username, read in createPresenter. It is used only to prefill the phone field,
     * and only when it is a phone number.
     */
    private String loginName;
    /**
     * Number last submitted, with every space removed and, for a simulate account, its first two
     * characters dropped. onValidationPassed sends this form on.
     */
    private String phone;

    /**
     * Intent key for the int login type. When the key is absent, getIntExtra yields 0, which shows
     * no notice.
     */
    private static final String EXTRA_LOGIN_TYPE = "go_login_type";
    /**
     * Each dialog is built at most once per activity instance, because a non-null field blocks a
     * second build.
     */
    private CommonFragmentDialog offlineDialog;
    private CommonFragmentDialog closedDialog;

    @Override
    public CheckPhonePresenter createPresenter() {
        // fillSavedPhone reads loginName, so it must be set here before initView runs.
        loginName = AccountPreferences.getUsername(appContext);
        return new CheckPhonePresenter(this, this);
    }

    /**
     * Launches the screen carrying a login type that initView turns into a dialog or toast. A
     * non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void startWithLoginType(Context context, int loginType) {
        Intent intent = new Intent(context, LoginByPhoneAct.class);
        intent.putExtra(EXTRA_LOGIN_TYPE, loginType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same launch without the extra, so the login type reads as 0 and no notice is shown.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginByPhoneAct.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_login_by_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        fillSavedPhone();
        int loginType = getIntent().getIntExtra(EXTRA_LOGIN_TYPE, 0);
        // Only -2, -4 and -3 each select one notice. Any other value, including the default 0,
        // shows nothing.
        if (loginType == -2) {
            showOfflineDialog();
        } else if (loginType == -4) {
            showClosedDialog();
        } else if (loginType == -3) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.account_not_exist));
        }

        updateUsernameLoginVisibility();
        configurePhoneInput();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables login, even spaces only. onCLick trims the text, and
                // validatePhone then rejects the empty result with a toast.
                btnLogin.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.btn_login, R.id.tv_login_by_username})
    void onCLick(View view) {
        // Returns early when ClickUtil.isFastClick() is true, so a rapid repeated tap does
        // nothing.
        if (ClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_login:
                // Stops before reading input when offline. checkNetworkUnavailable has already
                // shown the error toast.
                if (checkNetworkUnavailable()) return;
                DeviceUtils.hideKeyboard(this, view);
                phone = edtPhone.getText().toString().trim();
                if (validatePhone()) {
                    // The presenter reports back through onValidationPassed on success, or through
                    // showError with a message.
                    getPresenter().handleValidation(phone, "login");
                }
                break;
            case R.id.tv_login_by_username:
                LoginNewAct.launch(this);
                break;
        }
    }

    private void updateUsernameLoginVisibility() {
        if (AppConstants.isDevelopment()) {
            tvLoginByUsername.setVisibility(View.VISIBLE);
        } else {
            tvLoginByUsername.setVisibility(View.GONE);
        }
    }

    private void configurePhoneInput() {
        edtPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Together with the numeric input type, this key listener accepts only the characters
        // listed in R.string.account_digits.
        edtPhone.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.account_digits)));
    }

    private void fillSavedPhone() {
        // Prefills only a saved name that is non-empty and passes isPhoneNumber. A plain username
        // leaves the field empty and the button in its layout state.
        if (StringUtil.isEmpty(loginName) || !StringUtil.isPhoneNumber(loginName)) {
            return;
        }

        edtPhone.setText(loginName);
        // Enabled directly so a prefilled number can be submitted without editing it first.
        btnLogin.setEnabled(true);
    }

    /**
     * Returns true when offline, after showing the toast; callers stop on true.
     */
    private boolean checkNetworkUnavailable() {
        if (!DeviceUtils.isNetworkAvailable(this)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
            return true;
        }
        return false;
    }

    private boolean validatePhone() {
        if (StringUtil.isEmpty(phone)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.account_login_by_phone_none));
            return false;
        }

        // Removes every space, e.g. "123 4567 8901" becomes "12345678901", so the checks and the
        // presenter see the number without separators.
        phone = phone.replaceAll(" ", "");

        // A simulate account skips the phone-number check: it loses its first two characters and
        // stores the simulate login mode with the simulator-login flag set to false. A valid phone
        // stores the common mode instead. Either mode is saved before the presenter has validated
        // the number.
        if (StringUtil.isSimulateAccount(phone)) {
            phone = phone.substring(2);
            AccountPreferences.saveLoginMode(appContext, LoginModeEnum.SIMULATE_LOGIN.getValue());
            AccountPreferences.saveSimulatorLogin(appContext, false);
        } else if (!StringUtil.isPhoneNumber(phone)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.account_mobile_error));
            return false;
        } else {
            AccountPreferences.saveLoginMode(appContext, LoginModeEnum.COMMON_LOGIN.getValue());
        }

        return true;
    }

    private void showOfflineDialog() {
        // Builds nothing if this dialog already exists, or if DeviceUtils.isAppRunning reports
        // false for the app's own package name.
        if (offlineDialog == null && DeviceUtils.isAppRunning(appContext, appContext.getPackageName())) {
            View headView = new DialogView(appContext).getHeaderView(true,
                    null, false, R.mipmap.int_elastic2);
            View contentView = new DialogView(appContext).getContentView(
                    getString(R.string.account_offline), true);
            // The footer gets empty strings for two labels and the sure text for the third. The
            // listener below dismisses only on neutral_btn and ignores cancel_btn and confirm_btn.
            View footView = new DialogView(this).getFooterView(true,
                    true, "",
                    "", getString(R.string.sure));
            offlineDialog = CommonFragmentDialog.newInstance();
            // Passes false to setOutCancel and to setIsAddQueue, centres the dialog and shows it
            // on the support fragment manager.
            offlineDialog.setHeadView(headView).setFooterView(footView)
                    .setContentView(contentView).setBackgroundResource(R.mipmap.bg_elastic)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            switch (v.getId()) {
                                case R.id.cancel_btn:

                                    break;
                                case R.id.confirm_btn:

                                    break;
                                case R.id.neutral_btn:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }).setMargin(15).setOutCancel(false).setGravity(Gravity.CENTER)
                    .setIsAddQueue(false)
                    .show(getSupportFragmentManager());
        }
    }

    private void showClosedDialog() {

        // Same construction as showOfflineDialog but with the account_closed text. It is guarded
        // by its own field, so each notice can appear once per instance.
        if (closedDialog == null && DeviceUtils.isAppRunning(appContext, appContext.getPackageName())) {
            View headView = new DialogView(appContext).getHeaderView(true,
                    null, false, R.mipmap.int_elastic2);
            View contentView = new DialogView(appContext).getContentView(
                    getString(R.string.account_closed), true);
            View footView = new DialogView(this).getFooterView(true,
                    true, "",
                    "", getString(R.string.sure));
            closedDialog = CommonFragmentDialog.newInstance();
            closedDialog.setHeadView(headView).setFooterView(footView)
                    .setContentView(contentView).setBackgroundResource(R.mipmap.bg_elastic)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            switch (v.getId()) {
                                case R.id.cancel_btn:
                                    break;
                                case R.id.confirm_btn:
                                    break;
                                case R.id.neutral_btn:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }).setMargin(15)
                    .setGravity(android.view.Gravity.CENTER).setOutCancel(false)
                    .setIsAddQueue(false)
                    .show(getSupportFragmentManager());
        }

    }

    @Override
    public void onValidationPassed() {
        // The presenter calls this once the number passes. checkSamePhone is given the submitted
        // number, and then the same AccountDownTime object goes to LoginCheckCodeAct, which uses
        // it to choose between requesting a code and resuming a countdown.
        getPresenter().getDownTime().checkSamePhone(phone);
        LoginCheckCodeAct.start(this, phone, getPresenter().getDownTime());
    }

    @Override
    public void showError(String message) {
        // Validation failures appear only as an error toast, and the field keeps its text.
        showToast(CommonToast.ToastType.ERROR, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
