/*
 * Declares the leave list contracts: the view redraws the list and stops loading, and the action
 * side requests a student's leaves.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface LeaveContract {

    interface LeaveView extends MvpContract.View2<LeavePresenter> {

        void showLeaveList();

        void finishLoading();
    }

    interface LeaveSubmitCallback {

        void onSubmitResult(String studentId, String classCode);
    }
}
