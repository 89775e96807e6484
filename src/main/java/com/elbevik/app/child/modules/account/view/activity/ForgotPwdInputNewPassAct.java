/*
 * Lets the user enter and confirm a new password in one of two modes chosen by the isPsdWake
 * extra. Reset mode carries the old password, username and account, as AccountManageAct's dialog
 * sends them; forgot mode carries a phone number and verify code instead. buildPresenter reads
 * these extras, the button listener checks the two inputs, and submitNewPassword sends them to the
 * matching ResetPasswordPresenter call. On success, reset mode returns to AccountManageAct to log
 * in with the new password, and forgot mode opens LoginAct.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.password.change.ResetPasswordContract;
import com.elbevik.app.child.modules.account.password.change.ResetPasswordPresenter;

import java.util.ArrayList;

/**
 * Description:输入新密码
 */
public class ForgotPwdInputNewPassAct extends BaseAppMVPActivity
        implements ResetPasswordContract.ResetPasswordView {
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

    /**
     * Filled from the intent in buildPresenter. oldPassword is set only in reset mode, phone and
     * verifyCode only in forgot mode, and each stays null in the other mode.
     */
    private String oldPassword, phone, verifyCode;
    private boolean isResetPassword;
    private Account account;
    private String newPassword;
    private String repeatPassword = "";

    public ResetPasswordPresenter buildPresenter() {
        verifyCode = getIntent().getStringExtra("verifyCode");
        phone = getIntent().getStringExtra("phone");
        account = (Account) getIntent().getSerializableExtra("account");
        isResetPassword = getIntent().getBooleanExtra("isPsdWake", false);
        oldPassword = getIntent().getStringExtra("oldPsd");
        return new ResetPasswordPresenter(this, context);
    }

    @Override
    public BaseContract.Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Only the extras of the chosen mode are written, and the account goes in both. Example: with
     * isResetPassword false, phone, verifyCode and account are written, so oldPsd and username are
     * absent.
     */
    public static void start(Activity activity, boolean isResetPassword, String oldPsd, String username, Account account, String phone, String verifyCode) {
        Intent intent = new Intent(activity, ForgotPwdInputNewPassAct.class);

        if (isResetPassword) {
            intent.putExtra("isPsdWake", true);
            intent.putExtra("oldPsd", oldPsd);
            intent.putExtra("username", username);
            intent.putExtra("account", account);
        } else {
            intent.putExtra("phone", phone);
            intent.putExtra("verifyCode", verifyCode);
            intent.putExtra("account", account);
        }
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_forgot_pwd_input_pass;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        if (isResetPassword) {
            headTitle.setText(getString(R.string.reset_password));
            tvPsdNotice.setVisibility(View.VISIBLE);
        } else {
            headTitle.setText(getString(R.string.forget_password));
            tvPsdNotice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        btn_update_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so "abc " and "abc" count as equal. The checks stop at
                // the first failure: empty new password, empty confirmation, mismatch, then
                // StringUtils.isValidPassword.
                newPassword = etPass.getText().toString().trim();
                repeatPassword = etRepeatPass.getText().toString().trim();

                if (StringUtils.isEmpty(newPassword)) {
                    showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.input_new_password));
                } else if (StringUtils.isEmpty(repeatPassword)) {
                    showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.input_confirm_password));
                } else if (!repeatPassword.equals(newPassword)) {
                    showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.input_two_pass_diff));
                } else if (!StringUtils.isValidPassword(newPassword)) {
                    showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.input_password_rule));
                } else {
                    submitNewPassword();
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

    private void submitNewPassword() {
        // Reset mode sends the old password with the account's school type, account type and
        // family student id; forgot mode sends the phone and verify code instead.
        if (isResetPassword) {
            ((ResetPasswordPresenter) getPresenter()).resetPasswordByCode(account.getUserId(),
                    newPassword, oldPassword, account.getSchoolType(), account.getUserAccountType(),
                    account.getFamilyStudentUserId());
        } else {
            ((ResetPasswordPresenter) getPresenter()).resetPassword(newPassword, account.getUserId(),
                    account.getUserAccountType(), phone, verifyCode);
        }
    }

    @Override
    public void onUpdateSuccess() {
        if (isResetPassword) {//重置密码后直接登陆
            // The username extra exists only in reset mode. Mode 3 with a one-item list makes
            // AccountManageAct log that account in at once, and since newPassword passed
            // isValidPassword, its isWeakPassword comes out false and no reset dialog reappears.
            String username = getIntent().getStringExtra("username");
            AccountManageAct.start(this, new ArrayList<>(java.util.Collections.singletonList(account)), username, newPassword, 3);
        } else {
            LoginAct.start(this);
        }
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void showSmsCode(String msg) {

    }

    @Override
    public void showAccounts(ArrayList<Account> accounts) {

    }
}
