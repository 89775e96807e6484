/*
 * Pairs the teacher attendance view, which is told when data loaded or failed, with a presenter
 * that loads one page of teacher attendance.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface TeacherAttendanceContract {
    interface View2 extends MvpContract.View2<TeacherAttendancePresenter> {

        void onDataLoaded();

        void onLoadFailed();

        boolean isViewActive();
    }

    interface Presenter {

        void loadTeacherAttendance(String schoolCode, String userId, int index);
    }

}
