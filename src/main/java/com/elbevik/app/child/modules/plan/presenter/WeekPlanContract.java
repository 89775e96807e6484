/*
 * Groups the view and callback interfaces for one week plan's detail screen and for a plan list
 * screen. WeekPlanDetailPresenter implements WeekPlanCallback and drives WeekPlanDetailView.
 */
package com.elbevik.app.child.modules.plan.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.plan.model.WeekPlan;

import java.util.List;

public class WeekPlanContract {

    /**
     * Package-private, so only presenters in this package can implement these two requests.
     */
    interface WeekPlanCallback {
        void deletePlan(String planId);

        void loadPlanDetail(String userId, String userCode, String planId);
    }

    /**
     * Each show method marks one stage of a delete or a detail load. The presenter calls them from
     * its response callback.
     */
    public interface WeekPlanDetailView extends MvpContract.View2<WeekPlanDetailPresenter> {

        void showDeleting();

        void showDeleted();

        void showDeleteFailure();

        void showDetailLoading();

        void showPlan(WeekPlan weekPlanInfo);

        void showDetailFailure();
    }

    /**
     * View of the older teacher/parent plan lists (WeekPlanTeacherListAct, WeekPlanParentsListAct).
     */
    public interface WeekPlanView extends MvpContract.View2 {

        void hideRefreshing();

        void refreshPlanList();

        void showPlans(List<WeekPlan> planList);

        void showLoading();

        void showNoData();

        void updateEmptyView();

        void showNoMoreData();
    }

}
