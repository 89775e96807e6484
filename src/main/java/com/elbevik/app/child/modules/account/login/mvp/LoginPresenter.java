/*
 * Adds related-account requests to the shared login flow: binding, deleting and signing in through
 * another account. Each request goes through AccountApi with a RelationCallback, whose request
 * type decides the toasts and view calls that follow. Each LoginResult from the base flow becomes
 * exactly one view call. Accounts returned by a sign-in go to onDataResponse together with the
 * accounts list, and destroyView clears that list.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.AccountLoginType;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.login.model.LoginResult;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.AccountManagerInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenter extends BaseLoginPresenter<LoginContract.LoginView>
        implements LoginContract.LoginCallback {

    private Context context;
    /**
     * Live list of related accounts. getAccounts returns this same instance, so callers see its
     * later changes, including the clear in destroyView.
     */
    private ArrayList<Account> accounts = new ArrayList<>();

    public LoginPresenter(LoginContract.LoginView view, Context context) {
        super(context, view);
        this.context = context;
    }

    @Override
    public void createView() {
        super.createView();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        accounts.clear();
    }

    @Override
    public void bindAccount(String relationId, String relationName, int loginType, String loginCode,
                            Account logedInfo) {
        accountManager.addRelationUser(TAG, relationId, relationName, loginType, loginCode,
                logedInfo.getUserId(), logedInfo.getSchoolCode(), logedInfo.getUserAccountType(),
                logedInfo.getFamilyStudentUserId(),
                new RelationCallback<Void>(118));
    }

    @Override
    public void deleteAccount(String relationId, Account loginedAccount) {
        accountManager.removeRelationUser(TAG, relationId, loginedAccount.getUserId(),
                new RelationCallback<Object>(36));
    }

    @Override
    public void login(String username, int loginType, String pwd, String clientId) {
        // The stored sign-in type falls back to the phone type when none was saved, and is sent
        // alongside the loginType argument.
        int signLoginType = SharedPreferencesUtil.get(context, "account_logn_type", AccountLoginType.ACCOUNT_LOGIN_TYPE_PHONE.getValue());
        accountManager.changeAccount(TAG, username, loginType, pwd, clientId, signLoginType,
                new RelationCallback<AccountManagerInfo>(41));
    }

    /**
     * Serves all three relation requests. Its behaviour depends only on the request type given at
     * construction.
     */
    private class RelationCallback<T> extends ApiCallback {

        // 118：关联账号，36：删除关联账号，41：切换登录
        private int requestType;

        public RelationCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Only a bind request shows a loading message; delete and sign-in show nothing when
            // they start.
            if (requestType != 41) {
                if (requestType == 118) {
                    getView().showLoadingMessage(context.getString(R.string.account_relationing));
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg, String errorDetail) {
            // Progress and loading are always dismissed on error. Only a failed delete, or a bind
            // failing with errorCode -2, shows a toast; other errors stay silent.
            getView().hideProgress();
            getView().dismissLoading();
            if (requestType == 36) {
                getView().showToast(CommonToast.ToastType.ERROR, context.getResources()
                        .getString(R.string.del_data_failure));
            } else {
                if (requestType == 118) {
                    if (errorCode == -2) {
                        getView().showToast(CommonToast.ToastType.ERROR,
                                context.getString(R.string.account_relationed));
                    }
                }
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse<T>) response);
        }

        public void handleResponse(ApiResponse<T> response) {
            getView().hideProgress();
            if (requestType == 118) {
                getView().dismissLoading();
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.account_relation_success));
                getView().onBindSuccess();
            } else if (requestType == 41) {
                getView().dismissLoading();

                // Any exception here, such as a null value or a value of another type, is
                // swallowed, and then the relation count is not shown.
                try {
                    AccountManagerInfo loginManagerInfo = (AccountManagerInfo) response.getValue();
                    int relationCount = loginManagerInfo.getRelationCount();

                    // The returned list goes to onDataResponse with the accounts field. The
                    // listener caches nothing and ignores completion.
                    onDataResponse(accounts, loginManagerInfo.getList(), new OnDataCacheListener() {
                        @Override
                        public boolean cache(Object obj, String cacheSubtype) {
                            return handleCache((List<Account>) obj, cacheSubtype);
                        }

                        public boolean handleCache(List<Account> datas, String cacheSubtype) {
                            return false;
                        }

                        @Override
                        public void onComplete(boolean success) {
                        }
                    });

                    getView().showRelationCount(relationCount);
                } catch (Exception e) {
                }
            } else if (requestType == 36) {
                // A successful delete shows its toast but does not dismiss loading here.
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getResources()
                        .getString(R.string.del_data_success));
            }
        }
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    @Override
    public void handleResult(LoginResult result) {
        // A null result, or a code outside 1 to 4, changes nothing on screen.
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
                getView().showMainEntry();
                break;
            case 4:
                getView().showLogout(result.getLogoutType());
                break;

        }
    }

}
