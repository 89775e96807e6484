/*
 * Connects the class attendance view, which shows a student list, an empty state or a refresh,
 * with a presenter that loads one page of student attendance for a class.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface StudentAttendanceContract {
    interface View2 extends MvpContract.View2<StudentAttendancePresenter> {

        boolean isViewActive();

        void onLoadComplete();

        void showStudentList();

        void showEmptyState();

        void refreshStudentAttendance();
    }

    interface Presenter {

        void loadStudentAttendance(String schoolCode, String userId, String classId, int index);
    }

}
