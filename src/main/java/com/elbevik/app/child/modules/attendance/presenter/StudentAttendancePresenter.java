/*
 * Loads one page of student attendance for a class. It keeps the reply and its user list, which
 * the view reads through getAttendanceInfo and getStudentList after showStudentList. While
 * created, it listens on RxBus for event 36 with a Boolean, and true asks the view to refresh the
 * attendance; destroyView removes that subscription. StudentCallback checks isViewActive before
 * each UI step, and each reply ends with onLoadComplete while the view is still active.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.rxbus.SubscribeConsumer;
import com.elbevik.app.child.common.rxbus.ThreadMode;
import com.elbevik.app.child.modules.attendance.api.AttendanceRequest;
import com.elbevik.app.child.modules.attendance.model.SingleAttenStudentInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级考勤
 */

public class StudentAttendancePresenter extends BasePresenter<StudentAttendanceContract.View2> implements
        StudentAttendanceContract.Presenter {

    private AttendanceRequest model;
    private Context context;
    private SingleAttenStudentInfo attendanceInfo;
    /**
     * A single instance that refreshStudentList clears and refills, so a reference the view
     * already holds sees new data.
     */
    private List<SingleAttenStudentInfo.SingleStudentInfo> studentList = new ArrayList<>();

    public StudentAttendancePresenter(StudentAttendanceContract.View2 view, Context context) {
        super(view);
        this.context = context;
        model = new AttendanceRequest();
    }

    @Override
    public void createView() {
        // The consumer is registered with ThreadMode.MAIN, and a false value is ignored.
        RxBus.getInstance().register(this, 36, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object o) throws Exception {
                handleEvent((Boolean) o);
            }

            public void handleEvent(Boolean isRefresh) throws Exception {
                if (isRefresh) {
                    getView().refreshStudentAttendance();
                }
            }
        });
    }

    @Override
    public void destroyView() {
        super.destroyView();
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void loadStudentAttendance(String schoolCode, String userId, String idArr, int pageIndex) {
        // The contract names the third argument classId; it is passed on to the request unchanged.
        model.getClassStudentAttendance(TAG, schoolCode, userId, idArr, pageIndex, new StudentCallback());
    }

    class StudentCallback extends ApiCallback<ApiResponse<SingleAttenStudentInfo>> {

        @Override
        public void onStart() {
            if (!getView().isViewActive()) {
                return;
            }
            getView().showLoadingMessage(context.getString(R.string.load_data_start));
        }

        @Override
        public void onError(int code, String message, String allErrorMessages) {
            // Returns before dismissing anything when the view is inactive.
            if (!getView().isViewActive()) {
                return;
            }
            getView().dismissLoading();
            getView().onLoadComplete();
        }

        @Override
        public void onResponse(ApiResponse<SingleAttenStudentInfo> result) {
            handleAttendanceInfo(result);
        }

        public void handleAttendanceInfo(ApiResponse<SingleAttenStudentInfo> result) {
            if (!getView().isViewActive()) {
                return;
            }
            getView().dismissLoading();
            // If reading the value throws, the error is logged and the old list is kept, yet
            // showStudentList and onLoadComplete still run.
            try {
                attendanceInfo = result.getValue();
                refreshStudentList();
            } catch (Exception ex) {
                Log.d(TAG, Log.getStackTraceString(ex));
            }
            getView().showStudentList();
            getView().onLoadComplete();
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }
    }

    public SingleAttenStudentInfo getAttendanceInfo() {
        return attendanceInfo;
    }

    public List<SingleAttenStudentInfo.SingleStudentInfo> getStudentList() {
        return studentList;
    }

    public void refreshStudentList() {
        // A null reply keeps the old list. Otherwise the list is cleared and holds only this
        // reply's users, so page 2 replaces page 1's entries rather than adding to them.
        if (attendanceInfo != null) {
            studentList.clear();
            List<SingleAttenStudentInfo.SingleStudentInfo> list = attendanceInfo.getUserList();
            if (list != null && list.size() > 0) {
                studentList.addAll(attendanceInfo.getUserList());
            }
        }
    }
}
