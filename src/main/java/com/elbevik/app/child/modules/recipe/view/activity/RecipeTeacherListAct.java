/*
 * Shows the school's recipes to a teacher, with pull-to-refresh, load-more, a detail screen on tap
 * and a publish button. The publish button is visible only when account preferences grant the
 * publish right. The presenter is built from the stored school and user codes and holds the recipe
 * list, which the adapter displays. Loading starts after the storage permission is fully granted.
 * On each resume, two flags read through AppSpUtil either start a refresh or remove the recipe at
 * the last tapped position, and each flag is reset once handled.
 */
package com.elbevik.app.child.modules.recipe.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.EmptyLayout;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.recipe.presenter.RecipeListContract;
import com.elbevik.app.child.modules.recipe.presenter.RecipeListPresenter;
import com.elbevik.app.child.modules.recipe.model.Recipe;
import com.elbevik.app.child.modules.recipe.view.adapter.RecipeAdapter;

import java.util.List;

public class RecipeTeacherListAct extends BaseAppMVPActivity implements OnRefreshListener, OnLoadMoreListener, RecipeListContract.RecipeListView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Index of the last tapped recipe, set by the item click listener; onResume removes the entry
     * at this index, so it must still match the list position when the flag is read.
     */
    private int clickedPosition;
    private String userId;
    private String schoolId;
    private RecipeAdapter recipeAdapter;

    @Override
    public BaseContract.Presenter createPresenter() {
        return createRecipePresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RecipeTeacherListAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared right after it is acted on, so a later resume does not repeat the
        // refresh or the removal.
        if(AppSpUtil.getRecipeListNeedRefresh(mContext)){
            ViewUtils.startRefreshing(swipeToLoadLayout);
            AppSpUtil.setRecipeListRefreshState(mContext, false);
        }
        if(AppSpUtil.getRecipeDelNeedRefresh(mContext)){
            ((RecipeListPresenter) getPresenter()).getRecipes().remove(clickedPosition);
            recipeAdapter.removeItem(clickedPosition);
            recipeAdapter.setItem(clickedPosition, recipeAdapter.getRecipes());
            // This shows the empty layout if that removal left the presenter's list with 0
            // recipes.
            updateEmptyLayout();
            AppSpUtil.setRecipeDelRefreshState(mContext, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pull_refreshistview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.recipe_list_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        boolean canPublish = AccountPreferences.isSendRecipes(mContext); //是否有发布权限
        // GONE rather than INVISIBLE, so without the right the button takes no space and cannot be
        // tapped.
        btnHeadRight.setVisibility(canPublish ? View.VISIBLE : View.GONE);
        requestStoragePermission();
    }

    @Override
    protected void initListener() {
        super.initListener();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Taps that ViewUtils.isFastClick judges too close to the previous one are dropped.
        if (ViewUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                RecipePublishAct.start(mContext);
                break;
        }
    }

    public RecipeListPresenter createRecipePresenter() {
        // Read once, when the presenter is created; later preference changes do not reach it.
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
        // The first call builds and attaches the adapter; later calls only tell it to redraw.
        if (recipeAdapter == null) {
            recipeAdapter = new RecipeAdapter(mContext, ((RecipeListPresenter) getPresenter()).getRecipes());
            recipeAdapter.setOnItemClickListener(new RecipeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Recipe recipe, int position) {
                    // The position is saved before opening details so that onResume knows which
                    // row to drop.
                    clickedPosition = position;
                    RecipeDetailAct.start(RecipeTeacherListAct.this, recipe, recipe.getId());
                }
            });
            recyclerView.setAdapter(recipeAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            recipeAdapter.notifyDataChanged();
        }
    }

    @Override
    public void setRecipes(List<Recipe> recipes) {
        // Replaces the adapter contents: clear, then addAll.
        recipeAdapter.clear();
        recipeAdapter.addAll(recipes);
    }

    @Override
    public void showLoadStart() {
        // The loading message appears only while the presenter's list is empty.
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
        if (((RecipeListPresenter) getPresenter()).getRecipes().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.mipmap.img_empty);
        }
    }

    @Override
    public void showLoadNone() {
        showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void onRefresh() {
        // When offline, no request is made and the indicator is stopped so it does not keep
        // spinning.
        if (!PackageUtils.isNetworkConnected(mContext)) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
            return;
        }
        ((RecipeListPresenter) getPresenter()).loadRecipes(true);
    }

    @Override
    public void onLoadMore() {
        // Same offline guard as onRefresh, stopping the indicator through stopRefreshing.
        if (!PackageUtils.isNetworkConnected(mContext)) {
            showPrompt(R.mipmap.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
            return;
        }
        ((RecipeListPresenter) getPresenter()).loadRecipes(false);
    }

    public void requestStoragePermission() {
        // Request code 8 must match the checks in both permission callbacks below.
        requestPermissions(getString(R.string.permission_app_storage),
                8,
                CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 8) {
            // Loading starts only when the granted list is as long as PERMISSION_STORAGE; a
            // partial grant loads nothing.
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
