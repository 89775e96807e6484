/*
 * Second step of password recovery: collects a new password twice, checks it and asks
 * ResetPasswordPresenter to store it. Which of two modes runs depends on the isPsdWake extra.
 * Opened by start, with a phone number and verification code, it calls resetPassword and then
 * opens the login screen. Opened by startForResult, with only an Account, it calls
 * resetPasswordByCode and hands the account back to the caller under RESULT_NEW_ACCOUNT, with its
 * mm set to the new password. The mode flag and the extras are read in createPresenter, and
 * initViews, submit and onUpdateSuccess then rely on them.
 */
package com.elbevik.app.child.modules.account.password.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.login.view.activity.LoginNewAct;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.password.change.ResetPasswordContract;
import com.elbevik.app.child.modules.account.password.change.ResetPasswordPresenter;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;

public class ForgotPwdInputNewPassAct extends BaseAppMVPActivity implements ResetPasswordContract.ResetPasswordView {
    /**
     * Extra key under which onUpdateSuccess returns the updated Account to an activity that opened
     * this one through startForResult.
     */
    public static final String RESULT_NEW_ACCOUNT = "result_new_account";
    public static final int REQUEST_CODE = 17;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.et_new_pass)
    EditText etPass;
    @BindView(R.id.et_repeat_new_pass)
    EditText etRepeatPass;
    @BindView(R.id.btn_update_pwd)
    Button btn_update_pwd;

    @BindView(R.id.tv_psd_notice)
    TextView tvPsdNotice;

    @BindView(R.id.til_pass)
    TextInputLayout tilPass;

    private String newPassword;
    private String repeatPassword = "";

    private String phone;
    private String verifyCode;
    private Account account;


    /**
     * True only when opened through startForResult; it picks the title, whether the notice is
     * shown, which presenter call submit makes and what happens on success.
     */
    private boolean isPasswordWake;


    @Override
    protected int getLayoutId() {
        return R.layout.act_forgot_pwd_input_pass;
    }

    /**
     * Forgot-password entry: the phone and code given here are what submit later sends with
     * resetPassword; isPsdWake is not put in the intent, so it reads as false.
     */
    public static void start(Activity activity, Account account, String userPhone, String code) {
        Intent intent = new Intent(activity, ForgotPwdInputNewPassAct.class);
        intent.putExtra("phone", userPhone);
        intent.putExtra("verifyCode", code);
        intent.putExtra("account", account);
        activity.startActivity(intent);
    }

    /**
     * The request code given to startActivityForResult is this parameter, which hides the
     * REQUEST_CODE field of the same name; no phone or code goes into the intent, so both stay
     * null in this mode.
     */
    public static void startForResult(Activity activity, Account account, int REQUEST_CODE) {
        Intent intent = new Intent(activity, ForgotPwdInputNewPassAct.class);
        intent.putExtra("isPsdWake", true);
        intent.putExtra("account", account);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public ResetPasswordPresenter createPresenter() {
        // All extras are read here, before the presenter is built, so the fields are set before
        // the flag is used elsewhere.
        verifyCode = getIntent().getStringExtra("verifyCode");
        phone = getIntent().getStringExtra("phone");
        account = (Account) getIntent().getSerializableExtra("account");
        isPasswordWake = getIntent().getBooleanExtra("isPsdWake", false);
        return new ResetPasswordPresenter(ForgotPwdInputNewPassAct.this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (isPasswordWake) {
            headTitle.setText(getString(R.string.reset_password));
            tvPsdNotice.setVisibility(View.VISIBLE);
        } else {
            headTitle.setText(getString(R.string.forget_password));
            tvPsdNotice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        btn_update_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the error left by a previous attempt before the checks run again.
                tilPass.setErrorEnabled(false);
                newPassword = etPass.getText().toString().trim();
                repeatPassword = etRepeatPass.getText().toString().trim();
                // Checks stop at the first failure, in this order: empty new password, empty
                // repeat, mismatch, then StringUtil.isValidPassword; for example, "abc1" and
                // "abc2" report the mismatch before the rule is tried. Both inputs are trimmed
                // first, so surrounding spaces never become part of the password.
                if (StringUtil.isEmpty(newPassword)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.input_new_password));
                } else if (StringUtil.isEmpty(repeatPassword)) {
                    showToast(CommonToast.ToastType.ERROR, getString(R.string.input_confirm_password));
                } else if (!repeatPassword.equals(newPassword)) {
                    tilPass.setError(getString(R.string.input_two_pass_diff));
                } else if (!StringUtil.isValidPassword(newPassword)) {
                    tilPass.setError(getString(R.string.input_password_rule));
                } else {
                    submit();
                }
            }
        });
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both branches read from account, so start or startForResult must have put one into the
     * intent.
     */
    private void submit() {
        if (isPasswordWake) {
            ((ResetPasswordPresenter) getPresenter()).resetPasswordByCode(account.getUserId(), newPassword,
                    account.getMm(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId());
        } else {
            ((ResetPasswordPresenter) getPresenter()).resetPassword(newPassword, account.getUserId(),
                    account.getUserAccountType(), phone, verifyCode);
        }
    }

    @Override
    public void showAccounts(ArrayList<Account> accounts) {
    }

    @Override
    public void showSmsCode(String smsCode) {
    }

    @Override
    public void onUpdateSuccess() {
        if (isPasswordWake) {
            Intent data = new Intent();
            // The caller gets the Account with mm replaced by the new password, ready to use
            // without asking the user again.
            account.setMm(newPassword);
            data.putExtra(RESULT_NEW_ACCOUNT, account);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // In the forgot-password mode, success goes to LoginNewAct.launch instead of returning
            // a result.
            LoginNewAct.launch(this);
        }
    }
}
