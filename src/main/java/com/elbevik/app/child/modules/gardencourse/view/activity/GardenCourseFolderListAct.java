/*
 * Lists the courses inside one course folder. start() passes a title and a folder id, and
 * createPresenter reads them together with the stored account before building the presenter.
 * initParams shows that title, builds the adapter and triggers the first refresh. A refresh checks
 * the network and then asks the presenter for this folder's courses. The IView callbacks update
 * the list, the loading indicator and the empty state. Tapping a sub-folder opens a new instance
 * of this activity for it, and tapping a course opens its web detail page.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;
import com.elbevik.app.child.modules.gardencourse.view.adapter.GardenCourseListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.elbevik.app.child.modules.gardencourse.presenter.GardenCourseListContract;
import com.elbevik.app.child.modules.gardencourse.presenter.GardenCourseListPresenter;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

public class GardenCourseFolderListAct extends BaseAppMVPActivity<GardenCourseListPresenter> implements GardenCourseListContract.IView, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    public TextView tvHeadTitle;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    public ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    public GardenCourseListAdapter adapter;

    /**
     * Loaded from AccountPreferences in createPresenter and passed with every folder request.
     */
    public Account account;

    public static final String EXTRA_HEAD_TITLE = "extra.head.title";
    public static final String EXTRA_ID = "extra.id";

    /**
     * Both headTitle and courseId are set in createPresenter, and initParams relies on headTitle
     * already being read.
     */
    public String headTitle;
    public String courseId;

    public static void start(Activity mActivity, String headTitle, String id) {
        Intent intent = new Intent(mActivity, GardenCourseFolderListAct.class);
        intent.putExtra(EXTRA_HEAD_TITLE, headTitle);
        intent.putExtra(EXTRA_ID, id);
        mActivity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_garden_toolbar_refresh_recyclerview;
    }

    @Override
    public GardenCourseListPresenter createPresenter() {
        // The intent extras are read here rather than in initParams, so courseId and account are
        // ready for any load the presenter starts.
        headTitle = getIntent().getStringExtra(EXTRA_HEAD_TITLE);
        courseId = getIntent().getStringExtra(EXTRA_ID);
        account = AccountPreferences.loadAccount(context);
        return new GardenCourseListPresenter(this, context);
    }

    @Override
    public boolean isViewFinished() {
        return isFinishing();
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ib_head_back) {
            finish();
        }
    }

    @Override
    public void onDataLoadStart() {
        super.onDataLoadStart();
        // Besides the base handling, marks the refresh layout as having no further pages to load.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Without a network, the pull indicator is closed and an error view is shown; its retry
        // button passes the same layout back to AppUtil.autoRefreshUI.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        // A null courseId or account is passed straight through; the presenter receives whatever
        // the intent and preferences gave.
        getPresenter().loadFolderCourses(account, courseId);
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);

        tvHeadTitle.setText(headTitle);

        // The adapter is built before the first load, so onLoadingStart and showEmptyOrContent
        // find it non-null.
        refreshAdapter();

        mRefreshLayout.setOnRefreshListener(this);
        // The presenter loads the whole folder, page after page, so paging is turned off.
        mRefreshLayout.setEnableLoadMore(false);
        // Runs after the refresh listener is registered on the line above, so the refresh it
        // triggers reaches onRefresh.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public void refreshAdapter() {
        if (null == adapter) {
            // The adapter wraps the presenter's own course list, so item positions in the click
            // handler index that same list.
            adapter = new GardenCourseListAdapter(context, getPresenter().getCourseList());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GardenCourseList course = getPresenter().getCourseList().get(position);
                    if (course.isFolder()) {
                        // Folders open another instance of this activity, so nested folders stack
                        // one screen per level.
                        GardenCourseFolderListAct.start(GardenCourseFolderListAct.this, course.getName(), course.getId());
                    } else {
                        GardenCourseDetailH5Act.launch(GardenCourseFolderListAct.this, course.getUrl());
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs on both paths, so every data change also re-evaluates the empty state.
        showEmptyOrContent();
    }

    @Override
    public void showEmptyOrContent() {
        // Skipped once the activity is finishing, so layout changes are not made on a closing
        // screen.
        if (isFinishing()) {
            return;
        }
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty,
                    getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onLoadSuccess() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onLoadingStart() {
        // The loading view only replaces an empty list; rows already shown stay visible while a
        // refresh runs.
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void onLoadFailed() {
        // A failure only closes the refresh indicator, so the list and state view keep what they
        // last showed.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }
}
