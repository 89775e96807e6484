/*
 * Drives a user-profile screen: it loads one user's account detail through CommonApi, keeps the
 * newest copy in currentUser, and passes results, badge counts and upload-queue state to the View2
 * it wraps. createView must run first. It registers a local broadcast receiver and an RxBus
 * subscriber, and destroyView removes both. Network replies reach the view through
 * AccountInfoCallback, which first checks that the activity is still alive. The receiver holds
 * this presenter only weakly and forwards matching broadcasts to handleModuleBroadcast.
 */
package com.elbevik.app.child.modules.frame.home;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseBroadcastReceiver;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.rxbus.SubscribeConsumer;
import com.elbevik.app.child.common.rxbus.ThreadMode;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.AccountDetail;
import com.elbevik.app.child.modules.common.cache.BadgeNumberManager;
import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.model.BadgeNumber;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class UserInfoPresenter extends BasePresenter<UserInfoContract.View2> implements UserInfoContract.Presenter, Serializable {
    private Activity mContext;
    private CommonApi commonApi = CommonApi.getInstance();
    /**
     * Starts as the account passed to the constructor and is replaced by the fetched AccountDetail
     * when a load succeeds, so getCurrentUser returns whichever is newer.
     */
    private Account currentUser;
    private UploadQueueReceiver dataReceiver;

    /**
     * Key used to read the upload-queue flag in handleModuleBroadcast.
     */
    private String userCode;

    /**
     * Key used for the badge lookup in handleCategoryUnreadCount.
     */
    private String loginUserCode;

    public UserInfoPresenter(UserInfoContract.View2 view, Activity context,Account currentUser, String userCode,String loginUserCode) {
        super(view);
        this.mContext = context;
        this.currentUser = currentUser;
        this.userCode = userCode;
        this.loginUserCode = loginUserCode;
    }

    @Override
    public void createView() {
        registerDataReceiver();
        registerRxBus();
    }

    /**
     * Subscribes under code 1 on the main thread to Boolean events. A true value makes the view
     * redraw the logged-in user's head, and false does nothing.
     */
    private void registerRxBus() {
        RxBus.getInstance()
                .register(this, 1, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {
                    @Override
                    public void acceptData(Boolean isRefresh) throws Exception {
                        if (isRefresh){

                            getView().showLoginUserHead();
                        }
                    }
                });
    }

    @Override
    public void destroyView() {
        // Removes both subscriptions made in createView. Without this, broadcasts and bus events
        // would keep reaching this presenter after its view is gone.
        super.destroyView();
        unregisterDataReceiver();
        RxBus.getInstance().unRegister(this);
    }

    public Account getCurrentUser() {
        return currentUser;
    }

    @Override
    public void getUserInformation(String schoolCode, String usercode, int usertype, String accountCode) {
        // Request code 56 is the only code AccountInfoCallback acts on. It both shows the loading
        // message in onStart and routes the reply to the account branch.
        commonApi.getUserInfo(TAG, schoolCode, usercode, usertype, accountCode, new AccountInfoCallback(56));
    }

    @SuppressWarnings("unchecked")
    class AccountInfoCallback<T> extends ApiCallback<ApiResponse<T>> {

        private int requestCode = 0;

        public AccountInfoCallback(int requestCode) {
            super();
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 56) {
                getView().showLoadingMessage(mContext.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            // When the activity is finishing, the callback returns before anything touches the
            // view, so loading is not dismissed either.
            if (getView().isActivityFinished()) {
                return;
            }
            getView().dismissLoading();
            if (requestCode == 56) {
                AccountDetail accountDetail = null;
                // A null value and a value of another type both leave accountDetail null. Either
                // way the reply ends in the error toast below.
                try {
                    accountDetail = (AccountDetail) response.getValue();
                } catch (Exception ignored) {
                }
                if (accountDetail != null) {
                    // currentUser is replaced before the view refreshes, so later getCurrentUser
                    // calls return the fetched detail.
                    currentUser = accountDetail;
                    getView().showUserInfo();
                    getView().setupViewPager();
                } else {
                    getView().showToast(CommonToast.ToastType.ERROR, mContext.getApplicationContext().getString(R.string.load_personal_info_failure));
                }
            }
        }

        @Override
        public void onError(int errorCode, String message, String exceptionMessage) {
            if (getView().isActivityFinished()) {
                return;
            }
            getView().dismissLoading();
            if (requestCode == 56) {
                getView().showToast(CommonToast.ToastType.ERROR, mContext.getApplicationContext().getString(R.string.load_personal_info_failure));
                // showUserInfo still runs after the toast, so the screen shows whatever
                // currentUser held before the failed request.
                getView().showUserInfo();
            }
        }

    }

    @Override
    public void handleCategoryUnreadCount() {
        // A null count leaves the badge unchanged. Any non-null value, including 0, is passed to
        // the view.
        BadgeNumberManager.getInstance().getBadgeCount(BadgeNumber.TYPE_ME_PLZ, loginUserCode, new Callback<Integer>() {
            @Override
            public void onResult(Integer response) {
                if (response != null) {
                    getView().showUnreadCount(response);
                }
            }
        });
    }

    private void registerDataReceiver() {
        // The filter admits only the upload-queue action. The receiver's module value then decides
        // what happens.
        dataReceiver = new UploadQueueReceiver(this);
        IntentFilter filter = new IntentFilter(ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST.getAction());
        LocalBroadcastManager.getInstance(mContext).registerReceiver(dataReceiver, filter);
    }

    private void unregisterDataReceiver() {
        if (dataReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(dataReceiver);
        }
    }

    /**
     * Static, with a weak reference, so a registered receiver does not keep the presenter alive. A
     * collected presenter makes broadcasts a no-op.
     */
    static class UploadQueueReceiver extends BaseBroadcastReceiver {
        private WeakReference<UserInfoPresenter> presenterRef;

        public UploadQueueReceiver(UserInfoPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onBroadcastReceived(String action, String module, Bundle data) {
            if (action.equals(ReceiverActionEnum.ACTION_UPLOAD_QUEUE_LIST.getAction())) {
                UserInfoPresenter presenter = presenterRef.get();
                if (presenter != null) {
                    presenter.handleModuleBroadcast(module);
                }
            }
        }
    }

    private void handleModuleBroadcast(String module) {
        if (module.equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_QUEUE_ENTER_STATE.getModule())) {
            // The stored has-data flag for userCode decides whether the upload animation is shown
            // or stopped.
            getView().showUploadAnimation(AppSpUtil.getUploadQueueListHasData(mContext, userCode));
        }
    }
}
