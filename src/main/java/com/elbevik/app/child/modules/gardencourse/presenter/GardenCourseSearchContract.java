/*
 * Declares what the search screen must do for its presenter: fill hot, history and result lists,
 * update their visibility, and report whether it is finishing.
 */
package com.elbevik.app.child.modules.gardencourse.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * 园本课程搜索：热门推荐、搜索记录、搜索结果
 */
public interface GardenCourseSearchContract {

    interface SearchView extends MvpContract.View2<GardenCourseSearchPresenter> {

        void setupHotRecommend();

        void setupHistoryList();

        void updateHotVisibility();

        void updateHistoryVisibility();

        void setupResultList();

        void updateResultState();

        boolean isViewFinishing();
    }
}
