/*
 * Declares the callbacks the uploads, favourites and upload-statistics list screen gives its
 * presenter: adapter setup, empty state, refresh stop, loading, title.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * 我的上传 / 我的收藏 / 上传统计详情列表
 */
public interface PersonalInfoListContract {

    interface IView extends MvpContract.View2<PersonalInfoListPresenter> {

        void initAdapter();

        void updateEmptyState();

        void finishRefresh();

        void showLoading();

        boolean isViewFinishing();

        void stopRefreshing();

        void updateTitle();
    }
}
