package com.elbevik.app.child.modules.gardencourse.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * Paged course lists: a category tab, a home section (featured / new / hot), a category or a folder.
 */
public interface GardenCourseListContract {

    interface IView extends MvpContract.View2<GardenCourseListPresenter> {

        boolean isViewFinished();

        void refreshAdapter();

        void showEmptyOrContent();

        void onLoadSuccess();

        void onLoadingStart();

        void onLoadFailed();
    }
}
