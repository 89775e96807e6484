/*
 * Fetches the user's app menu as an Observable for the login chain. It gives each entry the local
 * icon and tag for its id and caches the list as JSON under the user id before emitting it. In
 * navigation debug mode, the server list is replaced by one entry per AppNavigationEnum value.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.common.constant.enums.AppNavigationEnum;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.modules.account.manager.AccountApi;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.frame.model.AppNavbar;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class NavbarLoader {

    private final String tag = getClass().getSimpleName();
    private Context context;
    private AccountApi accountManager;

    public NavbarLoader(Context context) {
        this.context = context;
        accountManager = new AccountApi();
    }

    public Observable<List<AppNavbar>> loadNavbars(final Account account) {
        return Observable.create(new ObservableOnSubscribe<List<AppNavbar>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AppNavbar>> emitter) throws Exception {
                // Each subscription sends one request. The callback keeps the emitter and the
                // account so the response can be stored under that user's id.
                accountManager.getAppMenuList(tag, account.getUserId(), account.getSchoolCode(),
                        new NavbarCallback(emitter, account));
            }
        });
    }

    class NavbarCallback extends ApiCallback {

        ObservableEmitter callback;
        Account account;

        public NavbarCallback(ObservableEmitter<List<AppNavbar>> emitter, Account account) {
            this.callback = emitter;
            this.account = account;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String errorMsg, String errorDetail) {
            // The request error reaches the subscriber with errorDetail as its message; the
            // onComplete after onError has no effect.
            callback.onError(new Throwable(errorDetail));
            callback.onComplete();
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse<List<AppNavbar>>) response);
        }

        public void handleResult(ApiResponse<List<AppNavbar>> response) {
            List<AppNavbar> appNavbars;
            // A failed getValue is logged and gives null. storeNavbars then skips caching, and
            // RxJava 2 turns the null onNext into a NullPointerException error, so the login chain
            // falls back to logout.
            try {
                appNavbars = response.getValue();
            } catch (Exception e) {
                Log.d(tag, Log.getStackTraceString(e));
                appNavbars = null;
            }

            // Storing runs before onNext, and storeNavbars edits the list in place, so subscribers
            // receive the same decorated list that was cached.
            NavbarLoader.this.storeNavbars(account.getUserId(), appNavbars);
            callback.onNext(appNavbars);
            callback.onComplete();
        }
    }

    private void storeNavbars(String userId, List<AppNavbar> navbars) {
        if (navbars != null) {
            if (AppConstants.isNavigationDebuggable(context)) {
                // Debug mode discards the server entries and rebuilds the list from every enum
                // value, numbering them from 1 in declaration order; for example, three values get
                // orders 1, 2 and 3.
                navbars.clear();
                AppNavigationEnum[] navigationEnums = AppNavigationEnum.values();
                int order = 1;
                for (AppNavigationEnum navigationEnum : navigationEnums) {
                    AppNavbar navbar = new AppNavbar(navigationEnum.getId(),
                            navigationEnum.getTitle(), order,
                            navigationEnum.getTag(), navigationEnum.getDrawableId());
                    navbars.add(navbar);
                    order++;
                }
            } else {
                // Normal mode keeps the server's order and titles and sets only the icon and tag
                // from the enum matching each id.
                for (AppNavbar navbar : navbars) {
                    AppNavigationEnum navigationEnum = AppNavigationEnum.getEnum(navbar.getId());
                    navbar.setIcon(navigationEnum.getDrawableId());
                    navbar.setTag(navigationEnum.getTag());
                }
            }
            AppSpUtil.storeUserNavigationBar(context, userId, com.alibaba.fastjson.JSON.toJSONString(navbars));
        }
    }
}
