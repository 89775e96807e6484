/*
 * First step of password recovery: takes a phone number, requests an SMS code and, with the
 * entered code, looks up the accounts tied to that phone. Clicks on back, next and send-code all
 * arrive in onClick; next and send-code must first pass validateInput before
 * ResetPasswordPresenter is called. The presenter answers through showSmsCode, which locks the
 * send-code label and starts a 60-second SendCodeTimer. It also answers through showAccounts,
 * which moves on to ForgotPwdInputNewPassAct for one account or to ForgotPwdListAct for several.
 * The timer holds the activity only weakly and is cancelled in onDestroy.
 */
package com.elbevik.app.child.modules.account.password.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.popup.inputbox.SystemUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.password.change.ResetPasswordContract;
import com.elbevik.app.child.modules.account.password.change.ResetPasswordPresenter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ForgotPwdInputPhoneAct extends BaseAppMVPActivity implements ResetPasswordContract.ResetPasswordView {

    private static final String EXTRA_USER_PHONE = "userPhone";

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.et_account_phone)
    EditText etPhone;
    @BindView(R.id.tv_send_code)
    TextView sendCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.til_phone)
    TextInputLayout tilPhone;

    private SendCodeTimer sendCodeTimer;

    /**
     * Ticks once per second and reaches the activity through a WeakReference, so a pending timer
     * does not keep a destroyed activity reachable; updates are skipped once the activity is
     * finishing.
     */
    private static class SendCodeTimer extends CountDownTimer {

        WeakReference<ForgotPwdInputPhoneAct> activityRef;

        public SendCodeTimer(ForgotPwdInputPhoneAct activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<ForgotPwdInputPhoneAct>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ForgotPwdInputPhoneAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.updateCountDown(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            ForgotPwdInputPhoneAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.resetSendCode();
            }
        }
    }

    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.act_forgot_pwd_input_phone;
    }

    public static void start(Context context, String userPhone) {
        Intent intent = new Intent(context, ForgotPwdInputPhoneAct.class);
        intent.putExtra(EXTRA_USER_PHONE, userPhone);
        context.startActivity(intent);
    }

    @Override
    public ResetPasswordPresenter createPresenter() {
        // Used only to prefill the field; validateInput later replaces it with the field's trimmed
        // text.
        phone = getIntent().getStringExtra(EXTRA_USER_PHONE);
        return new ResetPasswordPresenter(ForgotPwdInputPhoneAct.this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        headTitle.setText(getString(R.string.forget_password));
        if (!StringUtil.isEmpty(phone)) {
            etPhone.setText(phone);
        }
    }

    /**
     * Checks the phone field in order: not empty, accepted by StringUtil.isMobileNumber, and a
     * network available. The first failure shows an error and returns false. The trimmed value is
     * kept in phone for the presenter calls that follow.
     */
    private boolean validateInput() {
        tilPhone.setErrorEnabled(false);
        phone = etPhone.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            etPhone.requestFocus();
            showToast(CommonToast.ToastType.ERROR, getString(R.string.input_phone));
            return false;
        } else if (!StringUtil.isMobileNumber(phone)) {
            tilPhone.setError(getString(R.string.input_phone_num_error));
            return false;
        } else if (!DeviceUtils.isNetworkAvailable(this)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
            return false;
        }
        return true;
    }

    @OnClick({R.id.ib_head_back, R.id.btn_next, R.id.tv_send_code})
    public void onClick(View view) {
        // Clicks that ClickUtil.isFastClick reports as too quick are dropped before any branch
        // runs.
        if (ClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                SystemUtil.hideSoftKeyboard(view);
                finish();
                break;
            case R.id.btn_next:
                String code = etCode.getText().toString().trim();
                // The phone is validated before the code, so with both fields empty the user is
                // asked for the phone first.
                if (validateInput()) {
                    if (StringUtil.isEmpty(code)) {
                        etCode.requestFocus();
                        showToast(CommonToast.ToastType.ERROR, getString(R.string.input_verify_code));
                        return;
                    }
                    ((ResetPasswordPresenter) getPresenter()).queryAccounts(phone, etCode.getText().toString());
                }
                break;
            case R.id.tv_send_code:
                if (validateInput()) {
                    ((ResetPasswordPresenter) getPresenter()).sendSmsCode(phone);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
            sendCodeTimer = null;
        }
    }

    private void startCountDown() {
        // Sixty seconds with a one-second interval; each sent code makes a new timer and
        // overwrites this field.
        sendCodeTimer = new SendCodeTimer(this, 60 * 1000, 1000);
        sendCodeTimer.start();
    }

    private void updateCountDown(long millisUntilFinished) {
        if (sendCode != null) {
            // Shows whole seconds left, rounded down: 42900 ms gives 42.
            sendCode.setText(getString(R.string.resend_time_out, millisUntilFinished / 1000));
        }
    }

    /**
     * Runs when the countdown ends: makes the label clickable again and restores the resend text
     * and the highlight colour.
     */
    private void resetSendCode() {
        if (sendCode != null) {
            sendCode.setClickable(true);
            sendCode.setText(getString(R.string.resend_sms));
            sendCode.setTextColor(ContextCompat.getColor(context, R.color.common_color_ffa200));
            if (!isFinishing() && sendCodeTimer != null) {
                sendCodeTimer.cancel();
            }
        }
    }

    @Override
    public void showSmsCode(String smsCode) {
        // Disables the label and shows the full 60 seconds at once, then starts the countdown that
        // keeps updating it until resetSendCode.
        int resendTime = 60;
        sendCode.setText(getString(R.string.resend_time_out, resendTime));
        sendCode.setTextColor(ContextCompat.getColor(context, R.color.common_color_cccccc));
        sendCode.setClickable(false);
        startCountDown();
        // The received code appears as a toast only when AppConstants.isDevelopment() is true.
        showDebugToast(smsCode);
    }

    private void showDebugToast(String text) {
        if (AppConstants.isDevelopment()) {
            showToast(CommonToast.ToastType.TEXT, text);
        }
    }

    @Override
    public void onUpdateSuccess() {
    }

    @Override
    public void showAccounts(ArrayList<Account> accounts) {
        // A null or empty result leaves the screen unchanged.
        if (accounts == null || accounts.size() <= 0) {
            return;
        }
        String strCode = etCode.getText().toString();
        // One account goes straight to entering a new password; several go to a list to pick from.
        // The phone and the entered code are passed along in both cases.
        if (accounts.size() == 1) {
            ForgotPwdInputNewPassAct.start(this, accounts.get(0), phone, strCode);
        } else {
            ForgotPwdListAct.start(this, phone, strCode, accounts);
        }
    }


}
