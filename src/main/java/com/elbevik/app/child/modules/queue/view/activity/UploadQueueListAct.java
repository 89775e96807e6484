/*
 * Shows the upload queue as a list of groups held by UploadQueuePresenter and acts as that
 * presenter's view. The presenter calls refreshList, refreshItem and refreshProgress, and row
 * actions from UploadQueueAdapter become presenter calls. The adapter is built once over the
 * presenter's group list and afterwards is only told to redraw. After each refresh the screen
 * switches between the list and an empty layout by group count. A tip line reflects the network
 * type and a per-user upload preference read with userId, which createPresenter sets.
 */
package com.elbevik.app.child.modules.queue.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.EmptyLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.queue.job.UploadQueueHelper;
import com.elbevik.app.child.modules.queue.model.GroupInfo;
import com.elbevik.app.child.modules.queue.upload.QueueContract;
import com.elbevik.app.child.modules.queue.upload.UploadQueuePresenter;
import com.elbevik.app.child.modules.queue.view.adapter.UploadQueueAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;

import java.util.List;

/**
 * 模块：上传队列 主页面
 */
public class UploadQueueListAct extends BaseAppMVPActivity<UploadQueuePresenter> implements QueueContract.QueueView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.layout_list)
    LinearLayout layoutList;
    @BindView(R.id.tv_quque_tip)
    TextView tvTip;
    @BindView(R.id.rv_queue_list)
    RecyclerView mRecyclerView;

    /**
     * Created on the first refreshList call and reused afterwards; it is null until then, which
     * refreshItem checks.
     */
    private UploadQueueAdapter queueAdapter;

    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.act_uploadqueue_list;
    }

    @Override
    public UploadQueuePresenter createPresenter() {
        userId = AccountPreferences.getUserCode(mContext);
        return new UploadQueuePresenter(this, mContext, this);
    }

    @Override
    public void refreshList() {
        // The first call builds the adapter over the presenter's list and attaches it with a
        // layout manager and divider; later calls only redraw every row.
        if (queueAdapter == null) {
            queueAdapter = new UploadQueueAdapter(this, getPresenter().getGroupList());
            queueAdapter.setItemActionListener(new UploadQueueAdapter.ItemActionListener() {
                @Override
                public void onItemClick(View v, int position, GroupInfo info) {

                }

                @Override
                public void onDelete(View v, int position, GroupInfo info) {
                    getPresenter().deleteGroup(info);
                }

                @Override
                public void onUpload(View v, int position, GroupInfo info) {
                    // Upload takes the same path as resume, so both set the row state and ask the
                    // presenter to resume the group.
                    onResume(v, position, info);
                }

                @Override
                public void onPause(View v, int position, GroupInfo info) {
                    // The state changes on the row's own GroupInfo and the row is redrawn before
                    // the presenter is told, so the adapter's resume button (state 4) shows at
                    // once.
                    info.setState(4);
                    refreshItem(position);
                    getPresenter().pauseGroup(info);
                }

                @Override
                public void onResume(View v, int position, GroupInfo info) {
                    // If the presenter reports at least one group uploading, the row gets state 2,
                    // otherwise 3; the adapter shows the pause button for both.
                    if (getPresenter().getUploadingCount() > 0) {
                        info.setState(2);
                    } else {
                        info.setState(3);
                    }
                    refreshItem(position);
                    getPresenter().resumeGroup(info);
                }
            });
            mRecyclerView.setAdapter(queueAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
            // Exceptions from the divider or the click setup are swallowed; the adapter and layout
            // manager set above stay in place.
            try {
                mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this.mContext));
                ClickUtil.setupRecyclerView(mRecyclerView);
            } catch (Exception ex) {

            }
        } else {
            queueAdapter.notifyDataSetChanged();
        }
        // Runs after both branches so the list or empty layout matches the current group count.
        showLoading();
    }

    @Override
    public void refreshItem(int position) {
        if (queueAdapter != null) {
            queueAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void showLoading() {
        // Only chooses between list and empty layout: one or more groups show the list, zero
        // groups hide it and show the empty message.
        if (getPresenter().getGroupList().size() > 0) {
            layoutList.setVisibility(View.VISIBLE);
            emptyLayout.hideEmptyLayout();
        } else {
            layoutList.setVisibility(View.GONE);
            emptyLayout.showEmptyLayout(R.string.upload_queue_tip_empty,
                    R.mipmap.classphoto_detail_empty);
        }
    }

    /**
     * Launches this screen from the given activity with no extras.
     */
    public static void start(Activity context) {
        Intent i = new Intent(context, UploadQueueListAct.class);
        context.startActivity(i);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        headTitle.setText(getString(R.string.queue_list_title));
        // Development builds only: the header button enqueues an upload job for each group whose
        // complete count differs from its total, e.g. 3 of 5 is enqueued, 5 of 5 is skipped.
        if (AppConstants.isDevelopment()) {
            headRight.setVisibility(View.VISIBLE);
            headRight.setText("Test");
            headRight.setVisibility(View.VISIBLE);
            headRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<GroupInfo> groupInfoList = getPresenter().getGroupList();
                    for (GroupInfo info : groupInfoList) {
                        if (info.getCompleteCount() != info.getTotalCount()) {
                            UploadQueueHelper.enqueueUploadJob(getApplication(), info);
                        }
                    }
                }
            });
        } else {
            headRight.setVisibility(View.GONE);
        }
        refreshProgress();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case 8:
                // Request 8 refreshes the list only when the granted list is as long as
                // PERMISSION_STORAGE, so every storage permission must be granted together.
                if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                    refreshList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case 8:
                // A denial of request 8 is reported and not asked again.
                showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
                break;
            default:
                break;
        }
    }

    /**
     * Only the back button is bound here; it closes the screen.
     */
    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ib_head_back) {
            finish();
        }
    }

    /**
     * Asks for the storage permissions under request code 8, whose results arrive in
     * onPermissionsGranted and onPermissionsDenied above.
     */
    private void requestStoragePermission() {
        checkAndRequestPermissions(getString(R.string.permission_app_storage),
                8,
                CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void refreshProgress() {
        // show the upload tip that fits the current network type
        int net = DeviceUtils.getNetworkType(mContext);
        // Network 1 hides the tip; 2 or 3 picks one of two upload messages by the user's network
        // upload setting; 0 shows the not-connected text under either setting. Any other value
        // leaves the tip as it was.
        if (net == 1) {
            tvTip.setVisibility(View.GONE);
        } else if (AppSpUtil.getUseNetWorkUpload(mContext, userId)) {
            if (net == 2 || net == 3) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(getString(R.string.upload_queue_tip_wifi));
            } else if (net == 0) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(getString(R.string.network_not_connected));
            }
        } else {
            if (net == 2 || net == 3) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(getString(R.string.upload_queue_tip_no_wifi));
            } else if (net == 0) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(getString(R.string.network_not_connected));
            }
        }
    }
}
