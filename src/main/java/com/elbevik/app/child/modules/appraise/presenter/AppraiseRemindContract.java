/*
 * Declares the view and presenter for reminding parents. The presenter sends student ids and a
 * school id in one call. The view hears of start, error, loading and completion.
 */
package com.elbevik.app.child.modules.appraise.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * Description: 测评 提醒家长 接口
 */
public interface AppraiseRemindContract {

    interface AppraiseRemindView extends MvpContract.View2<AppraiseParentsPresenter> {

        public void showLoading();

        public void hideLoading();

        public void onRequestStart(int requestCode);

        public void onRequestError(int requestCode);

        public void showRemindDone();
    }

    public interface AppraiseRemindPresenter {
        /**
         * 一键提醒
         * @param buserids studentIds 逗号分隔
         * @param bschool schoolId
         */
        void loadData(String buserids, String bschool);
    }
}
