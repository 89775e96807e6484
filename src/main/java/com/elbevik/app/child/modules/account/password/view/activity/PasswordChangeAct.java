/*
 * Lets the user change the password. The header's confirm button validates the old, new and
 * confirmation fields and, when they pass, hands them to UpdatePasswordPresenter with the stored
 * user code and account details. createPresenter builds the presenter and also caches the user
 * code from AccountPreferences. When the presenter reports success through showUpdateSuccess, the
 * new password is saved to preferences and the screen closes. oldPassword and newPassword are
 * captured during validation and reused by both the request and that callback.
 */
package com.elbevik.app.child.modules.account.password.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.password.change.UpdatePasswordContract;
import com.elbevik.app.child.modules.account.password.change.UpdatePasswordPresenter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.StringUtil;

/**
 * 密码修改页面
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
    @BindView(R.id.til_old_pass)
    TextInputLayout tilOldPass;
    @BindView(R.id.til_new_pass)
    TextInputLayout tilNewPass;
    @BindView(R.id.til_sure_pass)
    TextInputLayout tilSurePass;
    /**
     * Read from AccountPreferences in buildPresenter, not at each click.
     */
    private String userId;
    private String oldPassword;
    /**
     * Set by validateInputs even when a later check fails; showUpdateSuccess saves this value, so
     * it must still hold what was sent.
     */
    private String newPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.act_password_change;
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, PasswordChangeAct.class);
        context.startActivity(intent);
    }

    @Override
    public MvpContract.Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Creates the presenter and also records the current user code in userId; calling it again
     * builds a new presenter and reads the code again.
     */
    public UpdatePasswordPresenter buildPresenter() {
        userId = AccountPreferences.getUserCode(appContext);
        return new UpdatePasswordPresenter(this, appContext);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The header's right button becomes the confirm action here, and bindListeners attaches
        // the submission to it.
        headRight.setVisibility(View.VISIBLE);
        headRight.setText(getString(R.string.sure));
        headTitle.setText(getString(R.string.account_update_password));
        toggleKeyboard(true, etOldPwd);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // updatePassword takes the new password before the old one; the school type,
                // account type and family student id are read from preferences at each click.
                if (validateInputs()) {
                    ((UpdatePasswordPresenter) getPresenter()).updatePassword(userId,
                            newPassword,
                            oldPassword,
                            AccountPreferences.getSchoolType(appContext),
                            AccountPreferences.getUserAccountType(appContext),
                            AccountPreferences.getFamilyStudentUserId(appContext));
                }
            }
        });
    }

    private void toggleKeyboard(final boolean show, final EditText editText) {
        // A Handler created on the UI thread posts back to it; the 500 ms delay gives the window
        // time before the input method is asked. With show true, toggleSoftInput flips the
        // keyboard state rather than forcing it open.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText
                        .getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (show) {
                    // 显示输入法
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    // 隐藏输入法
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }, 500);
    }

    private boolean validateInputs() {
        // Earlier error messages are cleared first, so one from a previous attempt does not stay
        // on screen.
        tilOldPass.setErrorEnabled(false);
        tilNewPass.setErrorEnabled(false);
        tilSurePass.setErrorEnabled(false);
        // All three values are trimmed, so surrounding spaces are neither checked nor sent; for
        // example, " abc123 " is validated and sent as "abc123".
        oldPassword = etOldPwd.getText().toString().trim();
        newPassword = etNewPwd.getText().toString().trim();
        String confirmPassword = etConfirmPwd.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure: empty old, empty new,
        // password rule, empty confirm, then match. Empty fields raise toasts, while rule and
        // mismatch failures appear under their input fields.
        if (StringUtil.isEmpty(oldPassword)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.account_input_old_password));
            return false;
        }

        if (StringUtil.isEmpty(newPassword)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.account_input_new_password));
            return false;
        }

        if (!StringUtil.isPasswordValid(newPassword)) {
            tilNewPass.setError(getString(R.string.input_password_rule));
            return false;
        }

        if (StringUtil.isEmpty(confirmPassword)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.input_confirm_password));
            return false;
        }

        if (!StringUtil.isPasswordValid(newPassword)) {
            tilNewPass.setError(getString(R.string.input_password_rule));
            return false;
        }

        // Compared exactly after trimming, so case differences count as a mismatch.
        if (!newPassword.equals(confirmPassword)) {
            tilSurePass.setError(getString(R.string.input_two_pass_diff));
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showUpdateSuccess() {
        // Stores the trimmed password that was validated and sent, then closes the screen.
        AccountPreferences.savePassword(appContext, newPassword);
        finish();
    }
}
