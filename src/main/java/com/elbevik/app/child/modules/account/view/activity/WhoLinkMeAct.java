/*
 * Shows a refreshable, paged list of the accounts linked to the current user and lets the user
 * remove a link after confirming. The presenter is built in newPresenter after the user's role and
 * account type are read from preferences, and it owns the relations list. The adapter is created
 * over that list, so removing an entry from it and notifying the adapter updates the screen.
 * Refresh and load-more both check connectivity first and then ask the presenter to load; the
 * presenter reports back through showList, refreshView and showNoMoreData. Leaving through the
 * head back button or system back returns RESULT_OK with the remaining relation count.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.account.contract.WhoLinkMeContract;
import com.elbevik.app.child.modules.account.contract.WhoLinkMePresenter;
import com.elbevik.app.child.modules.account.model.WhoLinkMe;
import com.elbevik.app.child.modules.account.view.adapter.WhoLinkMeAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class WhoLinkMeAct extends BaseAppMVPActivity implements WhoLinkMeContract.View2, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private WhoLinkMeAdapter adapter;
    /**
     * userId and relationUserId come from the item tapped last and are read when the confirm
     * button is pressed; a later tap overwrites them.
     */
    private String userId;
    private String relationUserId;
    /**
     * userRole and userType are filled once in newPresenter and passed unchanged to every load.
     */
    private String userRole;
    private int userType;

    @Override
    public MvpContract.Presenter createPresenter() {
        // Creation goes through newPresenter so that userRole and userType are set before any load
        // can use them.
        return this.newPresenter();
    }

    /**
     * The caller receives the remaining relation count under "whoLinkMeNum" in onActivityResult.
     */
    public static void startForResult(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, WhoLinkMeAct.class), requestCode);
    }

    public WhoLinkMePresenter newPresenter() {
        userRole = AccountPreferences.getUserCode(mAppContext);
        userType = AccountPreferences.getUserAccountType(mAppContext);
        return new WhoLinkMePresenter(this, mAppContext);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // refreshView creates the adapter here; initListeners dereferences it, so it must not run
        // before this method.
        super.initView(savedInstanceState);

        headTitle.setText(getString(R.string.who_link_me));
        refreshView();
        AppUtil.autoRefreshUI(mRefreshLayout);
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // A tap only records the item's ids and opens a confirmation; nothing is removed until
        // confirm is pressed, and no dialog is shown once the activity is finishing.
        adapter.setListener(new WhoLinkMeAdapter.WhoLinkMeClickListener() {
            @Override
            public void onLinkClick(WhoLinkMe item, int position) {
                if (item != null) {
                    userId = item.getUserId();
                    relationUserId = item.getRelationUserId();
                    if (!isFinishing()) {
                        showCancelRelationDialog(position);
                    }
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        // Taps that ClickUtil counts as too fast are ignored.
        if (ClickUtil.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ib_head_back) {
            finishWithResult();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The count comes from the presenter's list, which already reflects removals made in the
        // dialog even before deleteRelation finishes; for example, 5 relations with one confirmed
        // removal give 4.
        intent.putExtra("whoLinkMeNum", ((WhoLinkMePresenter) getPresenter()).getRelations().size());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, this stops the refresh indicator, shows the error page and skips loading.
        // Retry re-triggers the same layout. onRefresh and onLoadMore differ only in the first argument passed to
        // loadRelations.
        if (!DeviceUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        ((WhoLinkMePresenter) getPresenter()).loadRelations(true, userRole, userType);
    }

    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Offline handling is the same as in onRefresh.
        if (!DeviceUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        ((WhoLinkMePresenter) getPresenter()).loadRelations(false, userRole, userType);
    }


    @Override
    public void showList() {
        // Presenter callbacks may arrive after the activity is finishing or after unbind has
        // nulled the views; in those cases nothing is touched.
        if (isFinishing() || mRefreshLayout == null) {
            return;
        }
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void refreshView() {
        // The first call builds the adapter over the presenter's list and attaches it; later calls
        // only notify the existing adapter that its data changed.
        if(adapter == null) {
            adapter = new WhoLinkMeAdapter(this, ((WhoLinkMePresenter) getPresenter()).getRelations());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs on every call, so the empty page tracks the current item count.
        updateEmptyState();
    }

    @Override
    public void showLoadingMessage(String loadingMsg) {
        // The message text is ignored; only the generic loading page is shown.
        mProgressLayout.showLoading();
    }

    @Override
    public void showNoMoreData() {
        super.showNoMoreData();
        // Marks the list as exhausted so further load-more attempts stop.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * 更新空状态
     */
    private void updateEmptyState() {
        // Chooses between the list and the empty placeholder by adapter count; zero items shows
        // the empty page.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    private void showCancelRelationDialog(final int position) {
        View headView = new DialogView(mAppContext).getHeaderView(true, null, false, R.mipmap.int_elastic1);
        View contentView = new DialogView(mAppContext).getContentView(getString(R.string.account_cancel_relation_tip), true);
        View footerView = new DialogView(WhoLinkMeAct.this).getFooterView(true, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setHeadView(headView).setFooterView(footerView)
                .setContentView(contentView).setBackgroundResource(R.mipmap.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn: {
                                // Cancel only closes the dialog and leaves the list unchanged.
                                dialog.dismiss();
                            }
                            break;

                            case R.id.confirm_btn: {
                                // Confirm drops the row at the position captured when the dialog
                                // opened, redraws the list, and then asks the presenter to delete
                                // the link using the ids saved at tap time.
                                dialog.dismiss();
                                ((WhoLinkMePresenter) getPresenter()).getRelations().remove(position);
                                adapter.notifyDataSetChanged();
                                ((WhoLinkMePresenter) getPresenter()).deleteRelation(userId, relationUserId);
                            }
                            break;
                        }
                    }
                })
                .setMargin(15)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }
}
