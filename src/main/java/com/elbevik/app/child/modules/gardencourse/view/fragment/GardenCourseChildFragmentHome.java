/*
 * Shows the garden course home page as one list whose adapter is built over the presenter's data
 * list, and sends taps on it to other screens. initViews finds the views, builds the adapter and
 * starts a refresh; onRefresh checks the network and asks the presenter for the home data. The
 * contract callbacks refreshAdapter, showEmptyOrContent, showLoadingView, completeRefresh and
 * finishRefresh then update the list, the progress layout and the refresh indicator. Taps on the
 * three "more" links open the course list with a type, item taps open a folder or a detail page
 * depending on isFolder, and plate taps open a web page, each after logging a MobclickAgent event.
 */
package com.elbevik.app.child.modules.gardencourse.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPFragment;
import com.elbevik.app.child.common.constant.enums.GardenCourseTypeEnum;
import com.elbevik.app.child.common.constant.enums.UmengStatisticalEventSource;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;
import com.elbevik.app.child.modules.gardencourse.model.Plate;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCourseDetailH5Act;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCourseFolderListAct;
import com.elbevik.app.child.modules.gardencourse.view.activity.GardenCourseListAct;
import com.elbevik.app.child.modules.gardencourse.view.adapter.GardenCourseHomeAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import com.elbevik.app.library.support.util.DeviceUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.elbevik.app.child.modules.gardencourse.presenter.GardenCourseHomeContract;
import com.elbevik.app.child.modules.gardencourse.presenter.GardenCourseHomePresenter;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 园本课程首页
 */
public class GardenCourseChildFragmentHome extends BaseAppMVPFragment<GardenCourseHomePresenter> implements GardenCourseHomeContract.IView, OnRefreshListener {

    public SmartRefreshLayout refreshLayout;
    public ProgressFrameLayout progressLayout;
    public RecyclerView recyclerView;
    public GardenCourseHomeAdapter adapter;
    /**
     * Titles that currentItem gets for the recommend, new and hot-recommend "more" links, in that
     * order.
     */
    public final String labelFirst = "园所精选";
    public final String labelSecond = "最新资源";
    public final String labelThird = "热门推荐";
    /**
     * One instance shared by all three "more" links: each tap overwrites its name and type before
     * it is passed to openCourseListFromHome, and this class sets no other field on it.
     */
    public GardenCourseList currentItem = new GardenCourseList();

    @Override
    public int getLayoutId() {
        return R.layout.layout_garden_refresh_recyclerview;
    }

    public static GardenCourseChildFragmentHome newInstance() {
        Bundle bundle = new Bundle();
        GardenCourseChildFragmentHome fragment = new GardenCourseChildFragmentHome();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public GardenCourseHomePresenter createPresenter() {
        return new GardenCourseHomePresenter(this, context);
    }

    @Override
    public void initViews(View mContentView) {
        // The three views have to be found first, because refreshAdapter sets the adapter on
        // recyclerView and showEmptyOrContent uses progressLayout.
        refreshLayout = mContentView.findViewById(R.id.refresh_layout);
        progressLayout = mContentView.findViewById(R.id.progress_layout);
        recyclerView = mContentView.findViewById(R.id.recyclerview);
        super.initViews(mContentView);
        // The adapter has to exist before the first refresh, because showLoadingView and
        // showEmptyOrContent call adapter.getItemCount without a null check.
        refreshAdapter();
        refreshLayout.setOnRefreshListener(this);
        // Load more is off; onRefresh only ever calls requestHomeData, which takes no page argument.
        refreshLayout.setEnableLoadMore(false);
        // Called after setOnRefreshListener, so a refresh it starts is delivered to onRefresh.
        AppUtil.autoRefreshUI(refreshLayout);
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
        // With no network the presenter is not called: the indicator is stopped, and the error
        // view's retry button calls autoRefreshUI on the same layout.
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
        getPresenter().requestHomeData();
    }

    @Override
    public void refreshAdapter() {
        if (adapter == null) {
            // The adapter is built over the presenter's list, so on later calls
            // notifyDataSetChanged is enough to show what the presenter has put in it.
            adapter = new GardenCourseHomeAdapter(context, getPresenter().getDataList());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the three "more" ids are handled; a click on any other child view does
                    // nothing.
                    int i = view.getId();
                    if (i == R.id.tv_hot_recommend_more) {
                        MobclickAgent.onEvent(activity, UmengStatisticalEventSource.HOT_RECOMMEND_MORE.getEventName());
                        // Example: a tap on tv_hot_recommend_more gives currentItem the labelThird
                        // name and the HOT_REOCMMEND type value, then opens the course list with
                        // it.
                        currentItem.setName(labelThird);
                        currentItem.setType(GardenCourseTypeEnum.HOT_REOCMMEND.getValue());
                        openCourseListFromHome(currentItem);
                    } else if (i == R.id.tv_new_more) {
                        MobclickAgent.onEvent(activity, UmengStatisticalEventSource.NEW_RESOURCES_MORE.getEventName());
                        currentItem.setName(labelSecond);
                        currentItem.setType(GardenCourseTypeEnum.NEW.getValue());
                        openCourseListFromHome(currentItem);
                    } else if (i == R.id.tv_recommend_more) {
                        MobclickAgent.onEvent(activity, UmengStatisticalEventSource.GARDEN_SELECTED_MORE.getEventName());
                        currentItem.setName(labelFirst);
                        currentItem.setType(GardenCourseTypeEnum.RECOMMEND.getValue());
                        openCourseListFromHome(currentItem);
                    }
                }
            });
            adapter.setClickListener(new GardenCourseHomeAdapter.GardenCourseHomeClickListener() {

                @Override
                public void onRecommendRightClick(GardenCourseList data) {
                    MobclickAgent.onEvent(activity, UmengStatisticalEventSource.GARDEN_SELECTED_LIST.getEventName());
                    // Every item callback here uses the same rule: folders open the folder list by
                    // name and id, and anything else opens the detail page by url.
                    if (data.isFolder()) {
                        openFolderItem(data);
                    } else {
                        openDetailItem(data);
                    }
                }

                @Override
                public void onNewItemClick(GardenCourseList data) {
                    MobclickAgent.onEvent(activity, UmengStatisticalEventSource.NEW_RESOURCES_LIST.getEventName());
                    if (data.isFolder()) {
                        openFolderItem(data);
                    } else {
                        openDetailItem(data);
                    }
                }

                @Override
                public void onHotRecommendClick(GardenCourseList data) {
                    MobclickAgent.onEvent(activity, UmengStatisticalEventSource.HOT_RECOMMEND_LIST.getEventName());
                    if (data.isFolder()) {
                        openFolderItem(data);
                    } else {
                        openDetailItem(data);
                    }
                }

                // Left, right and list taps in the recommend section all log the same
                // GARDEN_SELECTED_LIST event.
                @Override
                public void onRecommendLeftClick(GardenCourseList data) {
                    MobclickAgent.onEvent(activity, UmengStatisticalEventSource.GARDEN_SELECTED_LIST.getEventName());
                    if (data.isFolder()) {
                        openFolderItem(data);
                    } else {
                        openDetailItem(data);
                    }
                }

                @Override
                public void onPlateClick(Plate data) {
                    MobclickAgent.onEvent(activity, UmengStatisticalEventSource.GARDEN_AD_POSITION.getEventName());
                    // Ad plates open in the common web view with the plate's url and name, and the
                    // two flags are passed as false and true.
                    CommonWebViewAct.start(activity, data.getUrl(), data.getName(),
                            false, true);
                }

                @Override
                public void onRecommendListClick(GardenCourseList data) {
                    MobclickAgent.onEvent(activity, UmengStatisticalEventSource.GARDEN_SELECTED_LIST.getEventName());
                    if (data.isFolder()) {
                        openFolderItem(data);
                    } else {
                        openDetailItem(data);
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs after both branches, so the empty or content view matches the item count after
        // every data change.
        showEmptyOrContent();
    }

    @Override
    public void showEmptyOrContent() {
        // Returns when the fragment is not attached, because getString needs an attached fragment
        // and throws otherwise.
        if (!isViewAdded()) return;
        if (adapter.getItemCount() > 0) {
            progressLayout.showContent();
        } else {
            progressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void completeRefresh() {
        AppUtil.onRefreshComplete(refreshLayout);
    }

    @Override
    public void showLoadingView() {
        // The full-page loading view appears only when the list is empty, so a refresh over
        // existing items keeps them on screen.
        if (adapter.getItemCount() <= 0) {
            progressLayout.showLoading();
        }
    }

    @Override
    public void finishRefresh() {
        // Does the same as completeRefresh: both callbacks only stop the refresh indicator.
        AppUtil.onRefreshComplete(refreshLayout);
    }

    @Override
    public boolean isViewAdded() {
        return isAdded();
    }

    // 打开课程列表
    public final void openCourseListFromHome(GardenCourseList data) {
        // Every caller here passes currentItem, so the list screen gets the name and type set by
        // the link that was tapped.
        GardenCourseListAct.start(activity, data);
    }

    // 打开课程文件夹
    public final void openFolderItem(GardenCourseList data) {
        GardenCourseFolderListAct.start(activity, data.getName(), data.getId());
    }

    // 打开课程详情
    public final void openDetailItem(GardenCourseList data) {
        GardenCourseDetailH5Act.launch(activity, data.getUrl());
    }
}
