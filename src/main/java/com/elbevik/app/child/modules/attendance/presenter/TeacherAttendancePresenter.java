/*
 * Loads one page of teacher attendance through AttendanceRequest. It keeps the reply and its user
 * list, which the view reads through getTeacherInfo and getUserList. TeacherCallback stores the
 * reply, rebuilds userList and then signals the view. Every UI step in the callback is skipped
 * once isViewActive returns false.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.attendance.api.AttendanceRequest;
import com.elbevik.app.child.modules.attendance.model.AttenTeacherInfo;
import com.elbevik.app.child.modules.attendance.model.AttendanceUser;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师考勤
 */

public class TeacherAttendancePresenter extends BasePresenter<TeacherAttendanceContract.View2> implements
        TeacherAttendanceContract.Presenter {

    private AttendanceRequest model;
    private Context context;
    private AttenTeacherInfo teacherInfo;
    /**
     * A single instance refilled by refreshUserList, so a reference obtained earlier sees new
     * data.
     */
    private List<AttendanceUser> userList = new ArrayList<>();

    public TeacherAttendancePresenter(Context context, TeacherAttendanceContract.View2 view) {
        super(view);
        this.context = context;
        model = new AttendanceRequest();
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void loadTeacherAttendance(String schoolCode, String userId, int index) {
        model.getTeacherAttendanceList(TAG, schoolCode, userId, index, new TeacherCallback());
    }

    class TeacherCallback extends ApiCallback<ApiResponse<AttenTeacherInfo>> {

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
            getView().onLoadFailed();
        }

        @Override
        public void onResponse(ApiResponse<AttenTeacherInfo> result) {
            handleTeacherInfo(result);
        }

        public void handleTeacherInfo(ApiResponse<AttenTeacherInfo> result) {
            if (!getView().isViewActive()) {
                return;
            }
            getView().dismissLoading();
            // If reading the value or rebuilding the list throws, the error is logged, and the
            // view is signalled afterwards either way.
            try {
                teacherInfo = result.getValue();
                refreshUserList();
            } catch (Exception ex) {
                Log.d(TAG, Log.getStackTraceString(ex));
            }
            getView().onDataLoaded();
            getView().onLoadFailed();
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }
    }

    public AttenTeacherInfo getTeacherInfo() {
        return teacherInfo;
    }

    public List<AttendanceUser> getUserList() {
        return userList;
    }

    public void refreshUserList() {
        // A null reply keeps the old list. Otherwise the list is cleared and replaced with the
        // reply's users, so each page replaces the previous one rather than adding to it.
        if (teacherInfo != null) {
            userList.clear();
            userList.addAll(teacherInfo.getUserList());
        }
    }
}
