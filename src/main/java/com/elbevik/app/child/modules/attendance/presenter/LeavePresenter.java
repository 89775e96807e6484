/*
 * Fetches the parent's leave list, taking the school and account fields from the Account. Results
 * are merged into leaveList through the base presenter's onDataResponse. The view is told to
 * redraw the list whether the load succeeds or fails, and a failure also shows the empty state.
 * The cache listener passed to onDataResponse stores nothing and returns false from cache.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.attendance.api.AttendanceRequest;
import com.elbevik.app.child.modules.attendance.model.Leave;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假信息的列表
 */
public class LeavePresenter extends BasePresenter<LeaveContract.LeaveView> implements LeaveContract.LeaveSubmitCallback {

    private Account account;
    /**
     * The same instance is returned by getLeaveList and filled by onDataResponse; cleared in
     * destroyView.
     */
    private List<Leave> leaveList = new ArrayList<Leave>();
    OnDataCacheListener dataCacheListener = new OnDataCacheListener<List<Leave>>() {

        @Override
        public void onComplete(final boolean isEnabled) {
        }

        @Override
        public boolean cache(List<Leave> object, String datetime) {
            return cacheLeaves(object, datetime);
        }

        public boolean cacheLeaves(final List<Leave> leaves, final String tempDateTime) {
            return false;
        }
    };
    private AttendanceRequest api;

    public LeavePresenter(LeaveContract.LeaveView view, Account account) {
        super(view);
        this.account = account;
        this.api = new AttendanceRequest();
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        leaveList.clear();
    }

    class LeaveQueryCallback extends ApiCallback {

        @Override
        public void onResponse(Object object) {
            onLeaveLoaded((ApiResponse) object);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String tempLastTime) {
            // The error path still calls showLeaveList, so the view redraws whatever leaveList
            // held before the failure.
            getView().dismissLoading();
            getView().showLeaveList();
            getView().showEmpty();
        }

        @Override
        public void onStart() {
        }

        /**
         * 加载请假信息
         */
        public void onLeaveLoaded(final ApiResponse<List<Leave>> apiData) {
            getView().dismissLoading();
            try {
                // A null value or an exception inside onDataResponse is caught here, and
                // finishLoading and showLeaveList still run.
                onDataResponse(leaveList, apiData.getValue(), dataCacheListener);
            } catch (Exception e) {
            }

            getView().finishLoading();

            getView().showLeaveList();
        }

    }

    @Override
    public void onSubmitResult(String studentCode, String classCode) {
        // Only studentCode and classCode come from the caller; every other argument is read from
        // account at call time.
        api.getParentLeaveDetail(TAG, account.getSchoolCode(), studentCode, classCode,
                account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new LeaveQueryCallback());
    }

    public List<Leave> getLeaveList() {
        return leaveList;
    }
}
