/*
 * Lets the user pick one publish type from a list and returns it to the calling activity as a
 * result. Storage permission is requested first. Once every requested permission is granted, the
 * presenter loads the types and a refresh starts the network load, and the list is drawn by
 * showPublishTypes. A selection passed in by the caller is read in newPresenter and marked in the
 * list on later showPublishTypes calls. Confirm returns the current selectedType under EXTRA_DATA
 * with RESULT_OK.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.app.Activity;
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
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.timeline.model.SelectPublishType;
import com.elbevik.app.child.modules.timeline.presenter.SelectPublishTypeContract;
import com.elbevik.app.child.modules.timeline.presenter.SelectPublishTypePresenterImpl;
import com.elbevik.app.child.modules.timeline.view.adapter.SelectPublishTypeAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class SelectPublishTypeAct extends BaseAppMVPActivity<SelectPublishTypePresenterImpl> implements SelectPublishTypeContract.SelectPublishTypeView, OnRefreshListener {
    /**
     * Key used both for the incoming current selection and for the returned choice.
     */
    public static final String EXTRA_DATA = "extra.data";
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private SelectPublishTypeAdapter adapter;
    /**
     * Holds the school code from AccountPreferences and is passed to the presenter.
     */
    private String userId;
    /**
     * Starts as the caller's selection, or null if none was passed, and is replaced by each tapped
     * item; confirm returns this value.
     */
    private SelectPublishType selectedType;

    /**
     * Request code 19; the caller reads the choice from the result intent under EXTRA_DATA, and
     * newPresenter reads it back with getSerializableExtra.
     */
    public static void launchForResult(Activity activity, SelectPublishType data) {
        Intent intent = new Intent(activity, SelectPublishTypeAct.class);
        intent.putExtra(EXTRA_DATA, data);
        activity.startActivityForResult(intent, 19);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        tvHeadTitle.setText(getString(R.string.time_line_publish_type_titlle));
        btnHeadRight.setText(getString(R.string.common_sure_text));
        btnHeadRight.setVisibility(View.VISIBLE);
        // The list only loads once storage permission is granted; see onPermissionsGranted.
        requestStoragePermission();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Drops rapid repeat taps, on top of the binding's own click debouncing.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                Intent intent = new Intent(SelectPublishTypeAct.this, GrowPathPublishAct.class);
                // selectedType may be null when nothing was passed in and nothing was tapped; the
                // result is still RESULT_OK.
                intent.putExtra(EXTRA_DATA, selectedType);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public SelectPublishTypePresenterImpl createPresenter() {
        return newPresenter();
    }

    /**
     * Besides building the presenter, fills userId and selectedType as a side effect, so those
     * fields are set whenever the presenter is created.
     */
    public SelectPublishTypePresenterImpl newPresenter() {
        userId = AccountPreferences.getSchoolCode(mAppContext);
        selectedType = (SelectPublishType) getIntent().getSerializableExtra(EXTRA_DATA);
        return new SelectPublishTypePresenterImpl(this, mAppContext, userId);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Offline: stop the spinner, show the no-network layout with a retry that requests another
        // refresh, and skip the network load.
        if (!DeviceUtils.isNetworkAvailable(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        getPresenter().loadPublishTypesFromNetwork();
    }

    @Override
    public void showLoading() {
        // Only stops the refresh animation.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showPublishTypes() {
        // The first call builds the adapter on the presenter's list and installs the tap handler.
        // Later calls re-mark the caller's selection and redraw.
        if (adapter == null) {
            adapter = new SelectPublishTypeAdapter(mAppContext, getPresenter().getPublishTypes());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            adapter.setOnItemClickListener(new SelectPublishTypeAdapter.OnPublishTypeClickListener() {
                @Override
                public void onItemClick(SelectPublishType data, int position) {
                    // Tapping an unselected item selects it and clears every item whose name
                    // differs, so items sharing its name keep their flag. Tapping an already
                    // selected item changes nothing, since there is no deselect. Example: with A
                    // selected, tapping B sets B true and A false, and tapping B again changes
                    // nothing.
                    selectedType = getPresenter().getPublishTypes().get(position);
                    if (!selectedType.getIsSelect()) {
                        selectedType.setIsSelect(true);
                        if (selectedType.getIsSelect()) {
                            for (SelectPublishType type : getPresenter().getPublishTypes()) {
                                if (!selectedType.getName().equals(type.getName())) {
                                    if (!selectedType.getName().equals(type.getName())) {
                                        type.setIsSelect(false);
                                    }
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // Marks every item whose growing category and XVBase category both equal those of
            // selectedType; other items keep their current flags.
            if (selectedType != null) {
                for (SelectPublishType type : getPresenter().getPublishTypes()) {
                    if (selectedType.getGrowingCategory() == type.getGrowingCategory()

                            && selectedType.getXVBaseCategory() == type.getXVBaseCategory()) {
                        type.setIsSelect(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
        showEmptyLayout();
    }

    @Override
    public void showRefreshing() {
        // The full-screen loading view appears only when the list is empty, so existing items stay
        // visible during a refresh; the adapter must already exist.
        if (adapter.getItemCount() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void hideRefreshing() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showEmptyLayout() {
        // Zero items shows the img_empty placeholder with empty_no_message text; otherwise the
        // list is shown.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public boolean isViewFinishing() {
        return this.isFinishing();
    }

    /**
     * 请求访问内存空间的权限
     */
    public void requestStoragePermission() {
        // Request code 8 for the permissions in CommonConst.PERMISSION_STORAGE, with
        // permission_app_storage as the explanation text.
        checkAndRequestPermissions(
                getString(R.string.permission_app_storage),
                8,
                CommonConst.PERMISSION_STORAGE
        );
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loads only when the granted count equals the requested count, so every storage
        // permission must be granted; a partial grant does nothing. loadPublishTypes runs before
        // the refresh is requested.
        if (CommonConst.PERMISSION_STORAGE.length == perms.size()) {
            getPresenter().loadPublishTypes();
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial is reported and not asked again, so the list does not load until storage
        // access is granted.
        showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
    }
}
