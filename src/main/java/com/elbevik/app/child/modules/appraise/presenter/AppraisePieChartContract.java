/*
 * Declares the view and presenter for one student's appraisal result. loadPieChart fetches the
 * chart summary and loadDetailAnswers fetches the per-question answers. The two differ only by the
 * extra appraiseUserType argument.
 */
package com.elbevik.app.child.modules.appraise.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.appraise.model.AppraisePieChart;

import java.util.List;

/**
 * Description: 测评结果 接口
 */
public interface AppraisePieChartContract {

    interface AppraisePieChartView extends MvpContract.View2<AppraisePieChartPresenterImpl> {

        public void onRequestStart(int requestCode);

        public void onRequestError(int requestCode);

        public void showPieChart(List<AppraisePieChart> pieCharts);

        public void showDetailTitle();

        public void refreshDetailView();

        /**
         * Called together with the base dismissLoading on errors and after the detail list
         * arrives.
         */
        public void hideLoading();

    }

    public interface AppraisePieChartPresenter {

        public void loadPieChart(String unix, String userId, String accountType, String studentUserId, int titleType);

        public void loadDetailAnswers(String  unix, String appraiseUserType, String userId, String accountType, String studentUserId, int titleType);

    }
}
