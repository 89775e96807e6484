package com.elbevik.app.child.modules.recipe.ui;

import com.elbevik.app.child.base.MvpContract;

/**
 * 每周食谱列表契约
 */
public interface RecipeListContract {
    /**
     * 每周食谱列表显示层
     */
    public interface RecipeListView extends MvpContract.View2<RecipeListPresenterImpl> {
        /**
         * 显示Loading
         */
        void showLoading();

        /**
         * 隐藏Loading
         */
        void hideLoading();

        /**
         * 显示数据加载错误提示
         */
        void showLoadError();

        /**
         * 通知列表改变
         */
        void notifyDataChanged();

        /**
         * 设置加载状态
         */
        void setLoading(boolean loading);

        /**
         * 加载结束
         */
        void onLoadFinished();
    }

    /**
     * 每周食谱列表数据交互层
     */
    interface RecipeListPresenter {
        /**
         * 加载网络数据
         *
         * @param isInit 刷新数据或加载更多
         */
        void loadRecipes(boolean isInit);

        /**
         * 加载缓存数据
         */
        void loadCachedRecipes();
    }
}
