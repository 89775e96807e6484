/*
 * Declares what the account list screen can be told (accounts, error codes, a pay URL, navbars, a
 * selection prompt, logout) and the one action it can request: fetching accounts for a user name
 * and password.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.frame.model.AppNavbar;

import java.util.ArrayList;

public interface AccountListContract {
    interface AccountListView extends MvpContract.View2 {
        void showAccounts(ArrayList<Account> accounts);

        void showErrorCode(int errorCode);

        void showSelectionRequired();

        void showPayUrl(String payUrl);

        void showNavbars(ArrayList<AppNavbar> navbars);

        void onLogout(int errorCode);
    }

    interface AccountListActions {
        void fetchAccountList(String userName, String password);
    }
}
