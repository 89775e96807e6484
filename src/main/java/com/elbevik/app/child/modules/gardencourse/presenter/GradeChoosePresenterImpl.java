/*
 * Loads the school's grade and class list for the given account and keeps it for the view.
 * loadGrades sends one request tagged 41. GradeRequestCallback then drives the view's loading and
 * result callbacks, and on a non-empty reply it replaces the contents of gradeList, which the view
 * reads through getGradeList after onGradesUpdated.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.model.WinChooseGrade;
import com.elbevik.app.child.modules.gardencourse.api.GardenCourseApi;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class GradeChoosePresenterImpl extends BasePresenter<GradeChooseContract.GradeChooseView> implements GradeChooseContract.GradeChoosePresenter {
    private Context context;
    /**
     * Filled only by handleResult and emptied in destroyView; the same list object is kept for the
     * presenter's whole life.
     */
    private List<WinChooseGrade> gradeList;
    private Account mAccount;
    private GardenCourseApi apiClient;

    public GradeChoosePresenterImpl(GradeChooseContract.GradeChooseView view, Context context, Account account) {
        super(view);
        this.context = context;
        gradeList = new ArrayList<>();
        this.mAccount = account;
        apiClient = new GardenCourseApi();
    }

    @Override
    public void createView() {
        // The view starts with loading hidden; showLoading is called only when a request starts.
        getView().hideLoading();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        gradeList.clear();
    }

    @Override
    public void loadGrades() {
        // 41: request code of the grade/class list load
        apiClient.getSchoolGradeClassList(TAG, mAccount.getUserId(), mAccount.getSchoolCode()
                , mAccount.getUserType(), mAccount.getSchoolType(), mAccount.getUserAccountType(), mAccount.getFamilyStudentUserId(), new GradeRequestCallback(41));
    }

    public List<WinChooseGrade> getGradeList() {
        return gradeList;
    }

    /**
     * requestType decides which view callbacks fire. Only 41 is handled, so any other code just
     * dismisses loading.
     */
    class GradeRequestCallback<T> extends ApiCallback<T> {
        private int requestType;

        public GradeRequestCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 41) {
                getView().showLoading();
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, String sourceData) {
            getView().dismissLoading();
            // On failure both onGradeError and onLoadFailed fire, in that order.
            if (requestType == 41) {
                getView().onGradeError();
                getView().onLoadFailed();
            }
        }

        @Override
        public void onResponse(T response) {
            handleResult((ApiResponse<T>) response);
        }

        public void handleResult(ApiResponse<T> response) {
            getView().dismissLoading();
            if (requestType == 41) {
                try {
                    List<WinChooseGrade> gradeClasses = (List<WinChooseGrade>) response.getValue();
                    // A null or empty reply leaves the previous grades in place and skips
                    // onGradesUpdated; hideLoading and finishLoading still run afterwards.
                    if (gradeClasses != null && gradeClasses.size() > 0) {
                        gradeList.clear();
                        gradeList.addAll(gradeClasses);

                        getView().onGradesUpdated();
                    }
                } catch (Exception e) {
                    getView().onLoadFailed();
                }
                getView().hideLoading();
                getView().finishLoading();
            }
        }
    }
}
