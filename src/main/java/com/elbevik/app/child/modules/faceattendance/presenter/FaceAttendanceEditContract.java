/*
 * Declares what FaceAttendanceEditPresenter calls back on the record edit page: the relation
 * options and the outcome of add, update and delete.
 */
package com.elbevik.app.child.modules.faceattendance.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.faceattendance.model.FaceAttendanceList;

import java.util.List;

public interface FaceAttendanceEditContract {

    interface IView extends MvpContract.MvpView<FaceAttendanceEditPresenter> {

        /**
         * When true, the presenter drops replies without touching the page.
         */
        boolean isFinishingPage();

        void onRelationListLoaded(List<String> relationNames);

        void onUpdateSuccess();

        void onDeleteSuccess();

        void onAddSuccess(FaceAttendanceList faceAttendanceList);
    }
}
