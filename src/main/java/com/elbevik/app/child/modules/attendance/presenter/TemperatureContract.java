/*
 * Declares the view callbacks TemperaturePresenter drives: loading start and end, a finishing
 * check, a retry hook and the result hooks for each request.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.attendance.model.BluetoothTemperature;

public interface TemperatureContract {

    interface TemperatureContractView extends MvpContract.MvpView<TemperaturePresenter> {

        void loadData();

        void onRetry();

        void showLoading();

        void hideLoading();

        /**
         * The presenter checks this first in every response and error path, so a closing screen
         * gets neither loading changes nor results.
         */
        boolean isViewFinishing();

        /**
         * 今日体温统计（及记录）
         */
        void showTemperatureData(BluetoothTemperature data);

        /**
         * 一次测温已上传
         */
        void onTemperatureMeasured();

        /**
         * 修改体温或通知家长成功（列表页刷新）
         */
        default void onTemperatureChanged() {
        }
    }
}
