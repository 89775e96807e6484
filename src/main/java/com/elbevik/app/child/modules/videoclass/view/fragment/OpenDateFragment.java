/*
 * Shows a refreshable, pageable list of classrooms whose data is held by a DateClassroomPresenter,
 * while the fragment wires views and forwards gestures. The presenter is built from two values
 * read from AccountPreferences plus the int argument stored by newInstance. initView sets up the
 * adapter and listeners first, then asks for storage permission; only when every storage
 * permission is granted does the fragment load cached classrooms and start an automatic refresh.
 * Pull-to-refresh and load-more check connectivity before calling loadClassrooms with true or
 * false, and the presenter answers through showClassrooms, finishLoading and finishRefresh, which
 * switch between the list and an empty page.
 */
package com.elbevik.app.child.modules.videoclass.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.videoclass.presenter.DateClassroomContract;
import com.elbevik.app.child.modules.videoclass.presenter.DateClassroomPresenter;
import com.elbevik.app.child.modules.videoclass.view.adapter.OpenClassroomAdapter;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class OpenDateFragment extends MvpFragment<DateClassroomPresenter> implements DateClassroomContract.View2, OnLoadMoreListener, OnRefreshListener {

    /**
     * Bundle key under which newInstance stores the int argument and buildPresenter reads it back.
     */
    private static final String ARG_KEY = "arg";

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private OpenClassroomAdapter adapter;

    /**
     * Copies of the values handed to the presenter; they are set only when buildPresenter runs.
     */
    private String userCode;
    private String schoolId;
    private int argValue;

    @Override
    public DateClassroomPresenter createPresenter() {
        // Delegates so the same construction is also reachable through the public buildPresenter.
        return buildPresenter();
    }

    /**
     * Create the fragment here rather than with the constructor alone: buildPresenter calls
     * getArguments().getInt, and getArguments() is null when setArguments was never called, which
     * would throw NullPointerException.
     */
    public static OpenDateFragment newInstance(int argValue) {

        OpenDateFragment fragment = new OpenDateFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_KEY, argValue);
        fragment.setArguments(args);
        return fragment;
    }

    public DateClassroomPresenter buildPresenter() {

        // Each presenter gets the account values as they stand at this moment; a later change in
        // AccountPreferences is not seen until a new presenter is built.
        userCode = AccountPreferences.getSchoolCode(context);
        schoolId = AccountPreferences.getUserCode(context);
        argValue = getArguments().getInt(ARG_KEY);
        return new DateClassroomPresenter(this, context, userCode, schoolId, argValue);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_include_refresh_recyclerview;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // The adapter must exist before the permission request, because a grant starts a refresh
        // whose end can reach finishRefresh, and that reads adapter.getItemCount().
        showClassrooms();
        requestStoragePermission();
    }

    @Override
    public void showClassrooms() {
        // The first call builds the adapter over the presenter's classroom list and registers both
        // refresh listeners; later calls only ask the existing adapter to redraw, so listeners are
        // never added twice.
        if (adapter == null) {
            adapter = new OpenClassroomAdapter(activity, getPresenter().getClassrooms());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));

            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setOnLoadMoreListener(this);
        } else {

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyView() {
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public void finishLoading() {

        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // When offline, load-more shows an error toast, closes the loading footer and returns
        // without asking the presenter for anything.
        if (!DeviceUtils.isNetworkConnected(context)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
            AppUtil.onRefreshComplete(refreshlayout);
            return;
        }

        // false marks a load-more; both refresh paths pass true.
        getPresenter().loadClassrooms(false);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {

        // When offline, refresh closes the header and swaps the list for an error page whose retry
        // button asks the same refresh layout to refresh again.
        if (!DeviceUtils.isNetworkConnected(context)) {
            AppUtil.onRefreshComplete(refreshlayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshlayout);
                }
            });
            return;
        }

        getPresenter().loadClassrooms(true);
    }

    /**
     * Public entry for a full reload that skips the connectivity check onRefresh makes.
     */
    public void loadDataFromNetwork() {

        getPresenter().loadClassrooms(true);
    }

    @Override
    public boolean isActive() {
        // isAdded turns false once the fragment is detached, so callers can skip updates that
        // would touch views no longer shown.
        return this.isAdded();
    }

    @Override
    public void finishRefresh() {
        // Picks the page by how many rows the adapter holds: with 3 rows the list is shown, with 0
        // the empty image and message; the adapter must already have been created by
        // showClassrooms.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    private void requestStoragePermission() {
        // Request code 8 is the value both permission callbacks compare against, so a change here
        // needs the same change there.
        requestPermissions(getString(R.string.permission_app_storage),
                8, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loads only when the granted list is at least as long as the storage permission array:
        // with two permissions asked and one granted, 1 < 2 and nothing loads. Cached classrooms
        // are loaded before the automatic refresh starts, so the list is not blank while it runs.
        if (requestCode == 8 && perms.size() >= CommonConst.PERMISSION_STORAGE.length) {

            getPresenter().loadCachedClassrooms();
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial is reported and not asked again.
        if (requestCode == 8) {
            // The toast reuses the same string that was shown with the request.
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
        }
    }
}
