/*
 * Shows a list of GardenCourseCategory items in a pull-to-refresh list and opens a course list
 * screen when one is tapped. The category id travels in the fragment arguments set by newInstance,
 * is read back when the presenter is created, and is passed to each load request. initViews wires
 * the refresh layout, builds the adapter and starts the first load by calling onRefresh directly.
 * The presenter holds the category list that the adapter draws, and the remaining overrides switch
 * the progress layout between loading, content, empty and error states and stop the refresh
 * spinner.
 */
package com.elbevik.app.child.modules.gardencourse.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPFragment;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.frame.model.GardenCourseCategory;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCourseListAct;
import com.elbevik.app.child.modules.gardencourse.view.adapter.GardenCourseFilterAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.child.modules.gardencourse.presenter.GardenCourseContract;
import com.elbevik.app.child.modules.gardencourse.presenter.GardenCourseFilterPresenter;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class GardenCourseFilterFragment extends BaseAppMVPFragment<GardenCourseFilterPresenter> implements GardenCourseContract.FilterView,OnRefreshListener{
    /**
     * Bundle key shared by newInstance and createPresenter, so changing it in one place alone
     * breaks the other.
     */
    public static final String CATEGORY_ID_EXTRA = "extra.category.id";

    @BindView(R.id.refresh_layout) public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout) public ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview) public RecyclerView mRecyclerView;

    public String categoryId;
    public GardenCourseFilterAdapter adapter;
    /**
     * A single GardenCourseList is reused for every tap: its name and id are overwritten before
     * each launch, so it holds the last tapped category.
     */
    public GardenCourseList courseList = new GardenCourseList();

    public static GardenCourseFilterFragment newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_EXTRA, categoryId);
        GardenCourseFilterFragment fragment = new GardenCourseFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_garden_refresh_recyclerview;
    }

    @Override
    public void onDataLoadStart() {
        super.onDataLoadStart();
        // Load-more is already disabled in initViews, and this also marks the footer as having no
        // more data whenever a load starts.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }


    @Override
    public void initViews(View mContentView) {
        super.initViews(mContentView);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
        initAdapter();
        // Starts the first load at once without a user pull, after the adapter exists, since later
        // callbacks read its item count.
        onRefresh(mRefreshLayout);
    }

    @Override
    public void onRefresh(final com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {

        // With no network the spinner is stopped and the error view offers a retry that re-runs
        // the refresh through autoRefreshUI instead of calling the presenter.
        if(!DeviceUtils.isNetworkAvailable(context)){
            AppUtil.onRefreshComplete(refreshLayout);
            this.mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        }else{
            getPresenter().loadCourseList(true,categoryId);
        }
    }

    @Override
    public GardenCourseFilterPresenter createPresenter() {
        // categoryId is captured here as a side effect of creating the presenter, so onRefresh
        // relies on this having run first.
        categoryId = getArguments().getString(CATEGORY_ID_EXTRA);
        return new GardenCourseFilterPresenter(this, context);
    }


    @Override
    public void initAdapter() {
        // The first call builds the adapter over the presenter's category list, and later calls
        // only notify it so that it redraws whatever that list now holds.
        if (adapter == null) {
            adapter = new GardenCourseFilterAdapter(getPresenter().getCategoryList());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped row is looked up by position in the presenter's list, so tapping
                    // the third row reads index 2.
                    GardenCourseCategory category = getPresenter().getCategoryList().get(position);
                    courseList.setName(category.getName());
                    courseList.setId(category.getId());
                    GardenCourseListAct.start(activity, courseList);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs on both paths so the empty message replaces the list whenever the adapter ends up
        // with zero items.
        updateContentState();
    }

    @Override
    public void updateContentState() {
        // Skips state changes while the host activity is finishing.
        if (activity.isFinishing()) return;

        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(0, getString(R.string.course_filter_empty_message), null);
        }
    }

    @Override
    public void onRefreshComplete() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showLoading() {
        // The full-screen loading view appears only when nothing is shown yet, so a refresh with
        // items present leaves the list visible.
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void stopRefreshing() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public boolean isAttached() {
        return isAdded();
    }
}
