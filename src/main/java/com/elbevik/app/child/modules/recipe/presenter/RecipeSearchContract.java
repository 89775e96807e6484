/*
 * View callbacks for the food search page: a changed result list, an error state, the end of
 * refresh, and a closing check.
 */
package com.elbevik.app.child.modules.recipe.presenter;

import com.elbevik.app.child.base.MvpContract;

/**
 * 食物搜索页面契约。
 */
public interface RecipeSearchContract {

    interface View extends MvpContract.View<RecipeSearchPresenter> {

        /** 搜索结果列表变了 */
        void initAdapter();

        void updateViewState();

        void finishRefreshing();

        boolean isPageFinishing();
    }
}
