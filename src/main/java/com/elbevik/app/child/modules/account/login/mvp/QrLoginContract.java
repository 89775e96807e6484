/*
 * Declares the QR login actions, confirm or cancel for a QR URL, and the view callbacks for each
 * outcome.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import com.elbevik.app.child.base.MvpContract;

public interface QrLoginContract {
    interface QrLoginView extends MvpContract.View2<QrLoginPresenter> {
        void onConfirmed();

        void onCancelled();
    }

    interface QrLoginActions {
        void confirmQrLogin(String qrUrl);
        void cancelQrLogin(String qrUrl);
    }
}
