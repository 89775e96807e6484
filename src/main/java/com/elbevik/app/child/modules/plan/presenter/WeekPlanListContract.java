/*
 * Declares the paged week plan list's presenter operations, which load cached or remote plans, and
 * its view callbacks. showPlans takes no list; the implementing presenter exposes its list through
 * getPlans.
 */
package com.elbevik.app.child.modules.plan.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface WeekPlanListContract {

    interface WeekPlanListPresenter {

        void loadCachedPlans();

        void loadPlans(boolean firstLoading);

    }

    interface WeekPlanListView extends MvpContract.View2<WeekPlanListPresenterImpl> {

        void showPlans();

        void setRefreshing(boolean isPull);

        void showLoading();

        void showEmptyView();

        void showLoadFailure();

        void showLoadMoreFailure();
    }


}
