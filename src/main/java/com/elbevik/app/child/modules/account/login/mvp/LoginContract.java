/*
 * Declares the view the login flow drives: bind success, relation count, logout, progress, main
 * entry, pay URL and navbars. It also declares the callback LoginPresenter implements to sign in
 * through, bind and delete related accounts.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.frame.model.AppNavbar;

import java.util.ArrayList;

public interface LoginContract {

    interface LoginView extends MvpContract.View2 {

        void onBindSuccess();

        void showRelationCount(int relationCount);

        void showLogout(int logoutType);

        void hideProgress();

        void showMainEntry();

        void showPayUrl(String payUrl);

        void showNavbars(ArrayList<AppNavbar> cachedNavbars);
    }

    interface LoginCallback {

        void login(String username, int loginType, String pwd, String clientId);

        void bindAccount(String relationType, String relationId, int delaySeconds, String yhm, Account logedInfo);

        void deleteAccount(String yhm, Account logedInfo);
    }

}
