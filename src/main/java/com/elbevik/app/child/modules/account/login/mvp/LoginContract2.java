/*
 * Declares the login screen contract. It has two actions: sending an SMS code, and logging in with
 * a user name and password. The view callbacks cover the sent code, accounts, error codes or
 * messages, a pay URL, navbars, a login prompt and logout.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.frame.model.AppNavbar;

import java.util.ArrayList;

public interface LoginContract2 {
    interface LoginView extends MvpContract.View2<LoginPresenter2> {
        void showSmsCodeSent(String phoneTail);

        void showAccounts(ArrayList<Account> accounts);

        void showErrorCode(int errorCode);

        void showPayUrl(String payUrl);

        void showLoginRequired();

        void onLogout(int errorCode);

        void showNavbars(ArrayList<AppNavbar> appNavbars);

        void showErrorMessage(int errorCode,String errorMessage);
    }

    interface LoginActions {
        void sendSmsCode(String phoneNum, String verCode);

        void loginWithPassword(String username, String password);
    }
}
