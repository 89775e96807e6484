/*
 * Searches the school's food library by keyword one page at a time and collects the results into
 * searchList, which the view reads through getSearchList. A refresh resets the page to 1 and
 * clears the list when its response arrives; other loads append. currentPage advances only when
 * the server reports a next page. Responses that reach a closing page are ignored.
 */
package com.elbevik.app.child.modules.recipe.presenter;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.recipe.data.RecipeApi;
import com.elbevik.app.child.modules.recipe.model.RecipeInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 食物库按名字搜索（GetFoodInfoList），分页；刷新从第一页开始。
 */
public class RecipeSearchPresenter extends BasePresenter<RecipeSearchContract.View> {

    private Context context;
    private RecipeApi recipeApi = new RecipeApi();
    private List<RecipeInfo> searchList = new ArrayList<>();

    public RecipeSearchPresenter(RecipeSearchContract.View view, Context context) {
        super(view);
        this.context = context;
    }

    public List<RecipeInfo> getSearchList() {
        return searchList;
    }

    @Override
    public void createView() {
    }

    public void search(final boolean refresh, String keyword) {
        if (refresh) {
            // The page is reset before the request, but the list is cleared only when the response
            // arrives, so old results stay visible until new ones come in.
            currentPage = 1;
        }
        recipeApi.searchFoodInfo(TAG, AccountPreferences.getSchoolCode(context), keyword, currentPage, new ApiCallback<ApiResponse<PageInfo<RecipeInfo>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ApiResponse<PageInfo<RecipeInfo>> response) {
                if (getView().isPageFinishing()) {
                    return;
                }
                getView().finishRefreshing();
                PageInfo<RecipeInfo> page = response.getValue();
                if (refresh) {
                    // Example: with 15 held and 10 returned, a refresh leaves 10 and a load-more
                    // leaves 25.
                    searchList.clear();
                }
                if (page != null && page.getList() != null) {
                    searchList.addAll(page.getList());
                }
                // A null page counts as the last page, so currentPage stays where it is and the
                // else branch runs.
                if (page != null && page.hasNextPage()) {
                    currentPage++;
                } else {
                    // 最后一页：列表页据此关掉"加载更多"
                    getView().onDataLoadStart();
                }
                // Runs after every handled response, the last page included.
                getView().initAdapter();
            }

            @Override
            public void onError(int errorCode, String errorDetail, String errorBody) {
                if (!getView().isPageFinishing()) {
                    getView().finishRefreshing();
                    // On error searchList and currentPage are kept; only the view state is
                    // updated.
                    getView().updateViewState();
                }
            }
        });
    }
}
