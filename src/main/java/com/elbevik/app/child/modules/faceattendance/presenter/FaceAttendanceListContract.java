/*
 * Declares what FaceAttendanceListPresenter calls on the record list page: loading and refresh,
 * reacting to edits made elsewhere, and the empty state.
 */
package com.elbevik.app.child.modules.faceattendance.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.faceattendance.model.FaceAttendanceList;

public interface FaceAttendanceListContract {

    interface IView extends MvpContract.MvpView<FaceAttendanceListPresenter> {

        boolean isFinishingPage();

        void showLoading();

        void refreshData();

        void onItemDeleted();

        void onItemUpdated(FaceAttendanceList faceAttendanceList);

        void updateEmptyState();

        /**
         * Triggered by the reload event the presenter listens for.
         */
        void autoRefresh();

        void onLoadFinished();
    }
}
