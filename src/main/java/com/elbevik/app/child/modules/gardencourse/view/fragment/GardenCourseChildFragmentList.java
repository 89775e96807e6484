/*
 * Shows the courses of one category as a list with pull-to-refresh and load-more, with the
 * category id taken from the fragment arguments. Refresh and load-more both check the network and
 * then go through the presenter's requestCourseList with the stored user code and the category id.
 * The contract callbacks redraw the adapter, switch between the loading, empty and content views
 * and stop the indicator. Tapping a row opens the folder list for folders and the detail page for
 * anything else.
 */
package com.elbevik.app.child.modules.gardencourse.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPFragment;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCourseDetailH5Act;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCourseFolderListAct;
import com.elbevik.app.child.modules.gardencourse.view.adapter.GardenCourseListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.elbevik.app.library.support.util.DeviceUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.elbevik.app.child.modules.gardencourse.presenter.GardenCourseListContract;
import com.elbevik.app.child.modules.gardencourse.presenter.GardenCourseListPresenter;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

/**
 * 课程分类
 */
public class GardenCourseChildFragmentList extends BaseAppMVPFragment<GardenCourseListPresenter>
        implements GardenCourseListContract.IView, OnRefreshListener, OnLoadMoreListener {

    public SmartRefreshLayout refreshLayout;
    public ProgressFrameLayout progressLayout;
    public RecyclerView recyclerView;
    public GardenCourseListAdapter adapter;
    public String categoryId;
    /**
     * Key of the category id in the arguments bundle; newInstance writes it and createPresenter
     * reads it.
     */
    public static final String EXTRA_CATEGORY_ID = "extra.category.id";

    @Override
    public int getLayoutId() {
        return R.layout.layout_garden_refresh_recyclerview;
    }

    public static GardenCourseChildFragmentList newInstance(String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CATEGORY_ID, categoryId);
        GardenCourseChildFragmentList fragment = new GardenCourseChildFragmentList();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isViewFinished() {
        // True once the fragment is no longer attached; showEmptyOrContent checks it before using
        // resources.
        return !isAdded();
    }

    @Override
    public GardenCourseListPresenter createPresenter() {
        // getArguments is null unless arguments were set, and newInstance always sets them, so the
        // fragment has to be created through it. categoryId is assigned here, when the presenter
        // is created, and every list request reads it.
        categoryId = getArguments().getString(EXTRA_CATEGORY_ID);
        return new GardenCourseListPresenter(this, context);
    }

    @Override
    public void initViews(View mContentView) {
        refreshLayout = mContentView.findViewById(R.id.refresh_layout);
        progressLayout = mContentView.findViewById(R.id.progress_layout);
        recyclerView = mContentView.findViewById(R.id.recyclerview);
        super.initViews(mContentView);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The adapter has to be created first, since showLoadingView and showEmptyOrContent read
        // it without a null check. The first page is then requested by calling onRefresh directly, not
        // through autoRefreshUI.
        refreshAdapter();
        onRefresh(refreshLayout);
    }

    @Override
    public void onDataLoadStart() {
        super.onDataLoadStart();
        // After the base class handling, the load-more footer is put into its no-more-data state
        // each time a load starts.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // With no network the presenter is not called: the indicator stops, and the retry button
        // calls autoRefreshUI on the layout passed to this call.
        if (!DeviceUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshlayout);
            progressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshlayout);
                }
            });
            return;
        }
        // The first argument is true here and false in onLoadMore. The user code and category id are the
        // same in both.
        getPresenter().requestCourseList(true, AccountPreferences.getUserCode(context), categoryId);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // With no network, the indicator stops and the error view offers a retry through
        // autoRefreshUI, the same as in onRefresh.
        if (!DeviceUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            progressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        getPresenter().requestCourseList(false, AccountPreferences.getUserCode(context), categoryId);
    }

    @Override
    public void refreshAdapter() {
        if (adapter == null) {
            // The adapter shares the presenter's list, and the click handler below indexes that
            // same list by position, so the two have to stay the same list.
            adapter = new GardenCourseListAdapter(context, getPresenter().getDataList());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Example: a tap on row 2 reads element 2 of the presenter's list; a folder
                    // opens GardenCourseFolderListAct with its name and id, and anything else
                    // opens the detail page with its url.
                    GardenCourseList data = getPresenter().getDataList().get(position);
                    if (data.isFolder()) {
                        GardenCourseFolderListAct.start(activity, data.getName(), data.getId());
                    } else {
                        GardenCourseDetailH5Act.launch(activity, data.getUrl());
                    }
                }
            });
        } else {
            // Later calls only redraw, because the data is already in the shared list.
            adapter.notifyDataSetChanged();
        }
        // Runs after both branches, so the empty or content view follows every change in the item
        // count.
        showEmptyOrContent();
    }

    @Override
    public void showEmptyOrContent() {
        // Returns when the fragment is detached, because getString needs an attached fragment.
        if (isViewFinished()) return;
        if (adapter.getItemCount() > 0) {
            progressLayout.showContent();
        } else {
            progressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onLoadSuccess() {
        AppUtil.onRefreshComplete(refreshLayout);
    }

    @Override
    public void onLoadingStart() {
        // The full-page loading view is shown only when there are no rows yet, so loading more
        // keeps the existing rows visible.
        if (adapter.getItemCount() <= 0) {
            progressLayout.showLoading();
        }
    }

    @Override
    public void onLoadFailed() {
        // Same as onLoadSuccess: success and failure both only call onRefreshComplete on the
        // layout.
        AppUtil.onRefreshComplete(refreshLayout);
    }

    // 延时一秒后自动下拉刷新
    public void scheduleAutoRefresh() {
        // Posts to the main thread after 1000 ms, so it can be called from any thread; each call
        // posts its own runnable, so two calls queue two autoRefreshUI calls.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtil.autoRefreshUI(refreshLayout);
            }
        }, 1000);
    }
}
