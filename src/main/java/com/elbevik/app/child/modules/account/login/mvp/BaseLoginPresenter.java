/*
 * Drives what happens after a sign-in. persistAccount saves the account on a background task, then
 * binds push and calls loadAccountData, which chains the config, navbar and permission requests.
 * When that chain succeeds, routeAfterLogin either looks up a pay URL or checks the cached
 * navbars. Each route ends by building a LoginResult and passing it to handleResult, which
 * subclasses override to update the view. A failure in the chain ends in finishLogin, which clears
 * the saved login state and sends a logout result.
 */
package com.elbevik.app.child.modules.account.login.mvp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.enums.PackageEnum;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.modules.account.login.model.LoginResult;
import com.elbevik.app.child.modules.account.manager.AccountApi;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.cache.UserPrivManager;
import com.elbevik.app.child.modules.common.model.AppPermissionRootInfo;
import com.elbevik.app.child.modules.common.model.ConfigInfo;
import com.elbevik.app.child.modules.frame.model.AppNavbar;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.manager.AppManager;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseLoginPresenter<V extends MvpContract.MvpView> extends BasePresenter<V>
        implements LoginActions {

    protected CommonApi commonManager;
    protected AccountApi accountManager;


    private Context context;

    /**
     * Last signed-in account as stored before this login. Only createView sets it, and it is used
     * as the old side of switchAccount, so it stays null if createView never ran.
     */
    private Account account;

    public BaseLoginPresenter(Context context) {
        this.context = context;

        commonManager = CommonApi.getInstance();
        accountManager = new AccountApi();
    }

    public BaseLoginPresenter(Context context, V view) {
        super(view);
        this.context = context;

        commonManager = CommonApi.getInstance();
        accountManager = new AccountApi();
    }

    @Override
    public void createView() {
        account = AccountPreferences.loadLastLoginAccount(context);
    }

    @Override
    public void persistAccount(final boolean saveMf, final Account account) {
        // Saving runs off the main thread. Push binding and data loading happen in onPostExecute,
        // and only after every save succeeded.
        executor.execute(new TaskRunner.TaskCallback<Boolean>() {
            @Override
            protected Boolean doInBackground() {
                getView().dismissLoading();
                // Any exception from a save, including a null account failing at getYhm, is logged
                // and becomes false, so the flow stops with the loading indicator already
                // dismissed.
                try {
                    AccountPreferences.saveLastLoginAccount(context, account);
                    AccountPreferences.saveAppVersion(context);
                    AccountPreferences.saveCredentials(context, account.getYhm(), account.getMm());
                    AccountPreferences.saveAccount(context, account, false);
                    // The main user id is saved only while a simulated login is active and this is
                    // not a simulator login.
                    if (AccountPreferences.isSimulateLogin(context) && !AccountPreferences.isSimulatorLogin(context)) {
                        AccountPreferences.saveMainUserId(context);
                    }
                    if (saveMf) {
                        AccountPreferences.saveMfAccount(context, account);
                    }
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean) {
                    // The registration id is read after saving and may be empty, in which case
                    // bindPush only initialises JPush.
                    String registrationId = JPushInterface.getRegistrationID(context);
                    bindPush(account, registrationId);
                    loadAccountData(account);
                }
            }
        });
    }

    /**
     * 旧登录页：带上输入的账号密码保存登录（fromSet 为 0 时同时记为主账号）
     */
    public void loginWithAccount(Account account, String username, String password, int fromSet) {
        account.setYhm(username);
        account.setMm(password);
        persistAccount(fromSet == 0, account);
    }

    @Override
    public void bindPush(Account account, String registrationId) {
        try {
            if (JPushInterface.isPushStopped(context)) {// 调用JPush API
                JPushInterface.resumePush(context);
            }
            // With a registration id, the device token is reported to the server and the JPush
            // aliases and tags are set. Without one, JPush is only initialised and no binding
            // happens on this call.
            if (!TextUtils.isEmpty(registrationId)) {
                accountManager.setUserToken(TAG, account,
                        registrationId, context.getString(R.string.package_id),
                        new BaseCallback(146));
                // The LinkedHashSet keeps the class code before the school code, and holds a
                // single tag if the two are equal.
                Set<String> set = new LinkedHashSet();
                set.add(account.getClassCode());
                set.add(account.getScholCode());
                // The second argument of each JPush call is its sequence number, 1 to 3, which
                // tells the three requests apart in JPush callbacks.
                JPushInterface.setAlias(context, 1, account.getUserId());
                JPushInterface.setAlias(context, 2, account.getClassCode());
                JPushInterface.setTags(context, 3, set);
            } else {
                JPushInterface.init(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void switchAccount(Account oldAccount, Account newAccount, int checkLevel) {
        // The pair check runs as an Observable, and both its result and its error go to empty
        // hooks. Supplying an error consumer keeps a failed check from reaching RxJava's global
        // error handler.
        new AccountPairChecker().checkPair(oldAccount, newAccount, checkLevel).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                onSwitched(aBoolean);
            }

            public void onSwitched(Boolean aBoolean) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onSwitchFailed(throwable);
            }

            public void onSwitchFailed(Throwable throwable) throws Exception {

            }
        });
    }


    /**
     * Only an error on request type 133 has an effect: it dismisses loading and finishes login
     * with type 100. Type 146 errors and every response are ignored.
     */
    private class BaseCallback<T> extends ApiCallback {
        // 146：绑定推送，133：登出
        private int requestType;

        public BaseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String errorMsg, String errorDetail) {
            if (requestType != 146) {
                if (requestType == 133) {
                    getView().dismissLoading();
                    finishLogin(100);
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
            if (requestType == 146) {
            } else if (requestType == 133) {

            }
        }

    }

    @Override
    public void loadAccountData(final Account account) {
        // A null account starts nothing, so handleResult is never reached.
        if (account != null) {
            boolean isChildPkgInstalled = DeviceUtils.isAppInstalled(context, PackageEnum.TIANYIN_XUEQU.getPackageName());
            // The order matters. ConfigLoader saves the account from the config before it emits,
            // and PermissionLoader reads that saved account, so the config must come first. The
            // config and navbar values are dropped by the flatMaps because both loaders already
            // store what they fetched.
            new ConfigLoader(context).loadConfig(account, isChildPkgInstalled)
                    .flatMap(new Function<ConfigInfo, ObservableSource<List<AppNavbar>>>() {
                        @Override
                        public ObservableSource<List<AppNavbar>> apply(ConfigInfo configInfo) throws Exception {
                            return new NavbarLoader(context).loadNavbars(account);
                        }
                    }).flatMap(new Function<List<AppNavbar>, ObservableSource<AppPermissionRootInfo>>() {
                @Override
                public ObservableSource<AppPermissionRootInfo> apply(List<AppNavbar> appNavbars) throws Exception {
                    return new PermissionLoader(context).loadPermissions();
                }
            }).subscribe(new Consumer<AppPermissionRootInfo>() {
                @Override
                public void accept(AppPermissionRootInfo appPermissionRootInfo) throws Exception {
                    onLoaded(appPermissionRootInfo);
                }

                public void onLoaded(AppPermissionRootInfo appPermissionRootInfo) throws Exception {
                    routeAfterLogin(account);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable t) throws Exception {
                    onLoadFailed(t);
                }

                // An error in any of the three steps lands here and ends in fallbackToLogin.
                public void onLoadFailed(Throwable t) throws Exception {
                    Log.d(TAG, Log.getStackTraceString(t));
                    fallbackToLogin();
                }
            });
        }
    }

    @Override
    public void login(String schoolCode, String userId) {
        // A non-empty value is sent as a pay URL with code 2. An empty value or a failed lookup
        // both go to routeToHome, so a lookup error does not block entry.
        new AccountValueLoader().loadValue(schoolCode, userId)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        onLoginValue(s);
                    }

                    public void onLoginValue(String s) throws Exception {
                        getView().dismissLoading();
                        if (!StringUtil.isEmpty(s)) {
                            sendPayResult(s);
                        } else {
                            routeToHome();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoginError(throwable);
                    }

                    public void onLoginError(Throwable throwable) throws Exception {
                        getView().dismissLoading();

                        routeToHome();
                    }
                });
    }

    /**
     * Accounts for which isOneIdentity(getIsClose()) holds go through the pay URL lookup. Other
     * accounts go home only if a non-empty navbar list is cached for their user id; a list with
     * zero entries or unparsable JSON leads to fallbackToLogin.
     */
    private void routeAfterLogin(Account account) {
        if (AccountPreferences.isOneIdentity(account.getIsClose())) {
            String schoolCode = account.getSchoolCode();
            String userId = account.getUserId();
            login(schoolCode, userId);
        } else {
            ArrayList<AppNavbar> list = loadCachedNavbars(account.getUserId());
            if (list != null && list.size() > 0) {
                routeToHome();
            } else {
                fallbackToLogin();
            }
        }
    }

    /**
     * Under a simulated login, only a simulator login reaches the frame, and it records its
     * success first. Other simulated logins send code 3. For example, simulate true and simulator
     * false gives code 3, which LoginPresenter shows as the main entry.
     */
    public void routeToHome() {
        if (AccountPreferences.isSimulateLogin(context)) {
            boolean mf = false;
            if (AccountPreferences.isSimulatorLogin(context)) {
                AccountPreferences.saveSimulatorLoginSuccess(context, true);
                mf = true;
            }
            if (mf) {
                onFrameStart();
            } else {
                sendNoNavResult();
            }
        } else {
            onFrameStart();
        }
    }

    @Override
    public void handleResult(LoginResult result) {

    }

    /**
     * Switches from the last-login account to the newly saved account at check level 1. It then
     * sends code 1 with the navbars cached under the stored user code, which may be null.
     */
    private void onFrameStart() {
        switchAccount(account, AccountPreferences.loadAccount(context), 1);
        LoginResult loginResult = new LoginResult();
        loginResult.setCode(1);
        loginResult.setAppNavbars(loadCachedNavbars(AccountPreferences.getUserCode(context)));
        handleResult(loginResult);
    }

    private void sendLogoutResult(int type) {
        LoginResult result = new LoginResult();
        result.setCode(4);
        result.setLogoutType(type);
        handleResult(result);
    }

    private void sendNoNavResult() {
        LoginResult loginResult = new LoginResult();
        loginResult.setCode(3);
        handleResult(loginResult);
    }

    /**
     * Makes the same switch as onFrameStart, but the result carries the pay URL with code 2.
     */
    private void sendPayResult(String payUrl) {
        switchAccount(account, AccountPreferences.loadAccount(context), 1);
        LoginResult loginResult = new LoginResult();
        loginResult.setCode(2);
        loginResult.setPayUrl(payUrl);
        handleResult(loginResult);
    }

    /**
     * Checks the switch with no old account at level 0, then logs out with type 100, which also
     * wipes the saved account.
     */
    private void fallbackToLogin() {
        switchAccount(null, AccountPreferences.loadAccount(context), 0);
        finishLogin(100);
    }

    /**
     * 清除登录状态并派发登出结果
     */
    private void finishLogin(int type) {
        // Types 100 and -2 clear the simulate type, the user privileges and the saved account,
        // reading the user code for the privileges before the account is cleared.
        if (type == 100 || type == -2) {
            AccountPreferences.clearSimulateLoginType(context);
            UserPrivManager.getInstance().clearUserPrivs(AccountPreferences.getUserCode(context));
            AccountPreferences.clearAccount(context);
        }

        // Every type except -1 sets the stop-heart flag, and every type clears AppManager and
        // sends code 4. For example, -1 keeps the account and the heartbeat but still reports a
        // logout.
        if (type != -1) {
            AppSpUtil.setStopHeart(context, true);
        }

        AppManager.getInstance().clear();
        sendLogoutResult(type);
    }

    /**
     * Parses the navbar JSON cached for the user id. A missing or malformed entry, or any other
     * exception, is logged and gives null, so callers must check for null.
     */
    private ArrayList<AppNavbar> loadCachedNavbars(String userId) {
        ArrayList<AppNavbar> navbars = null;
        String navbarJson = null;
        try {
            navbarJson = AppSpUtil.getUserNavigationbar(context, userId);
            navbars = (ArrayList<AppNavbar>) com.alibaba.fastjson.JSON.parseArray(navbarJson, AppNavbar.class);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        return navbars;
    }
}
