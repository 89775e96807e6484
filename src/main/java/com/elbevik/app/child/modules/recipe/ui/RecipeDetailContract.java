package com.elbevik.app.child.modules.recipe.ui;

import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.modules.recipe.model.Recipe;

/**
 * 每周食谱详情契约
 */
public class RecipeDetailContract {

    /**
     * 每周食谱详情显示层
     */
    public interface RecipeDetailView extends MvpContract.View2<RecipeDetailPresenter> {
        /**
         * 显示删除进度
         */
        void showProgress();

        /**
         * 显示每周食谱
         *
         * @param recipe 每周食谱实体对象
         */
        void showRecipe(Recipe recipe);

        /**
         * 食谱详情加载错误提示
         */
        void onDetailError();

        /**
         * 显示详情加载进度
         */
        void showDetailProgress();

        /**
         * 移除食谱错误提示
         */
        void onRemoveError();

        /**
         * 删除成功通知
         */
        void onRemoved();
    }

    /**
     * 每周食谱详情数据交互层
     */
    interface DetailPresenter {
        /**
         * 删除食谱
         */
        void removeRecipe();

        /**
         * 加载食谱详情
         *
         * @param school   学校编码
         * @param userId   用户id
         * @param recipeId 食谱id
         */
        void loadDetail(String school, String userId, String recipeId);
    }
}
