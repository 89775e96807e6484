/*
 * Loads missed-card records page by page and submits a re-sign for a chosen record, both through
 * AttendanceRequest with a ResignCallback tagged 41 or 151. A 41 reply is merged into resignList
 * by the inherited onDataResponse, using a cache listener that stores nothing. The view is then
 * asked to redraw and leave its loading state. A 151 reply shows a success toast and lets the view
 * react. destroyView empties resignList, so the list starts from nothing if the presenter is used
 * again.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.attendance.api.AttendanceRequest;
import com.elbevik.app.child.modules.attendance.model.AttendanceResign;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class AttendanceResignPresenter extends BasePresenter<AttendanceResignContract.View2> implements
        AttendanceResignContract.Presenter {

    private Account account;
    private Context context;
    private AttendanceRequest model;
    /**
     * Shared with the view through getResignList; it is filled by onDataResponse and cleared in
     * destroyView.
     */
    private List<AttendanceResign> resignList = new ArrayList<>();
    private OnDataCacheListener cacheListener;

    public AttendanceResignPresenter(Context context, AttendanceResignContract.View2 view, Account account) {
        super(view);
        this.account = account;
        this.context = context;
        model = new AttendanceRequest();
        // The listener stores nothing: cache returns false and onComplete is empty.
        cacheListener = new OnDataCacheListener<List<AttendanceResign>>() {
            @Override
            public boolean cache(List<AttendanceResign> datas, String resPlaceHolder) {
                return false;
            }

            @Override
            public void onComplete(boolean success) {
            }
        };
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        resignList.clear();
    }

    @Override
    public void submitResign(int index, String schoolCode, String userId, int pageIndex) {
        // The account's school code is sent in addition to the schoolCode argument.
        model.getNoCardList(TAG, account.getSchoolCode(), schoolCode, userId, pageIndex, new ResignCallback(41));
    }

    @Override
    public void submitResignDetails(int index, String schoolCode, String userId, int tId, String otherId, String tDate, String weekDesc, String timeDesc) {
        // Besides the record fields, the account's true name, school type, account type and
        // family-student id are sent with the re-sign.
        model.resetAttendance(TAG, account.getSchoolCode(), schoolCode, userId, tId, otherId, tDate, weekDesc, timeDesc, account.getTrueName(),  account.getSchoolType(),  account.getUserAccountType(), account.getFamilyStudentUserId(), new ResignCallback(151));
    }

    private class ResignCallback<T> extends ApiCallback<ApiResponse<T>> {

        // 41: load the resign list, 151: submit a resign
        private int requestType;

        public ResignCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Listing shows no loading message; only a submit does.
            if (requestType == 41) {

            } else if (requestType == 151) {
                getView().showLoadingMessage(context.getString(R.string.attendance_resign_loading));
            }
        }

        @Override
        public void onError(int code, String message, String allErrorMessages) {
            // Loading is dismissed for both kinds, and a failed list load still tells the view
            // that loading ended.
            getView().dismissLoading();
            if (requestType == 41) {
                getView().onResignListLoaded();
            } else if (requestType == 151) {
                // Code -4 gets the no-card failure message; any other code gets the general
                // failure message.
                if (code == -4) {//-4异常
                    getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.attendance_resign_fail_nocard));
                } else {
                    getView().showToast(CommonToast.ToastType.ERROR, context.getString(R.string.attendance_resign_fail));
                }
            }
        }

        @Override
        public void onResponse(ApiResponse<T> result) {
            handleResponse(result);
        }

        public void handleResponse(ApiResponse<T> result) {
            getView().dismissLoading();
            if (requestType == 41) {
                try {
                    // The cast is unchecked; a wrong value type throws inside the try and skips
                    // the merge, but the view is still refreshed below.
                    List<AttendanceResign> list = (List<AttendanceResign>) result.getValue();
                    onDataResponse(resignList, list, cacheListener);
                } catch (Exception ex) {

                }
                // Both signals run whether or not the merge succeeded, so the view leaves its
                // loading state either way.
                getView().refreshResignList();
                getView().onResignListLoaded();
            } else if (requestType == 151) {
                getView().showToast(CommonToast.ToastType.SUCCESS, context.getString(R.string.attendance_resign_success));
                getView().onResignSuccess();
            }
        }
    }

    public List<AttendanceResign> getResignList() {
        return resignList;
    }
}
