/*
 * View callbacks the chart presenter drives: loading and refresh indicators, adapter setup, the
 * empty state and a finishing check.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * 教师上传统计
 */
public interface ChartContract {

    interface View extends MvpContract.View2<ChartPresenter> {

        void showLoading();

        boolean isViewFinishing();

        void stopRefreshing();

        void finishRefresh();

        void initAdapter();

        void updateEmptyState();
    }
}
