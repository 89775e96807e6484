/*
 * Declares the callbacks the course home screen gives its presenter: adapter refresh,
 * empty-or-content switch, loading view, refresh completion and an added check.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * 园本课程首页：广告板块、园所精选、最新资源、热门推荐
 */
public interface GardenCourseHomeContract {

    interface IView extends MvpContract.View2<GardenCourseHomePresenter> {

        void refreshAdapter();

        void showEmptyOrContent();

        void completeRefresh();

        void showLoadingView();

        void finishRefresh();

        boolean isViewAdded();
    }
}
