/*
 * Shows one activity's details: an HTML description in a web view that sits as the list header, a
 * paged comment list below it, a share button, and a join button that opens a photo, video or
 * text-only publish flow. The presenter loads the details and the pages and calls back into the
 * view methods here. showDataList builds the adapter and header on its first call and only
 * refreshes them after that. Two fields carry state between a user step and a later presenter
 * callback: clickedPosition is set when a delete is confirmed and used when the delete result
 * arrives, and pendingScrollToTop is set after a successful text-only publish and used on the next
 * list refresh.
 */
package com.elbevik.app.child.modules.find.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.SendPopItem;
import com.elbevik.app.child.common.listener.OnAdapterSyncListener;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppDialogUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.component.share.model.UmShareBean;
import com.elbevik.app.child.modules.common.view.activity.BXHImageSelectorAct;
import com.elbevik.app.child.modules.find.edu.ActivitiesDetailsContract;
import com.elbevik.app.child.modules.find.edu.ActivitiesDetailsPresenter;
import com.elbevik.app.child.modules.find.manager.AccountPrefs;
import com.elbevik.app.child.modules.find.manager.ChildActivitiesDetaiJs;
import com.elbevik.app.child.modules.find.model.ChildActivitiesDetails;
import com.elbevik.app.child.modules.find.view.adapter.FindDetailsAdapter;
import com.elbevik.app.library.support.base.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.FileUtil;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.video.model.SelectedVideo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChildActivitiesDetailsAct extends BaseAppMVPActivity<ActivitiesDetailsPresenter> implements ActivitiesDetailsContract.View, OnRefreshListener, OnLoadMoreListener {
    /**
     * Intent extra keys. EXTRA_TARGET_ID is also put on the publish intent in showSendDialog, so
     * the publish screen reads the same key.
     */
    private static final String EXTRA_TARGET_ID = "extra.target.id";

    private static final String EXTRA_IS_FROM_LIST = "extra.is.from.list";

    /**
     * Used both as permission request codes and as switch keys in requestPermission and
     * onPermissionsGranted, so the two values must stay distinct.
     */
    private static final int PERMISSION_PHOTO = 1;

    private static final int PERMISSION_VIDEO = 2;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.tv_operate)
    TextView tvOperate;

    /**
     * Null until the first showDataList. That null check is what decides whether the list and
     * header still have to be built.
     */
    private FindDetailsAdapter adapter;

    private View headerView;

    /**
     * Assigned only in initHeaderView, inside the list header.
     */
    private BridgeWebView webView;

    /**
     * Null until showDetails receives non-null details. share does nothing while it is null.
     */
    private ChildActivitiesDetails details;

    /**
     * Read at presenter creation and again in onAccountChecked. The adapter keeps whatever value
     * this held when it was built.
     */
    private String userId;

    private String targetId;

    // 是否来自列表
    private boolean isFromList;

    /**
     * Set on delete confirmation and read by showMessage(289) to remove that row from the data
     * list and the adapter.
     */
    private int clickedPosition;

    //报名成功后滚动到顶部的标记
    private boolean pendingScrollToTop;

    @Override
    protected int getLayoutId() {
        return R.layout.act_child_activities_details;
    }

    @Override
    public ActivitiesDetailsPresenter createPresenter() {
        // Fields are filled here because the presenter is built with targetId and userId;
        // isFromList is kept from the intent, but the details load either way.
        userId = AccountPrefs.getUserId(mAppContext);
        isFromList= getIntent().getBooleanExtra(EXTRA_IS_FROM_LIST, false);
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        return new ActivitiesDetailsPresenter(this, mAppContext, targetId, userId);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(R.string.find_qzhd_title);
        btnHeadRight.setText(getString(R.string.common_share_text));
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_ffa200));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // The details request is sent however the screen was opened (list or carousel); showDetails
        // then starts the refresh that loads the list.
        getPresenter().loadDetails();

        getPresenter().checkAccount();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the screen be started from a non-Activity context, such as the
     * application context.
     */
    public static void start(Context context, String targetId, boolean isFromList) {
        Intent intent = new Intent(context, ChildActivitiesDetailsAct.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_IS_FROM_LIST, isFromList);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void showDataList() {
        // On the first call the presenter's own list is handed to the adapter, so later changes to
        // getDataList() show up after a notify without passing the list in again.
        if (adapter == null) {
            adapter = new FindDetailsAdapter(this, mAppContext, targetId, userId, getPresenter().getDataList());
            mRecyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            // Option 289 from a row asks to delete a comment. The params map is expected to carry
            // "position" and "id", which the delete dialog reads.
            adapter.setSyncListener(new OnAdapterSyncListener() {
                @Override
                public void onSyncOptions(int optionsId, HashMap<String, String> params) {
                    if (optionsId == 289) {
                        showDeleteCommentDialog(params);
                    }
                }
            });
            initHeaderView();
        } else {
            adapter.notifyDataSetChanged();
            //报名成功后刷新完成，如果需要滚动到顶部则执行一次滚动
            if (pendingScrollToTop && mRecyclerView != null) {
                // Runs only on a refresh after a successful text-only publish. The flag is cleared
                // at once so later refreshes keep the user's scroll position.
                mRecyclerView.smoothScrollToPosition(1);
                mRecyclerView.scrollBy(0, 0);
                pendingScrollToTop = false;
            }
        }
        // Runs after both branches, so the empty state is shown or hidden to match the list size
        // after every load.
        showEmptyList();
    }

    @Override
    public void refreshView() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showEmptyList() {
        // Uses the presenter's list size. If the size is zero, the empty image and text replace
        // the content; otherwise the content is shown.
        if (getPresenter().getDataList().size() == 0) {
            mProgressLayout.showEmpty(R.mipmap.find_common_list_empty, getString(R.string.comment_empty), null);
        } else {
            mProgressLayout.showContent();
        }
    }

    @Override
    public void showLoading() {
        // The loading view appears only while no rows are shown, so a refresh over existing
        // comments does not cover them.
        if (getPresenter().getDataList().size() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void showDetails(ChildActivitiesDetails details) {
        AppUtil.autoRefreshUI(mRefreshLayout);
        if (details != null) {
            tvOperate.setVisibility(View.VISIBLE);
            this.details = details;
            webView.loadDataWithBaseURL(null, details.getHtml(), "text/html", "UTF-8", null);
            // Status "3" gives a greyed, disabled "over" button. Status "1" or "2" gives "join"
            // when doStatus is 0 and "joined" otherwise. For example, status "2" with doStatus 1
            // ends as greyed and disabled. Any other status leaves the button's earlier text and
            // state, now visible.
            if (details.getStatus().equals("3")) {
                tvOperate.setText(getString(R.string.active_state_over));
                tvOperate.setBackgroundResource(R.color.common_color_cdd6dd);
                tvOperate.setEnabled(false);
            } else if (details.getStatus().equals("1") || details.getStatus().equals("2")) {
                if (details.getDoStatus() == 0) {
                    tvOperate.setText(getString(R.string.active_state_join));
                    tvOperate.setBackgroundResource(R.color.common_color_ff9600);
                    tvOperate.setEnabled(true);
                } else {
                    tvOperate.setText(getString(R.string.active_state_joined));
                    tvOperate.setBackgroundResource(R.color.common_color_cdd6dd);
                    tvOperate.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void showMessage(int what) {
        // Code 288 reloads the first page after a 1000 ms delay on a new Handler.
        if (what == 288) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPresenter().loadPage(true);
                }
            }, 1000);
        } else if (what == 289) {
            // Code 289 means the delete succeeded. The row is removed from the data list and from
            // the adapter's per-row state before the removal and the shift of later positions are
            // notified.
            getPresenter().getDataList().remove(clickedPosition);
            adapter.removeZanView(clickedPosition);
            adapter.notifyItemRemoved(clickedPosition);
            adapter.notifyItemRangeChanged(clickedPosition, adapter.getItemCount());
            showEmptyList();
            // After a delete, the join button is enabled again in its orange "join" state.
            tvOperate.setVisibility(View.VISIBLE);
            tvOperate.setText(getString(R.string.active_state_join));
            tvOperate.setBackgroundResource(R.color.common_color_ff9600);
            tvOperate.setEnabled(true);
        }
    }

    @Override
    public void finishLoadMore() {
        // Only notifies an adapter that already exists. Before the first showDataList there is
        // nothing to update.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAccountChecked() {
        // Refreshes the stored id after the account check. The presenter and adapter keep the ids
        // they were built with.
        userId = AccountPrefs.getUserId(mAppContext);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // With no network, the spinner is stopped and the error view is shown instead of a request
        // being sent.
        if (!DeviceUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry starts the refresh again on the same layout, which calls onRefresh and
                    // so checks the network again.
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }
        getPresenter().loadPage(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!DeviceUtils.isNetworkConnected(mAppContext)) {
            // Load-more without a network only stops the spinner and shows no error view.
            AppUtil.onRefreshComplete(mRefreshLayout);
            return;
        }
        getPresenter().loadPage(false);
    }

    @Override
    public void showNoMoreData() {
        super.showNoMoreData();
        // Marks the footer as having no more data, so further load-more gestures stop.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded before the early return, so they reach the share library
        // even when data is null or the result is not OK.
        UMShareAPI.get(ChildActivitiesDetailsAct.this).onActivityResult(requestCode, resultCode, data);
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request 4 comes from the image selector. The picked paths open the publish screen
            // with type 1.
            case 4:
                ArrayList pictureUrls1 = (ArrayList) data.getSerializableExtra("select_result2");
                ChildActivitiesPublishAct.start(this, 1, targetId, pictureUrls1, null);
                break;
            case 7:
                ArrayList<SelectedVideo> selectedVideos = (ArrayList<SelectedVideo>) data.getSerializableExtra("extra.output.select.video");
                // Takes the first entry, so the selector must return a non-empty list. Only that
                // entry is published, with type 3.
                SelectedVideo video = selectedVideos.get(0);
                if (video != null) {
                    ChildActivitiesPublishAct.start(this, 3, targetId, null, video);
                }
                break;
            case 80:
                // Request 80 comes from the text-only publish. On success the button is set to
                // "joined" at once, and then the first page is reloaded.
                boolean result = data.getBooleanExtra("extra.result", false);
                if (result) {
                    tvOperate.setText(getString(R.string.active_state_joined));
                    tvOperate.setBackgroundResource(R.color.common_color_cdd6dd);
                    tvOperate.setEnabled(false);
                    // 设置滚动标记，等待刷新成功后滚动
                    pendingScrollToTop = true;
                    getPresenter().loadPage(true);
                }
                break;
        }
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.tv_operate})
    public void onClick(View v) {
        // Repeated taps inside ClickUtil's window are ignored. The disabled join button fires no
        // click at all.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                share();
                break;
            case R.id.tv_operate:
                showSendDialog();
                break;
        }
    }

    private void initHeaderView() {
        // Inflated with the RecyclerView as parent but not attached, so it gets RecyclerView
        // layout params and is then added through RecyclerViewUtils as the header.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_find_common_details_top, mRecyclerView, false);
        webView = (BridgeWebView) headerView.findViewById(R.id.webView);
        //设置js监听
        final ChildActivitiesDetaiJs contentJs = new ChildActivitiesDetaiJs(this);
        // Scripts in the loaded HTML can call ChildActivitiesDetaiJs under the name "Androidh5".
        webView.addJavascriptInterface(contentJs, "Androidh5");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.requestFocus();
        RecyclerViewUtils.setHeaderView(mRecyclerView, headerView);
    }

    private void share() {
        if (details != null) {
            UmShareBean shareBean = new UmShareBean();
            shareBean.setTarget(details.getId());
            // The link uses the id from the intent, while the share target uses the id from the
            // loaded details.
            shareBean.setUrl("http://share.example/Show/ShowActivityD?os=1&id=" + targetId);
            shareBean.setTitle(details.getTitle());
            shareBean.setText(details.getTitle());
            AppDialogUtil.showSharePop(this, false, false, shareBean, true);
        }
    }

    private void showSendDialog() {
        List<SendPopItem> popItems = new ArrayList<>();
        popItems.add(SendPopItem.PHOTO);
        popItems.add(SendPopItem.VIDEO);
        popItems.add(SendPopItem.WORDONLY);

        List<DialogItemInfo> dialogItemInfos = new ArrayList<>();
        for (int i = 0; i < popItems.size(); i++) {
            // Items are built in popItems order, and onItemClick relies on that order: 0 is photo,
            // 1 is video, 2 is text-only.
            dialogItemInfos.add(new DialogItemInfo(0, popItems.get(i).getName(), popItems.get(i).getValue(), 0));
        }

        View headView = LayoutInflater.from(this).inflate(R.layout.dialog_header_seleteclass, null);
        View lineTop = headView.findViewById(R.id.line_top);
        lineTop.setVisibility(View.GONE);

        // Shown as a bottom grid with one column per item, so all three choices sit in one row.
        CommonFragmentDialog.newInstance()
                .setIsGrideHolder(true)
                .setHeadView(headView)
                .setData(dialogItemInfos)
                .setNumColumns(popItems.size())
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data, BaseFragmentDialog dialog) {
                        dialog.dismiss();
                        switch (position) {
                            case 0:
                                requestPermission(PERMISSION_PHOTO);
                                break;
                            case 1:
                                requestPermission(PERMISSION_VIDEO);
                                break;
                            case 2:
                                Intent intent = new Intent(ChildActivitiesDetailsAct.this, ChildActivitiesPublishAct.class);
                                intent.putExtra(EXTRA_TARGET_ID, targetId);
                                // Text-only skips the permission step and opens the publish screen
                                // with type 4. It uses request 80, whose result is handled in
                                // onActivityResult.
                                intent.putExtra("extra.publish.type", 4);
                                startActivityForResult(intent, 80);
                                break;
                        }
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                        int i = view.getId();
                        // Only the header's back icon closes the dialog here. Item taps dismiss it
                        // in onItemClick.
                        if (i == R.id.iv_class_back) {
                            baseFragmentDialog.dismiss();
                        }
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .show(getSupportFragmentManager());
    }

    private void showDeleteCommentDialog(final HashMap<String, String> params) {
        View contentView = new DialogView(this).getContentView(getString(R.string.comment_del_my_comment), false);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View footerView = new DialogView(this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
        CommonFragmentDialog.newInstance()
                .setContentView(contentView)
                .setHeadView(headView)
                .setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                baseFragmentDialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                // The row position is stored before the delete request is sent, so
                                // it is in place when showMessage(289) reads it.
                                clickedPosition = StringUtil.toInt((Object) params.get("position"));
                                getPresenter().deleteDetails(params.get("id"));
                                baseFragmentDialog.dismiss();
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager());
    }

    private void requestPermission(int promissionType) {
        switch (promissionType) {
            case PERMISSION_PHOTO:
                // Each type passes its own rationale text and permission set, with the type as
                // request code. onPermissionsGranted switches on that code.
                checkAndRequestPermissions(getString(R.string.permission_app_photo), promissionType,
                        CommonConst.PERMISSION_CAMERA_STORAGE);
                break;
            case PERMISSION_VIDEO:
                checkAndRequestPermissions(getString(R.string.permission_app_video), promissionType,
                        CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case PERMISSION_PHOTO:
                // Continues only when every permission in the set was granted, meaning the granted
                // list is as long as the requested array.
                if (CommonConst.PERMISSION_CAMERA_STORAGE.length == perms.size()) {
                    if (!FileUtil.isSdCardAvailable(mAppContext)) {
                        showToast(CommonToast.ToastType.ERROR, getString(R.string.sd_card_not_available));
                        return;
                    }
                    Intent intent = new Intent(this, BXHImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("select_show_original", true);
                    intent.putExtra("extra_enable_compress", false);
                    intent.putExtra("select_count_mode", 1);
                    // Up to 9 images, with camera and editing, and the temp directory passed for
                    // both images and compressed output. The result comes back as request 4.
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("extra.imageRootDir", "medias/image/temp/");
                    intent.putExtra("extra.imageCompressDir", "medias/image/temp/");
                    startActivityForResult(intent, 4);
                }
                break;
            case PERMISSION_VIDEO:
                if (CommonConst.PERMISSION_CAMERA_AUDIO_STORAGE.length == perms.size()) {
                    // Request code 7 is the one handled in onActivityResult, where the first
                    // selected video is published.
                    AppUtil.startVideoSelector(this, 7, //Request code
                            AppConstants.getStoragePath(mAppContext, "medias/video/temp/"), 15728640L,
                            60000L,
                            10000L,
                            false, true);
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again for the same set with the same rationale, because requestCode equals
        // the permission type.
        requestPermission(requestCode);
    }

}
