/*
 * Shows the signed-in user's school recipes in a list that can be pulled to refresh or scrolled to
 * load more, and opens a recipe's detail screen when an item is tapped. The presenter is built
 * from the school and user codes in account preferences and holds the recipe list. This activity
 * reads that list to decide on its loading message and empty layout, and hands it to the adapter.
 * Loading waits for the storage permission: a full grant asks the presenter for recipes and starts
 * the refresh indicator. After that, swipe gestures call loadRecipes with true for a refresh and
 * false for the next page.
 */
package com.elbevik.app.child.modules.recipe.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.PackageUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.EmptyLayout;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.recipe.presenter.RecipeListContract;
import com.elbevik.app.child.modules.recipe.presenter.RecipeListPresenter;
import com.elbevik.app.child.modules.recipe.model.Recipe;
import com.elbevik.app.child.modules.recipe.view.adapter.RecipeAdapter;

import java.util.List;

public class RecipeParentsListAct extends BaseAppMVPActivity implements OnRefreshListener, OnLoadMoreListener, RecipeListContract.RecipeListView {

    /**
     * These fields are filled by the ViewBinding class from the layout; swipe_target is the
     * RecyclerView that the SwipeToLoadLayout wraps.
     */
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Read from account preferences in createRecipePresenter and passed to the presenter's
     * constructor.
     */
    private String userId;
    private String schoolId;
    /**
     * Stays null until the first showRecipeList call, so setRecipes relies on that call having
     * happened first.
     */
    private RecipeAdapter recipeAdapter;

    /**
     * Delegates to createRecipePresenter so the typed RecipeListPresenter is built in one place;
     * the other methods cast getPresenter() back to that type.
     */
    @Override
    public BaseContract.Presenter createPresenter() {
        return createRecipePresenter();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application
     * context, start this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RecipeParentsListAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // The same layout is used by the teacher list, and it must contain every id bound above.
        return R.layout.layout_pull_refreshistview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.recipe_list_title));
        // No data is requested here; the first load starts from onPermissionsGranted.
        requestStoragePermission();
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        // Taps that ViewUtils.isFastClick judges too close to the previous one are dropped.
        if (ViewUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    public RecipeListPresenter createRecipePresenter() {
        // The preferences are read once, when the presenter is created, so later changes to them
        // do not reach this presenter.
        schoolId = AccountPreferences.getSchoolCode(mContext);
        userId = AccountPreferences.getUserCode(mContext);
        return new RecipeListPresenter(this, mContext, userId, schoolId);
    }

    @Override
    public void stopRefresh() {
        ViewUtils.stopRefreshing(swipeToLoadLayout);
    }

    @Override
    public void showRecipeList() {
        // The first call builds the adapter over the presenter's recipe list and wires item taps
        // to the detail screen; later calls only tell the adapter to redraw.
        if (recipeAdapter == null) {
            recipeAdapter = new RecipeAdapter(mContext, ((RecipeListPresenter) getPresenter()).getRecipes());
            recyclerView.setAdapter(recipeAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recipeAdapter.setOnItemClickListener(new RecipeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Recipe recipe, int position) {
                    RecipeDetailAct.start(RecipeParentsListAct.this, recipe, recipe.getId());
                }
            });
        } else {
            recipeAdapter.notifyDataChanged();
        }
    }

    @Override
    public void setRecipes(List<Recipe> recipes) {
        // Replaces the adapter contents: clear, then addAll, so an empty list leaves the adapter
        // empty.
        recipeAdapter.clear();
        recipeAdapter.addAll(recipes);
    }

    @Override
    public void showLoadStart() {
        // The loading message appears only while nothing is listed: with 0 recipes it shows, but a
        // refresh over 10 listed recipes shows no message.
        if (((RecipeListPresenter) getPresenter()).getRecipes().size() <= 0) {
            showLoadingMessage(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showNoData() {
        showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void updateEmptyLayout() {
        // Empty-layout visibility follows the presenter's list size, not the adapter's.
        if (((RecipeListPresenter) getPresenter()).getRecipes().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.mipmap.img_empty);
        }
    }

    @Override
    public void showNoMore() {
        showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public void onRefresh() {
        // When offline, the presenter is not called and the indicator is stopped at once, so it
        // does not keep spinning without a request behind it.
        if (!PackageUtils.isNetworkConnected(mContext)) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
            return;
        }
        ((RecipeListPresenter) getPresenter()).loadRecipes(true);
    }

    @Override
    public void onLoadMore() {
        // Same offline guard as onRefresh; the indicator is stopped through stopRefreshing here as
        // well.
        if (!PackageUtils.isNetworkConnected(mContext)) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
            return;
        }
        ((RecipeListPresenter) getPresenter()).loadRecipes(false);
    }

    public void requestStoragePermission() {
        // Request code 8 must match the checks in onPermissionsGranted and onPermissionsDenied.
        requestPermissions(getString(R.string.permission_app_storage),
                8,
                CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 8) {
            // Loading starts only when every requested permission is granted: if
            // PERMISSION_STORAGE held two entries and only one came back granted, the sizes differ
            // and nothing loads.
            if (CommonConst.PERMISSION_STORAGE.length == perms.size()) {
                //执行操作
                ((RecipeListPresenter) getPresenter()).loadRecipes();
                // The indicator makes the first load visible, since no swipe started it.
                ViewUtils.startRefreshing(swipeToLoadLayout);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 8) {
            // A denial is reported and not asked again.
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
        }
    }
}
