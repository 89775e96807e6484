/*
 * Runs the login screen's two requests through the inherited accountManager. Both replies go
 * through one nested callback, told apart by request code: 144 for sending an SMS code and 304 for
 * logging in. The callback shows a loading message on start, dismisses it on every reply or error,
 * and turns the reply into view calls. handleResult separately maps a login outcome code to
 * navbars, a pay URL, a login prompt or logout.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.SendSmsCodeEnum;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.login.model.LoginResult;
import com.elbevik.app.child.modules.account.login.mvp.LoginContract2.LoginActions;
import com.elbevik.app.child.modules.account.login.mvp.LoginContract2.LoginView;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;

public class LoginPresenter2 extends BaseLoginPresenter<LoginView> implements LoginActions {

    private Context context;

    public LoginPresenter2(LoginView view, Activity activity) {
        super(activity, view);
        this.context = activity;
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    /**
     * Requests a verification code with the Send flag. The reply value is passed as a string to
     * showSmsCodeSent.
     */
    @Override
    public void sendSmsCode(String phoneNum, String verCode) {
        accountManager.sendVerificationCode(TAG, phoneNum, verCode, SendSmsCodeEnum.Send.getValue(),
                new LoginCallback(144));
    }

    /**
     * Goes through loginByVerificationCode with the given password and a fixed 1, under request
     * code 304. The reply is read as a list of accounts.
     */
    @Override
    public void loginWithPassword(String userName, String password) {
        accountManager.loginByVerificationCode(TAG, userName, password, 1,
                new LoginCallback(304));
    }

    /**
     * Uses the same routing by code as the account list presenter, except that code 3 asks for a
     * login rather than a selection. A null result or an unknown code does nothing.
     */
    @Override
    public void handleResult(LoginResult result) {
        if (result == null) {
            return;
        }
        switch (result.getCode()) {
            case 1:
                getView().showNavbars(result.getAppNavbars());
                break;
            case 2:
                getView().showPayUrl(result.getPayUrl());
                break;
            case 3:
                getView().showLoginRequired();
                break;
            case 4:
                getView().onLogout(result.getLogoutType());
                break;
            default:
                break;
        }
    }

    private class LoginCallback<T> extends ApiCallback {

        private int requestCode;

        public LoginCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 304) {
                getView().showLoading(context.getString(R.string.account_loading), false);
            } else if (requestCode == 144) {
                getView().showLoading(context.getString(R.string.account_get_code), false);
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, String rootMessage) {
            getView().dismissLoading();
            // For login, an error with no message becomes code -99 and any other becomes an error
            // toast. For the SMS request, an error with no message is dropped and any other goes
            // to showErrorMessage with the error code.
            if (requestCode == 304) {
                if (StringUtil.isBlank(rootMessage)) {
                    getView().showErrorCode(-99);
                } else {
                    getView().showToast(CommonToast.ToastType.ERROR, rootMessage);
                }
            } else if (requestCode == 144) {
                if (StringUtil.isBlank(rootMessage)) {
                    return;
                }
                getView().showErrorMessage(errorCode,rootMessage);
            }
        }

        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse) response);
        }

        public void handleResult(ApiResponse<T> result) {
            getView().dismissLoading();
            if (requestCode == 144) {
                String value = (String) result.getValue();
                getView().showSmsCodeSent(value);
            } else if (requestCode == 304) {
                ArrayList<Account> accounts = null;
                // A failing read or cast is only logged at debug level and leaves accounts null,
                // which is reported as code -100 just like an empty list. Unlike in the account
                // list presenter, these accounts are not filtered by school type.
                try {
                    accounts = (ArrayList<Account>) result.getValue();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                if (accounts == null || accounts.size() == 0) {
                    getView().showErrorCode(-100);
                    return;
                }
                getView().showAccounts(accounts);
            }
        }
    }
}
