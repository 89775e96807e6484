/*
 * Shows the user's face attendance entries in a two-column grid with pull-to-refresh and no
 * load-more. initParams builds the adapter over the presenter's data list and starts the first
 * load. The remaining IView methods then update the grid and the refresh state from that list.
 * Tapping an item of type 1 opens the editor in add mode unless the list is full, and tapping a
 * record opens either the editor or the detail screen. selectedPosition holds the last tapped
 * item, so later delete and update callbacks know which row to change.
 */
package com.elbevik.app.child.modules.faceattendance.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.modules.faceattendance.presenter.FaceAttendanceListContract;
import com.elbevik.app.child.modules.faceattendance.presenter.FaceAttendanceListPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.faceattendance.model.FaceAttendanceList;
import com.elbevik.app.child.modules.faceattendance.view.adapter.FaceAttendanceListAdapter;
import com.elbevik.app.library.support.widget.recyclerviewstyle.GridSpacingItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * @类描述：我的刷脸记录
 */
public class FaceAttendanceListAct
        extends BaseAppMVPActivity<FaceAttendanceListPresenter>
        implements FaceAttendanceListContract.IView, OnRefreshListener {

    @BindView(R.id.ib_head_back)
    public ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    public TextView tvHeadTitle;

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    public ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;

    public final int pageSize = 10;
    public FaceAttendanceListAdapter adapter;
    /**
     * Position of the last tapped item; onItemDeleted and onItemUpdated use it, so it must still
     * match that row when they run.
     */
    public int selectedPosition;

    public static void start(Context context) {
        Intent intent = new Intent(context, FaceAttendanceListAct.class);
        context.startActivity(intent);
    }

    @Override
    public FaceAttendanceListPresenter createPresenter() {
        return new FaceAttendanceListPresenter(this, context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_face_attendance_list;
    }

    @Override
    public boolean isFinishingPage() {
        return isFinishing();
    }

    @Override
    public void initParams(Bundle parms) {
        super.initParams(parms);

        tvHeadTitle.setText(R.string.face_attendance_title_tip);

        mRefreshLayout.setOnRefreshListener(this);
        // Load-more is turned off; only pull-to-refresh reloads data.
        mRefreshLayout.setEnableLoadMore(false);

        // refreshData builds the adapter and grid first. onRefresh is then called directly to start the
        // first load.
        refreshData();
        onRefresh(mRefreshLayout);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {

        // Without a network the refresh indicator is stopped and an error view with a retry button
        // is shown instead of loading; retry asks the refresh layout to refresh again through
        // AppUtil.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }

        getPresenter().loadData(true);
    }

    @Override
    public void showLoading() {
    }

    /**
     * Builds the grid on the first call and only replaces the adapter's data on later calls, so
     * the click listener and the spacing decoration are added once. Both paths end the refresh
     * animation.
     */
    @Override
    public void refreshData() {

        if (adapter == null) {

            adapter = new FaceAttendanceListAdapter(getPresenter().getDataList());
            adapter.openLoadAnimation(2);

            GridLayoutManager layoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return super.generateDefaultLayoutParams();
                }
            };
            recyclerView.setLayoutManager(layoutManager);

            // Spacing is for the grid's 2 columns, with 10 dp converted to pixels for the device.
            GridSpacingItemDecoration spacingItemDecoration = new GridSpacingItemDecoration(2, DeviceUtils.dp2px(context, 10.0F), true, "FaceAttendanceList");
            recyclerView.addItemDecoration(spacingItemDecoration);

            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    // Saved before acting so a later delete or update callback targets this row.
                    selectedPosition = position;
                    FaceAttendanceList faceAttendance = getPresenter().getDataList().get(position);
                    switch (faceAttendance.getItemType()) {
                        // add entry
                        case 1:
                            // Counts every item in the presenter's list, including any add entry.
                            // Example: 10 items shows the warning formatted with 9, while 9 items
                            // opens the editor with no record, which puts it in add mode.
                            int total = getPresenter().getDataList().size();
                            if (total >= 10) {
                                showToast(CommonToast.ToastType.WARNING, String.format(getString(R.string.face_attendance_add_error_tip), 9));
                            } else {
                                FaceAttendanceEditAct.start(FaceAttendanceListAct.this, null);
                            }
                            break;
                        // existing record
                        case 2:
                            // Records flagged as needing edit go to the editor; the others go to
                            // the detail screen.
                            if (faceAttendance.isNeedEdit()) {
                                FaceAttendanceEditAct.start(FaceAttendanceListAct.this, faceAttendance);
                            } else {
                                FaceAttendanceDetailAct.start(FaceAttendanceListAct.this, faceAttendance);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            // replaceData gives the presenter's current list to the adapter, and
            // notifyDataSetChanged then redraws every row.
            adapter.replaceData(getPresenter().getDataList());
            adapter.notifyDataSetChanged();
        }

        finishRefresh();
    }

    @Override
    public void onItemDeleted() {
        // Removes the tapped item from the presenter's list, notifies the removal, then rebinds
        // the rows after it so their positions stay right. Example: deleting position 2 of 5
        // rebinds from 2 onward. The empty view is shown if nothing is left.
        getPresenter().getDataList().remove(selectedPosition);
        adapter.notifyItemRemoved(selectedPosition);
        adapter.notifyItemRangeChanged(selectedPosition, getPresenter().getDataList().size());
        updateEmptyState();
    }

    @Override
    public void onItemUpdated(FaceAttendanceList faceAttendanceList) {
        // Only the relation name is copied into the stored item; other fields of the passed record
        // are not used.
        getPresenter().getDataList().get(selectedPosition).setAppellation(faceAttendanceList.getAppellation());
        adapter.notifyItemChanged(selectedPosition);
    }

    @Override
    public void updateEmptyState() {
        // Shows the grid when the adapter has any item, otherwise the empty view with its tip.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.face_attendance_list_empty_tip), null);
        }
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            default:
                break;
        }
    }

    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void autoRefresh() {
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public void onDataLoadStart() {
        // Marks no more data at load start, in line with load-more being disabled.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onLoadFinished() {
        // Skips stopping the refresh animation when the activity is already finishing.
        if (!isFinishing()) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }
}
