/*
 * Declares the callbacks a face-attendance page offers its FaceAttendancePresenter: refresh and
 * state views, face updates, removal at a list position, the shown name and closing the page.
 */
package com.elbevik.app.child.modules.faceattendance.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface FaceAttendanceContract {

    interface View extends MvpContract.MvpView<FaceAttendancePresenter> {

        boolean isFinishingPage();

        void finishRefresh();

        void refreshData();

        void showStateView(int type);

        void updateEmptyState();

        void notifyFaceUpdated();

        void onFaceDeleted(int position);

        void showName(String name);

        void finishView();
    }
}
