package com.elbevik.app.child.modules.frame.home;

import android.os.Bundle;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.enums.AppNavigationEnum;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.model.PushMessage;

/**
 * 推送消息契约
 */
public interface PushContract {

    interface PushPresenterContract {

        void requestUserType(String mobile, String feedbackText);

        void refreshNavBadges(AppNavigationEnum navigationType);

        void onPushMessage(Bundle bundle);

        void onNavBadgeUpdate(Bundle bundle);

        void onPushPayload(String payload);

        void onOnlineState(int state);

        void relogin(Account account, int state);
    }

    /**
     * Bound to MainPresenter, which implements PushPresenterContract alongside this view.
     */
    interface PushView extends MvpContract.PresenterView {

        void showNavigation();

        /**
         * MainPresenter passes showToast false for level-1 badge results and true for level-0. A
         * zero count is sent once with each value to clear both forms.
         */
        void showNavBadge(AppNavigationEnum navigationType, int badgeCount, boolean showToast);

        void showOnlineState(int onLineState);

        void showPushMessage(PushMessage message, String xgMessage);

        void showNotice(String role);

        void showRefresh();

        void showLoading();

        void hideLoading();

        void showLogin();

    }
}
