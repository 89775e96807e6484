/*
 * Confirms or cancels a QR code web login by sending the QR URL with the Confirm or Cancel state
 * name through its own AccountApi. One nested callback serves both requests, told apart by request
 * code: 306 for confirm and 307 for cancel. The code picks the matching loading message and view
 * callback. Errors dismiss loading and show the root message as a toast, or show nothing when the
 * message is blank.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.QrLoginStateEnum;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.login.mvp.QrLoginContract.QrLoginActions;
import com.elbevik.app.child.modules.account.login.mvp.QrLoginContract.QrLoginView;
import com.elbevik.app.child.modules.account.manager.AccountApi;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;

public class QrLoginPresenter extends BasePresenter<QrLoginView> implements QrLoginActions {

    private Context context;
    private AccountApi accountManager;

    public QrLoginPresenter(QrLoginView mvpView, Context context) {
        super(mvpView);
        this.context = context;
        accountManager = new AccountApi();
    }

    @Override
    public void createView() {

    }

    @Override
    public void confirmQrLogin(String qrUrl) {
        accountManager.updateQrCodeWebLogin(TAG, qrUrl, QrLoginStateEnum.Confirm.getName(), new QrLoginCallback(306));
    }

    @Override
    public void cancelQrLogin(String qrUrl) {
        accountManager.updateQrCodeWebLogin(TAG, qrUrl, QrLoginStateEnum.Cancel.getName(), new QrLoginCallback(307));
    }

    /**
     * A code other than 306 or 307 shows no loading message and never reaches onConfirmed or
     * onCancelled, though loading is still dismissed.
     */
    private class QrLoginCallback<T> extends ApiCallback {

        private int requestCode;

        public QrLoginCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 306) {
                getView().showLoadingMessage(context.getString(R.string.account_loading));
            } else if (requestCode == 307) {
                getView().showLoadingMessage(context.getString(R.string.account_login_cancle));
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, String rootMessage) {
            getView().dismissLoading();
            if (StringUtil.isBlank(rootMessage)) {
                return;
            }
            getView().showToast(CommonToast.ToastType.ERROR, rootMessage);
        }

        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse) response);
        }

        /**
         * Success is judged only by a reply arriving. Its body is not read, so the view is told
         * confirmed or cancelled according to which request this was.
         */
        public void handleResult(ApiResponse<T> result) {
            getView().dismissLoading();
            if (requestCode == 306) {
                getView().onConfirmed();
            } else if (requestCode == 307) {
                getView().onCancelled();
            }
        }
    }
}
