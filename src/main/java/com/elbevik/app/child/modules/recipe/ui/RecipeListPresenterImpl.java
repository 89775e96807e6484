/*
 * Drives the weekly recipe list. It shows cached rows from RecipeDao first, then fetches pages
 * from the server and writes the fetched list back to the cache for the current user. The recipes
 * list is shared state: the cache load and each server reply fill it, and the view reads it
 * through getRecipes. createView registers two RxBus events that switch the view's loading flag,
 * and destroyView unregisters them and empties the list. School, user code and user type are read
 * once from AccountPreferences when the presenter is built.
 */
package com.elbevik.app.child.modules.recipe.ui;

import android.content.Context;

import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.listener.OnDataCacheListener;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.rxbus.SubscribeConsumer;
import com.elbevik.app.child.common.rxbus.ThreadMode;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.recipe.data.RecipeApi;
import com.elbevik.app.child.modules.recipe.data.RecipeDao;
import com.elbevik.app.child.modules.recipe.model.Recipe;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.TaskRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 每周食谱列表控制器
 */
public class RecipeListPresenterImpl extends BasePresenter<RecipeListContract.RecipeListView> implements RecipeListContract.RecipeListPresenter {
    private Context context;
    private RecipeApi recipeApi;
    private RecipeDao recipeDao;

    private String school;
    private String userCode;
    private int userType;
    /**
     * The one list the view renders. It is replaced or filled in place, never reassigned, so the
     * reference returned by getRecipes stays valid.
     */
    private List<Recipe> recipes = new ArrayList<>();

    public RecipeListPresenterImpl(RecipeListContract.RecipeListView view, Context context) {

        super(view);

        this.context = context;
        userCode = AccountPreferences.getUserCode(context);
        school = AccountPreferences.getSchoolCode(context);
        userType = AccountPreferences.getUserType(context);
        recipeApi = new RecipeApi();

        recipeDao = AppDatabase.getDatabase(context).recipeDao();
    }

    /**
     * Returns the live list itself, so the view sees later changes after notifyDataChanged.
     */
    public List<Recipe> getRecipes() {
        return recipes;
    }

    @Override
    public void createView() {
        registerBusEvents();

        getView().notifyDataChanged();
    }

    @Override
    public void destroyView() {
        // Unregistering first stops bus events from reaching the view once it is torn down.
        RxBus.getInstance().unRegister(this);

        super.destroyView();

        // Emptying the list here leaves no recipes behind when the view is created again.
        recipes.clear();
    }

    /**
     * 注册广播事件
     */
    private void registerBusEvents() {
        // Event 25 sets the view's loading flag to true. The Boolean payload is not read.
        RxBus.getInstance().register(this, 25, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {

            @Override
            public void acceptData(Boolean data) throws Exception {
                handleLoading(data);
            }

            public void handleLoading(Boolean isError) throws Exception {
                getView().setLoading(true);
            }
        });
        // Event 24 sets the loading flag back to false, again ignoring the payload.
        RxBus.getInstance().register(this, 24, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {

            @Override
            public void acceptData(Boolean data) throws Exception {
                handleLoading(data);
            }

            public void handleLoading(Boolean isFinished) throws Exception {
                getView().setLoading(false);
            }
        });
    }

    @Override
    public void loadCachedRecipes() {
        // Without an executor, the cache is not read and the list keeps its current contents.
        if (executor == null) return;
        executor.execute(new TaskRunner.TaskCallback<List<Recipe>>() {
            @Override
            protected List<Recipe> doInBackground() {
                return queryCachedRecipes();
            }

            @Override
            protected void onPostExecute(List<Recipe> list) {
                showCachedRecipes(list);
            }

            protected List<Recipe> queryCachedRecipes() {
                try {
                    // Any exception from the query becomes null, which showCachedRecipes treats as
                    // no cached data.
                    return recipeDao.findByUserCode(userCode);
                } catch (Exception e) {
                    return null;
                }
            }

            protected void showCachedRecipes(List<Recipe> list) {
                super.onPostExecute(list);
                // An empty or failed read leaves the current list as it is, so the cache never
                // wipes recipes already shown.
                if (list != null && list.size() > 0) {
                    recipes.clear();
                    recipes.addAll(list);
                    getView().notifyDataChanged();
                }
            }
        });
    }

    /**
     * 加载数据
     *
     * @param isInit 刷新数据或加载更多
     */
    @Override
    public void loadRecipes(boolean isInit) {
        // true restarts at page 1. false sends currentPage as it stands.
        if (isInit)
            this.currentPage = 1;
        // The user code is sent as the userid argument. Code 41 routes the reply to the list
        // branches.
        recipeApi.getFoodList(TAG, school, userCode, currentPage, userType, new RecipeListCallback<Recipe>(41));
    }

    class RecipeListCallback<T> extends ApiCallback<ApiResponse<PageInfo<T>>> {
        private int requestCode;

        public RecipeListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 41) {
                getView().showLoading();
            }
        }

        @Override
        public void onError(int errorCode, String message, String tag) {
            // Loading is dismissed for any code. For 41, the error is shown and the load is marked
            // finished so the view can stop its refresh state.
            getView().dismissLoading();
            if (requestCode == 41) {
                getView().showLoadError();
                getView().onLoadFinished();
            }
        }

        @Override
        public void onResponse(ApiResponse<PageInfo<T>> vo) {
            handleResponse(vo);
        }

        public void handleResponse(ApiResponse<PageInfo<T>> vo) {
            getView().dismissLoading();
            if (requestCode == 41) {
                try {
                    AppUtil.syncModuleUnreadMessage(context, CategoryEnum.FOOD);
                    // The cast holds because loadRecipes creates the callback as
                    // RecipeListCallback<Recipe>.
                    PageInfo<Recipe> page = (PageInfo<Recipe>) vo.getValue();
                    // onDataResponse comes from BasePresenter. It receives the shared recipes
                    // list, the page and a cache listener.
                    onDataResponse(recipes, page, new OnDataCacheListener() {
                        @Override
                        public boolean cache(Object data, String userCode) {
                            return saveRecipes((List<Recipe>) data, userCode);
                        }

                        @Override
                        public void onComplete(boolean canclear) {

                        }

                        public boolean saveRecipes(List<Recipe> recipes, String userCode) {
                            try {
                                // The cache is replaced per user: all rows for this user code are
                                // removed before the new list is inserted. Rows are tagged with
                                // the presenter's userCode field.
                                recipeDao.deleteByUserCode(RecipeListPresenterImpl.this.userCode);

                                for (Recipe recipe : recipes) {
                                    recipe.setUserCode(RecipeListPresenterImpl.this.userCode);
                                }
                                // Any exception is dropped, and true is returned whether or not
                                // the save succeeded.
                                recipeDao.insertAll(recipes);
                            } catch (Exception e) {
                            }
                            return true;
                        }
                    });

                } catch (Exception e) {
                }

                // These two calls run even after an exception in the block above, so the view
                // always refreshes and leaves its loading state on a reply.
                getView().notifyDataChanged();
                getView().onLoadFinished();
            }
        }
    }
}
