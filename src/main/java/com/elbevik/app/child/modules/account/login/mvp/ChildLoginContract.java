/*
 * Declares the phone-validation view, bound to CheckPhonePresenter, and a callback that receives a
 * validated phone number with a URL.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import com.elbevik.app.child.base.MvpContract;

public interface ChildLoginContract {

    interface ValidateView extends MvpContract.View2<CheckPhonePresenter> {

        void showError(String error);

        void onValidationPassed();
    }

    interface ResultCallback {
        void handleValidation(String phone, String url);
    }
}
