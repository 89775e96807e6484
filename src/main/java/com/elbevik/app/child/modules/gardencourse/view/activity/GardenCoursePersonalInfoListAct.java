/*
 * Shows a paged, pull-to-refresh list of garden course items in one of three modes read from the
 * intent: the user's uploads, the user's collections, or a chart detail for the user and school
 * carried by a Chart. The refresh and load-more callbacks check the network, then loadData sends
 * the request for the current mode to the presenter. The adapter shows the presenter's data list
 * directly. A select mode, toggled from the header button, lets the user mark items and delete
 * them after confirmation. Fields set in createPresenter (account, chart, type) feed the title,
 * the adapter and the requests.
 */
package com.elbevik.app.child.modules.gardencourse.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.gardencourse.model.Chart;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;
import com.elbevik.app.child.modules.gardencourse.view.adapter.PersonalInfoListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.elbevik.app.child.modules.gardencourse.presenter.PersonalInfoListContract;
import com.elbevik.app.child.modules.gardencourse.presenter.PersonalInfoListPresenter;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

public class GardenCoursePersonalInfoListAct extends BaseAppMVPActivity<PersonalInfoListPresenter> implements PersonalInfoListContract.IView, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.tv_head_center_title)
    public TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    public Button btnHeadRight;
    @BindView(R.id.btn_del)
    public Button btnDel;

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    public ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView mRecyclerView;

    /**
     * Mode codes carried in EXTRA_TYPE. The personal center screen passes 0 and 1. Any other value
     * gets a plain detail title, and loadData sends nothing for it.
     */
    public final static int TYPE_MY_UPLOAD = 0;
    public final static int TYPE_MY_COLLECT = 1;
    public final static int TYPE_CHART = 2;

    public final static String EXTRA_TYPE = "extra.type";
    public final static String EXTRA_ITEM = "extra.item";

    public Account account;
    public boolean isEditMode; // 数据显示操作模式(选择/取消)
    public Chart chart;
    public PersonalInfoListAdapter adapter;
    /**
     * One of the TYPE_ codes, set in createPresenter and read by updateTitle and loadData.
     */
    public int type;
    /**
     * Filled by updateTitle and formatted into the empty-state message, so updateTitle must run
     * before the first updateEmptyState.
     */
    public String emptyTip;
    /**
     * True when a Chart extra was given. It hides the select button and is passed to the adapter.
     */
    public boolean hasChartItem;

    /**
     * chart may be null; it is stored as a serializable extra and read back in createPresenter.
     */
    public static void start(Activity act, int type, Chart chart) {
        Intent intent = new Intent(act, GardenCoursePersonalInfoListAct.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ITEM, chart);
        act.startActivity(intent);
    }

    @Override
    public void initParams(Bundle bundle) {
        super.initParams(bundle);
        btnHeadRight.setText(getString(R.string.common_select_text));
        // Runs before initAdapter so that emptyTip is set when initAdapter calls updateEmptyState.
        updateTitle();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        initAdapter();
        // Calls onRefresh directly to start the first page load.
        onRefresh(mRefreshLayout);

    }

    @Override
    public PersonalInfoListPresenter createPresenter() {
        // The same account object is sent with every request, and in chart mode loadData
        // overwrites parts of it.
        this.account = AccountPreferences.loadAccount(context);
        this.chart = (Chart) getIntent().getSerializableExtra(EXTRA_ITEM);
        this.hasChartItem = this.chart != null;
        // A missing type extra falls back to 0, the upload list.
        this.type = getIntent().getIntExtra(EXTRA_TYPE, 0); // type:0 我的上传, type:1 我的收藏, type:2 统计详情
        return new PersonalInfoListPresenter(this, context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_garden_course_personal_list;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Without a network, this ends the footer animation and replaces the list with an error
        // page whose retry button asks the refresh layout to refresh again.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(mRefreshLayout);
                        }
                    });
            return;
        }
        // false continues paging, while onRefresh passes true to reload from the first page.
        loadData(false);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network,
                    getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        loadData(true);
    }

    @Override
    public void onDataLoadStart() {
        super.onDataLoadStart();
        // Each load start marks load-more as having no more data on the refresh layout.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Sends a page request to the presenter method for the current mode. isFirstPage true restarts
     * from the first page, and false asks for the next one.
     */
    private void loadData(boolean isFirstPage) {
        switch (type) {
            case TYPE_MY_UPLOAD:
                getPresenter().loadMyUpload(isFirstPage, account);
                break;
            case TYPE_MY_COLLECT:
                getPresenter().loadMyCollect(isFirstPage, account);
                break;
            case TYPE_CHART:
                // Chart mode without a Chart has nothing to query, so it only stops the refresh
                // animation.
                if (chart == null) {
                    AppUtil.onRefreshComplete(mRefreshLayout);
                    break;
                }
                // Overwrites the shared account's school code and user id with the chart's. This
                // request and any later deleteItems call on this screen therefore use the chart
                // owner's ids.
                account.setScholCode(chart.getSchoolCode());
                account.setUserId(chart.getUserId());
                getPresenter().loadChartDetail(isFirstPage, account, chart);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a cancel/confirm dialog. Only confirm deletes, and it passes whatever
     * adapter.removeSelected returns, plus the current type, to the presenter.
     */
    private void showDeleteDialog() {
        View headerView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View contentView = new DialogView(this).getContentView(getString(R.string.common_sure_del_file_text), false);
        View footerView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headerView).setFooterView(footerView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.cancel_btn:// 取消
                        dialog.dismiss();
                        break;
                    case R.id.confirm_btn:// 确定
                        getPresenter().deleteItems(account, adapter.removeSelected(), type);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }).show(getSupportFragmentManager());

    }

    @Override
    public void initAdapter() {
        // The adapter is built once over the presenter's own data list, so later calls only need
        // to notify it of changes.
        if (adapter == null) {
            adapter = new PersonalInfoListAdapter(context, getPresenter().getDataList(), hasChartItem);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // item点击事件 普通模式或选择模式
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (ClickUtil.isFastClick()) return;
                    // Reads the item from the presenter's list by position, which matches the
                    // adapter because both use that list.
                    GardenCourseList item = getPresenter().getDataList().get(position);
                    // In select mode a tap flips the item's selection and redraws that row.
                    // Otherwise a folder opens the folder list by name and id, and a file opens
                    // the detail web page by URL.
                    if (isEditMode) {
                        item.setSelect(!item.getIsSelect());
                        adapter.notifyItemChanged(position);
                    } else {
                        if (item.isFolder()) {
                            GardenCourseFolderListAct.start(GardenCoursePersonalInfoListAct.this, item.getName(), item.getId());
                        } else {
                            GardenCourseDetailH5Act.launch(GardenCoursePersonalInfoListAct.this, item.getUrl());
                        }
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    @Override
    public void updateEmptyState() {
        if (!isFinishing()) {
            if (adapter.getItemCount() > 0) {
                // With items present, the select button appears except in chart mode. An empty
                // list hides both the select and delete buttons and shows the empty page with
                // emptyTip, for example the upload label in upload mode.
                btnHeadRight.setVisibility(hasChartItem ?View.GONE : View.VISIBLE);
                mProgressLayout.showContent();
            } else {
                btnHeadRight.setVisibility(View.GONE);
                btnDel.setVisibility(View.GONE);
                mProgressLayout.showEmpty(R.mipmap.img_empty,
                        getString(R.string.course_list_emprt_tip, emptyTip), null);
            }
        }
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showLoading() {
        // Shows the full loading page only when the list is empty, so a refresh over existing
        // items keeps them visible.
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public boolean isViewFinishing() {
        return this.isFinishing();
    }

    @Override
    public void stopRefreshing() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.btn_del})
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:// 返回
                this.finish();
                break;
            case R.id.btn_head_right:// 选择
                // Each tap flips select mode. From off, the adapter enters select mode, the button
                // reads cancel and the delete button appears; a second tap reverses all three.
                isEditMode = !isEditMode;
                adapter.setSelectMode(isEditMode);
                btnHeadRight.setText(getString(isEditMode ? R.string.common_cancel_text : R.string.common_select_text));
                btnDel.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                break;
            case R.id.btn_del:// 删除
                // Tapping delete with nothing selected shows a warning toast instead of the
                // dialog.
                if (adapter.hasSelected()) {
                    showDeleteDialog();
                } else {
                    showToast(CommonToast.ToastType.WARNING, getString(R.string.common_del_empty_tip));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateTitle() {
        String title;
        // Sets the title and emptyTip together for each mode. An unknown type gets the detail
        // title and an empty tip.
        if (type == TYPE_MY_COLLECT) {
            title = getString(R.string.course_my_collect);
            emptyTip = getString(R.string.common_collect);
        } else if (type == TYPE_MY_UPLOAD){
            title = getString(R.string.course_my_upload);
            emptyTip = getString(R.string.common_btn_text_upload);
        } else if (type == TYPE_CHART) {
            title = getString(R.string.common_detail_text);
            emptyTip = getString(R.string.course_chart_empty);
        } else {
            title = getString(R.string.common_detail_text);
            emptyTip = "";
        }
        tvHeadTitle.setText(title);
    }

}
