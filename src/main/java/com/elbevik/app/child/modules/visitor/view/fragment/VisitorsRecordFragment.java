/*
 * Shows a paged list of visitor records, with pull-to-refresh and load-more, for the record type
 * given in the fragment arguments. createPresenter reads that type and two account codes to build
 * the presenter, which owns the list. showVisitors binds an adapter to the list on its first call
 * and only notifies it on later calls. After setup the fragment asks for storage permission; a
 * grant loads local data and then starts a refresh. A refresh first checks the network and shows a
 * retry error when offline.
 */
package com.elbevik.app.child.modules.visitor.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.visitor.presenter.VisitorListContract;
import com.elbevik.app.child.modules.visitor.presenter.VisitorListPresenter;
import com.elbevik.app.child.modules.visitor.view.adapter.VisitorsAdapter;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class VisitorsRecordFragment extends MvpFragment<VisitorListPresenter> implements VisitorListContract.ListView,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private VisitorsAdapter adapter;
    private int recordType;
    private String userId;
    private String schoolId;
    /**
     * newInstance stores the record type under this key and createPresenter reads it back. A
     * fragment built without newInstance has no arguments, so getArguments() would return null
     * there.
     */
    private static String ARG_KEY = "arg";

    public static VisitorsRecordFragment newInstance(int param) {
        VisitorsRecordFragment fragment = new VisitorsRecordFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_KEY, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_include_refresh_recyclerview;
    }

    @Override
    public VisitorListPresenter createPresenter() {
        schoolId = AccountPreferences.getUserCode(mAppContext);
        userId = AccountPreferences.getSchoolCode(mAppContext);
        // getInt returns 0 if the key is absent. The last constructor argument below is the fixed
        // value 15.
        recordType = getArguments().getInt(ARG_KEY);
        return new VisitorListPresenter(this, mAppContext, schoolId, userId, recordType, 15);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // showVisitors runs before the permission request, so the adapter and both refresh
        // listeners exist before a grant can start a refresh.
        showVisitors();
        requestStoragePermission();
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showVisitors() {
        // The first call wires the adapter, divider, layout manager and both listeners. Every
        // later call only redraws, so the listeners are never registered twice.
        if (adapter == null) {
            adapter = new VisitorsAdapter(activity, getPresenter().getVisitors(),false);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setOnLoadMoreListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity.
        return isAdded();
    }

    public void refreshData() {
        // Unlike onRefresh, this calls the presenter without checking the network or touching the
        // progress layout.
        getPresenter().refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getPresenter().loadMore();
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the refresh indicator stops at once and an error with a retry button is
        // shown. The retry starts the refresh again through AppUtil.autoRefreshUI on the same
        // layout.
        if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network,
                    getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            // Returning here keeps the presenter from being asked to refresh with no network.
            return;
        }
        getPresenter().refresh();
    }

    @Override
    public void stopRefresh() {
        // stopRefresh picks the content or empty view from the list size. finishRefresh only ends
        // the refresh through AppUtil.onRefreshComplete.
        if(getPresenter().getVisitors().size() > 0){
            mProgressLayout.showContent();
        }else{
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    private void requestStoragePermission() {
        // Request code 8 links this request to the checks in onPermissionsGranted and
        // onPermissionsDenied.
        requestPermissions(getString(R.string.permission_app_storage),
                8, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 8) {
            // Counts as granted only when at least as many permissions came back as were
            // requested. For example, if two are requested and one is granted, 1 < 2 and nothing
            // loads.
            boolean isGranted = perms.size() >= CommonConst.PERMISSION_STORAGE.length;
            if (isGranted) {
                // Local data loads before the refresh is started.
                getPresenter().loadLocal();
                AppUtil.autoRefreshUI(mRefreshLayout);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial is reported and not asked again.
        if (requestCode == 8) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
        }
    }
}
