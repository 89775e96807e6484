/*
 * Backs a leave list filtered by grade. On view creation it loads the grade choices from
 * CommonApi, picks a default grade code for the current class and puts an all-leaves entry first;
 * list paging is left to saveLeave. Each page response is merged into leaves by the base
 * presenter's onDataResponse. On both success and failure, the view is told to finish the page and
 * refresh its grade display. classCode, currentGradeCode and the grade list are held here and
 * exposed through getters and setters.
 */
package com.elbevik.app.child.modules.attendance.presenter;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.common.listener.OnGetDataListener;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.attendance.api.AttendanceRequest;
import com.elbevik.app.child.modules.attendance.model.Leave;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.cache.CommonApi;
import com.elbevik.app.child.modules.common.model.WinChooseGrade;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;

import java.util.ArrayList;
import java.util.List;

public class LeaveSavePresenter extends BasePresenter<LeaveSaveContract.LeaveSaveView> implements LeaveSaveContract.LeaveSaveCallback {

    private Context context;
    private AttendanceRequest api;

    private CommonApi commonApi;
    private String classCode;
    /**
     * Read from the account at construction; in this class it is only reached through its getter
     * and setter.
     */
    private String oldClassCode;

    /**
     * Empty until grades load. It is then set from AppUtil.getDefaultGradeCode, or by the view
     * through the setter.
     */
    private String currentGradeCode = "";
    private Account account;
    /**
     * Filled by onDataResponse across pages; getLeaves returns this same instance.
     */
    private List<Leave> leaves = new ArrayList<Leave>();
    private List<WinChooseGrade> gradeList = new ArrayList<WinChooseGrade>();
    /**
     * Passed to onDataResponse on each page; it stores nothing and returns false from cache.
     */
    private OnDataCacheListener<List<Leave>> leaveCacheListener = new OnDataCacheListener<List<Leave>>() {

        @Override
        public void onComplete(final boolean isEnabled) {
        }

        @Override
        public boolean cache(List<Leave> object, String datetime) {
            return cacheLeaves(object, datetime);
        }

        public boolean cacheLeaves(final List<Leave> leaves, final String tempDateTime) {
            return false;
        }
    };

    public LeaveSavePresenter(LeaveSaveContract.LeaveSaveView view, Context context, Account account) {
        super(view);
        this.context = context;
        this.api = new AttendanceRequest();
        this.commonApi = CommonApi.getInstance();
        this.account = account;
        // When AccountPreferences.isIdentityOne is true the class code starts empty; otherwise it
        // is the account's class code. This value is what the default grade is chosen against.
        this.classCode = AccountPreferences.isIdentityOne(context) ? "" : account.getClassCode();
        this.oldClassCode = account.getOldClassCode();
    }

    @Override
    public void createView() {
        // Grade data arrives in onGetData and is cast to a grade list without a check; showGrades
        // then updates the view.
        commonApi.loadWinChooseGrades(false, new OnGetDataListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onGetData(Object data, int requestCode) {
                onGradesLoaded((List<WinChooseGrade>) data, requestCode);
            }

            public void onGradesLoaded(List<WinChooseGrade> yxGradeList, int requestCode) {
                showGrades(yxGradeList);
            }

        });
    }

    private class LeaveSaveResponseCallback extends ApiCallback {

        @Override
        public void onStart() {
            getView().showLoadingMessage(context.getString(R.string.load_data_start));
        }

        @Override
        public void onResponse(Object object) {
            handleLeaveListResponse((ApiResponse) object);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String tempLastTime) {
            // Failure ends with the same finishPage and showLoadingGrade calls as success, so the
            // view leaves its loading state either way.
            getView().dismissLoading();
            getView().finishPage();
            getView().showLoadingGrade();
        }


        public void handleLeaveListResponse(ApiResponse<PageResult<Leave>> object) {
            getView().dismissLoading();

            PageResult<Leave> data = null;
            try {
                data = (PageResult<Leave>) object.getValue();
            } catch (Exception e) {
            }
            // A null value or a failed cast skips the merge, but the view is still finished.
            if (data != null) {
                onDataResponse(leaves, data, leaveCacheListener);
            }
            getView().finishPage();

            getView().showLoadingGrade();
        }

    }

    @Override
    public void saveLeave(boolean isOperate, String custId, String userId, String classCode,
                          String gradeCode, int pageNo, String pageSize) {
        // isOperate true resets paging to the first page. False reuses the inherited currentPage,
        // so a currentPage of 3 stays 3.
        currentPage = isOperate ? 1 : currentPage;
        api.getLeaveList(TAG, custId, userId, classCode, currentPage, gradeCode, pageNo, pageSize,
                new LeaveSaveResponseCallback());
    }


    /**
     * gradeList is cleared first in every case, and a null input stops there without a view call.
     * A non-empty list is copied and the default code is chosen against it. An all-leaves entry
     * carrying the school code is then put at index 0, after the default is chosen, so it is never
     * the default; n loaded grades give n+1 entries.
     */
    private void showGrades(List<WinChooseGrade> gradeList) {
        this.gradeList.clear();
        if (gradeList != null) {
            if (gradeList.size() > 0) {
                this.gradeList.addAll(gradeList);
                currentGradeCode = AppUtil.getDefaultGradeCode(classCode, this.gradeList);
                WinChooseGrade grade = new WinChooseGrade();
                grade.setGradeName(context.getString(R.string.attendance_all_leave_text));
                grade.setGradeCode(account.getSchoolCode());
                this.gradeList.add(0, grade);
            }
            // gradeList here is the parameter, so the size is that of the loaded list, not the
            // list with the added entry; an empty load hides the selection and keeps the current
            // code.
            getView().setGradeSelection(currentGradeCode, gradeList.size() > 0);
        }
    }

    public List<Leave> getLeaves() {
        return leaves;
    }

    public void setCurrentGradeCode(String currentGradeCode) {
        this.currentGradeCode = currentGradeCode;
    }

    public String getCurrentGradeCode() {
        return currentGradeCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getOldClassCode() {
        return oldClassCode;
    }

    public void setOldClassCode(String oldClassCode) {
        this.oldClassCode = oldClassCode;
    }

    public List<WinChooseGrade> getGradeList() {
        return gradeList;
    }

}
