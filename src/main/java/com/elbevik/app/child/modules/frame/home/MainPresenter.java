package com.elbevik.app.child.modules.frame.home;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.AppNavigationEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.rxbus.SubscribeConsumer;
import com.elbevik.app.child.common.rxbus.ThreadMode;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.account.login.mvp.AccountPairChecker;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.BadgeNumberManager;
import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.model.BadgeNumber;
import com.elbevik.app.child.modules.common.model.PushMessage;
import com.elbevik.app.child.modules.frame.home.PushContract.PushPresenterContract;
import com.elbevik.app.child.modules.frame.home.PushContract.PushView;
import com.elbevik.app.child.receiver.NetworkReceiver;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.WatchDog;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页-推送逻辑
 */
public class MainPresenter extends BasePresenter<PushView> implements PushPresenterContract {

    /**
     * Message codes for WeakHandler. onNetworkMessage dispatches on them, so they must stay
     * distinct. Any other value is ignored.
     */
    private static final int MSG_NAV = -100;
    private static final int MSG_REFRESH = 100;
    private Activity activity;
    private Account account;
    private CommonApi commonManager;
    /**
     * Read once in the constructor, it decides whether bus event 6 is subscribed. startSync checks
     * the same preference again on its own.
     */
    private boolean isPolling;
    /**
     * Starts as the stored role and is replaced by requestUserType. startSync compares it with
     * "01", and showNotice receives it after request 135 succeeds.
     */
    private String userType;
    private Handler handler;
    private NetworkReceiver networkReceiver;
    private WatchDog syncQueue;
    private WatchDog pollQueue;

    public MainPresenter(PushView pushView, Activity activity, Account account) {
        super(pushView);
        this.activity = activity;
        commonManager = CommonApi.getInstance();
        this.account = account;
        // Holds the presenter only weakly, so pending messages do not keep it alive.
        handler = new WeakHandler(this);
        isPolling = AppConstants.isActionOnlineStatus(activity);
        userType = AccountPreferences.getRole(activity);
    }

    /**
     * The WatchDogs are created here, so startSync and destroyView both depend on createView
     * having run first.
     */
    @Override
    public void createView() {
        registerNetworkReceiver();
        registerRxBus();
        requestOnlineState();
        syncQueue = new WatchDog();
        pollQueue = new WatchDog();
    }

    /**
     * destroyView unregisters the network receiver and every bus subscription and stops both
     * WatchDogs. Android throws if the receiver was not registered, so call it once per
     * createView.
     */
    @Override
    public void destroyView() {
        super.destroyView();
        unregisterNetworkReceiver();
        RxBus.getInstance().unRegister(this);
        syncQueue.stop();
        pollQueue.stop();
    }

    private void requestOnlineState() {
        // Request code 321 matches no case in handleResult or onError, so both the response and
        // any error are ignored.
        CommonApi.getInstance().syncBuryingPoint(TAG, new ResponseCallback<String>(321));
    }

    /**
     * 初始化数据同步
     */
    public void startSync() {
        commonManager.checkAppUpdate(activity, false);
        if (AccountPreferences.isIdentityThreeOrSeven(activity)
                && userType.equals("01")) {
            getView().showLoading();
        }
        AppUtil.syncBasicData(activity);
        // Each timeout syncs unread module messages and then feeds the dog.
        syncQueue.setInterval(60).setRepeatCount(1).start().setListener(new WatchDog.OnTimeoutListener() {
            @Override
            public void onTimeout(WatchDog dog) {
                AppUtil.syncModuleUnreadMessage(activity);
                syncQueue.feed();
            }
        });
        //开启心跳服务
        if (AppConstants.isActionOnlineStatus(activity)) {
            // The stop-heart flag is cleared before polling is scheduled.
            AppSpUtil.setStopHeart(activity, false);
            // The interval comes from the stored heartbeat rate. Each timeout asks the core data
            // service to poll with extra.id 281.
            pollQueue.setInterval(AccountPreferences.getHeartbeatRate(activity)).setRepeatCount(3).start().setListener(new WatchDog.OnTimeoutListener() {
                @Override
                public void onTimeout(WatchDog dog) {
                    Bundle reqBundle = new Bundle();
                    reqBundle.putInt("extra.id", 281);
                    AppUtil.startCoreDataService(activity, ReceiverActionEnum.ACTION_POLLING, reqBundle);
                    pollQueue.feed();
                }
            });
        }
    }

    @Override
    public void requestUserType(String mobile, String text) {
        // userType is set before the request, so showNotice on response 135 shows the new value.
        userType = text;
        commonManager.updateMasterUserRelationship(TAG, mobile, text,
                new ResponseCallback<String>(135));
    }

    @Override
    public void relogin(Account account, final int state) {
        // Success and failure both end in showOnlineState with the state passed in. The pairing
        // result itself is not used.
        new AccountPairChecker().checkPair(null, account, 0)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleReloginResult((Boolean) o);
                    }

                    public void handleReloginResult(Boolean success) throws Exception {
                        getView().showOnlineState(state);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleReloginError((Throwable) o);
                    }

                    public void handleReloginError(Throwable throwable) throws Exception {
                        getView().showOnlineState(state);
                    }
                });
    }

    /**
     * The bundle is not read. Only NAVBAR_ME builds a query in refreshNavBadges, so the
     * NAVBAR_HOME call has no effect.
     */
    @Override
    public void onNavBadgeUpdate(Bundle bundle) {
        refreshNavBadges(AppNavigationEnum.NAVBAR_HOME);
        refreshNavBadges(AppNavigationEnum.NAVBAR_ME);
    }

    @Override
    public void onPushMessage(Bundle bundle) {
        // A missing actionType reads as -1 and falls to the default case, doing nothing.
        int actionType = bundle.getInt("actionType", -1);
        String xgMessage = bundle.getString("xgMessage");
        switch (actionType) {
            case 0:
                PushMessage message = null;
                try {
                    message = JSON.parseObject(xgMessage, PushMessage.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "推送参数错误:" + xgMessage);
                }
                if (message == null) {
                    return;
                }
                // Adds a count of 1 for the pushed module. A null badge skips the update and the
                // 8194 post.
                BadgeNumber badge = BadgeNumber.getBadgeNumber(account.getUserId(), message.getModule(), 1);
                if (badge != null) {
                    BadgeNumberManager.getInstance().updateBadgeNumber(badge, new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            // A null result counts as failure, so 8194 is posted only on an
                            // explicit true. The post reaches onNavBadgeUpdate here and
                            // onInteractionDone in InteractionPresenter.
                            if (result != null && result) {
                                Bundle bundle = new Bundle();
                                RxBus.getInstance().post(8194, bundle);
                            }
                        }
                    });
                }
                break;
            case 1:
                onPushPayload(xgMessage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onOnlineState(int state) {
        // Account details are logged only in development builds.
        if (AppConstants.isDevelopment()) {
            Log.d(TAG, "@@=========@@ id = " + account.getUserId()
                    + "\n name = " + account.getTrueName()
                    + "\n onlineState = " + state);
        }
        // States 100, -2, -3 and -4 relogin and then show that same state. -1, 0 and 1 need no
        // action. Any other value relogins and then shows state 0.
        switch (state) {
            case 100:
            case -2:
            case -3:
            case -4:
                relogin(account, state);
                break;
            case -1:
            case 0:
            case 1:
                break;
            default:
                relogin(account, 0);
                break;
        }
    }

    @Override
    public void onPushPayload(String payload) {
        PushMessage message = null;
        try {
            message = JSON.parseObject(payload, PushMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "推送参数错误:" + payload);
        }
        if (message == null) {
            return;
        }
        getView().showPushMessage(message, payload);
    }

    private void registerRxBus() {
        //注册在线状态
        if (isPolling) {
            RxBus.getInstance().register(this, 6, ThreadMode.MAIN, Integer.class, new SubscribeConsumer<Integer>() {
                @Override
                public void acceptData(Integer data) throws Exception {
                    handleOnlineState(data);
                }

                public void handleOnlineState(Integer state) throws Exception {
                    // A null state is dropped instead of being unboxed in onOnlineState.
                    if (state != null) {
                        onOnlineState(state);
                    }
                }
            });
        }
        //注册推送消息
        RxBus.getInstance().register(this, 8193, ThreadMode.MAIN, Bundle.class, new SubscribeConsumer<Bundle>() {
            @Override
            public void acceptData(Bundle data) throws Exception {
                handlePushMessage(data);
            }

            public void handlePushMessage(Bundle bundle) throws Exception {
                onPushMessage(bundle);
            }
        });
        //更新未读消息
        RxBus.getInstance().register(this, 8194, ThreadMode.MAIN, Bundle.class, new SubscribeConsumer<Bundle>() {
            @Override
            public void acceptData(Bundle data) throws Exception {
                handleNavBadgeUpdate(data);
            }

            public void handleNavBadgeUpdate(Bundle bundle) throws Exception {
                onNavBadgeUpdate(bundle);
            }
        });
    }

    private void registerNetworkReceiver() {
        // The receiver instance is reused, but it is registered again on every call.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver(handler);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        // networkReceiver is never reset to null here, so this check passes even after an earlier
        // unregister.
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * 导航栏未读消息数量
     */
    @Override
    public void refreshNavBadges(final AppNavigationEnum navigationType) {
        final List<BadgeNumberManager.BadgeQuery> querys = new ArrayList<>();
        switch (navigationType) {
            case NAVBAR_ME:
                BadgeNumberManager.BadgeQuery query = new BadgeNumberManager.BadgeQuery();
                // BadgeQuery's pair is the category range of the DAO's total (typeMin, typeMax).
                query.setType(BadgeNumber.CATEGORY_NAV_ME_MIN);
                query.setUserCode(BadgeNumber.CATEGORY_NAV_ME_MAX);
                querys.add(query);
                break;
            default:
                break;
        }
        if (querys.size() > 0) {
            BadgeNumberManager.getInstance().getTotalBadgeCount(querys, account.getUserId(), new Callback<BadgeNumberManager.BadgeResult>() {
                @Override
                public void onResult(BadgeNumberManager.BadgeResult result) {
                    // A positive count at level 1 shows with showToast false, and at level 0 with
                    // showToast true. Anything else clears both forms with 0.
                    if (result.getLevel() == 1 && result.getCount() > 0) {
                        getView().showNavBadge(navigationType, result.getCount(), false);
                    } else if (result.getLevel() == 0 && result.getCount() > 0) {
                        getView().showNavBadge(navigationType, result.getCount(), true);
                    } else {
                        getView().showNavBadge(navigationType, 0, true);
                        getView().showNavBadge(navigationType, 0, false);
                    }
                }
            });
        }
    }

    private void onNetworkMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH:
                getView().showRefresh();
                break;
            case MSG_NAV:
                getView().showNavigation();
                break;
        }
    }

    /**
     * Static, so it holds no implicit reference to the presenter, only the weak one below.
     */
    private static class WeakHandler extends Handler {

        WeakReference<MainPresenter> presenterRef;

        public WeakHandler(MainPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (presenterRef == null) {
                return;
            }
            // The presenter may already have been collected. In that case the message is dropped.
            MainPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.onNetworkMessage(msg);
            }
        }
    }

    /**
     * An inner class, so the callbacks can reach getView and the current userType.
     */
    class ResponseCallback<T> extends ApiCallback<ApiResponse<T>> {

        private int requestCode;
        /**
         * Stays 0 when the single-argument constructor is used.
         */
        private int onlineState;

        public ResponseCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        public ResponseCallback(int requestCode, int onlineState) {
            this.requestCode = requestCode;
            this.onlineState = onlineState;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int status, String responseString, String exceptionString) {
            // Only request 133 reacts to errors, and it shows the same online state as on success.
            if (requestCode == 133) {
                getView().showOnlineState(onlineState);
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            handleResult(response);
        }

        public void handleResult(ApiResponse<T> result) {
            // Codes 53 and 146, and any unlisted code such as 321, get no view update.
            switch (requestCode) {
                case 53:
                case 146:
                    break;
                case 135:
                    getView().showNotice(userType);
                    break;
                case 133:
                    getView().showOnlineState(onlineState);
                    break;
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            // Errors from these requests are never shown to the user.
            return false;
        }
    }

}
