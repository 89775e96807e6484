/*
 * Lists education items of one type in a paged list with pull-to-refresh and load-more, and
 * tapping an item opens EduDetailsAct with the same type and that item's id. Nothing loads until
 * storage permission is granted. A grant that covers every requested permission loads the cached
 * list and then starts a refresh. The presenter holds the list and the adapter shows it. showList
 * and onRefreshComplete switch between the list and an empty view.
 */
package com.elbevik.app.child.modules.find.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.find.edu.EduListContract;
import com.elbevik.app.child.modules.find.edu.EduListPresenter;
import com.elbevik.app.child.modules.find.manager.AccountPrefs;
import com.elbevik.app.child.modules.find.model.EduList;
import com.elbevik.app.child.modules.find.view.adapter.EduListAdapter;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class EduListAct extends BaseAppMVPActivity<EduListPresenter> implements EduListContract.View2, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private EduListAdapter adapter;
    private String userId;
    /**
     * Read from the intent when the presenter is created, and passed both to the presenter's loads
     * and to the details screen.
     */
    private int type;

    private static final String EXTRA_TYPE = "extra.type";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a non-activity context.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, EduListAct.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText(getString(type == 0 ? R.string.find_yeyf_title : R.string.find_hbbyqw_title));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Loading is gated on permission here. The first data request comes from
        // onPermissionsGranted, not from initView.
        requestStoragePermission();
    }


    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            default:
                break;
        }
    }


    public EduListPresenter newPresenter() {
        userId = AccountPrefs.getUserId(mAppContext);
        // A missing user id shows an error and queues finish(), but the presenter is still created
        // and returned.
        if (StringUtil.isEmpty(userId)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.parameter_error));
            finish();
        }
        // The type defaults to 0 when the extra is missing, which selects the first title in
        // initView.
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        return new EduListPresenter(this, mAppContext, userId, type);
    }

    @Override
    public EduListPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onLoadFinished() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showList() {
        if (adapter == null) {
            // The adapter is created on the first showList over the presenter's list. Later calls
            // only notify it of changes.
            adapter = new EduListAdapter(mAppContext, getPresenter().getEduList(), userId);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new EduListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The row's item is cast to EduList, and a null item means nothing opens.
                    EduList eduList = (EduList) adapter.getItem(position);
                    if (eduList != null) {
                        // Passes the application context, which is why EduDetailsAct.start sets
                        // FLAG_ACTIVITY_NEW_TASK.
                        EduDetailsAct.start(mAppContext, type, eduList.getId());
                    }
                }

            });
        } else {
            adapter.notifyDataSetChanged();
        }
        onRefreshComplete();
    }

    @Override
    public void showLoading() {
        // This depends on showList having already run, because the adapter is only created there.
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void stopRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onRefreshComplete() {
        // Chooses the content or the empty view from the adapter's count after each list update.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void showNoMoreData() {
        super.showNoMoreData();
        // Marks the footer as finished, so later pulls up do not request more pages.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, refresh stops the spinner and shows an error page whose retry button
        // starts the refresh again.
        if (!DeviceUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            getPresenter().loadEduList(true, type);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Unlike the details screen, an offline load-more replaces the list with the error page
        // and offers a retry.
        if (!DeviceUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(mRefreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            });
        } else {
            getPresenter().loadEduList(false, type);
        }
    }

    /**
     * 存储权限
     */
    public void requestStoragePermission() {
        // Request code 8 is the value both permission callbacks check to recognise this request.
        checkAndRequestPermissions(getString(R.string.permission_app_storage), 8, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loading runs only when the number of granted permissions equals the number requested.
        // For example, if the array listed two permissions and one was granted, nothing would
        // load.
        if (requestCode == 8 && CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            getPresenter().loadFromCache();
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial is reported and not asked again, so the list does not load without the
        // permission.
        if (requestCode == 8) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
        }
    }
}
