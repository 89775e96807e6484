/*
 * Defines the contract for picking a publish type: the presenter loads the types from local
 * storage or the network, and the view shows the list or its loading, refreshing or empty states.
 */
package com.elbevik.app.child.modules.timeline.presenter;

import com.elbevik.app.child.base.MvpContract;

public interface SelectPublishTypeContract {

    interface SelectPublishTypeView extends MvpContract.View<SelectPublishTypePresenterImpl> {
        void showLoading();

        void showPublishTypes();

        void showRefreshing();

        void hideRefreshing();

        void showEmptyLayout();

        boolean isViewFinishing();
    }

    interface SelectPublishTypePresenter {

        void loadPublishTypes();

        void loadPublishTypesFromNetwork();

    }
}
