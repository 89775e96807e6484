/*
 * Declares the calls between the activity-details screen and ActivitiesDetailsPresenter. The
 * presenter checks the account, loads the detail and its paged entry list, and deletes entries,
 * and it answers through the view methods below.
 */
package com.elbevik.app.child.modules.find.edu;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.find.model.ChildActivitiesDetails;

public interface ActivitiesDetailsContract {

    interface View extends MvpContract.BaseView<ActivitiesDetailsPresenter> {
        void showDataList();

        void showMessage(int requestType);

        void showDetails(ChildActivitiesDetails details);

        void finishLoadMore();

        void refreshView();

        void showEmptyList();

        void showLoading();

        void onAccountChecked();
    }

    interface Presenter {
        void checkAccount();

        void deleteDetails(String eventId);

        void loadPage(boolean isRefresh);

        void loadDetails();
    }
}
