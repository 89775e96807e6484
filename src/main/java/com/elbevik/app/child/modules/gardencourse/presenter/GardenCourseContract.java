/*
 * View contract for the column filter list: loading, completing and stopping a refresh, adapter
 * setup, content state, and an attached check the presenter makes before each callback.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * 栏目筛选：一个栏目下的二级栏目
 */
public interface GardenCourseContract {

    interface FilterView extends MvpContract.View2<GardenCourseFilterPresenter> {

        void initAdapter();

        void updateContentState();

        void onRefreshComplete();

        void showLoading();

        void stopRefreshing();

        boolean isAttached();
    }
}
