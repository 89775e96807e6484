/*
 * Runs the verification-code step of phone login. It receives a phone number and an
 * AccountDownTime from LoginByPhoneAct. On entry it either asks LoginPresenter2 to send an SMS
 * code or, when the down-time object needs no request, resumes the countdown from the seconds it
 * holds. The countdown writes the remaining seconds back into that same object, and the back
 * action posts the object on RxBus. Filling every code box logs in. The presenter then calls back
 * with accounts, navbars, a pay URL, a logout code or a login-required signal, and each routes to
 * another screen.
 */
package com.elbevik.app.child.modules.account.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.constant.enums.AccountLoginType;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.verifycodeview.VerificationCodeView;
import com.elbevik.app.child.modules.account.login.mvp.LoginContract2;
import com.elbevik.app.child.modules.account.login.mvp.LoginPresenter2;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.AccountDownTime;
import com.elbevik.app.child.modules.account.view.activity.OpenVipWebViewAct;
import com.elbevik.app.child.modules.frame.model.AppNavbar;
import com.elbevik.app.child.modules.frame.view.activity.MainFrameAct;
import com.elbevik.app.library.support.helper.EventAgentHelper;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.SharedPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class LoginCheckCodeAct extends BaseAppMVPActivity<LoginPresenter2> implements LoginContract2.LoginView {

    @BindView(R.id.verifyCodeInputLayout)
    VerificationCodeView verifyCodeInputLayout;
    @BindView(R.id.tv_send_code_tip)
    TextView tvSendCodeTip;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.tv_down_time_tip)
    TextView tvDownTimeTip;

    private static final String EXTRA_TEL = "extra.tel";
    private static final String EXTRA_DOWN_TIME = "extra.account.down.time";

    private String phone;
    /**
     * The running countdown. It is disposed before a new one starts and in onDestroy.
     */
    private Disposable countDownSubscription;
    /**
     * Shared with the previous screen; its left time is updated every second while counting.
     */
    private AccountDownTime downTime;


    /**
     * Same value as the -100 case in showErrorCode. showErrorMessage re-shows the send tip for
     * this code.
     */
    private static final int ERROR_CODE_LOGIN = -100;

    @Override
    public LoginPresenter2 createPresenter() {
        phone = getIntent().getStringExtra(EXTRA_TEL);
        // initView calls downTime directly, so the intent must carry this extra, as start puts it.
        downTime = getIntent().getParcelableExtra(EXTRA_DOWN_TIME);
        return new LoginPresenter2(this, this);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.act_login_check_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (downTime.isNeedRequest()) {
            checkNetwork();
            requestVerifyCode();
        } else {
            // No new request: shows the sent-to tip and continues the countdown from downTime's
            // remaining seconds.
            showSendTip();
            startCountDown();
        }
    }

    @Override
    public void onBackPressed() {
        // Records the exit time and phone in downTime and posts it under event id 35 before
        // finishing, so the countdown state is handed on instead of dropped.
        downTime.setExitTime();
        downTime.setCurrentPhone(phone);
        RxBus.getInstance().post(35, downTime);
        finish();
    }

    private boolean checkNetwork() {
        if (!DeviceUtils.isNetworkAvailable(this)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
            return true;
        }
        return false;
    }

    private void requestVerifyCode() {
        getPresenter().sendSmsCode(phone, "login");
    }

    private void showKeyboard() {
        // Focuses the first input box only when the code view has children, so getChildAt(0) is
        // never called on an empty layout.
        if (verifyCodeInputLayout.getChildCount() > 0) {
            DeviceUtils.showKeyboard(this, verifyCodeInputLayout.getChildAt(0));
        }
    }

    private void hideKeyboard() {
        DeviceUtils.hideKeyboard(this, verifyCodeInputLayout);
    }

    private void startCountDown() {
        // Disposing any earlier run keeps a single timer writing downTime's left time.
        if (countDownSubscription != null) {
            countDownSubscription.dispose();
        }
        btnGetCode.setVisibility(View.GONE);
        tvDownTimeTip.setVisibility(View.VISIBLE);
        final long leftTime = downTime.getLeftTime();
        // Emits 0..leftTime once a second, starting immediately. With leftTime 60 the tip shows
        // 60, 59 … 0 over 61 ticks and completes about 60 seconds in. With leftTime 0 it shows 0
        // once and completes.
        countDownSubscription = Flowable.intervalRange(0L, leftTime + 1, 0, 1, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The isFinishing checks stop view updates once the screen is closing.
                        // downTime keeps the last remaining seconds.
                        if (!isFinishing()) {
                            tvDownTimeTip.setText(getString(R.string.account_login_check_code_time_dowm_tip, String.valueOf(leftTime - aLong)));
                            downTime.setLeftTime(leftTime - aLong);
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a timer error, as on completion, the get-code button returns, the
                        // countdown tip hides and the left time resets to 0.
                        if (!isFinishing()) {
                            btnGetCode.setVisibility(View.VISIBLE);
                            tvDownTimeTip.setVisibility(View.GONE);
                            downTime.setLeftTime(0L);
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (!isFinishing()) {
                            // Only a full countdown changes the button text to the re-get label.
                            btnGetCode.setText(getString(R.string.account_login_check_reget_code));
                            btnGetCode.setVisibility(View.VISIBLE);
                            tvDownTimeTip.setVisibility(View.GONE);
                            downTime.setLeftTime(0L);
                        }
                    }
                })
                .subscribe();

    }

    private void showSendTip() {
        tvSendCodeTip.setVisibility(View.VISIBLE);
        tvSendCodeTip.setText(getString(R.string.account_login_check_code_send_tip, phone));
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        verifyCodeInputLayout.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String code = verifyCodeInputLayout.getInputContent();
                // Ignores partial input. With getEtNumber returning 6, a four-character code
                // returns here and only the sixth character triggers login.
                if (code == null || code.length() < verifyCodeInputLayout.getEtNumber()) {
                    return;
                }
                getPresenter().loginWithPassword(phone, code);
            }

            @Override
            public void deleteContent() {

            }
        });
    }

    @OnClick({R.id.btn_get_code, R.id.ib_head_back})
    public void onClick(View view) {
        // Returns early when ClickUtil.isFastClick() is true.
        if (ClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                onBackPressed();
                break;
            case R.id.btn_get_code:
                // When offline, checkNetwork has already shown its toast and no request is sent.
                if (checkNetwork()) return;
                // Clears the boxes before requesting, so leftover digits cannot mix with the new
                // code.
                clearInput();
                requestVerifyCode();
                break;
        }
    }

    private void clearInput() {
        verifyCodeInputLayout.clearInputContent();
    }

    public static void start(Activity activity, String tel, AccountDownTime downTime) {
        Intent intent = new Intent(activity, LoginCheckCodeAct.class);
        intent.putExtra(EXTRA_TEL, tel);
        intent.putExtra(EXTRA_DOWN_TIME, downTime);
        activity.startActivity(intent);
    }

    @Override
    public void showSmsCodeSent(String devMsg) {
        // Success path of sendSmsCode. It shows the tip, restarts the countdown from whatever left
        // time downTime holds and focuses input. In development builds only, it also toasts the
        // developer message.
        showSendTip();
        startCountDown();
        showKeyboard();
        showDebugMessage(devMsg);
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.account_send_success));
    }

    private void showDebugMessage(String message) {
        if (AppConstants.isDevelopment()) {
            showToast(CommonToast.ToastType.TEXT, message);
        }
    }

    @Override
    public void showErrorMessage(int code, String message) {
        // For ERROR_CODE_LOGIN the send tip is shown again. For every code, the get-code button is
        // revealed and the countdown tip hidden.
        if (code == ERROR_CODE_LOGIN) {
            showSendTip();
        }

        showToast(CommonToast.ToastType.ERROR, message);

        btnGetCode.setVisibility(View.VISIBLE);
        tvDownTimeTip.setVisibility(View.GONE);
    }

    @Override
    public void showAccounts(ArrayList<Account> accounts) {
        hideKeyboard();

        // The keyboard is hidden even when the list is empty or the screen is finishing; nothing
        // else happens then.
        if (isFinishing() || accounts == null || accounts.size() <= 0) {
            return;
        }

        // Stored before branching, so both the single-account and multi-account paths record phone
        // login.
        saveLoginType();

        // 1. 账号唯一, 直接登录
        if (accounts.size() == 1) {
            Account account = accounts.get(0);
            // Sets yhm to the phone and mm to an empty string before passing the account to
            // persistAccount with true.
            account.setYhm(phone);
            account.setMm("");
            getPresenter().persistAccount(true, account);

        }

        // 2. 多个账号, 跳转账号管理页
        else {
            // Passes the list, the phone, an empty string and 0 to AccountManageAct, then closes
            // so that back does not return to code entry.
            AccountManageAct.start(this, accounts, phone, "", 0);
            finish();
        }
    }

    private void saveLoginType() {
        // Readers of this login type must use this exact key.
        SharedPreferencesUtil.put(this, "account_logn_type", AccountLoginType.ACCOUNT_LOGIN_TYPE_PHONE.getValue());
    }

    @Override
    public void showErrorCode(int errorCode) {
        // Only -100 and -99 show a toast; other codes are ignored.
        switch (errorCode) {
            case -100:
                showToast(CommonToast.ToastType.ERROR, getString(R.string.account_login_error));
                break;
            case -99:
                showToast(CommonToast.ToastType.ERROR, getString(R.string.http_exception_error));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops ticks from reaching the views of a destroyed activity.
        if (countDownSubscription != null) {
            countDownSubscription.dispose();
            countDownSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    public void showPayUrl(String urlPath) {
        dismissLoading();
        // The 278 passed here matches the request code that onActivityResult checks.
        OpenVipWebViewAct.start(this, urlPath, true, 278);
    }

    @Override
    public void showNavbars(ArrayList<AppNavbar> list) {
        dismissLoading();
        CommonToast.showToast(appContext, CommonToast.ToastType.SUCCESS, getString(R.string.account_login_success));
        EventAgentHelper.getInstance().onLoginSuccess();
        // After the success toast and the login event, MainFrameAct receives the navbar list.
        MainFrameAct.start(this, null, 0, list);
    }

    @Override
    public void onLogout(int code) {
        dismissLoading();
        // Returns to phone login carrying the code. LoginByPhoneAct.initView turns -2, -4 or -3
        // into a dialog or toast.
        LoginByPhoneAct.startWithLoginType(this, code);
    }

    @Override
    public void showLoginRequired() {
        dismissLoading();
        LoginNewAct.launch(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 278 && resultCode == Activity.RESULT_OK) {
            // Runs only for request 278 with RESULT_OK; any other result leaves the user on this
            // screen.
            getPresenter().routeToHome();
        }
    }
}
