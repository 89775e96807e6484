/*
 * Sends three kinds of appraisal request with the school, grade and user ids fixed at
 * construction, and routes each reply to the view by the request code given to its EditCallback.
 * Code 41 fetches a list and replaces the stored appraises, 273 adds a record and 137 edits one.
 * The start and any error of each request are reported to the view with the same code.
 */
package com.elbevik.app.child.modules.appraise.presenter;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.appraise.api.AppraiseApi;
import com.elbevik.app.child.modules.appraise.model.Appraise;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class AppraiseEditPresenter extends BasePresenter<AppraiseAddContract.AppraiseAddView> implements AppraiseAddContract.AppraiseAddPresenter {
    private AppraiseApi api;
    private String schoolId;
    private String gradeId;
    private String userId;

    /**
     * Each code-41 reply replaces this list rather than refilling it, so a list taken from
     * getAppraiseList earlier keeps the old contents; a null reply value leaves this field null.
     */
    private List<Appraise> appraises = new ArrayList<>();

    public AppraiseEditPresenter(AppraiseAddContract.AppraiseAddView view, String schoolId, String gradeId, String userId) {
        super(view);
        this.schoolId = schoolId;
        this.gradeId = gradeId;
        this.userId = userId;
        this.api = new AppraiseApi();
    }

    @Override
    public void addAppraiseFirst(String studentId, String appraiseId, int type) {
        api.getGrowReportTitleList(TAG, schoolId, gradeId, userId, studentId, appraiseId, type, new EditCallback(41));
    }

    @Override
    public void addAppraiseSecond(String studentId, String title, String answer, int type) {
        api.addAppraise(TAG, schoolId, gradeId, userId, studentId, title, answer, type, new EditCallback(273));
    }

    @Override
    public void editAppraiseItem(String appraiseId, String titleId, String answerId, int type) {
        api.editAppraise(TAG, schoolId, gradeId, userId, appraiseId, titleId, answerId, type, "", new EditCallback(137));
    }

    public List<Appraise> getAppraiseList() {
        return appraises;
    }

    @Override
    public void createView() {

    }

    /**
     * Each instance carries the request code that handleResponse uses to pick the view call. The
     * raw ApiCallback type leaves the response value unchecked, so the cast in handleResponse
     * decides its type.
     */
    class EditCallback<T> extends ApiCallback {

        private int requestCode;

        public EditCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().onRequestStart(requestCode);
        }

        @Override
        public void onResponse(Object obj) {
            handleResponse((ApiResponse<T>) obj);
        }

        @Override
        public void onError(int errorCode, String message, String failResult) {
            // Loading is dismissed before the error is reported, so the view is not left showing
            // progress.
            getView().dismissLoading();
            getView().onRequestError(requestCode);
        }

        public void handleResponse(ApiResponse<T> response) {
            getView().dismissLoading();
            if (requestCode == 41) {
                //刷新列表
                appraises = (List<Appraise>) response.getValue();
                getView().showAppraises();
            } else if (requestCode == 273) {
                //增加一条记录
                getView().onAppraiseAdded();
            } else if (requestCode == 137) {
                //更新一条记录
                getView().showSubmitDone();
            }
        }
    }
}
