/*
 * Declares the attendance home contracts. The view shows a page of home entries with its sync date
 * or opens a returned URL, and the action side loads daily attendance pages and the records URL.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.attendance.model.AttendanceHome;

import java.util.List;

public interface AttendanceHomeContract {

    interface AttendanceHomeView extends MvpContract.View2<AttendanceHomePresenter> {

        void showAttendanceHome(String synDate, List<AttendanceHome> attendanceHomes);

        void showAttendanceMessage(String htmlUrl);
    }

    interface AttendanceActionCallback {

        void loadDailyAttendance(String userId, String parentCode, String classCode, String date, int type, String keyword, int pageSize, int idx);

        void loadAttendanceRecords(int type, int year, String studentName, String loginName, String loginPwd);
    }
}
