package com.elbevik.app.child.modules.plan.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.plan.model.WeekPlan;

/**
 * Contract pairing the plan detail presenter's actions with its screen callbacks.
 */
public class WeekPlanContract {

    interface WeekPlanCallback {
        void deletePlan(String planId);

        void loadPlanDetail(String userId, String userCode, String planId);
    }

    /**
     * The two "ing" callbacks fire when a delete or detail request starts; the others fire when it
     * ends.
     */
    public interface WeekPlanDetailView extends MvpContract.View2<WeekPlanDetailPresenter> {

        void showDeleting();

        void showDeleted();

        void showDeleteFailure();

        void showDetailLoading();

        void showPlan(WeekPlan weekPlanInfo);

        void showDetailFailure();
    }

}
