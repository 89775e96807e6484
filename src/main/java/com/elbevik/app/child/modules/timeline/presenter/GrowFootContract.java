/*
 * Declares the grow-footprint contract: actions that load rows from the database or server, save
 * them and remind parents, plus the view callbacks those actions drive.
 */
package com.elbevik.app.child.modules.timeline.presenter;

/**
 * 成长轨迹契约
 *
 */
public interface GrowFootContract {

    interface GrowFootActions {
        void loadFromDatabase();

        void saveToDatabase();

        void loadFromServer();

        void remindParents();
    }


    interface GrowFootView extends com.elbevik.app.child.base.MvpContract.View2<GrowFootPresenter> {

        void setListVisible(boolean visible);

        void hideLoading();

        void refreshList();

        void stopRefresh();

        boolean isViewActive();

    }


}
