/*
 * Lists the recorded open-class sessions of one class and opens a chosen one in
 * PlayBackVideoPlayAct. The list data lives in VisualClassroomPresenter, built from the account
 * and the intent's class code and name. Loading begins only after the storage permission with code
 * 8 is granted: cached records first, then a fresh load. Pull to refresh and load more call the
 * presenter, and it reports back through showClassrooms, finishRefresh, finishLoading and
 * showEmptyView.
 */
package com.elbevik.app.child.modules.videoclass.view.activity;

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

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;
import com.elbevik.app.child.modules.videoclass.presenter.VisualClassroomContract;
import com.elbevik.app.child.modules.videoclass.presenter.VisualClassroomPresenter;
import com.elbevik.app.child.modules.videoclass.view.adapter.VisualRecordAdapter;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Gets presenter callbacks through View2 and registers itself as both the refresh and the
 * load-more listener on mRefreshLayout.
 */
public class VisualRecordAct extends BaseAppMVPActivity<VisualClassroomPresenter> implements VisualClassroomContract.View2, OnLoadMoreListener, OnRefreshListener {

    /**
     * These fields are set by VisualRecordAct_ViewBinding and set back to null when it is unbound.
     */
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    private VisualRecordAdapter recordAdapter;

    private String userId;
    private String schoolId;

    private String selectedClassCode;//选中的班级code
    private String selectedClassName;//选中的班级name

    /**
     * The hasPreviousRecord extra is added only when a value is given, so a null leaves the key
     * out.
     */
    public static void start(Context context, Boolean hasPreviousRecord, String classCode, String className) {
        Intent intent = new Intent(context, VisualRecordAct.class);
        if(hasPreviousRecord != null) {
            intent.putExtra("hasPreviousRecord", hasPreviousRecord);
        }
        intent.putExtra("selectClassCode", classCode);
        intent.putExtra("selectClassName", className);
        context.startActivity(intent);
    }


    @Override
    public VisualClassroomPresenter createPresenter() {
        // The account codes and intent extras are read here because the presenter's constructor
        // takes them.
        userId = AccountPreferences.getUserCode(context);
        schoolId = AccountPreferences.getSchoolCode(context);

        selectedClassCode = getIntent().getStringExtra("selectClassCode");
        selectedClassName = getIntent().getStringExtra("selectClassName");

        return new VisualClassroomPresenter(this, context, schoolId, selectedClassCode, selectedClassName, userId);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_toolbar_refresh_recyclerview;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        headTitle.setText(getString(R.string.videoclass_historical_record));

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The first load waits for this request: only a grant with code 8 starts it.
        requestStoragePermission();
    }

    /**
     * The tapped classroom travels as the openDate extra, together with the class code and name.
     */
    private void openPlayback(OpenClassroom openClassroom) {
        Intent intent = new Intent(context, PlayBackVideoPlayAct.class);
        intent.putExtra("selectClassCode", selectedClassCode);
        intent.putExtra("selectClassName", selectedClassName);
        intent.putExtra("openDate", openClassroom);
        startActivity(intent);
    }

    @Override
    public void finishRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showClassrooms() {
        // The first call wraps the presenter's list in a new adapter. Later calls only notify it,
        // so new rows show only if they are in the list object that was first passed in.
        if (recordAdapter == null) {
            recordAdapter = new VisualRecordAdapter(this, getPresenter().getClassrooms());
            recyclerView.setAdapter(recordAdapter);
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            recordAdapter.setListener(new VisualRecordAdapter.OnVisualRecordClickListener() {
                @Override
                public void onRecordClick(int index) {
                    // index is a position in the presenter's list, the same list that backs the
                    // adapter.
                    OpenClassroom OpenClassroom = getPresenter().getClassrooms().get(index);
                    openPlayback(OpenClassroom);
                }
            });

        } else {
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyView() {
        // Hands the refresh layout to AppUtil.autoRefreshUI.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Without a network connection, load-more is ended without being attempted and a toast is shown.
        if (!DeviceUtils.isNetworkAvailable(this)) {
            refreshlayout.finishLoadMore();
            showToast(CommonToast.ToastType.NETWORK, getString(R.string.network_not_connected));
            return;
        }
        // false here; onRefresh and the permission grant pass true.
        getPresenter().loadClassrooms(false);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Without a network the refresh is ended and an error page is shown. Its retry button
        // starts another auto refresh, which comes back here.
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

        getPresenter().loadClassrooms(true);
    }


    @Override
    public void finishLoading() {
        // Expects showClassrooms to have created recordAdapter already; with no rows, the empty
        // view and its hint are shown.
        if (recordAdapter.getItemCount() > 0) {
            mProgressLayout.showContent();

        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.visual_hint), null);
        }
    }

//--------------------------------------权限开始---------------------------------------------------------------

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        checkAndRequestPermissions(getString(R.string.permission_app_storage),
                8,
                CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 8) {
            // Requires every storage permission in the group; cached records are loaded before the
            // network load.
            if (perms.size() >= CommonConst.PERMISSION_STORAGE.length) {
                // 加载本地缓存
                getPresenter().loadCachedClassrooms();
                getPresenter().loadClassrooms(true);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 8) {
            // A denial is reported and not asked again.
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
        }
    }

//--------------------------------------权限结束---------------------------------------------------------------
}
