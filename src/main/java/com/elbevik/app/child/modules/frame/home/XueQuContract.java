/*
 * Pairs a presenter and a view for a list of finds and apps. The presenter side loads cached or
 * remote finds, apps and an account check, and the view side receives results, empty state and
 * loading signals.
 */
package com.elbevik.app.child.modules.frame.home;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.frame.model.XueQuFind;

import java.util.List;

public interface XueQuContract {

    interface XueQuPresenterApi {
        void loadFinds();

        void loadCachedFinds();

        void checkAccount();

        void loadApps();
    }

    interface XueQuView extends MvpContract.View2<XueQuFindPresenter> {
        void onRequestDone(int requestCode);

        void showFindItems(List<XueQuFind> findList);

        void showEmptyState();

        void showFindsUpdated();

        void onDataLoaded();

        boolean isViewActive();

        void showLoading();
    }
}
