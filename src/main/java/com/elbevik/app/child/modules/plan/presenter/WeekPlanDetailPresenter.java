/*
 * Loads and deletes a single week plan through PlanApi and reports each stage to the detail view.
 * After the server confirms a delete, it also removes the cached row through PlanDao on the
 * background executor. Each request carries a numeric type, 36 or 40, in its
 * DetailResponseCallback. One callback class then routes start, error and success to the view
 * methods for that request.
 */
package com.elbevik.app.child.modules.plan.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.modules.plan.data.PlanApi;
import com.elbevik.app.child.modules.plan.data.PlanDao;
import com.elbevik.app.child.modules.plan.model.WeekPlan;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.TaskRunner;

public class WeekPlanDetailPresenter extends BasePresenter<WeekPlanContract.WeekPlanDetailView> implements WeekPlanContract.WeekPlanCallback {

    /**
     * Id given at construction. deleteLocalPlan removes the cached row by this id.
     */
    private String planId;
    private PlanApi planApi;
    private PlanDao planDao;

    public WeekPlanDetailPresenter(WeekPlanContract.WeekPlanDetailView view, Context context, String planId) {
        super(view);
        this.planId = planId;
        planApi = new PlanApi();
        planDao = AppDatabase.getDatabase(context).weekPlanDao();
    }

    @Override
    public void deletePlan(String planId) {
        planApi.removePlan(TAG, planId, new DetailResponseCallback<>(36));
    }

    @Override
    public void loadPlanDetail(String schoolCode, String userCode, String planId) {
        // A null id sends no request, so the view gets no loading or failure state at all.
        if (planId == null) return;
        planApi.loadPlanDetail(TAG, schoolCode, userCode, planId, new DetailResponseCallback<>(40));
    }

    @Override
    public void createView() {

    }

    private void deleteLocalPlan() {
        // executor is inherited. When it is null, the cached row is left in place and no task
        // runs.
        if (executor == null) return;
        executor.execute(new TaskRunner.TaskCallback<Void>() {
            @Override
            protected Void doInBackground() {
                // DAO errors are printed and swallowed. The view has already been told the plan is
                // deleted.
                try {
                    planDao.deleteById(planId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    // Request types: 36 deletes the plan, 40 loads the plan detail.
    class DetailResponseCallback<T> extends ApiCallback<ApiResponse<T>> {

        private int requestType;

        public DetailResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 36) {
                getView().showDeleting();
            } else if (requestType == 40) {
                getView().showDetailLoading();
            }
        }

        @Override
        public void onError(int errorCode, String message, String exceptionName) {
            // Loading is dismissed before branching, so requests of either type clear it on
            // failure.
            getView().dismissLoading();
            if (requestType == 36) {
                getView().showDeleteFailure();
            } else if (requestType == 40) {
                getView().showDetailFailure();
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            getView().dismissLoading();
            if (requestType == 36) {
                // The cached row is removed only after a successful server delete. The removal is
                // queued asynchronously, so showDeleted can run before the row is actually gone.
                deleteLocalPlan();
                getView().showDeleted();
            } else if (requestType == 40) {
                // The cast assumes the detail payload is a WeekPlan. A null payload shows neither
                // the plan nor a failure, only the dismissed loading.
                WeekPlan planInfo = (WeekPlan) response.getValue();
                if (planInfo != null) {
                    getView().showPlan(planInfo);
                }
            }
        }
    }
}
