/*
 * Shows the leave requests for one user on one day as a pull-to-refresh list, and reports back
 * whether any of them was deleted. The date and user id come in through the launch intent and are
 * read while the presenter is built. Each refresh or load-more asks the presenter for that same
 * user and date. The presenter owns the list and the adapter wraps it, so the view callbacks only
 * stop the refresh animation, redraw, and switch between the content and empty states. Opening a
 * row starts LeaveDetailAct for a result; a reported deletion sets the flag that is handed back on
 * exit and reloads the list.
 */
package com.elbevik.app.child.modules.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.attendance.model.Leave;
import com.elbevik.app.child.modules.attendance.presenter.LeaveContract;
import com.elbevik.app.child.modules.attendance.presenter.LeavePresenter;
import com.elbevik.app.child.modules.attendance.view.adapter.LeaveListAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class AttendanceVacateDetailAct extends BaseAppMVPActivity<LeavePresenter> implements LeaveContract.LeaveView, com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, OnRefreshListener {

    // head
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    TextView headRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private LeaveListAdapter adapter;

    private String date;
    private String userId;
    /**
     * Holds the last deletion result from LeaveDetailAct. Any result that carries data overwrites
     * it, so a later result without the deleteOk extra sets it back to false. Closing the detail
     * screen without setting a result leaves it unchanged.
     */
    private boolean deleted; // 请假单是否已删除

    /**
     * The day must be a yyyy-MM-dd string, because initView parses the time extra with that
     * pattern. The caller gets the deleted flag back under refresh_data in onActivityResult for
     * requestCode.
     */
    public static void start(Activity context, String date, String userId, int requestCode) {
        Intent intent = new Intent(context, AttendanceVacateDetailAct.class);
        intent.putExtra("time", date);
        intent.putExtra("userId", userId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    public LeavePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Besides building the presenter, this fills date and userId from the intent, which the title
     * and every presenter request later use.
     */
    public LeavePresenter newPresenter() {
        Account account = AccountPreferences.loadAccount(mAppContext);
        date = getIntent().getStringExtra("time");
        userId = getIntent().getStringExtra("userId");
        return new LeavePresenter(this, account);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Parses the yyyy-MM-dd date and shows only the month and day as the title, each followed
        // by a Chinese unit character.
        tvHeadTitle.setText(DateUtil.formatDate(DateUtil.parseDate(date, "yyyy-MM-dd"), "MM月dd日"));
        // Runs before any data arrives so that the adapter and list setup already exist;
        // updateContentState relies on the adapter being non-null.
        finishLoading();
        // Starts the first load through the refresh layout, which is the same call the retry
        // buttons below use.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void setListener() {
        super.setListener();

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

    }

    @OnClick({R.id.btn_head_right, R.id.ib_head_back})
    public void onClick(View view) {
        // Drops a rapid repeat click, so a double tap cannot open the attendance home twice or
        // post the result twice.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_head_right:
                StudentAttendanceHomeAct.start(this, userId);
                break;
            case R.id.ib_head_back:
                // The header back button takes the same result path as the system back key.
                finishWithResult();
                break;
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // With no network, the spinner is stopped and an error view is shown instead of calling
        // the presenter. Its retry button restarts the refresh on this layout, which comes back
        // here and checks the network again.
        if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        getPresenter().onSubmitResult(userId, date);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        getPresenter().onSubmitResult(userId, date);
    }

    @Override
    public void showLeaveList() {
        // The presenter may answer after the activity is finishing or after unbind has nulled the
        // layout, so the layout is only touched while it still exists.
        if (!isFinishing() && mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void finishLoading() {
        // The adapter is built once over the list object returned by the presenter, and later
        // calls only notify it that the data changed.
        if (adapter == null) {
            adapter = new LeaveListAdapter(mAppContext, getPresenter().getLeaveList(), false);
            adapter.setOnLeaveClickListener(new LeaveListAdapter.OnLeaveClickListener() {
                @Override
                public void onLeaveClick(int position, Leave data) {
                    // The row's Leave is passed with no id, so LeaveDetailAct shows it directly.
                    // 295 must match the check in onActivityResult.
                    LeaveDetailAct.startForResult(AttendanceVacateDetailAct.this, data, null, 295);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateContentState();
    }

    @Override
    public void showEmpty() {
        // After the base handling, the empty or content state is recomputed from the adapter's
        // actual count.
        super.showEmpty();
        updateContentState();
    }

    private void updateContentState() {
        // Zero rows shows the empty image and message; one or more rows shows the list.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the result and posts the bus events before the default back handling runs.
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * Every exit reports RESULT_OK, even when nothing was deleted; the boolean tells the receiver
     * whether to reload. It goes out as the refresh_data extra and as two RxBus posts with codes
     * 36 and 37.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("refresh_data", deleted);
        setResult(RESULT_OK, intent);
        RxBus.getInstance().post(36, deleted);
        RxBus.getInstance().post(37, deleted);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from LeaveDetailAct that carry data count. A deletion reloads the list so
        // the removed leave disappears, and mRefreshLayout is null-checked because unbind clears
        // it.
        if (requestCode == 295
                && data != null) {
            deleted = data.getBooleanExtra("deleteOk", false);
            if (deleted
                    && mRefreshLayout != null) {
                // 需要刷新
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        }
    }
}
