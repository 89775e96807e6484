/*
 * Sets out the personal attendance screen. The presenter loads a paged attendance calendar, one
 * date's attendance detail and a video URL. The view receives each result or a loaded/empty
 * signal, and isViewActive lets the presenter skip UI work once the view is gone.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.attendance.model.Attendance;

import java.util.ArrayList;

public interface AttendanceListContract {


    interface View2 extends MvpContract.View2<AttendanceListPresenter> {

        boolean isViewActive();

        void showAttendanceList(ArrayList<Attendance> attendances);

        void showVideo(String url);

        void onDataLoaded();

        void onDataEmpty();

        void showDateList();
    }

    interface Presenter {

        void loadAttendanceList(String schoolCode, String userId, String classId, String kqName, String historyDate, int pageIndex, String startDate, ArrayList<Attendance> attendances);

        void loadDateList(String schoolCode, String userId, long day, int kqYear, int kqMonth);

        void playVideo(int pageSize, int pageIndex, String schoolCode, String userId, String moiveId);
    }
}
