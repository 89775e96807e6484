/*
 * Wraps the user config request in an Observable for the login chain. Each subscription sends one
 * request. A usable response is saved to AccountPreferences, along with the user info it carries,
 * before it is emitted, and any failure becomes an error.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import android.content.Context;

import com.elbevik.app.child.modules.account.manager.AccountApi;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.ConfigInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ConfigLoader {

    /**
     * Simple class name, passed as the request tag.
     */
    private final String tag = getClass().getSimpleName();

    private Context context;
    private AccountApi accountManager;


    public ConfigLoader(Context context) {
        this.context = context;
        accountManager = new AccountApi();
    }

    public Observable<ConfigInfo> loadConfig(final Account account, final boolean isChildPkgInstalled) {
        return Observable.create(new ObservableOnSubscribe<ConfigInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<ConfigInfo> emitter) throws Exception {
                accountManager.getUserConfigInfo(tag, account, isChildPkgInstalled, new ApiCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, String errorDetail) {
                        // The error carries only errorDetail. The RxJava emitter ignores
                        // onComplete after onError, so subscribers see just the error.
                        Throwable e = new Throwable(errorDetail);
                        emitter.onError(e);
                        emitter.onComplete();
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((ApiResponse<ConfigInfo>) response);
                    }

                    public void handleResponse(ApiResponse<ConfigInfo> response) {
                        ConfigInfo configInfo = null;
                        // A failed getValue is swallowed and leaves configInfo null, which emits
                        // an error with no message.
                        try {
                            configInfo = response.getValue();
                        } catch (Exception e) {
                        }
                        if (configInfo == null) {
                            emitter.onError(new Throwable());
                        } else {
                            // Saving happens before onNext, so the next step, which reads the
                            // saved account, sees this config's user info.
                            AccountPreferences.saveConfigInfo(context, configInfo);
                            AccountPreferences.saveAccount(context, configInfo.getUserInfo(), true);
                            emitter.onNext(configInfo);
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }


}
