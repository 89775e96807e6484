/*
 * Loads the app function module list as the last step of the login chain and saves its view list
 * as the user's privileges before emitting it. The user comes from the account saved in
 * AccountPreferences when loadPermissions is called; in the chain, that is after ConfigLoader has
 * saved it.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import android.content.Context;

import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.cache.UserPrivManager;
import com.elbevik.app.child.modules.common.model.AppPermissionRootInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class PermissionLoader {
    private final String tag = getClass().getSimpleName();
    private Context context;
    private CommonApi commonManager;

    public PermissionLoader(Context context) {
        this.context = context;
        commonManager = CommonApi.getInstance();
    }

    public Observable<AppPermissionRootInfo> loadPermissions() {
        // The account is read once when loadPermissions is called, not on each subscription, so a
        // later re-subscription still uses this account.
        final Account account = AccountPreferences.loadAccount(context);
        return Observable.create(new ObservableOnSubscribe<AppPermissionRootInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<AppPermissionRootInfo> emitter) throws Exception {
                commonManager.getAppFunctionModuleList(tag, new ApiCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, String errorDetail) {
                        // Errors carry errorMsg, and no onComplete follows.
                        emitter.onError(new Throwable(errorMsg));

                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((ApiResponse<AppPermissionRootInfo>) response);
                    }

                    public void handleResponse(ApiResponse<AppPermissionRootInfo> response) {
                        AppPermissionRootInfo permissionRootInfo = null;
                        try {
                            permissionRootInfo = response.getValue();
                        } catch (Exception e) {
                        }

                        // A missing value, including one from a failed getValue, ends the stream
                        // with an error.
                        if (permissionRootInfo == null) {
                            emitter.onError(new Throwable("数据为空"));
                            emitter.onComplete();
                            return;
                        }

                        // The modules are tied to the user id before the views are saved.
                        permissionRootInfo.setMoudles(permissionRootInfo, account.getUserId());
                        final AppPermissionRootInfo finalPermissionRootInfo = permissionRootInfo;
                        // Emission waits for the privilege save callback and happens whatever
                        // Boolean it reports, so the chain goes on even when saving reports false.
                        UserPrivManager.getInstance().saveAppViews(account.getUserId(), permissionRootInfo.getViewList(), new Callback<Boolean>() {
                            @Override
                            public void onResult(Boolean bool) {
                                emitter.onNext(finalPermissionRootInfo);
                                emitter.onComplete();
                            }
                        });
                    }


                });
            }
        });
    }
}
