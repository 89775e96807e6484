/*
 * Drives the account list screen. fetchAccountList sends the credentials through the inherited
 * accountManager login, and a nested callback turns the reply into view calls. The callback shows
 * a loading message on start and dismisses it on reply or error. On a reply it keeps only the
 * accounts whose school type AccountPreferences reports as on. Separately, handleResult routes a
 * login outcome to the view by its code.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import android.app.Activity;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.login.model.LoginResult;
import com.elbevik.app.child.modules.account.login.mvp.AccountListContract.AccountListActions;
import com.elbevik.app.child.modules.account.login.mvp.AccountListContract.AccountListView;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;

public class AccountListPresenter extends BaseLoginPresenter<AccountListView> implements AccountListActions {

    /**
     * Kept to resolve the loading string resource. The same activity is also passed to the base
     * presenter.
     */
    private Activity activity;

    public AccountListPresenter(AccountListView view, Activity activity) {
        super(activity, view);
        this.activity = activity;
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void fetchAccountList(String userName, String password) {
        accountManager.login(TAG, userName, password, new AccountListCallback());
    }

    /**
     * Maps a LoginResult code to one view call: 1 shows navbars, 2 the pay URL, 3 the selection
     * prompt, and 4 logout with the logout type. A null result or any other code does nothing.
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
                getView().showSelectionRequired();
                break;
            case 4:
                getView().onLogout(result.getLogoutType());
                break;
            default:
                break;
        }
    }

    class AccountListCallback extends ApiCallback {
        @Override
        public void onStart() {
            getView().showLoadingMessage(activity.getString(R.string.account_loading));
        }

        @Override
        public void onError(int errorCode, String errorMessage, String rootMessage) {
            getView().dismissLoading();
            // With no root message the view gets the fixed code -99 instead of a toast. Otherwise
            // the message is shown as an error toast.
            if (StringUtil.isBlank(rootMessage)) {
                getView().showErrorCode(-99);
            } else {
                getView().showToast(CommonToast.ToastType.ERROR, rootMessage);
            }
        }

        @Override
        public void onResponse(Object response) {
            handleAccounts((ApiResponse) response);
        }

        public void handleAccounts(ApiResponse<ArrayList<Account>> response) {
            getView().dismissLoading();
            ArrayList<Account> accounts = null;
            // Any exception from getValue leaves accounts null, which ends in the -100 case below.
            try {
                accounts = response.getValue();
            } catch (Exception e) {
                // do nothing
            }
            ArrayList<Account> accountList = new ArrayList<>();
            if (accounts != null && accounts.size() > 0) {
                for (Account account : accounts) {
                    // Only accounts whose school type is switched on in AccountPreferences reach
                    // the view. For example, three accounts with one switched off yield a list of
                    // two.
                    if (AccountPreferences.isOn(account.getSchoolType())) {
                        accountList.add(account);
                    }
                }
            }
            // An empty filtered list is reported as code -100 and showAccounts is skipped. This
            // happens whether the reply was empty or every account was filtered out.
            if (accountList == null || accountList.size() == 0) {
                getView().showErrorCode(-100);
                return;
            }
            getView().showAccounts(accountList);
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }
    }
}
