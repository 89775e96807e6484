/*
 * Pairs the attendance-card view callbacks with the actions that load a user's cards and change
 * their state; AttendancePresenter implements the action side.
 */
package com.elbevik.app.child.modules.account.contract;

import com.elbevik.app.child.base.MvpContract;

/**
 * 考勤卡相关View和操作接口
 */
public interface AttendanceContract {

    interface AttendanceView extends MvpContract.View2 {

        void showCardState(int cardState);

        void updateCardState(int cardState);
    }

    interface AttendanceAction {

        void loadCard(String userId);

        void setCardState(String useId, int state);
    }

}
