/*
 * Lists the week plans of one class with pull-to-refresh and load-more, and lets accounts allowed
 * to publish open the publish screen for the same class. The first load follows the storage
 * permission grant: cached plans are shown first, then an automatic refresh enters onRefresh,
 * which asks the presenter for online data unless the device is offline. The presenter calls back
 * into showPlans, showEmptyView, showNoMoreData and setRefreshing. The adapter is built from the
 * presenter's plan list, so edits to that list here are followed by adapter notifications.
 */
package com.elbevik.app.child.modules.plan.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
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
import com.elbevik.app.child.modules.plan.presenter.WeekPlanListContract;
import com.elbevik.app.child.modules.plan.presenter.WeekPlanListPresenterImpl;
import com.elbevik.app.child.modules.plan.model.WeekPlan;
import com.elbevik.app.child.modules.plan.view.adapter.WeekPlanAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 周计划列表
 */
public class WeekPlanListAct extends BaseAppMVPActivity<WeekPlanListPresenterImpl> implements WeekPlanListContract.WeekPlanListView,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    /**
     * Extra keys shared by start and createPresenter; a missing or empty value makes
     * createPresenter fall back to the account's class.
     */
    private static final String EXTRA_CLASS_CODE = "extra.class.code";
    private static final String EXTRA_CLASS_NAME = "extra.class.name";

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private WeekPlanAdapter adapter;

    /**
     * Index of the last tapped row, set in the item click handler and used by setRefreshing(true)
     * to drop that row; it must still be a valid index into the plan list at that point.
     */
    private int clickedPosition;

    private String classCode;
    private String className;


    public static void start(Context context, String classCode, String className) {
        Intent intent = new Intent(context, WeekPlanListAct.class);
        intent.putExtra(EXTRA_CLASS_CODE, classCode);
        intent.putExtra(EXTRA_CLASS_NAME, className);
        // NEW_TASK lets callers start this screen from a non-activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.week_plan_list_title));
        btnHeadRight.setText(getString(R.string.common_publish_text));
        // The publish button appears only when the stored account setting allows sending week
        // plans.
        btnHeadRight.setVisibility(AccountPreferences.isSendWeekPlan(mAppContext) ? View.VISIBLE : View.GONE);

        // This activity is both the refresh listener and the load-more listener. onRefresh and onLoadMore below
        // are the two callbacks it implements.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // Only a granted answer starts the cache load and the first automatic refresh, in
        // onPermissionsGranted.
        requestStoragePermission();
    }

    @Override
    public WeekPlanListPresenterImpl createPresenter() {
        classCode = getIntent().getStringExtra(EXTRA_CLASS_CODE);
        className = getIntent().getStringExtra(EXTRA_CLASS_NAME);
        // If either extra is empty, both values are replaced together, so code and name come from
        // the same source; for example, code "c1" with an empty name yields the account's code and
        // name.
        if (TextUtils.isEmpty(classCode) || TextUtils.isEmpty(className)) {
            classCode = AccountPreferences.getClassCode(mAppContext);
            className = AccountPreferences.getClassName(mAppContext);
        }
        return new WeekPlanListPresenterImpl(this, mAppContext, classCode);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Drops taps that come too soon after the previous one, so the publish screen is not
        // opened twice.
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                WeekPlanPublishAct.start(mAppContext, classCode, className);
                break;
        }
    }

    @Override
    public void showEmptyView() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showPlans() {
        // The first result builds the adapter, layout manager, click handler and animator once;
        // later results only call notifyDataSetChanged.
        if (adapter == null) {
            adapter = new WeekPlanAdapter(mAppContext, getPresenter().getPlans());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter.setOnItemClickListener(new WeekPlanAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(WeekPlan plan, int index) {
                    clickedPosition = index;
                    WeekPlanDetailAct.start(WeekPlanListAct.this, plan, "");
                }
            });
            DefaultItemAnimator refreshItemAnim = new DefaultItemAnimator();
            // A one-second remove animation makes the row dropped by setRefreshing(true) visibly
            // animate out.
            refreshItemAnim.setRemoveDuration(1000L);
            mRecyclerView.setItemAnimator(refreshItemAnim);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Switches the progress layout to the list or to the empty image, depending on whether any
        // rows exist.
        showLoadMoreFailure();
    }

    @Override
    public void showLoading() {
        // The full-screen loader is shown only while the list is empty; with rows present the list
        // stays visible.
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void showLoadFailure() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showLoadMoreFailure() {
        // Returns early when the activity is closing or unbind has cleared the bound views, since
        // a late presenter callback would otherwise touch null views.
        if (isFinishing() || mRefreshLayout == null || mRecyclerView == null) {
            return;
        }
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // true removes the row tapped last and keeps the remaining rows consistent; false scrolls
        // to the top and triggers a new refresh.
        if (refreshing) {
            // 移除点击的条目
            getPresenter().getPlans().remove(clickedPosition);
            adapter.notifyItemRemoved(clickedPosition);
            // Rebinding from the removed index to the end updates rows that shifted up; with five
            // plans and clickedPosition 2, the list drops to four and notifyItemRangeChanged(2, 4)
            // rebinds the shifted rows.
            adapter.notifyItemRangeChanged(clickedPosition, adapter.getItemCount());
            showLoadMoreFailure();
        } else {
            // 回到顶部并刷新
            mRecyclerView.smoothScrollToPosition(0);
            // Starting the refresh through the layout lands in onRefresh, so the network check
            // applies here too.
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void showNoMoreData() {
        super.showNoMoreData();
        // Tells the refresh layout to stop offering load-more after the last page.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the refresh is ended at once and an error view offers a retry button that
        // triggers another auto refresh, which re-enters this check.
        if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }

        // 加载线上数据
        getPresenter().loadPlans(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Handles being offline the same way as onRefresh; the retry starts a full refresh rather
        // than another load-more.
        if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtil.autoRefreshUI(mRefreshLayout);
                        }
                    });
            return;
        }

        // 加载线上数据
        getPresenter().loadPlans(false);
    }

    public void requestStoragePermission() {
        // Request code 8 is matched in onPermissionsGranted and onPermissionsDenied.
        checkAndRequestPermissions(getString(R.string.permission_app_storage), 8, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Acts only when every permission in PERMISSION_STORAGE was granted; a partial grant
        // leaves the list unloaded.
        if (requestCode == 8 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            // 获取缓存数据
            getPresenter().loadCachedPlans();
            // 自动加载线上数据
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial of request 8 tells the user the storage permission is needed.
        if (requestCode == 8) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
        }
    }
}
