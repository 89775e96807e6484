/*
 * Shows a pull-to-refresh, paged list of recipes and lets accounts allowed to send recipes open
 * the publish screen. On start, initViews wires the refresh and load-more listeners and asks for
 * storage permission. Once every storage permission is granted, cached recipes are loaded and an
 * automatic refresh begins. Refresh and load-more ask the presenter for the first or the next
 * page, and the view callbacks notifyDataChanged, onLoadFinished, showNoMoreData and setLoading
 * update the list and the refresh state. The adapter wraps the presenter's own recipe list, so
 * removing an entry from that list and notifying the adapter keeps both in step.
 */
package com.elbevik.app.child.modules.recipe.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.recipe.model.Recipe;
import com.elbevik.app.child.modules.recipe.ui.RecipeListContract;
import com.elbevik.app.child.modules.recipe.ui.RecipeListPresenterImpl;
import com.elbevik.app.child.modules.recipe.view.adapter.RecipeAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 食谱列表 Act
 *
 */
public class RecipeListAct extends BaseAppMVPActivity<RecipeListPresenterImpl> implements
        RecipeListContract.RecipeListView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * Created lazily on the first notifyDataChanged call; showLoading, showLoadError and
     * setLoading all dereference it.
     */
    private RecipeAdapter adapter;
    /**
     * Index of the last tapped row, set just before the detail screen opens; setLoading(true)
     * later removes the recipe at this index.
     */
    private int selectedPosition;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be launched from a context that is not an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RecipeListAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.recipe_list_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        // The publish button appears only when the cached account preference allows sending
        // recipes; GONE also frees its space in the header.
        btnHeadRight.setVisibility(AccountPreferences.isSendRecipes(mContext) ? View.VISIBLE : View.GONE);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // No data is requested here; loading starts from the permission result in
        // onPermissionsGranted.
        requestStoragePermission();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        // Rapid repeat taps are dropped so the screen is not finished twice or the publish screen
        // opened twice.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                RecipePublishAct.start(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public RecipeListPresenterImpl createPresenter() {
        return new RecipeListPresenterImpl(this, mContext);
    }

    @Override
    public void onLoadFinished() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void notifyDataChanged() {
        // The first call builds the adapter over the presenter's list and attaches the layout
        // manager, row click handler and animator; later calls only report that the shared list
        // changed.
        if (adapter == null) {
            adapter = new RecipeAdapter(mContext, getPresenter().getRecipes());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter.setOnItemClickListener(new RecipeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Recipe recipe, int position) {
                    // Stored so a later setLoading(true) knows which row to drop.
                    selectedPosition = position;
                    RecipeDetailAct.start(RecipeListAct.this, recipe, "");
                }
            });
            DefaultItemAnimator mScaleAnimator = new DefaultItemAnimator();
            // Removal runs for 1000 ms, so the row deleted in setLoading is visibly animated out.
            mScaleAnimator.setRemoveDuration(1000);
            mRecyclerView.setItemAnimator(mScaleAnimator);
        } else {
            adapter.notifyDataSetChanged();
        }
        // After every data change, either the content or the empty view is shown.
        showLoadError();
    }

    @Override
    public void showLoading() {
        // The full-screen loading view appears only while the list is empty, so a refresh over
        // existing rows keeps them visible.
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showLoadError() {
        // Skips the update when the activity is closing or its views are already unbound before an
        // asynchronous result arrives.
        if (isFinishing() || mRefreshLayout == null || mRecyclerView == null) {
            return;
        }
        // For example, 0 items shows the empty image and message, while 3 items shows the list
        // content.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void setLoading(boolean isEmpty) {
        // When true, the recipe at selectedPosition is removed from the presenter's list and the
        // adapter is told about the removal and the shifted range. For example, removing index 2
        // of 5 leaves 4 rows and rebinds from index 2 on. When false, the list scrolls to the top
        // and a refresh is triggered.
        if (isEmpty) {
            getPresenter().getRecipes().remove(selectedPosition);
            adapter.notifyItemRemoved(selectedPosition);
            adapter.notifyItemRangeChanged(selectedPosition, adapter.getItemCount());
            showLoadError();
        } else {
            mRecyclerView.smoothScrollToPosition(0);
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // With no network, the spinner is stopped and an error view with a retry button is shown;
        // retry triggers a refresh on the same layout, which calls onRefresh again.
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        // true requests the first page and replaces the current data.
        getPresenter().loadRecipes(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
            return;
        }
        // false requests the next page.
        getPresenter().loadRecipes(false);
    }

    public void requestStoragePermission() {
        // Request code 8 must match the checks in onPermissionsGranted and onPermissionsDenied.
        checkAndRequestPermissions(getString(R.string.permission_app_storage),
                8, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void showNoMoreData() {
        super.showNoMoreData();
        // Marks the layout as having no more data, so further pull-ups stop asking for pages.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loads only when every permission in PERMISSION_STORAGE was granted, so a partial grant
        // leaves the list unloaded. Cached recipes fill the list first, and the automatic refresh
        // then fetches current data.
        if (requestCode == 8 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            getPresenter().loadCachedRecipes();
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial for code 8 is reported and not asked again.
        if (requestCode == 8) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
        }
    }
}
