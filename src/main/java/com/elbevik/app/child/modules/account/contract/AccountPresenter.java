/*
 * Runs the cache and logout actions declared by AccountContract. Cache work goes through the
 * inherited executor as a TaskCallback: the doInBackground result is handed to onPostExecute and
 * then to the view. Clearing the cache chains into a fresh size load. Logout shows a loading
 * message and runs an AccountPairChecker pair check. Whatever the outcome, it then goes through
 * handleLogoutResult, which wipes local account state, closes all activities and reports the code
 * to the view.
 */
package com.elbevik.app.child.modules.account.contract;

import android.app.Activity;
import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.login.mvp.AccountPairChecker;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.cache.UserPrivManager;
import com.elbevik.app.library.support.manager.AppManager;
import com.elbevik.app.library.support.task.TaskRunner;

import io.reactivex.functions.Consumer;

public class AccountPresenter extends BasePresenter<AccountContract.View2> implements AccountContract.Presenter {

    private Context context;
    private CommonApi cacheHelper;


    public AccountPresenter(AccountContract.View2 view, Activity activity) {
        super(view);
        this.cacheHelper = CommonApi.getInstance();
        this.context = activity;
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void clearLoginData() {
        this.cacheHelper.checkAppUpdate(this.context, true);
    }

    @Override
    public void loadCacheSize() {
        // The size is measured in doInBackground and reaches the view only in onPostExecute, so
        // the view is not touched while the measurement runs.
        executor.execute(new TaskRunner.TaskCallback<String>() {

            @Override
            protected String doInBackground() {
                return computeCacheSize();
            }

            protected void onPostExecute(String size) {
                onCacheSizeLoaded(size);
            }

            protected String computeCacheSize() {
                return AppUtil.getCachedSize(context);
            }

            protected void onCacheSizeLoaded(String size) {
                getView().showCacheSize(size);
            }
        });
    }


    @Override
    public void clearCache() {
        executor.execute(new TaskRunner.TaskCallback<Boolean>() {

            @Override
            protected Boolean doInBackground() {
                return clearCacheFiles();
            }

            protected void onPostExecute(Boolean cleared) {
                onCacheCleared(cleared);
            }

            protected Boolean clearCacheFiles() {
                AppUtil.clearAppCache(context);
                // This always reports true, so onCacheCleared behaves the same whatever
                // clearAppCache did.
                return true;
            }

            protected void onCacheCleared(Boolean cleared) {
                // Reloads the size so the view shows the figure after clearing. The success toast
                // is shown right after starting that reload, without waiting for it.
                loadCacheSize();
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.setting_already_clear_cache));
            }
        });
    }


    @Override
    public void logout(Account account) {
        getView().showLoadingMessage(context.getString(R.string.account_login_out));
        // Both the success and the error consumer dismiss the loading message and pass 100. Local
        // logout therefore happens whether or not the pair check succeeds, and the emitted Boolean
        // is never read.
        new AccountPairChecker().checkPair(null, account, 0)
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    onLogoutSuccess(aBoolean);
                }

                public void onLogoutSuccess(Boolean aBoolean) throws Exception {
                    getView().dismissLoading();
                    handleLogoutResult(100);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    onLogoutError(throwable);
                }

                public void onLogoutError(Throwable throwable) throws Exception {
                    getView().dismissLoading();
                    handleLogoutResult(100);
                }
            });
    }

    /**
     * Code 100 or -2 clears the simulated login type, the user's privileges and the stored
     * account. Any code but -1 sets the stop-heart flag. Every code finishes all activities and
     * reaches the view. Example: 100 runs every step, while -1 only finishes activities and
     * reports.
     */
    private void handleLogoutResult(int code) {
        if (code == 100 || code == -2) {
            AccountPreferences.clearSimulateLoginType(context);
            // The user code is read from preferences here, before clearAccount runs on the next
            // line.
            UserPrivManager.getInstance().clearUserPrivs(AccountPreferences.getUserCode(this.context));
            AccountPreferences.clearAccount(this.context);
        }
        if (code != -1) {
            AppSpUtil.setStopHeart(this.context, true);
        }
        AppManager.getInstance().finishAll();
        getView().showLogoutResult(code);
    }



}
