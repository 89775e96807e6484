/*
 * Declares the view and action contracts for the attendance detail screen. The view shows the
 * loading state, the attendance list or an empty state, and reports whether it is still active;
 * the action side starts the class statistics, student statistics and calendar loads.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.attendance.model.Attendance;

import java.util.ArrayList;

public interface AttendanceDetailContract {


    interface AttendanceDetailView extends MvpContract.View2<AttendanceDetailPresenter> {


        void showAttendanceList(ArrayList<Attendance> attendances);

        /**
         * Checked by the presenter's callbacks before most view updates.
         */
        boolean isViewActive();

        void showLoading();

        void hideLoading();

        void showEmptyState();

    }

    interface AttendanceDetailCallback {

        /**
         * 加载老师的出勤统计
         * @param timeMillis 毫秒
         * */
        void loadClassAttendance(String userCode, int type, long timeMillis);

        /**
         * 加载学生的出勤统计
         * @param timeMillis 毫秒
         * */
        void loadStudentAttendance(String sTpid, String tid, int type, long timeMillis);


        /**
         * @param lists 需要编辑的数组，用于更新UI
         * */
        void submitAttendance(String accountType, String classCode, String custId,
                              String date, String aid, int atid, String userLoginId, ArrayList<Attendance> lists);
    }
}
