/*
 * Runs the password-reset screen's server calls. Each action method forwards its arguments to
 * AccountApi with a ResetPasswordCallback tagged by a request code. The callback turns start,
 * error and response events into loading, toast and view calls. destroyView also cancels the timer
 * field if one is set.
 */
package com.elbevik.app.child.modules.account.password.change;

import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.SendSmsCodeEnum;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.manager.AccountApi;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.Timer;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordContract.ResetPasswordView> implements ResetPasswordContract.ResetPasswordActions {

    private AccountApi accountManager;
    private Context context;

    private Timer timer;

    public ResetPasswordPresenter(ResetPasswordContract.ResetPasswordView view, Context context) {
        super(view);
        this.context = context;
        this.accountManager = new AccountApi();
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        // The base teardown runs first; any timer is then cancelled and cleared, so it cannot fire
        // later and a repeated destroyView does no more.
        super.destroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void sendSmsCode(String phone) {
        // Passes the fixed tag "resetpwd" and SendSmsCodeEnum.Send's value. Code 144 means a
        // success shows a toast and passes the returned value to showSmsCode.
        accountManager.sendVerificationCode(TAG, phone, "resetpwd", SendSmsCodeEnum.Send.getValue(), new ResetPasswordCallback(144));
    }

    @Override
    public void queryAccounts(String name, String phone) {
        // Code 41 makes the response value be read as an account list.
        accountManager.getVerificationUserList(TAG, name, phone, 0, new ResetPasswordCallback(41));
    }

    @Override
    public void resetPasswordByCode(String accoutId, String loginName, String phone, String pwd, int accountType, String code) {
        // resetPasswordByCode and resetPassword both use code 265, so both get the same success
        // toast and onUpdateSuccess, and the same error handling.
        accountManager.resetUserPass(TAG, accoutId, loginName, phone, pwd, accountType, code, new ResetPasswordCallback(265));
    }

    @Override
    public void resetPassword(String appToken, String account, int accountType, String newPassword, String confirmPassword) {
        accountManager.updateUserPassword(TAG, appToken, account, accountType, newPassword, confirmPassword, 1, new ResetPasswordCallback(265));
    }

    class ResetPasswordCallback<T> extends ApiCallback {

        // 144: send SMS code, 41: load accounts, 265: update password
        private int requestType;

        public ResetPasswordCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            getView().showLoadingMessage(context.getResources().getString(R.string.load_data_start));
        }

        @Override
        public void onError(int statusCode, String message, String throwable) {
            getView().dismissLoading();
            // Only 265 falls back to common_update_error on an empty throwable. Code 41 shows
            // throwable as is, 144 falls back to account_get_code_error, and any other code only
            // dismisses loading.
            if (requestType == 265) {
                getView().showToast(CommonToast.ToastType.ERROR, TextUtils.isEmpty(throwable)
                        ? context.getString(R.string.common_update_error) : throwable);
            }else if(requestType == 41){
                getView().showToast(CommonToast.ToastType.ERROR, throwable);
            }else if(requestType == 144){
                if (StringUtil.isEmpty(throwable)){
                    getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.account_get_code_error));
                }else {
                    getView().showToast(CommonToast.ToastType.ERROR, throwable);
                }
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onResponse(Object response) {
            // T is never bound, because every callback is built without a type argument; the raw
            // cast just lets handleResponse take its parameter.
            handleResponse((ApiResponse) response);
        }

        public void handleResponse(ApiResponse<T> response) {
            getView().dismissLoading();
            if (requestType == 41) {
                try {
                    // Through erasure this cast checks only that the value is an ArrayList. A
                    // value of another type throws here and the exception is swallowed, so nothing
                    // shows after loading is dismissed. A null value gives the phone_not_exist
                    // toast instead of showAccounts.
                    ArrayList<Account> list = (ArrayList<Account>) response.getValue();
                    if (list == null){
                        getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.phone_not_exist));
                    } else {
                        getView().showAccounts(list);
                    }
                } catch (Exception e) {
                }
            }else if (requestType == 265) {
                // The response value is not read for 265; any response leads to the success toast
                // and onUpdateSuccess.
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.common_update_success));
                getView().onUpdateSuccess();
            }else if(requestType == 144){
                try{
                    // The toast comes before the cast, so if the value is not a String the toast
                    // still shows but showSmsCode is skipped.
                    getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.send_sms_success));
                    getView().showSmsCode((String) response.getValue());
                } catch (Exception e){
                }
            }
        }
    }
}
