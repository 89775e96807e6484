/*
 * Runs the update-password request. updatePassword hands its arguments to AccountApi with an
 * UpdatePasswordCallback. On start the callback shows a loading message and on failure an error
 * toast. On any response it shows a success toast, then calls showUpdateSuccess.
 */
package com.elbevik.app.child.modules.account.password.change;

import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.manager.AccountApi;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

public class UpdatePasswordPresenter extends BasePresenter<UpdatePasswordContract.UpdatePasswordView> implements UpdatePasswordContract.UpdatePasswordActions {
    private AccountApi accountManager;
    private Context context;

    public UpdatePasswordPresenter(UpdatePasswordContract.UpdatePasswordView view, Context context) {
        super(view);
        this.context = context;
        this.accountManager = new AccountApi();
    }

    @Override
    public void createView() {
    }

    @Override
    public void updatePassword(String appToken, String oldPassword, String newPassword, String confirmPassword, int accountType, String accountId) {
        // The arguments go to resetUserPass after TAG, in the order received.
        accountManager.resetUserPass(TAG, appToken, oldPassword, newPassword, confirmPassword, accountType, accountId, new UpdatePasswordCallback());
    }

    class UpdatePasswordCallback extends ApiCallback {

        @Override
        public void onStart() {
            // Uses the dream_updating text, where the reset screen shows load_data_start.
            getView().showLoadingMessage(context.getResources().getString(R.string.dream_updating));
        }

        @Override
        public void onError(int statusCode, String message, String throwable) {
            getView().dismissLoading();
            // An empty or null throwable falls back to common_update_error; otherwise the
            // throwable text is shown as is.
            getView().showToast(CommonToast.ToastType.ERROR, TextUtils.isEmpty(throwable)
                    ? context.getString(R.string.common_update_error) : throwable);
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse) response);
        }

        /**
         * The response body is not read; receiving any response is enough for the success toast
         * and then showUpdateSuccess.
         */
        public void handleResponse(ApiResponse<String> response) {
            getView().dismissLoading();
            getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.common_update_success));
            getView().showUpdateSuccess();
        }
    }
}
