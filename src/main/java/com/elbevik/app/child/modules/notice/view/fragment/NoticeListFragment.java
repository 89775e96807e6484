/*
 * Shows a paged notice list in a pull-to-refresh RecyclerView, driven by NoticeListPresenter. The
 * adapter is given the list from getNotices() once, and later updates only notify it. The
 * noticeType argument picks the box: when it equals the notice_already_send_youer string, loads
 * ask for "send" and caching is skipped; otherwise loads ask for "accept". Accounts for which
 * isIdentityOne holds pass an empty filter instead. Loading starts after the storage permission is
 * granted, and returning from the detail screen updates the tapped row in place.
 */
package com.elbevik.app.child.modules.notice.view.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.notice.model.Notice;
import com.elbevik.app.child.modules.notice.send.NoticeListContract;
import com.elbevik.app.child.modules.notice.send.NoticeListPresenter;
import com.elbevik.app.child.modules.notice.view.activity.NoticeDetailAct;
import com.elbevik.app.child.modules.notice.view.adapter.NoticeAdapter;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * Class: 通知通告列表
 *
 */
public class NoticeListFragment extends MvpFragment<NoticeListPresenter> implements NoticeListContract.View2,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    private static final String TYPE_ALL = "all";// 对应所有类型或发/收件箱
    private static final String TYPE_SEND = "send";// 对应已发箱
    private static final String TYPE_ACCEPT = "accept";
    /**
     * Bundle key under which newInstance stores the box type that buildPresenter reads back.
     */
    private static final String KEY_NOTICE_TYPE = "notice.type";

    private String ownerName;
    private String ownerCode;
    private String schoolId;
    private String classId;
    private String gradeId;
    private int userRole;
    private NoticeAdapter adapter;
    /**
     * Set when a notice is signed and then passed to the presenter's addNoteView.
     */
    private String newNoteId;// 用于标为已读(对回执)
    private String noticeType;
    /**
     * Written by onNoticeViewed and read in onActivityResult to update that row once the detail
     * screen returns.
     */
    private int clickedPosition;// 标记阅读通知详情内容的位置

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_include_refresh_recyclerview;
    }

    @Override
    public NoticeListPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Passes the box type through arguments, so the value is restored when the system re-creates
     * the fragment.
     */
    public static NoticeListFragment newInstance(String noticeType) {
        NoticeListFragment fgmt = new NoticeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NOTICE_TYPE, noticeType);
        fgmt.setArguments(bundle);
        return fgmt;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Creating the adapter here attaches the list at once, and showEmpty shows the empty image
        // until notices arrive.
        notifyDataChanged();

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        // No load starts here; onPermissionsGranted triggers the first refresh.
        requestStoragePermission();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    /**
     * Reads the account values and the box type before the presenter exists, so the fragment must
     * be created with arguments, as newInstance does.
     */
    public NoticeListPresenter buildPresenter() {
        ownerCode = AccountPreferences.getUserCode(mContext);
        ownerName = AccountPreferences.getSchoolCode(mContext);
        schoolId = AccountPreferences.getMailNum(mContext);
        classId = AccountPreferences.getSchoolType(mContext);
        userRole = AccountPreferences.getUserAccountType(mContext);
        gradeId = AccountPreferences.getFamilyStudentUserId(mContext);

        noticeType = getArguments().getString(KEY_NOTICE_TYPE);

        return new NoticeListPresenter(this, mContext, ownerCode, ownerName, schoolId, classId, userRole, gradeId);
    }

    @Override
    public void onDataLoaded() {
        // Ends the refresh or load-more spinner that the pull gesture started.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void notifyDataChanged() {
        // The first call creates the adapter and sets up the RecyclerView; later calls only notify
        // the existing adapter.
        if (adapter == null) {
            adapter = new NoticeAdapter(mContext, getPresenter().getNotices(), schoolId);
            adapter.setListener(new NoticeAdapter.OnNoticeActionListener() {
                @Override
                public void onNoticeSigned(Notice notice) {
                    // Signing makes two presenter calls: one keyed by getNoteID, and one keyed by
                    // getNewNoteId, which is also kept in newNoteId.
                    NoticeListFragment.this.newNoteId = notice.getNewNoteId();
                    getPresenter().addNoteViewState(notice.getNoteID());
                    getPresenter().addNoteView(NoticeListFragment.this.newNoteId);
                }

                @Override
                public void onNoticeViewed(Notice notice, int position) {
                    // The position is kept so the result for request code 18, checked in
                    // onActivityResult, can update this row.
                    NoticeListFragment.this.clickedPosition = position;
                    getPresenter().addNoteViewState(notice.getNoteID());
                    NoticeDetailAct.startFromFragment(NoticeListFragment.this,notice.getGroupId(),notice.getNewNoteId(), notice, 18);
                }

            });

            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setHasFixedSize(true);

        } else {
            adapter.notifyDataSetChanged();
        }

        // Runs after both branches, so the empty image or the content always follows the current
        // item count.
        showEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //查看通知详情
        if (requestCode == 18 && resultCode == Activity.RESULT_OK && adapter.getItemCount() > 0) {
            // Reached only for request 18 with RESULT_OK and a non-empty list; it changes the
            // stored row in place instead of reloading and redraws only that row.
            Notice notice = (Notice) adapter.getItem(clickedPosition);
            notice.setUserMustSign(2);
            notice.setIsViewNote(1);
            adapter.notifyItemChanged(clickedPosition);
        }
    }

    @Override
    public void showError(int errorFlag) {
        // An error only stops the spinner, and the list keeps whatever it already showed.
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showEmpty() {
        // Returns early while the views are not bound.
        if (mProgressLayout == null) {
            return;
        }

        // With no adapter yet, nothing changes; otherwise any item shows the list and zero items
        // show the empty image.
        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                mProgressLayout.showContent();
            } else {
                mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
            }
        }
    }

    @Override
    public void updateView() {
        notifyDataChanged();
    }

    @Override
    public void finishRefresh() {
        // 非已发箱时缓存通知
        String alreadySend = getString(R.string.notice_already_send_youer);
        // The check compares against the localized resource string, so noticeType has to be
        // created from that same string.
        if (!alreadySend.equals(noticeType)) {
            getPresenter().cacheNotices();
        }
    }

    @Override
    public void showNoMoreData() {
        super.showNoMoreData();
        // Marks the footer as having no more data, so further pulls up stop asking for pages.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    // 下拉刷新
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, this stops the spinner and shows a retry screen; tapping retry calls
        // autoRefreshUI, the same call that starts the first load.
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }

        // Example: an account that is not identity one, with noticeType equal to
        // notice_already_send_youer, loads with "send" and TYPE_ALL.
        if (AccountPreferences.isIdentityOne(mContext)) {
            getPresenter().loadNotices(true, "", TYPE_ALL);
        } else if (getString(R.string.notice_already_send_youer).equals(noticeType)) { // 已发箱
            getPresenter().loadNotices(true, "send", TYPE_ALL);
        } else {
            getPresenter().loadNotices(true, "accept", TYPE_ALL);
        }
    }

    // 上拉加载更多
    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Offline handling is the same as in onRefresh, and retry starts a refresh rather than a
        // page load.
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
            return;
        }

        // Branches must match onRefresh so later pages use the same filter as the first. false asks for
        // the next page.
        if (AccountPreferences.isIdentityOne(mContext)) {
            getPresenter().loadNotices(false, "", TYPE_ALL);
        } else if (getString(R.string.notice_already_send_youer).equals(noticeType)) {
            getPresenter().loadNotices(false, "send", TYPE_ALL);
        } else {
            getPresenter().loadNotices(false, "accept", TYPE_ALL);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // 8 is the code used by requestStoragePermission, and the size check needs every entry of
        // PERMISSION_STORAGE granted; cached notices are shown for identity-one accounts or any
        // box except the sent one, then the refresh fetches fresh ones.
        if (requestCode == 8 && perms.size() == CommonConst.PERMISSION_STORAGE.length) {
            if (AccountPreferences.isIdentityOne(mContext)) {
                getPresenter().loadCachedNotices(false);
            } else if (!getString(R.string.notice_already_send_youer).equals(noticeType)) {
                getPresenter().loadCachedNotices(false);
            }

            AppUtil.autoRefreshUI(mRefreshLayout);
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

    private void requestStoragePermission() {
        // Uses request code 8, which both permission callbacks check.
        requestPermissions(getString(R.string.permission_app_storage), 8, CommonConst.PERMISSION_STORAGE);
    }

    public void refreshData() {
        // Starts the same automatic refresh that follows the permission grant.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

}
