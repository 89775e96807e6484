/*
 * Defines the password-reset contract between presenter and view: the actions the screen calls,
 * and the view callbacks the presenter answers with.
 */
package com.elbevik.app.child.modules.account.password.change;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.account.model.Account;

import java.util.ArrayList;

public interface ResetPasswordContract {
    interface ResetPasswordActions {

        void sendSmsCode(String phone);

        void queryAccounts(String phone, String code);

        /**
         * Resets by SMS code; resetPassword instead takes an app token plus a new and a confirm
         * password.
         */
        void resetPasswordByCode(String accoutId, String loginName, String phone, String pwd, int accountType, String code);

        void resetPassword(String appToken, String account, int accountType, String newPassword, String confirmPassword);

    }

    interface ResetPasswordView extends MvpContract.View2 {

        void showSmsCode(String smsCode);

        void showAccounts(ArrayList<Account> list);

        void onUpdateSuccess();

    }
}
