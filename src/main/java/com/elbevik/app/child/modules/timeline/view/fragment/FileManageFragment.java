/*
 * Shows a pull-to-refresh list of items held by a GrowFootPresenter, with a fixed header row and
 * an empty or no-network state. buildPresenter reads account values from AccountPreferences and
 * the class codes from the fragment arguments, then passes them all to the presenter. The
 * presenter owns the item list that the adapter displays. A refresh calls the presenter's
 * loadFromServer when the network is available, and the presenter reports back through
 * refreshList, hideLoading and stopRefresh. Storage work goes through a permission request with
 * code 8, whose result chooses between loading from and saving to the database.
 */
package com.elbevik.app.child.modules.timeline.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.elbevik.app.child.modules.timeline.model.GrowFootBean;
import com.elbevik.app.child.modules.timeline.presenter.GrowFootContract;
import com.elbevik.app.child.modules.timeline.presenter.GrowFootPresenter;
import com.elbevik.app.child.modules.timeline.view.activity.UserHomeAct;
import com.elbevik.app.child.modules.timeline.view.adapter.GrowFootAdapter;
import com.elbevik.app.library.support.base.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 档案Fragment
 */
public class FileManageFragment extends MvpFragment<GrowFootPresenter> implements GrowFootContract.GrowFootView, OnRefreshListener {
    @BindView(R.id.recyclerview)
    RecyclerView mRefreshListview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * All are kept as strings. pageIndex holds the current year converted to text.
     */
    private String classCode, oldClassCode, userId, userType, currentDate, pageIndex, schoolId, accountType;
    private LinearLayoutManager layoutManager;
    private GrowFootAdapter adapter;
    /**
     * Holds the argument of the last setListVisible call until the permission result uses it: true
     * means save, false means load.
     */
    private boolean storageActionPending;

    @Override
    public GrowFootPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * oldCode is stored with putSerializable but read back with getString. This works because a
     * String is Serializable.
     */
    public static FileManageFragment newInstance(String code, String oldCode) {
        FileManageFragment fragment = new FileManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classCode", code);
        bundle.putSerializable("oldClassCode", oldCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_include_refresh_recyclerview;
    }

    /**
     * Calls getArguments(), so the fragment must have been given arguments, as newInstance does.
     * Without them the call returns null and the getString calls throw NullPointerException.
     */
    public GrowFootPresenter buildPresenter() {
        userId = AccountPreferences.getSchoolCode(context);
        userType = AccountPreferences.getXueNian(context);

        oldClassCode = getArguments().getString("oldClassCode");
        classCode = getArguments().getString("classCode");

        currentDate = DateUtil.formatDate(DateUtil.getCurrentDate());
        pageIndex = DateUtil.getCurrentYear() + "";
        schoolId = AccountPreferences.getSchoolName(context);
        accountType = AccountPreferences.getUserCode(context);

        return new GrowFootPresenter(this, context, userId, classCode, oldClassCode, userType,
                currentDate, pageIndex, schoolId, accountType);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Builds the adapter and header first. The refresh listener is attached before
        // autoRefreshUI, so any refresh that call starts reaches onRefresh.
        refreshList();

        mRefreshLayout.setOnRefreshListener(this);
        // Load-more is off, so each refresh reloads the whole list and there is no paging.
        mRefreshLayout.setEnableLoadMore(false);
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Relies on adapter already existing, because refreshList in initView creates it. If this
        // ran earlier, adapter would be null here.
        adapter.setOnFootClickListener(new GrowFootAdapter.OnFootClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes straight into the presenter's list, which is the same list the
                // adapter was built on.
                GrowFootBean data = getPresenter().getFootList().get(position);
                UserHomeAct.start(activity, data.getUserId(), data.getUserAccountType(), data.getFamilyUserId());
            }
        });
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped at once and an error view offers a retry. The retry
        // calls autoRefreshUI on the same layout rather than calling the presenter directly.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        getPresenter().loadFromServer();
    }

    @Override
    public void hideLoading() {
        // The null check covers a callback that arrives while the view fields are not bound.
        if (mRefreshLayout != null) {
            AppUtil.onRefreshComplete(mRefreshLayout);
        }
    }

    @Override
    public void refreshList() {
        // On the first call this wires the adapter, wrapped in HeaderAndFooterRecyclerViewAdapter
        // so a header can be added, along with the layout manager and dividers. Later calls only
        // notify, because the adapter reads the presenter's list directly.
        if (null == adapter) {
            adapter = new GrowFootAdapter(context, getPresenter().getFootList());
            mRefreshListview.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRefreshListview.setLayoutManager(layoutManager);
            mRefreshListview.addItemDecoration(new SimpleDividerItemDecoration(context));

            addListHeader();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void stopRefresh() {
        // Skips all UI work once the fragment is no longer attached, for example when the
        // presenter answers after the user has left.
        if (!isAdded()) return;
        // Counts the inner adapter, so the header row is excluded: a list that shows only the
        // header still switches to the empty view.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_class_message), null);
        }
    }

    private void addListHeader(){
        // The header is inflated with the list as parent but not attached (false), so its layout
        // params fit the RecyclerView. RecyclerViewUtils then adds it as a header.
        View headView = LayoutInflater.from(context).inflate(R.layout.layout_include_growfoot_top, mRefreshListview, false);
        RecyclerViewUtils.addHeaderView(mRefreshListview, headView);
    }

    @Override
    public void setListVisible(boolean visible) {
        // The flag is stored before the request because the result arrives later, in
        // onPermissionsGranted.
        storageActionPending = visible;
        requestPermissions(getString(R.string.permission_app_storage), 8, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public boolean isViewActive() {
        return isAdded();
    }

    public void reloadData() {
        // When offline it returns without any feedback to the user.
        if(!DeviceUtils.isNetworkAvailable(context)) return;
        getPresenter().remindParents();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Acts only when every permission in PERMISSION_STORAGE was granted. A partial grant gives
        // a shorter perms list, and then nothing is loaded or saved.
        if (requestCode == 8 && perms.size() == CommonConst.PERMISSION_STORAGE.length) {
            if (!storageActionPending)
                getPresenter().loadFromDatabase();
            else
                getPresenter().saveToDatabase();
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
