/*
 * View callbacks driven by the older recipe list presenter: end of refresh, list setup and data,
 * load start, and the empty, no-more and failed states.
 */
package com.elbevik.app.child.modules.recipe.presenter;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.recipe.model.Recipe;

import java.util.List;

/**
 * 旧版老师/家长食谱列表（RecipeTeacherListAct、RecipeParentsListAct）的契约。
 */
public interface RecipeListContract {

    /**
     * showNoMore and showLoadNone have empty defaults, so a view may ignore the end of the list
     * and load failure.
     */
    interface RecipeListView extends MvpContract.View2 {

        void stopRefresh();

        void showRecipeList();

        void setRecipes(List<Recipe> recipes);

        void showLoadStart();

        void showNoData();

        void updateEmptyLayout();

        /** 后面没有更多页 */
        default void showNoMore() {
        }

        /** 加载失败，什么也没取到 */
        default void showLoadNone() {
        }
    }
}
