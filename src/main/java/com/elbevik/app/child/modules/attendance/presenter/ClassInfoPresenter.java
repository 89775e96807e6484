/*
 * Fetches the class attendance overview for a given day. It keeps the reply and a flat list of its
 * classes, which the view reads through getClassInfo and getClassList. It drives a
 * LeaveDetailContract view. While created, it listens on RxBus for event 37 carrying a Boolean,
 * and true makes the view call showDetailDone. createView registers this presenter and destroyView
 * unregisters it, so the two calls are paired. Each callback step checks isViewActive first and
 * returns early when the view is gone.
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
import com.elbevik.app.child.modules.attendance.model.AttendanceClassInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级成员
 */

public class ClassInfoPresenter extends BasePresenter<LeaveDetailContract.LeaveDetailView> implements
        LeaveDetailContract.LeaveDetailCallback {

    private Context context;
    private AttendanceRequest model;
    /**
     * Last reply read; null until one is read, and it keeps its old value if reading a later reply
     * throws.
     */
    private AttendanceClassInfo classInfo;
    /**
     * The same instance handed to the view; refreshClassList clears and refills it rather than
     * replacing it.
     */
    private List<AttendanceClassInfo.ClassInfo> classList = new ArrayList<>();

    public ClassInfoPresenter(Context context, LeaveDetailContract.LeaveDetailView view) {
        super(view);
        this.context = context;
        model = new AttendanceRequest();
    }

    @Override
    public void createView() {
        // The consumer is registered with ThreadMode.MAIN, and a false value is ignored.
        RxBus.getInstance().register(this, 37, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer() {
            @Override
            public void acceptData(Object o) throws Exception {
                handleEvent((Boolean) o);
            }

            public void handleEvent(Boolean isRefresh) throws Exception {
                if (isRefresh) {
                    getView().showDetailDone();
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
    public void requestLeaveDetail(String schoolCode, String userId, String toDay, int index) {
        // The reply goes to ClassInfoCallback, which stores it and rebuilds classList.
        model.getClassAttendanceList(TAG, schoolCode, userId, toDay, index, new ClassInfoCallback());
    }

    class ClassInfoCallback extends ApiCallback<ApiResponse<AttendanceClassInfo>> {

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
            getView().hideDetailLoading();
        }

        @Override
        public void onResponse(ApiResponse<AttendanceClassInfo> result) {
            handleClassInfo(result);
        }

        public void handleClassInfo(ApiResponse<AttendanceClassInfo> result) {
            if (!getView().isViewActive()) {
                return;
            }
            getView().dismissLoading();
            // If reading the value throws, the error is logged and the old list is kept, but the
            // view calls below still run.
            try {
                classInfo = result.getValue();
                refreshClassList();
            } catch (Exception ex) {
                Log.d(TAG, Log.getStackTraceString(ex));
            }
            getView().showDetailLoading();
            getView().hideDetailLoading();
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }
    }

    public AttendanceClassInfo getClassInfo() {
        return classInfo;
    }

    public List<AttendanceClassInfo.ClassInfo> getClassList() {
        return classList;
    }

    public void refreshClassList() {
        // A null classInfo keeps the old list; a reply whose class list is null or empty leaves it
        // empty after the clear.
        if (classInfo != null) {
            classList.clear();
            List<AttendanceClassInfo.ClassInfo> list = classInfo.getClassList();
            if (list != null && list.size() > 0) {
                classList.addAll(classInfo.getClassList());
            }
        }
    }
}
