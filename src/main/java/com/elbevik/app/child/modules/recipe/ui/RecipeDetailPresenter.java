/*
 * Drives the recipe detail screen: it loads one recipe from the server, deletes it on the server,
 * and updates the view as each request starts, fails or answers. Both requests share the
 * RecipeDetailCallback inner class, and an integer code chosen at creation picks the branch, 36
 * for removal and 40 for detail. After a successful removal, the presenter also deletes the local
 * copy through RecipeDao on the inherited executor.
 */
package com.elbevik.app.child.modules.recipe.ui;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.modules.recipe.data.RecipeApi;
import com.elbevik.app.child.modules.recipe.data.RecipeDao;
import com.elbevik.app.child.modules.recipe.model.Recipe;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.TaskRunner;

/**
 * 每周食谱详情控制器
 */
public class RecipeDetailPresenter extends BasePresenter<RecipeDetailContract.RecipeDetailView> implements RecipeDetailContract.DetailPresenter {

    private RecipeApi api;
    /**
     * 食谱主键
     */
    private String recipeId;
    private RecipeDao recipeDao;

    public RecipeDetailPresenter(RecipeDetailContract.RecipeDetailView view, Context context, String foodId) {
        super(view);
        // The id given here is the only one removeRecipe and deleteLocalRecipe use. loadDetail
        // takes its own id argument.
        this.recipeId = foodId;
        api = new RecipeApi();
        recipeDao = AppDatabase.getDatabase(context).recipeDao();
    }

    @Override
    public void createView() {

    }

    @Override
    public void removeRecipe() {
        // Code 36 sends this request down the removal branches of the callback.
        api.removeFood(TAG, recipeId, new RecipeDetailCallback<String>(36));
    }

    /**
     * 加载详情数据
     *
     * @param school  学校编号
     * @param userId  用户id
     * @param foodId 食谱id
     */
    @Override
    public void loadDetail(String school, String userId, String foodId) {
        // A null id sends no request, and the view is not told.
        if (foodId == null) return;

        api.getFoodDetail(TAG, school, userId, foodId, new RecipeDetailCallback<Recipe>(40));
    }

    /**
     * One callback type serves both requests. T is String for removal and Recipe for detail, and
     * requestCode decides which view methods run.
     */
    class RecipeDetailCallback<T> extends ApiCallback<ApiResponse<T>> {

        private int requestCode;

        public RecipeDetailCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 36) {
                getView().showProgress();
            } else if (requestCode == 40) {
                getView().showDetailProgress();
            }
        }

        @Override
        public void onError(int errorCode, String message, String tag) {
            // Loading is dismissed before the branch, so it happens for any request code.
            getView().dismissLoading();
            if (requestCode == 36) {
                getView().onRemoveError();
            } else if (requestCode == 40) {
                getView().onDetailError();
            }
        }

        @Override
        public void onResponse(ApiResponse<T> vo) {
            handleResponse(vo);
        }

        public void handleResponse(ApiResponse<T> vo) {
            getView().dismissLoading();
            if (requestCode == 36) {
                // deleteLocalRecipe only hands the row delete to the executor, and onRemoved is
                // called right after without waiting for its result.
                deleteLocalRecipe();

                getView().onRemoved();
            } else if (requestCode == 40) {
                // The cast holds because the code-40 callback is created as
                // RecipeDetailCallback<Recipe>. A null value leaves the view unchanged.
                Recipe item = (Recipe) vo.getValue();
                if (item != null) {
                    getView().showRecipe(item);
                }
            }
        }
    }

    private void deleteLocalRecipe() {
        // Without an executor, the local row is not deleted, but the view has already been told of
        // the removal.
        if (executor == null) return;

        executor.execute(new TaskRunner.TaskCallback<Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    // Exceptions from the database are printed and dropped, so a failed local
                    // delete does not reach the view.
                    recipeDao.deleteById(recipeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }
}
