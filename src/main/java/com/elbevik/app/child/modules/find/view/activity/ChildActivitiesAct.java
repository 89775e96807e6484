/*
 * Shows a pull-to-refresh, pageable list of ChildActivities records and opens a details screen for
 * a tapped item. The presenter is built from three values read from AccountPrefs and owns the data
 * list that the adapter displays. Loading starts only after the storage permission is granted: the
 * grant callback refreshes the presenter and triggers the refresh layout, whose refresh and
 * load-more callbacks call loadData with true or false. The presenter reports back through the
 * view methods, which update the adapter and switch the progress layout between loading, content,
 * empty and error states.
 */
package com.elbevik.app.child.modules.find.view.activity;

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

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.find.edu.ActivitiesPresenter;
import com.elbevik.app.child.modules.find.edu.FindContract;
import com.elbevik.app.child.modules.find.manager.AccountPrefs;
import com.elbevik.app.child.modules.find.model.ChildActivities;
import com.elbevik.app.child.modules.find.view.adapter.ChildActivitiesAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ChildActivitiesAct extends BaseAppMVPActivity<ActivitiesPresenter> implements FindContract.ChildActivitiesView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private ChildActivitiesAdapter mAdapter;

    /**
     * Holds the user id from AccountPrefs; the next two fields hold the school code and class id,
     * and all three are passed to the presenter constructor.
     */
    private String mActivityId;
    private String mKeyword;
    private String mOrderType;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
     * Activity, such as an application context.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, ChildActivitiesAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    public ActivitiesPresenter createPresenter() {

        mActivityId = AccountPrefs.getUserId(mContext);
        // An empty user id shows an error toast and closes the screen; finish() does not end this
        // method, so the presenter is still created, with the empty id.
        if (StringUtil.isEmpty(mActivityId)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.parameter_error));
            finish();
        }

        mKeyword = AccountPrefs.getSchoolCode(mContext);
        mOrderType = AccountPrefs.getClassId(mContext);

        return new ActivitiesPresenter(this, mContext, mKeyword, mOrderType, mActivityId);
    }

    /**
     * Listeners are attached here but no load starts; the first request waits for the storage
     * permission callback below.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.find_qzhd_title));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        requestStoragePermission();
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        // Taps that ClickUtil treats as coming too soon after the previous one are ignored.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    /**
     * Creates the adapter on the first call, bound to the presenter's list, and afterwards only
     * calls notifyDataSetChanged, so later updates appear only through that same list. A click
     * reads the tapped position from getPresenter().getDataList() and opens the details screen for
     * that record's id, passing true.
     */
    @Override
    public void showDataList() {
        if (mAdapter == null) {
            mAdapter = new ChildActivitiesAdapter(mContext, getPresenter().getDataList());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new ChildActivitiesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    ChildActivities activities = getPresenter().getDataList().get(position);
                    ChildActivitiesDetailsAct.start(mContext, activities.getId(), true);
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
        showEmptyView();
    }

    @Override
    public void showRefreshing() {
        // The full-screen loading view appears only while the list is empty; with items already
        // shown, the refresh header alone shows progress.
        if (mAdapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void finishLoadMore() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showEmptyView() {
        // Example: zero items shows the empty image with the no-message text, while one or more
        // items shows the list.
        if (mAdapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void showNoMoreData() {
        super.showNoMoreData();
        // Also stops further load-more requests on the refresh layout.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    // Pull-to-refresh: reloads the list from the first page
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline, the refresh animation is stopped and the error view is shown; its retry button
        // restarts the refresh on this layout instead of calling the presenter directly.
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            getPresenter().loadData(true);
        }
    }

    // Load more: fetches the next page
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Same offline handling as onRefresh, here using the bound mRefreshLayout field for
        // completion and retry.
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
        } else {
            getPresenter().loadData(false);
        }
    }

    public void requestStoragePermission() {
        // 8 is the request code of the storage permission
        checkAndRequestPermissions(getString(R.string.permission_app_storage), 8, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loading starts only when the number of granted permissions equals the size of
        // CommonConst.PERMISSION_STORAGE; a partial grant does nothing here.
        if (requestCode == 8 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            getPresenter().refreshData();
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial of request 8 asks again at once, so the list stays unloaded until every storage
        // permission is granted.
        if (requestCode == 8) {
            requestStoragePermission();
        }
    }
}
