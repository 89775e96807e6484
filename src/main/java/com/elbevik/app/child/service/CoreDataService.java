/*
 * onStartCommand reads the action and extras, drops the call unless the user is logged in, and
 * starts one load for the matching action; unknown actions do nothing. Requests made with TAG can
 * be cancelled by onDestroy, while the basic-data and config loads are started without it. Results
 * arrive later in callbacks that post RxBus events, save badges or do nothing. Every path returns
 * START_NOT_STICKY, so the system does not restart the service with a null intent after killing
 * it.
 */
package com.elbevik.app.child.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.modules.account.login.mvp.ConfigLoader;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.BadgeNumberManager;
import com.elbevik.app.child.modules.common.cache.Callback;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.model.BadgeNumber;
import com.elbevik.app.child.modules.common.model.ConfigInfo;
import com.elbevik.app.child.modules.common.model.UnreadRemind;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Background data sync started by AppUtil: push receipts (ACTION_PUSH), unread counts of the
 * module badges (ACTION_POLLING), the cached basic data (ACTION_BASICDATA) and the user's
 * configuration (ACTION_UPDATE_USERCONFIG); ACTION_POLLING with extra.id 281 is the heartbeat (online state,
 * RxBus 6). Badge and account changes are announced on RxBus
 * (8194 badges, 1 user info).
 */
public class CoreDataService extends Service {

    /**
     * Request tag for the CommonApi calls that take one, and the key onDestroy cancels by.
     */
    private static final String TAG = "CoreDataService";

    /**
     * Started-only service: binding is not supported and returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as no action, and missing extras become an empty Bundle so the
        // branches below can read keys without null checks.
        String action = intent == null ? null : intent.getAction();
        Bundle extras = intent == null || intent.getExtras() == null ? new Bundle() : intent.getExtras();
        // Nothing runs for a logged-out user, including push receipts.
        if (action == null || !AccountPreferences.isLoggedIn(this)) {
            return START_NOT_STICKY;
        }
        if (ReceiverActionEnum.ACTION_PUSH.getAction().equals(action)) {
            // Missing keys arrive as null and are passed on unchecked.
            sendPushReceipt(extras.getString("msgId"), extras.getString("pushTime"));
        } else if (ReceiverActionEnum.ACTION_POLLING.getAction().equals(action)) {
            // Any extra.id other than the heartbeat constant, including an absent one read as 0,
            // goes to the unread sync.
            if (extras.getInt("extra.id") == CommonConst.REQEUST_CODE_ONLIE_STATUS) {
                pollOnlineState();
            } else {
                // An absent module list becomes the empty string, not null.
                syncUnreadCounts(extras.getString("extra.unread.remind.module", ""));
            }
        } else if (ReceiverActionEnum.ACTION_BASICDATA.getAction().equals(action)) {
            CommonApi.getInstance().loadWinChooseGrades(true, null);
        } else if (ReceiverActionEnum.ACTION_UPDATE_USERCONFIG.getAction().equals(action)) {
            syncUserConfig();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cancels the requests started under TAG.
        CommonApi.getInstance().cancelRequest(TAG);
        super.onDestroy();
    }

    private void sendPushReceipt(String msgId, String pushTime) {
        // All three callbacks are empty: the receipt is sent and its outcome ignored.
        CommonApi.getInstance().submitPushValidate(TAG, msgId, pushTime, new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ApiResponse<String> response) {
            }

            @Override
            public void onError(int errorCode, String errorDetail, String errorBody) {
            }
        });
    }

    /**
     * The heartbeat (MainPresenter polls with extra.id 281): the server's online state of this device's account goes
     * out on RxBus 6, where MainPresenter.onOnlineState logs out on offline / closed / not exist.
     */
    private void pollOnlineState() {
        CommonApi.getInstance().getHeartbeatStatus(TAG, AccountPreferences.loadAccount(this), new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ApiResponse<String> response) {
                if (response != null && response.isOk() && response.getValue() != null) {
                    try {
                        // The trimmed value is parsed as an int, so " 2 " posts 2; text that is
                        // not a number is printed and no event is posted.
                        RxBus.getInstance().post(6, Integer.parseInt(response.getValue().trim()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorDetail, String errorBody) {
            }
        });
    }

    /**
     * Unread counts of the given modules ("a|b|c") become the badges of the home tab.
     */
    private void syncUnreadCounts(String modules) {
        final Account account = AccountPreferences.loadAccount(this);
        CommonApi.getInstance().getUnreadRemindList(TAG, account.getUserId(), account.getClassCode(),
                account.getSchoolCode(), account.getUserAccountType(), modules, 0L,
                new ApiCallback<ApiResponse<List<UnreadRemind>>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(ApiResponse<List<UnreadRemind>> response) {
                        if (response == null || !response.isOk() || response.getValue() == null) {
                            return;
                        }
                        List<BadgeNumber> badges = new ArrayList<>();
                        for (UnreadRemind remind : response.getValue()) {
                            // A remind without an app id is skipped, and so is one for which
                            // getBadgeNumber returns null.
                            BadgeNumber badge = remind.getAppId() == null ? null
                                    : BadgeNumber.getBadgeNumber(account.getUserId(), remind.getAppId(), remind.getUnReadCount());
                            if (badge != null) {
                                badges.add(badge);
                            }
                        }
                        // With no badges nothing is saved and no refresh event goes out.
                        if (badges.isEmpty()) {
                            return;
                        }
                        BadgeNumberManager.getInstance().saveBadgeNumbers(badges, new Callback<Boolean>() {
                            @Override
                            public void onResult(Boolean saved) {
                                // A null result counts as not saved, so event 8194 goes out only
                                // after a confirmed save.
                                if (saved != null && saved) {
                                    // The empty Bundle carries no data; the event only signals
                                    // that badges changed.
                                    RxBus.getInstance().post(8194, new Bundle());
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errorDetail, String errorBody) {
                    }
                });
    }

    /**
     * Reloads the configuration (VIP state, rules, links) and tells the screens to refresh.
     */
    private void syncUserConfig() {
        // A failed load reaches the second consumer, which does nothing, so event 1 is posted only
        // after a config arrives. The loaded ConfigInfo itself is not used here.
        new ConfigLoader(this).loadConfig(AccountPreferences.loadAccount(this), false).subscribe(new Consumer<ConfigInfo>() {
            @Override
            public void accept(ConfigInfo configInfo) {
                RxBus.getInstance().post(1, true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }
}
