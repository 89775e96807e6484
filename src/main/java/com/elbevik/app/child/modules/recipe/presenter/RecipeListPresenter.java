/*
 * Pages the school's recipes from the server and keeps the merged result in recipes. A refresh
 * resets the page to 1 and replaces the list; a later load appends to it. currentPage advances
 * only when a page brings items, so after an empty page the same page is requested again. Each
 * response stops the view's loading and refresh indicators, then gives the view the whole merged
 * list and the empty or no-more state.
 */
package com.elbevik.app.child.modules.recipe.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.recipe.data.RecipeApi;
import com.elbevik.app.child.modules.recipe.model.Recipe;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版食谱列表：按页向服务端取本校食谱（GetFoodList），刷新从第一页开始，加载更多接在后面。
 */
public class RecipeListPresenter extends BasePresenter<RecipeListContract.RecipeListView> {

    private RecipeApi recipeApi = new RecipeApi();
    private List<Recipe> recipes = new ArrayList<>();
    private String userId;
    private String schoolId;
    private int userType;

    public RecipeListPresenter(RecipeListContract.RecipeListView view, Context context, String userId, String schoolId) {
        super(view);
        this.userId = userId;
        this.schoolId = schoolId;
        // The user type is read from account preferences once and sent with every page request.
        userType = AccountPreferences.getUserType(context);
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }

    @Override
    public void createView() {
        // 先建好列表适配器，之后的 setRecipes 才有处可放
        getView().showRecipeList();
    }

    /** 第一次进入：显示加载并取第一页 */
    public void loadRecipes() {
        getView().showLoadStart();
        loadRecipes(true);
    }

    public void loadRecipes(final boolean refresh) {
        if (refresh) {
            // Only a refresh resets the page; a load-more reuses the page left by the last
            // non-empty response.
            currentPage = 1;
        }
        recipeApi.getFoodList(TAG, schoolId, userId, currentPage, userType, new ApiCallback<ApiResponse<PageInfo<Recipe>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ApiResponse<PageInfo<Recipe>> response) {
                getView().dismissLoading();
                getView().stopRefresh();
                PageInfo<Recipe> page = response.getValue();
                List<Recipe> list = page == null || page.getList() == null ? new ArrayList<Recipe>() : page.getList();
                // A new list is built each time rather than changing recipes in place. Example:
                // with 20 held, a load-more returning 10 gives a new list of 30, while a refresh
                // returning 10 gives just those 10.
                List<Recipe> all = new ArrayList<>(refresh ? new ArrayList<Recipe>() : recipes);
                all.addAll(list);
                recipes = all;
                getView().setRecipes(all);
                getView().showRecipeList();
                getView().updateEmptyLayout();
                // An empty page means no data at all on a refresh and the end of the list
                // otherwise; currentPage is not advanced in either case.
                if (list.isEmpty()) {
                    if (refresh) {
                        getView().showNoData();
                    } else {
                        getView().showNoMore();
                    }
                } else {
                    currentPage++;
                }
            }

            @Override
            public void onError(int errorCode, String message, String exceptionName) {
                // On error the held list and the page number are left as they were.
                getView().dismissLoading();
                getView().stopRefresh();
                getView().updateEmptyLayout();
                getView().showLoadNone();
            }
        });
    }
}
