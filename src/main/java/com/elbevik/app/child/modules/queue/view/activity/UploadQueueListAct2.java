/*
 * Shows the list of upload groups held by UploadQueuePresenter and lets the user upload, resume,
 * pause or delete each group. refreshList creates the adapter and its action listener the first
 * time it runs, and after that it only notifies the adapter. Every call ends in showLoading, which
 * switches between the list and an empty view based on the presenter's group count. A tip line
 * shows text chosen from the network type and a per-user setting, read with the user code that
 * createPresenter stores. In debug mode, the right header button enqueues an upload job for every
 * group that is not complete.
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

import com.elbevik.android.common.util.PackageUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.child.AppConfig;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.EmptyLayout;
import com.elbevik.app.child.common.widget.recyclerstylemanager.SimpleDividerItemDecoration;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.queue.job.UploadQueueHelper;
import com.elbevik.app.child.modules.queue.upload.QueueContract;
import com.elbevik.app.child.modules.queue.upload.UploadQueuePresenter;
import com.elbevik.app.child.modules.queue.model.GroupInfo;
import com.elbevik.app.child.modules.queue.view.adapter.UploadQueueAdapter;

import java.util.List;

public class UploadQueueListAct2 extends BaseAppMVPActivity<UploadQueuePresenter> implements QueueContract.QueueView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.rv_queue_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.tv_quque_tip)
    TextView tvTip;
    @BindView(R.id.layout_list)
    LinearLayout layoutList;

    private UploadQueueAdapter queueAdapter;

    /**
     * Set only in createPresenter. refreshProgress uses it to read the per-user network upload
     * setting.
     */
    private String queueOwnerId;

    /**
     * Builds the presenter through createPresenter, which also stores the user code.
     */
    public BaseContract.Presenter providePresenter() {
        return createPresenter();
    }

    /**
     * Starts this screen with an intent that carries no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UploadQueueListAct2.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_uploadqueue_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        headTitle.setText(getString(R.string.queue_list_title));
        // The button is made visible with the text "Test" first. After that, only debug mode keeps
        // it visible and gives it a listener, and otherwise it is hidden.
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("Test");
        if (AppConfig.isDebugMode()) {
            headRight.setVisibility(View.VISIBLE);
            headRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<GroupInfo> groupInfoList = getPresenter().getGroupList();
                    for (GroupInfo g : groupInfoList) {
                        // A group is enqueued only if its complete count differs from its total.
                        // For example, 3 of 5 is enqueued, while 5 of 5 is skipped.
                        if (g.getCompleteCount() != g.getTotalCount()) {
                            UploadQueueHelper.enqueueUploadJob(getApplication(), g);
                        }
                    }
                }
            });
        } else {
            headRight.setVisibility(View.GONE);
        }

        // Sets the network tip once when the views are set up. The presenter can also call it
        // later through the view contract.
        refreshProgress();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    /**
     * Stores the user code before the presenter exists. The view is passed in twice, as this.
     */
    public UploadQueuePresenter createPresenter() {
        queueOwnerId = AccountPreferences.getUserCode(context);
        return new UploadQueuePresenter(this, context, this);
    }

    @Override
    public void refreshList() {
        // The adapter is built once, around the list that getGroupList returns at that moment.
        // Later calls use notifyDataSetChanged instead of building it again.
        if (queueAdapter == null) {
            queueAdapter = new UploadQueueAdapter(this, getPresenter().getGroupList());
            queueAdapter.setItemActionListener(new UploadQueueAdapter.ItemActionListener() {
                @Override
                public void onUpload(View v, int position, GroupInfo g) {
                    // Sets state 4 and redraws the row before resumeGroup is called, so the row
                    // changes before the presenter acts.
                    g.setState(4);
                    refreshItem(position);
                    getPresenter().resumeGroup(g);
                }

                @Override
                public void onResume(View v, int position, GroupInfo g) {
                    // Resume works exactly like upload.
                    onUpload(v, position, g);
                }

                @Override
                public void onPause(View v, int position, GroupInfo g) {
                    // While the presenter still reports running uploads, the paused group gets
                    // state 2. Otherwise it gets state 3. In both cases the row is redrawn before
                    // pauseGroup is called.
                    if (getPresenter().getUploadingCount() > 0) {
                        // 还有任务在执行
                        g.setState(2);
                    } else {
                        g.setState(3);
                    }
                    refreshItem(position);
                    getPresenter().pauseGroup(g);
                }

                @Override
                public void onItemClick(View v, int position, GroupInfo g) {

                }

                @Override
                public void onDelete(View v, int position, GroupInfo g) {
                    // Delete only forwards the group to the presenter. This listener does not
                    // refresh any row.
                    getPresenter().deleteGroup(g);
                }
            });
            mRecyclerView.setAdapter(queueAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Any exception from adding the divider or from the shared RecyclerView setup is
            // swallowed, so the list still shows without them.
            try {
                mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
                ViewUtils.initRecyclerView(mRecyclerView);
            } catch (Exception e) {
            }
        } else {
            queueAdapter.notifyDataSetChanged();
        }

        // Runs after both the first build and later refreshes, so the empty view always matches
        // the current group count.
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
        // Any group at all shows the list and hides the empty layout. Zero groups hides the list
        // and shows the empty message with its image.
        if (getPresenter().getGroupList().size() > 0) {
            layoutList.setVisibility(View.VISIBLE);
            emptyLayout.hideEmptyLayout();
        } else {
            layoutList.setVisibility(View.GONE);
            emptyLayout.showEmptyLayout(R.string.upload_queue_tip_empty, R.mipmap.classphoto_detail_empty);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The list is refreshed only if the number of granted permissions exactly equals the
        // number of storage permissions requested under code 8.
        if (requestCode == 8
                && perms.size() == CommonConst.PERMISSION_STORAGE.length) {
            refreshList();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == 8) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.permission_app_storage));
        }
    }

    /**
     * Bound through the generated binding. Only the back button is routed here, and it finishes
     * the screen.
     */
    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void requestStoragePermission() {
        // Uses request code 8, which matches the checks in the two permission callbacks.
        checkAndRequestPermissions(getString(R.string.permission_app_storage),
                8, CommonConst.PERMISSION_STORAGE);
    }

    @Override
    public void refreshProgress() {
        // Type 1 hides the tip. Types 2 and 3 show one of two texts, chosen by the stored per-user
        // setting. Type 0 shows the not-connected text. Any other value leaves the tip as it was.
        int type = PackageUtils.getNetworkType(context);
        if (type == 1) {
            tvTip.setVisibility(View.GONE);
        } else {
            // The setting is read per user, keyed by queueOwnerId. It only decides which text
            // types 2 and 3 show.
            boolean useWifiUpload = AppSpUtil.getUseNetWorkUpload(context, queueOwnerId);
            if (useWifiUpload) {
                if (type == 2 || type == 3) {
                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.setText(getString(R.string.upload_queue_tip_wifi));
                } else if (type == 0) {
                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.setText(getString(R.string.network_not_connected));
                }
            } else {
                if (type == 2 || type == 3) {
                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.setText(getString(R.string.upload_queue_tip_no_wifi));
                } else if (type == 0) {
                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.setText(getString(R.string.network_not_connected));
                }
            }
        }
    }
}
