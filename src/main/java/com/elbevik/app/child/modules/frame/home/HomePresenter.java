/*
 * Drives the home module view: it fetches the profile, background, module list and badge count
 * through shared managers and passes each result to ModuleContract.ModuleView. createView
 * subscribes to three RxBus events that show loading, hide loading or reload the badge count, and
 * destroyView removes those subscriptions, so the two calls come in pairs. requestModule starts a
 * chain in which a successful profile reply replaces the account, then calls loadAccount and
 * loadModules. The account field is read by refreshModules and clearModules, while loadModules
 * uses the separate userId field.
 */
package com.elbevik.app.child.modules.frame.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.listener.OnGetDataListener;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.rxbus.SubscribeConsumer;
import com.elbevik.app.child.common.rxbus.ThreadMode;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.login.mvp.AccountValueLoader;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.AccountDetail;
import com.elbevik.app.child.modules.common.cache.BadgeNumberManager;
import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.cache.UserPrivManager;
import com.elbevik.app.child.modules.common.enums.BlockType;
import com.elbevik.app.child.modules.common.enums.ModuleType;
import com.elbevik.app.child.modules.common.model.AppModuleInfo;
import com.elbevik.app.child.modules.common.model.BadgeNumber;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.List;

public class HomePresenter extends BasePresenter<ModuleContract.ModuleView>
        implements ModuleContract.ModulePresenterContract {

    /**
     * Shared singleton used for both the profile request and the background lookup.
     */
    private CommonApi commonManager = CommonApi.getInstance();
    private Activity activity;
    private Account account;
    /**
     * Badge lookups use this id, not the account's, so it stays the same even after a profile
     * reply replaces the account.
     */
    private String userId;

    public HomePresenter(ModuleContract.ModuleView view, Activity activity, Account account, String userId) {
        super(view);
        this.activity = activity;
        this.account = account;
        this.userId = userId;
    }

    @Override
    public void createView() {
        // Event 34 shows the loading state whatever Boolean arrives; every subscription is keyed
        // by this presenter so destroyView can remove them all in one call.
        RxBus.getInstance().register(this, 34, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object o) throws Exception {
                onShowLoadingEvent((Boolean) o);
            }
            public void onShowLoadingEvent(Boolean bool) throws Exception {
                getView().showModuleLoading();
            }
        });
        // Event 1 hides loading only when the payload is true; false is ignored.
        RxBus.getInstance().register(this, 1, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object o) throws Exception {
                onHideLoadingEvent((Boolean) o);
            }
            public void onHideLoadingEvent(Boolean bool) throws Exception {
                if (bool) {
                    getView().hideModuleLoading();
                }
            }
        });
        // Event 8194 re-reads the badge count; the Bundle's contents are not read.
        RxBus.getInstance().register(this, 8194, ThreadMode.MAIN, Bundle.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object o) throws Exception {
                onReloadEvent((Bundle) o);
            }

            public void onReloadEvent(Bundle bundle) throws Exception {
                loadModules();
            }

        });
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Removes every subscription that createView registered with this presenter as its key.
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void refreshModules() {
        // Loads modules of type MY in the default block for the current account and passes the
        // list to the view as it arrives, with no null or empty check.
        UserPrivManager.getInstance().loadModules(account.getUserId(), ModuleType.MY,
                BlockType.BLOCK_DEFAULT, false, new Callback<List<AppModuleInfo>>() {
                    @Override
                    public void onResult(List<AppModuleInfo> list) {
                        getView().showModules(list);
                    }
                });
    }

    /**
     * Handles replies to requestModule, which is the only caller and always passes type 56. Both
     * paths return early while the view reports no modules.
     */
    class PersonalInfoCallback<T> extends ApiCallback {
        private int requestType;

        public PersonalInfoCallback(int type) {
            super();
            requestType = type;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String toastMessage, String exceptionMessage) {
            // With no modules on the view, the error is dropped and the loading dialog is not
            // dismissed.
            if (!getView().hasModules()) {
                return;
            }
            getView().dismissLoading();
            if (requestType == 56) {
                getView().showToast(CommonToast.ToastType.ERROR, activity.getApplicationContext()
                        .getString(R.string.load_personal_info_failure));
            }
        }

        @Override
        public void onResponse(Object response) {
            handleDetail((ApiResponse<T>) response);
        }

        public void handleDetail(ApiResponse<T> response) {
            if (!getView().hasModules()) {
                return;
            }
            getView().dismissLoading();
            if (requestType == 56) {
                AccountDetail accompanyInfo = null;
                try {
                    // A value of another type makes the cast throw; the exception is swallowed and
                    // handled like a missing value, which shows the failure toast.
                    accompanyInfo = (AccountDetail) response.getValue();
                } catch (Exception ignored) {
                }
                if (accompanyInfo != null) {
                    // The fetched AccountDetail becomes the account, so later refreshModules and
                    // clearModules calls use the fetched profile.
                    account = accompanyInfo;
                    getView().showModuleEmpty();
                    // The order matters: the view is emptied first, then the background and badge
                    // count are reloaded for the new account.
                    loadAccount(account);
                    loadModules();
                } else {
                    getView().showToast(CommonToast.ToastType.ERROR, activity.getApplicationContext().getString(R.string.load_personal_info_failure));
                }
            }
        }
    }

    public Account getAccount(){
        return account;
    }

    @Override
    public void requestModule(String schoolCode, String userid, int userAccountType, String familyStudentUserId) {
        // The callback's type 56 selects the profile branch in PersonalInfoCallback.
        commonManager.getUserInfo(TAG, schoolCode, userid, userAccountType, familyStudentUserId, new PersonalInfoCallback(56));
    }

    @Override
    public void loadAccount(Account account) {
        // An empty or null path leaves the current name unchanged; any other path string is passed
        // to showModuleName.
        commonManager.loadZoneBackground("0", account, "", new OnGetDataListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onGetData(Object o, int i) {
                onBackgroundLoaded((String) o, i);
            }
            public void onBackgroundLoaded(String path, int errorRes) {
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                getView().showModuleName(path);
            }

        });
    }

    @Override
    public void loadModules() {
        // Counts badges of type TYPE_ME_PLZ for userId. A null count is skipped, so the view keeps
        // its old number, while 0 is shown as 0.
        BadgeNumberManager.getInstance().getBadgeCount(BadgeNumber.TYPE_ME_PLZ, userId, new Callback<Integer>() {
            @Override
            public void onResult(Integer count) {
                if (count != null) {
                    getView().showModuleCount(count);
                }
            }
        });
    }


    @Override
    public void clearModules() {
        // Looks up a value for the account's school and user; a non-empty string goes to
        // showModuleError and an empty one to showModuleRetry.
        new AccountValueLoader()
                .loadValue(account.getSchoolCode(), account.getUserId())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object Object) throws Exception {
                        onValueLoaded((String)Object);
                    }
                    public void onValueLoaded(String value) throws Exception {
                        if (!StringUtil.isEmpty(value)) {
                            getView().showModuleError(value);
                        } else {
                            getView().showModuleRetry();
                        }
                    }
                }, new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object Object) throws Exception {
                        // Passing an error consumer stops RxJava from sending the failure to its
                        // global error handler; on failure the view is left unchanged.
                        onValueError((Throwable)Object);
                    }
                    public void onValueError(Throwable t) throws Exception {
                    }

                });
    }

}
