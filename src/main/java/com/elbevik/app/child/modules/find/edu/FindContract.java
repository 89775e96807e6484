/*
 * Pairs the activity-list view with ActivitiesPresenter, where refreshData fills the list from the
 * local cache and loadData fetches a server page.
 */
package com.elbevik.app.child.modules.find.edu;

import com.elbevik.app.child.base.MvpContract;

public interface FindContract {

    interface ChildActivitiesView extends MvpContract.BaseView<ActivitiesPresenter> {

        void finishRefresh();

        void finishLoadMore();

        void showDataList();

        void showRefreshing();

        void showEmptyView();
    }


    interface Presenter {

        void refreshData();

        void loadData(boolean isPull);
    }

}
