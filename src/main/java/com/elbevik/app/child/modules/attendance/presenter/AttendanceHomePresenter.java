/*
 * Loads attendance home data through AttendanceRequest and routes the results to the view through
 * one callback class selected by request type: 41 for the paged daily list and 260 for a URL. A
 * list response is shown with the response's sync date only when its page holds at least one
 * entry. A URL response is shown unless it is empty, in which case an error toast appears.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.attendance.api.AttendanceRequest;
import com.elbevik.app.child.modules.attendance.model.AttendanceHome;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.List;

/**
 * 出勤消息的逻辑
 */
public class AttendanceHomePresenter extends BasePresenter<AttendanceHomeContract.AttendanceHomeView> implements AttendanceHomeContract.AttendanceActionCallback {

    private Context context;
    private AttendanceRequest api;

    public AttendanceHomePresenter(Context context, AttendanceHomeContract.AttendanceHomeView view) {
        super(view);
        this.context = context;
        this.api = new AttendanceRequest();
    }

    /**
     * Nothing is loaded on creation; the view must call one of the load methods.
     */
    @Override
    public void createView() {

    }

    @Override
    public void loadDailyAttendance(String userId, String parentCode,String classCode, String date, int type, String keyword, int idx, int pageSize) {
        // currentPage is the inherited paging field and is passed alongside idx and pageSize. It
        // is not changed here.
        api.getAttendanceList(TAG, userId, parentCode, classCode, currentPage, date, type, keyword, idx, pageSize, new AttendanceHomeCallback<PageResult<AttendanceHome>>(41));
    }

    @Override
    public void loadAttendanceRecords(int type, int year, String studentName, String loginName, String loginPassword) {
        // Request 260 passes the student name and login fields through to the request for the
        // records URL.
        api.getHongsPayUrl(TAG, context, year, type, studentName, loginName, loginPassword, new AttendanceHomeCallback<String>(260));
    }

    class AttendanceHomeCallback<T> extends ApiCallback {

        /**
         * Overwritten by each successful 41 response just before the page is shown.
         */
        String synDate = "";
        int requestType;

        public AttendanceHomeCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Only the list request shows a loading message; the URL request starts without one.
            if (requestType == 41) {
                getView().showLoadingMessage(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onResponse(Object object) {
            handleAttendanceResponse((ApiResponse<T>) object);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorDetails) {
            // A failed list load clears the loading message and shows the empty state. Any other
            // failure shows a fixed error toast.
            if (requestType == 41) {
                getView().dismissLoading();
                getView().showEmpty();
            } else {
                getView().showToast(CommonToast.ToastType.ERROR,"参数错误，无法播放，请联系管理员");
            }
        }

        public void handleAttendanceResponse(ApiResponse<T> object) {
            getView().dismissLoading();

            if (requestType == 41) {
                synDate = object.getSynDate();
                PageResult<AttendanceHome> data = null;
                try {
                    data = (PageResult<AttendanceHome>) object.getValue();
                } catch (Exception e) {
                }
                // A null page or an empty page leaves the current display as it is; no empty state
                // is shown on this path.
                if (data != null) {
                    List<AttendanceHome> list = data.getList();
                    if (list != null && list.size() > 0) {
                        getView().showAttendanceHome(synDate, list);
                    }
                }
            } else {
                try {
                    String strUrl = (String) object.getValue();
                    // An empty URL shows an error toast and stops. A value that is not a String is
                    // caught with no feedback to the view.
                    if (StringUtil.isEmpty(strUrl)) {
                        getView().showToast(CommonToast.ToastType.ERROR,"无法播放，请联系管理员");
                        return;
                    }
                    getView().showAttendanceMessage(strUrl);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

    }
}
