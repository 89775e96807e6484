/*
 * Shows a paged list of garden courses whose source depends on the course passed in.
 * createPresenter reads that course and its type from the intent and loads the stored account.
 * initParams sets the title, registers refresh and load-more, builds the adapter and calls
 * onRefresh directly. Both refresh and load-more check the network and then call loadCourses,
 * whose isFirstPage flag is true for a refresh and false for a further page. loadCourses maps the
 * type to one presenter request. The IView callbacks update the list and its state views. Tapping
 * a folder opens a folder list, and tapping a course opens its web page.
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
import com.elbevik.app.library.support.util.StringUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.constant.enums.GardenCourseTypeEnum;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;
import com.elbevik.app.child.modules.gardencourse.view.adapter.GardenCourseListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.elbevik.app.child.modules.gardencourse.presenter.GardenCourseListContract;
import com.elbevik.app.child.modules.gardencourse.presenter.GardenCourseListPresenter;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

public class GardenCourseListAct extends BaseAppMVPActivity<GardenCourseListPresenter> implements GardenCourseListContract.IView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.tv_head_center_title)
    public TextView tvHeadTitle;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    public ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    public GardenCourseListAdapter adapter;

    public Account account;
    /**
     * The course whose list is shown. It is null when the extra is missing, in which case
     * courseType stays 0 and the title falls back to a generic text.
     */
    public GardenCourseList courseData;
    /**
     * Copied from courseData, and read only by loadCourses to choose the request.
     */
    public int courseType;

    public static final String EXTRA_DATA = "extra.data";

    public static void start(Activity mActivity, GardenCourseList data) {
        Intent intent = new Intent(mActivity, GardenCourseListAct.class);
        intent.putExtra(EXTRA_DATA, data);
        mActivity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_garden_toolbar_refresh_recyclerview;
    }

    @Override
    public GardenCourseListPresenter createPresenter() {
        // Read here so that courseType is set before initParams triggers the first load.
        courseData = (GardenCourseList) getIntent().getSerializableExtra(EXTRA_DATA);
        if (courseData != null) {
            courseType = courseData.getType();
        }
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
    public void onLoadMore(RefreshLayout refreshlayout) {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            // Without a network, the indicator is closed and an error view is shown. Its retry
            // button goes through AppUtil.autoRefreshUI on the layout, not through another
            // load-more.
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
            return;
        }
        // false asks the presenter for the next page rather than the first.
        loadCourses(false);
    }

    @Override
    public void onDataLoadStart() {
        super.onDataLoadStart();
        // Besides the base handling, tells the refresh layout that no more pages remain, which
        // stops further load-more.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // This uses the same no-network handling as onLoadMore, but it closes the layout that was
        // passed in.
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
        // true restarts paging from the first page.
        loadCourses(true);
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);

        // Falls back to the common detail text when there is no course or its name is empty;
        // otherwise the course name is the title.
        tvHeadTitle.setText(courseData == null || StringUtil.isEmpty(courseData.getName()) ? getString(R.string.common_detail_text) : courseData.getName());

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // The adapter is built first, so the callbacks that the refresh causes, such as
        // onLoadingStart, find it non-null.
        refreshAdapter();
        // Called directly instead of through AppUtil.autoRefreshUI, so the network check and the
        // first request run at once.
        onRefresh(mRefreshLayout);
    }

    public final void loadCourses(boolean isFirstPage) {
        // For example, a type that maps to NEW calls loadNewCourses. Any type not listed falls to
        // default, which loads the course's category by its id.
        GardenCourseTypeEnum typeEnum = GardenCourseTypeEnum.get(courseType);
        switch (typeEnum) {
            case RECOMMEND:
                getPresenter().loadRecommendCourses(isFirstPage, account);
                break;
            case NEW:
                getPresenter().loadNewCourses(isFirstPage, account);
                break;
            case HOT_REOCMMEND:
                getPresenter().loadHotRecommendCourses(isFirstPage, account);
                break;
            default:
                // With no course data the default branch sends no request, and the list stays as
                // it was.
                if (courseData != null) {
                    getPresenter().loadCategoryCourses(isFirstPage, account, courseData.getId());
                }
                break;
        }
    }

    @Override
    public void refreshAdapter() {
        if (null == adapter) {
            // Wraps the presenter's list, which the click handler also indexes by adapter
            // position.
            adapter = new GardenCourseListAdapter(context, getPresenter().getCourseList());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GardenCourseList course = getPresenter().getCourseList().get(position);
                    if (course.isFolder()) {
                        // Folders go to the folder list screen with their name as title and their
                        // id to load.
                        GardenCourseFolderListAct.start(GardenCourseListAct.this, course.getName(), course.getId());
                    } else {
                        GardenCourseDetailH5Act.launch(GardenCourseListAct.this, course.getUrl());
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs after both creating the adapter and notifying it, so the empty state always matches
        // the current item count.
        showEmptyOrContent();
    }

    @Override
    public void showEmptyOrContent() {
        // Does nothing once the activity is finishing.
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
        // The loading view is shown only when nothing is listed yet; rows already loaded stay
        // visible during a refresh or load-more.
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void onLoadFailed() {
        // A failure only closes the refresh and load-more indicators and leaves the current rows
        // and state view unchanged.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }
}
