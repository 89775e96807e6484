/*
 * Sends the four temperature requests through AttendanceRequest and routes each answer to the view
 * through one shared callback base. Every request shows loading on start. On a response or error
 * the base first drops everything if the view is finishing, then hides loading and either toasts
 * the error body or passes the unwrapped value to that request's own onSuccess. Updates and parent
 * notices end in onTemperatureChanged, and an upload ends in onTemperatureMeasured; the list
 * screen reloads on both.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.attendance.api.AttendanceRequest;
import com.elbevik.app.child.modules.attendance.model.BluetoothInfo;
import com.elbevik.app.child.modules.attendance.model.BluetoothTemperature;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

/**
 * 蓝牙测温：今日统计与记录、上传测温、修改体温、通知家长
 */
public class TemperaturePresenter extends BasePresenter<TemperatureContract.TemperatureContractView> {

    private final Context context;
    private final AttendanceRequest api = new AttendanceRequest();

    public TemperaturePresenter(TemperatureContract.TemperatureContractView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
    }

    /**
     * @param type 0 全部，2 只看异常
     */
    public void requestTemperatureData(int type) {
        // The school code is read from the account preferences at each call rather than kept in
        // the presenter.
        api.getTemperatureList(TAG, AccountPreferences.getSchoolCode(context), type, new Callback<BluetoothTemperature>() {
            @Override
            void onSuccess(BluetoothTemperature value) {
                getView().showTemperatureData(value);
            }
        });
    }

    public void uploadTemperature(BluetoothInfo info) {
        api.uploadTemperature(TAG, AccountPreferences.getSchoolCode(context), info, new Callback<String>() {
            @Override
            void onSuccess(String value) {
                getView().onTemperatureMeasured();
            }
        });
    }

    public void updateTemperature(int id, String temperature) {
        api.updateTemperature(TAG, id, temperature, new Callback<String>() {
            @Override
            void onSuccess(String value) {
                // The success toast comes before the change hook, which on the list screen starts
                // a reload.
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.common_update_success));
                getView().onTemperatureChanged();
            }
        });
    }

    public void noticeParents(int id) {
        api.noticeTemperatureParents(TAG, id, new Callback<String>() {
            @Override
            void onSuccess(String value) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.attendance_notice_parents_success));
                getView().onTemperatureChanged();
            }
        });
    }

    /**
     * Subclasses supply only onSuccess; loading and error handling are shared by all four
     * requests.
     */
    private abstract class Callback<T> extends ApiCallback<ApiResponse<T>> {

        abstract void onSuccess(T value);

        @Override
        public void onStart() {
            getView().showLoading();
        }

        @Override
        public void onError(int errorCode, String errorDetail, String errorBody) {
            // If the screen is finishing, nothing else runs: loading is not hidden and no toast
            // appears.
            if (getView().isViewFinishing()) {
                return;
            }
            getView().hideLoading();
            getView().showToast(CommonToast.ToastType.ERROR, errorBody);
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            // Same finishing guard as onError, so a late answer never reaches a closing screen.
            if (getView().isViewFinishing()) {
                return;
            }
            getView().hideLoading();
            // Only the value is passed on; its result code is not looked at here, so any answer
            // that reaches onResponse is treated as a success.
            onSuccess(response.getValue());
        }
    }
}
