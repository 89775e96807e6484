/*
 * Change-password screen: the header's right button validates the old, new and confirm fields and,
 * when every check passes, asks UpdatePasswordPresenter to update the password for the user code
 * loaded in newPresenter, together with the school type, account type and family student id read
 * from AccountPreferences. On success the presenter calls showUpdateSuccess, which saves the new
 * password locally and closes the screen. The soft keyboard is toggled 500 ms after initView.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.modules.account.password.change.UpdatePasswordContract;
import com.elbevik.app.child.modules.account.password.change.UpdatePasswordPresenter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;

/**
 * 类描述：修改密码
 */
public class PasswordChangeAct extends BaseAppMVPActivity implements UpdatePasswordContract.UpdatePasswordView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.et_pwd_old)
    EditText etOldPwd;

    @BindView(R.id.et_pwd_new)
    EditText etNewPwd;

    @BindView(R.id.et_pwd_confirm)
    EditText etConfirmPwd;

    /**
     * Read from AccountPreferences when the presenter is built and sent with every update request.
     */
    private String userId;
    /**
     * Trimmed values captured by validateForm; newPassword is what showUpdateSuccess stores.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    public static void launch(Activity act) {
        act.startActivity(new Intent(act, PasswordChangeAct.class));
    }

    @Override
    public BaseContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_password_change;
    }

    public UpdatePasswordPresenter newPresenter() {
        userId = AccountPreferences.getUserCode(context);
        return new UpdatePasswordPresenter(this, context);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.sure));
        headTitle.setText(getString(R.string.account_update_password));
        // Requests the keyboard through toggleKeyboard, which acts 500 ms later.
        toggleKeyboard(true, etOldPwd);
    }

    @Override
    protected void initListener() {
        super.initListener();

        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Fast repeat taps are ignored for both header buttons.
                if (!ViewUtils.isFastDoubleClick()) {
                    finish();
                }
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Validation runs only for a tap that is not a fast repeat; the new password is
                // passed before the old one.
                if (!ViewUtils.isFastDoubleClick() && validateForm()) {
                    ((UpdatePasswordPresenter) getPresenter()).updatePassword(userId, newPassword, oldPassword, AccountPreferences.getSchoolType(context), AccountPreferences.getUserAccountType(context), AccountPreferences.getFamilyStudentUserId(context));
                }
            }
        });
    }

    /**
     * 延迟弹出或隐藏软键盘
     */
    private void toggleKeyboard(final boolean show, final EditText editText) {
        // show=true calls toggleSoftInput, which flips the keyboard state rather than forcing it
        // open and does not target editText; show=false hides it for editText's window.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (show) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }, 500);

    }

    /**
     * 验证表单
     */
    private boolean validateForm() {
        // Checks stop at the first failure with one prompt: old filled, new filled and 6 to 20
        // characters, confirm filled and 6 to 20 characters, old equal to the saved password, new
        // equal to confirm, then isValidPassword. For example a 5-character new password stops at
        // the length rule even when confirm is empty.
        boolean isValid = false;
        oldPassword = etOldPwd.getText().toString().trim();
        newPassword = etNewPwd.getText().toString().trim();
        confirmPassword = etConfirmPwd.getText().toString().trim();

        if (StringUtils.isEmpty(oldPassword)) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.account_input_old_password));
        } else if (StringUtils.isEmpty(newPassword)) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.account_input_new_password));
        } else if (newPassword.length() < 6 || newPassword.length() > 20) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.input_password_rule));
        } else if (StringUtils.isEmpty(confirmPassword)) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.input_confirm_password));
        } else if (confirmPassword.length() < 6 || confirmPassword.length() > 20) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.input_confirm_pass_rule));
        } else if (!oldPassword.equals(AccountPreferences.getPassword(context))) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.input_old_pass_error));
        } else if (!newPassword.equals(confirmPassword)) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.input_two_pass_diff));
        } else if (!StringUtils.isValidPassword(newPassword)) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.input_password_rule));
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showUpdateSuccess() {
        // Keeps the stored copy equal to the new password, so the next change here and the login
        // prefill compare against it.
        AccountPreferences.savePassword(context, newPassword);
        finish();
    }


}
