package com.elbevik.app.child.modules.appraise.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.appraise.model.AppraiseDate;

/**
 * Contract between the appraisal date view and its presenter.
 */
public interface AppraiseDateContract {

    /**
     * The view is typed to the concrete AppraiseTeacherPresenter, not to the
     * AppraiseDatePresenter interface.
     */
    interface AppraiseDateView extends MvpContract.View2<AppraiseTeacherPresenter> {
        /**
         * 默认日期
         * @param date
         */
        void showDefaultDate(AppraiseDate date);

        /**
         * 显示加载日期错误信息
         */
        void showDateError();
    }

    interface AppraiseDatePresenter {
        /**
         * startTime and endTime are forwarded unchanged to the date request.
         */
        void loadDates(String startTime, String endTime);

        void loadScoreType();
    }
}
