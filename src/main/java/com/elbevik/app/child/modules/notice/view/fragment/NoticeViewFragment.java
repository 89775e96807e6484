/*
 * Shows, in a grid, the people counted under one status of a notice (unread, read or uninstalled),
 * with a headline count and a one-key button. The notice id, group id, sign flag and status arrive
 * as arguments from newInstance. showEmptyView, called from initView, reads them into fields.
 * NoticeListPresenter2 loads pages with loadNotices and reports back through showTotalCount,
 * showLoadError, showEmpty and showNoMoreData, each of which stops the spinner. The grid adapter
 * is built over the presenter's getEmployees() list. The button opens a share dialog for the
 * uninstalled status and asks the presenter to remind users for the others.
 */
package com.elbevik.app.child.modules.notice.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.base.MvpFragment;
import com.elbevik.app.child.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.child.common.util.AppDialogUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.child.modules.account.view.adapter.GradeEmployeeAdapter;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.component.share.model.UmShareBean;
import com.elbevik.app.child.modules.notice.send.NoticeListContract2;
import com.elbevik.app.child.modules.notice.send.NoticeListPresenter2;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: 通知通告查看列表
 *
 */

public class NoticeViewFragment extends MvpFragment<NoticeListPresenter2> implements NoticeListContract2.View2,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.layout_notice_viewer)
    View lyNoticeViewer;
    @BindView(R.id.gv_data_list)
    CustomGridView gvItems;
    @BindView(R.id.tv_notice_viewer)
    TextView tvViewer;
    @BindView(R.id.tv_notice_onekeyinvite)
    TextView tvOnekyInvite;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * Created once by setupAdapter over the presenter's employee list.
     */
    private GradeEmployeeAdapter employeeAdapter;
    /**
     * Rebuilt from the current employees on each one-key tap.
     */
    private List<String> userCodes;

    private String noticeId;
    private String groupId;
    private int userMustSign;
    /**
     * Loaded in buildPresenter; shareToInstall reads its true name for the share title.
     */
    private Account account;

    private NoticeStatusEnum noticeStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_tab_notice_viewer;
    }

    @Override
    public NoticeListPresenter2 createPresenter() {
        return buildPresenter();
    }

    /**
     * The status is stored as its int value, and NoticeStatusEnum.getEnum in showEmptyView turns
     * it back into the enum.
     */
    public static NoticeViewFragment newInstance(String noticeId, String groupId, int userMustSign, NoticeStatusEnum statusEnum) {
        NoticeViewFragment fgmt = new NoticeViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("noticeId", noticeId);
        bundle.putString("groupId", groupId);
        bundle.putInt("userMustSign", userMustSign);
        bundle.putInt("noticeStatus", statusEnum.getValue());
        fgmt.setArguments(bundle);
        return fgmt;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        AppUtil.autoRefreshUI(mRefreshLayout);

        // Reads the arguments, hides the button, builds the adapter and sets the headline with a
        // count of zero.
        showEmptyView();
    }


    // 下拉刷新
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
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

        // Status, group id and notice id are the values that showEmptyView read from the
        // arguments.
        getPresenter().loadNotices(noticeStatus, 1, groupId, noticeId);
    }

    // 上拉加载更多
    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // Second loadNotices argument is 0 here and 1 in onRefresh. The other arguments are the same.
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


        getPresenter().loadNotices(noticeStatus, 0, groupId, noticeId);
    }

    @OnClick(R.id.tv_notice_onekeyinvite)
    public void onekeyInvite(View view) {
        // An empty employee list shows an error toast and stops before any user codes are
        // collected.
        if (getPresenter().getEmployees().size() <= 0) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.notice_class_no_people));
            return;
        }
        try {
            if (userCodes == null) {
                userCodes = new ArrayList<>();
            } else {
                userCodes.clear();
            }
            for (Employee item : getPresenter().getEmployees()) {
                userCodes.add(item.getUserCode());
            }
            // The uninstalled status opens the install share dialog, and any other status asks the
            // presenter to remind users about this notice.
            if (noticeStatus != null && noticeStatus == NoticeStatusEnum.UNINTALL) {
                shareToInstall();
            } else {
                if (userCodes != null && userCodes.size() > 0) {
                    getPresenter().remindUsers(noticeId, true);
                }
            }
        } catch (Exception e) {

        }
    }

    private void shareToInstall() {
        UmShareBean umShareBean = new UmShareBean();
        umShareBean.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.elbevik.app.child");
        // The title is formatted with the account's true name and the app name.
        String title = getString(R.string.share_title, account.getTrueName(), getResources().getString(R.string.app_name));
        umShareBean.setTitle(title);
        umShareBean.setText(getString(R.string.share_content));
        AppDialogUtil.showSharePop(mActivity, false, false, umShareBean, false, true);
    }

    public NoticeListPresenter2 buildPresenter() {
        // The account is kept in a field for later share titles and is also handed to the
        // presenter.
        account = AccountPreferences.loadAccount(mContext);
        return new NoticeListPresenter2(this, mContext, account);
    }

    @Override
    public boolean isViewAttached() {
        // Lets callers check that the fragment is still attached before touching its views.
        return isAdded();//是否已经加到Activity上
    }

    @Override
    public void showEmptyView() {
        // The fields stay at their defaults until this method runs.
        noticeId = getArguments().getString("noticeId");
        groupId = getArguments().getString("groupId");
        userMustSign = getArguments().getInt("userMustSign");
        noticeStatus = NoticeStatusEnum.getEnum(getArguments().getInt("noticeStatus"));

        // Stays hidden until updateStatusTip shows it for a status and count.
        tvOnekyInvite.setVisibility(View.GONE);

        setupAdapter();
        updateStatusTip(noticeStatus, 0);

        //设置 获取焦点
        lyNoticeViewer.setFocusable(true);
        lyNoticeViewer.setFocusableInTouchMode(true);
        lyNoticeViewer.requestFocus();
    }

    @Override
    public void showTotalCount(int count) {
        // A new total refreshes the headline, notifies the grid and then picks the content or
        // empty view.
        AppUtil.onRefreshComplete(mRefreshLayout);
        updateStatusTip(noticeStatus, count);
        setupAdapter();
        updateEmptyState();
    }

    @Override
    public void showLoadError() {
        AppUtil.onRefreshComplete(mRefreshLayout);
        updateEmptyState();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void showNoMoreData() {
        super.showNoMoreData();
        AppUtil.onRefreshComplete(mRefreshLayout);
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * The first call creates and attaches the adapter; later calls only notify it.
     */
    private void setupAdapter() {
        if (employeeAdapter == null) {
            employeeAdapter = new GradeEmployeeAdapter(mContext, getPresenter().getEmployees(), false);
            gvItems.setAdapter(employeeAdapter);
        } else {
            employeeAdapter.notifyDataSetChanged();
        }
    }

    private void updateEmptyState() {
        // employeeAdapter must already exist; showEmptyView creates it during initView.
        if (employeeAdapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.mipmap.img_empty, getString(R.string.empty_no_message), null);
        }
    }

    /**
     * Rebuilds the headline for a status and count; for example, READ on a notice that needs
     * signing with a count of 5 uses notice_signed_num_tip with 5. The grid mask is cleared first
     * and set again only for UNINTALL, which also shows the invite button when the count is above
     * zero.
     */
    private synchronized void updateStatusTip(NoticeStatusEnum noticeStatus, int totalCount) {
        if (employeeAdapter != null) {
            employeeAdapter.setMaskVisible(false);
        }
        String tip = "";
        switch (noticeStatus) {
            case UNREAD:
                //未读
                if (isSignRequired()) {
                    tip = mContext.getString(R.string.notice_unsign_num_tip, totalCount);
                    tvOnekyInvite.setVisibility(View.VISIBLE);
                    tvOnekyInvite.setVisibility(totalCount == 0 ? View.GONE : View.VISIBLE);
                    tvOnekyInvite.setText(mContext.getString(R.string.notice_onkey_remind));
                } else {
                    tip = mContext.getString(R.string.notice_unview_num_tip, totalCount);
                    tvOnekyInvite.setVisibility(View.GONE);
                }
                tvOnekyInvite.setVisibility(View.GONE);
                break;
            case READ:
                //已读
                tip = isSignRequired() ? mContext.getString(R.string.notice_signed_num_tip,
                        totalCount) : mContext.getString(R.string.notice_viewed_num_tip, totalCount);
                break;
            case UNINTALL:
                //未安装
                tip = mContext.getString(R.string.notice_uninstall_num_tip, totalCount);
                if (employeeAdapter != null) {
                    employeeAdapter.setMaskVisible(true);
                }
                tvOnekyInvite.setVisibility(totalCount == 0 ? View.GONE : View.VISIBLE);
                tvOnekyInvite.setText(mContext.getString(R.string.notice_onkey_invite));
                break;
            default:
                break;
        }

        // A status outside the three cases leaves the tip empty.
        tvViewer.setText(tip);
    }

    /**
     * Sign flags 1 and 2 both select the signed and unsigned texts, and any other value selects
     * the viewed and unviewed texts.
     */
    private boolean isSignRequired() {
        return userMustSign == 1 || userMustSign == 2;
    }

}
