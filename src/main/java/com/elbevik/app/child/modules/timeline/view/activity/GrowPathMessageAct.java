/*
 * Shows a paged list of timeline messages, with pull-to-refresh and load-more through
 * SmartRefreshLayout. Both gestures call the presenter's loadMessages with the account values
 * cached in initPresenter, asking for a fresh start or the next page. The presenter then reports
 * back through showList, finishRefresh, showNoMoreData or onRequestFailed, and the screen switches
 * the progress layout between content, empty and error views. The header's right button clears all
 * messages after a confirm dialog. When that clear succeeds, stopRefresh empties the list and
 * closes the screen. While offline, either gesture shows an error view whose retry button calls
 * autoRefreshUI again.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.timeline.model.GrowPathMessage;
import com.elbevik.app.child.modules.timeline.model.GrowPathMessageTarget;
import com.elbevik.app.child.modules.timeline.presenter.GrowPathContract;
import com.elbevik.app.child.modules.timeline.presenter.GrowPathPresenter;
import com.elbevik.app.child.modules.timeline.view.adapter.GrowPathMessageAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Message list screen. onRefresh reloads from the start, and onLoadMore loads the next page.
 */
public class GrowPathMessageAct extends BaseAppMVPActivity<GrowPathPresenter>
        implements GrowPathContract.GrowPathView, OnLoadMoreListener, OnRefreshListener {

    public static void launch(Context context) {
        Intent intent = new Intent(context, GrowPathMessageAct.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context,
        // start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The generated GrowPathMessageAct_ViewBinding fills these fields and clears them again on
     * unbind.
     */
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private GrowPathMessageAdapter adapter;

    /**
     * Filled in initPresenter, which runs from createPresenter, and passed unchanged to every load
     * and clear request.
     */
    private String userId;
    private String schoolCode;
    private String classCode;
    /**
     * Only the value 0 makes the clear button visible, in finishRefresh.
     */
    private int userAccountType;
    private String familyStudentUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.time_line_message_title));
        btnHeadRight.setText(getString(R.string.setting_clear));
        // The first load is started from here rather than by a direct presenter call.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @OnClick({ R.id.btn_head_right, R.id.ib_head_back })
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any action runs.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_head_right:
               showClearDialog();
                break;
            case R.id.ib_head_back:
                finish();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);

        // The clear button is shown only for account type 0 with at least one message. Nothing
        // here hides it again.
        if (userAccountType == 0 && getPresenter().getMessages().size() > 0) {
            btnHeadRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showList() {
        // The first call builds and wires the adapter over the presenter's message list. Later
        // calls only tell the adapter to redraw.
        if (adapter == null) {
            adapter = new GrowPathMessageAdapter(this, getPresenter().getMessages());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            adapter.setOnMessageClickListener(new GrowPathMessageAdapter.OnMessageClickListener() {
                @Override
                public void onContentClick(GrowPathMessage message, int position) {
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    if(message != null) {
                        // Tapping a message's content opens the publisher's home screen.
                        UserHomeAct.start(GrowPathMessageAct.this, message.getPublisher(), 0, "");
                    }
                }

                @Override
                public void onActionClick(GrowPathMessage message, int position) {
                    // A message whose target object is null is treated as deleted: an error toast
                    // shows and nothing opens.
                    if (message.getTargetObject() == null) {
                        showToast(CommonToast.ToastType.ERROR, getString(R.string.time_line_deleted));
                        return;
                    }

                    GrowPathMessageTarget target = message.getTargetObject();
                    TrendsDetailAct.start(GrowPathMessageAct.this, target.getId(), target.getXVBaseCategory(),
                            target.getCategory(), "");
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        // Picks the content view or the empty view from the adapter's item count.
        onLoadFinished();
    }

    @Override
    public void showLoading() {
        // The full-screen spinner appears only while no items are shown, so refreshing over
        // existing items keeps them visible.
        if (adapter == null || adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void onRequestFailed(int requestCode) {
        // Request code 41 shows the empty view, 134 shows a delete-failure toast, and other codes
        // are ignored.
        if (requestCode == 41) {
            mProgressLayout.showEmpty(R.mipmap.img_empty,
                    getString(R.string.empty_no_message),null);
        } else if (requestCode == 134) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.del_data_failure));
        }
    }

    @Override
    public void stopRefresh() {
        // Clears the presenter's list and redraws before closing the screen with a success toast.
        getPresenter().getMessages().clear();
        adapter.notifyDataSetChanged();
        showToast(CommonToast.ToastType.SUCCESS, getString(R.string.del_data_success));
        finish();
    }

    @Override
    public void onLoadFinished() {
        // Skips view updates once the screen is finishing or its views are unbound.
        if (isFinishing() || mRefreshLayout == null || mRecyclerView == null) {
            return;
        }

        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty,
                    getString(R.string.empty_no_message),null);
        }
    }

    @Override
    public void showNoMoreData() {
        super.showNoMoreData();
        // Stops further load-more gestures from firing.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // While offline, the refresh animation is ended and the error view shown. Its retry button
        // restarts the refresh through the same layout.
        if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network,
                    getString(R.string.network_not_connected),  null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        // The true flag asks for a load from the start.
        getPresenter().loadMessages(true, schoolCode, userId, classCode, userAccountType, familyStudentUserId);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
            // Uses the bound refresh layout field rather than the callback parameter, which ends
            // up the same as the refresh path.
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network,
                    getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(mRefreshLayout);
                        }
                    });
            return;
        }

        // The false flag asks for the next page.
        getPresenter().loadMessages(false, schoolCode, userId, classCode, userAccountType, familyStudentUserId);
    }

    @Override
    public GrowPathPresenter createPresenter() {
        return initPresenter();
    }

    public GrowPathPresenter initPresenter() {
        userId = AccountPreferences.getUserCode(mAppContext);
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        // classCode is filled from the school-type preference.
        classCode = AccountPreferences.getSchoolType(mAppContext);
        userAccountType = AccountPreferences.getUserAccountType(mAppContext);
        familyStudentUserId = AccountPreferences.getFamilyStudentUserId(mAppContext);
        GrowPathPresenter presenter = new GrowPathPresenter(this, mAppContext);
        return presenter;
    }

    /**
     * Cancel only dismisses the dialog. Confirm dismisses it and sends the clear request with the
     * school code and user ID.
     */
    private void showClearDialog() {
        // set content view
        View contentView = new DialogView(this).getContentView(
                getString(R.string.common_sure_clean), false);
        // set header view
        View headerView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false,
                -1);
        View footerView = new DialogView(this).getFooterView(false,false,getString(R.string.cancel), getString(R.string.sure),"");
        CommonFragmentDialog.newInstance().setContentView(contentView)
                .setHeadView(headerView).setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                dialog.dismiss();
                                getPresenter().submitComment(schoolCode, userId);
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }
}
