/*
 * Collects a phone number and SMS verification code for password recovery, then routes the user
 * according to how many accounts match. createPresenter goes through buildPresenter, which also
 * reads the phone passed by start so that initData can prefill the field. The send-code view
 * validates the phone and asks the presenter for an SMS. The presenter's showSmsCode callback
 * disables that view and starts a 60-second countdown that relabels it until it is clickable
 * again. The next button validates phone and code and asks the presenter for accounts;
 * showAccounts opens the new-password screen for one match or a chooser list for several.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.popup.inputbox.SystemUtil;
import com.elbevik.app.child.modules.account.password.change.ResetPasswordContract;
import com.elbevik.app.child.modules.account.password.change.ResetPasswordPresenter;
import com.elbevik.app.child.modules.account.model.Account;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ForgotPwdInputPhoneAct extends BaseAppMVPActivity implements ResetPasswordContract.ResetPasswordView {

    /**
     * Intent extra key written by start and read back by buildPresenter.
     */
    private static final String USER_PHONE_KEY = "userPhone";

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.et_account_phone)
    EditText etPhone;
    @BindView(R.id.tv_send_code)
    TextView sendCode;
    @BindView(R.id.et_code)
    EditText etCode;
    /**
     * First holds the phone from the intent, then is overwritten with the trimmed field text on
     * every validatePhone call; showAccounts forwards whatever value was stored last.
     */
    private String phone;
    /**
     * Set only by startCountDown; onDestroy cancels it and nulls it so no further callbacks reach
     * this activity.
     */
    private ResendCountDownTimer countDownTimer;

    @Override
    public BaseContract.Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The phone may be null or empty, in which case initData leaves the phone field as laid out.
     */
    public static void start(Context context, String phone){
        Intent intent = new Intent(context, ForgotPwdInputPhoneAct.class);
        intent.putExtra(USER_PHONE_KEY, phone);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_forgot_pwd_input_phone;
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        headTitle.setText(getString(R.string.forget_password));

        // Prefills only a non-empty phone, so a launch without the extra shows an empty field.
        if(!StringUtils.isEmpty(phone)){
            etPhone.setText(phone);
        }
    }

    /**
     * Assigns the phone field from the intent as a side effect before building the presenter.
     */
    public ResetPasswordPresenter buildPresenter() {
        phone = getIntent().getStringExtra(USER_PHONE_KEY);
        return new ResetPasswordPresenter(this, context);
    }

    /**
     * Returns true only for a non-empty trimmed value accepted by StringUtils.isPhoneNumber. Empty
     * input also moves focus to the field, while a malformed number only shows a prompt.
     */
    private boolean validatePhone() {
        boolean isOK = false;
        phone = etPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            etPhone.requestFocus();
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.input_phone));
            isOK = false;
        } else if (!StringUtils.isPhoneNumber(phone)) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.input_phone_num_error));
            isOK = false;
        } else {
            isOK = true;
        }
        return isOK;
    }

    @OnClick({R.id.tv_send_code, R.id.btn_next, R.id.ib_head_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                SystemUtil.hideSoftKeyboard(view);
                finish();
                break;
            case R.id.tv_send_code:
                // Short-circuit order means a fast double tap skips validation and its prompts
                // entirely, so a quick second tap sends no second SMS request.
                if (!ViewUtils.isFastDoubleClick() && validatePhone()) {
                    ((ResetPasswordPresenter) getPresenter()).sendSmsCode(phone);
                }
                break;
            case R.id.btn_next:
                // The phone is checked first, so a bad phone shows only its own prompt; the
                // empty-code prompt appears only once the phone passes.
                final String code = etCode.getText().toString().trim();
                if (validatePhone()) {
                    if (StringUtils.isEmpty(code)) {
                        etCode.requestFocus();
                        showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.input_verify_code));
                    } else {
                        ((ResetPasswordPresenter) getPresenter()).queryAccounts(phone, etCode.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops any pending onTick or onFinish for a destroyed screen.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void startCountDown() {
        // 60000 ms in total with a 1000 ms interval, so the label is refreshed roughly once a
        // second.
        countDownTimer = new ResendCountDownTimer(this, 60000, 1000);
        countDownTimer.start();
    }

    /**
     * Whole seconds come from integer division; for example 42750 ms shows 42. The null check
     * covers a view that has already been unbound.
     */
    private void updateCountDown(long millisUntilFinished) {
        if (null != sendCode) {
            sendCode.setText(getString(R.string.resend_time_out,
                    millisUntilFinished / 1000));
        }
    }

    /**
     * Reverses what showSmsCode set: the view becomes clickable again, shows the resend label and
     * takes the accent color.
     */
    private void onCountDownFinished() {
        if (null != sendCode) {
            sendCode.setClickable(true);
            sendCode.setText(getString(R.string.resend_sms));
            sendCode.setTextColor(ContextCompat.getColor(context, R.color.common_color_ffa200));

            if (!isFinishing() && null != countDownTimer) {
                countDownTimer.cancel();
            }
        }
    }

    // Holds the activity weakly so a running countdown does not keep it alive
    private static class ResendCountDownTimer extends CountDownTimer {
        WeakReference<ForgotPwdInputPhoneAct> activityRef;

        public ResendCountDownTimer(ForgotPwdInputPhoneAct activity,
                                    long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ForgotPwdInputPhoneAct activity = activityRef.get();
            // Skips the update once the activity has been collected or is finishing, so views are
            // not touched after finish.
            if (null != activity && !activity.isFinishing()) {
                activity.updateCountDown(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            ForgotPwdInputPhoneAct activity = activityRef.get();
            if (null != activity && !activity.isFinishing()) {
                activity.onCountDownFinished();
            }
        }
    }

    @Override
    public void showSmsCode(String code) {
        // Shows 60 straight away, before the first tick arrives, and greys out and disables the
        // view for the countdown; the code argument is not used.
        sendCode.setText(getString(R.string.resend_time_out, 60));
        sendCode.setTextColor(ContextCompat.getColor(context, R.color.common_color_cccccc));
        sendCode.setClickable(false);
        startCountDown();
    }

    @Override
    public void showAccounts(ArrayList<Account> accounts) {
        // A null or empty result does nothing, leaving the user on this screen.
        if (accounts != null && accounts.size() > 0) {
            final String code = etCode.getText().toString();
            if (accounts.size() == 1) {
                // With exactly one match the chooser is skipped, and the code is read from the
                // field at this moment.
                ForgotPwdInputNewPassAct.start(this, false, "", "",
                        accounts.get(0), phone, code);
            } else {
                // The list screen lets the user pick one account and forwards this same phone and
                // code.
                ForgotPwdListAct.start(this, phone, code, accounts);
            }
        }
    }

    /**
     * Left empty; nothing on this screen reacts to an update result.
     */
    @Override
    public void onUpdateSuccess() {

    }
}
