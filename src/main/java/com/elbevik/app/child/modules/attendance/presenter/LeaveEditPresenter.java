/*
 * Loads and deletes a single leave through AttendanceRequest, using one callback class selected by
 * request type: 18 for the detail load and 295 for the delete. A loaded leave goes to
 * showLeaveDetail. A successful delete shows a success toast and then calls finishEditing.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.attendance.api.AttendanceRequest;
import com.elbevik.app.child.modules.attendance.model.Leave;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

public class LeaveEditPresenter extends BasePresenter<LeaveEditContract.LeaveEditView> implements LeaveEditContract.LeaveEditCallback {

    private Context context;
    private AttendanceRequest api;

    public LeaveEditPresenter(Context context, LeaveEditContract.LeaveEditView view) {
        super(view);
        this.context = context;
        this.api = new AttendanceRequest();
    }

    @Override
    public void createView() {

    }

    /**
     * requestType chooses the loading message, the error handling and the result branch; T only
     * types the response cast.
     */
    private class LeaveEditResponseCallback<T> extends ApiCallback {

        private int requestType;

        private LeaveEditResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 295) {
                getView().showLoadingMessage(context.getString(R.string.attendance_leave_delete_loading));
            } else if (requestType == 18) {
                getView().showLoadingMessage(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorDetails) {
            getView().dismissLoading();
            if (requestType == 295) { // 删除
                getView().showToast(CommonToast.ToastType.ERROR,context.getString(R.string.attendance_leave_delete_error));
            } else if (requestType == 18) {

            }
        }

        @Override
        public void onResponse(Object object) {
            handleLeaveResponse((ApiResponse<T>) object);
        }

        public void handleLeaveResponse(ApiResponse<T> object) {
            getView().dismissLoading();
            if (requestType == 295) {
                getView().showToast(CommonToast.ToastType.SUCCESS,context.getString(R.string.attendance_leave_delete_succ));
                getView().finishEditing();
            } else if (requestType == 18) {
                // A value that is not a Leave is logged, and the view is not updated.
                try {
                    Leave l = (Leave) object.getValue();
                    getView().showLeaveDetail(l);
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        }

    }

    @Override
    public void loadLeaveDetail(String userId, String parentCode, int yxStuId, String yxCompanyId) {
        // Marked 18, so the response value is cast to Leave and shown.
        api.getLeaveDetail(TAG, userId, parentCode, yxStuId, yxCompanyId,
                new LeaveEditResponseCallback<Leave>(18));
    }

    @Override
    public void deleteLeave(String userId, String parentCode, int yxStuId, String yxCompanyId) {
        // Marked 295. The response value is never read; the arrival of a response alone counts as
        // success.
        api.deleteLeave(TAG, userId, parentCode, yxStuId, yxCompanyId,
                new LeaveEditResponseCallback<Object>(295));
    }
}
