/*
 * Shows one education item as an HTML page in a web view header, with a paged comment list below
 * that supports pull-to-refresh, load-more, posting, deleting and sharing. createPresenter reads
 * the type and target id from the launching intent, and initView then asks the presenter to load
 * the details. The presenter answers through showDetails, showCommentList and showMessage, and the
 * list it holds is the same list the adapter, the empty-state checks and the deletions all index.
 * The web view is only created on the first showCommentList, so that call has to come before
 * showDetails loads any HTML.
 */
package com.elbevik.app.child.modules.find.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.listener.OnAdapterSyncListener;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.popup.inputbox.CommentDialog;
import com.elbevik.app.child.common.util.AppDialogUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.component.share.model.UmShareBean;
import com.elbevik.app.child.modules.find.edu.EduCommentPresenter;
import com.elbevik.app.child.modules.find.edu.EduDetailsContract;
import com.elbevik.app.child.modules.find.manager.ChildActivitiesDetaiJs;
import com.elbevik.app.child.modules.find.manager.AccountPrefs;
import com.elbevik.app.child.modules.find.model.EduDetails;
import com.elbevik.app.library.support.base.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.RecyclerViewUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.ClickUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

public class EduDetailsAct extends BaseAppMVPActivity<EduCommentPresenter> implements EduDetailsContract.View, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_comment)
    TextView tvComment;

    private View headerView;
    private BridgeWebView webView;
    private com.elbevik.app.child.modules.find.view.adapter.EduDetailsAdapter adapter;
    private CommentDialog commentDialog;

    private int type;
    /**
     * Set when a comment is sent, so that the next showCommentList that reuses the adapter scrolls
     * back to the comments and then clears the flag.
     */
    private boolean hasPendingComment;
    /**
     * Index into the presenter's comment list of the comment chosen for deletion. It is set when
     * the dialog is confirmed and used when the presenter reports tag 289.
     */
    private int position; // 删除评论
    /**
     * Stays null until showDetails receives non-null details, and share() does nothing while it is
     * null.
     */
    private EduDetails eduDetails;

    private String userId;
    private String targetId;

    private static final String EXTRA_TARGET_ID = "extra.target.id";
    private static final String EXTRA_TYPE = "extra.type";

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because callers may pass a non-activity context.
     * EduListAct, for example, passes its application context.
     */
    public static void start(Context context, int type, String targetId) {
        Intent intent = new Intent(context, EduDetailsAct.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_edu_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // A type of 0 picks the first title and any other value picks the second, matching the
        // title logic in EduListAct.
        tvHeadTitle.setText(getString(type == 0 ? R.string.find_yeyf_title : R.string.find_hbbyqw_title));
        btnHeadRight.setText(getString(R.string.common_share_text));
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setTextColor(ContextCompat.getColor(mAppContext, R.color.common_color_ffa200));

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        getPresenter().loadDetails();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.tv_comment})
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.tv_comment:
                // The dialog is built once and reused. The send listener and hint are set again
                // each time it is opened, but only when it is not already showing.
                if (commentDialog == null) {
                    commentDialog = new CommentDialog(this);
                }
                if (!commentDialog.isShowing()) {
                    commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                        @Override
                        public void onClickSend(String text) {
                            // Empty input shows an error toast and sends no request, so the dialog
                            // stays open for another try.
                            if (StringUtil.isEmpty(text)) {
                                showToast(CommonToast.ToastType.ERROR, getString(R.string.edittext_hint));
                                return;
                            }
                            // The flag is raised before the request so that the list update that
                            // follows posting scrolls to the comments.
                            hasPendingComment = true;
                            getPresenter().addComment(text);
                        }
                    });
                    commentDialog.setTextHint(getString(R.string.common_comment_text));
                    commentDialog.show();
                }
                break;
            case R.id.btn_head_right:
                share();
                break;
            default:
                break;
        }
    }

    // 头部详情展示
    private void initHeaderWebView() {
        // The header is inflated against the RecyclerView for its layout params but not attached,
        // because addHeaderView inserts it as the list's first row.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_find_common_details_top, mRecyclerView, false);
        webView = (BridgeWebView) headerView.findViewById(R.id.webView);
        Object obj = new ChildActivitiesDetaiJs(this);
        // Exposes ChildActivitiesDetaiJs to the page's scripts under the name "Androidh5", which
        // is the name the page script must use to reach it.
        webView.addJavascriptInterface(obj, "Androidh5");
        // LOAD_NO_CACHE makes the web view always fetch resources from the network instead of a
        // stale cache. Wide viewport lets the page's viewport settings size the content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.requestFocus();
        RecyclerViewUtils.addHeaderView(mRecyclerView, headerView);
    }

    public EduCommentPresenter newPresenter() {
        // With no user id, an error is shown and finish() is called, but finish only queues the
        // close, so the presenter is still built and returned.
        userId = AccountPrefs.getUserId(mAppContext);
        if (StringUtil.isEmpty(userId)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.parameter_error));
            finish();
        }

        // Extras are read here, not in initView, because the presenter needs the target id when it
        // is created. A missing type defaults to 0.
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        return new EduCommentPresenter(this, mAppContext, targetId, userId);
    }

    @Override
    public void showCommentList() {
        if (adapter == null) {
            // The adapter is given the presenter's own comment list, so changes made to that list
            // appear after a notify call.
            adapter = new com.elbevik.app.child.modules.find.view.adapter.EduDetailsAdapter(this, mAppContext, getPresenter().getComments(), userId, targetId);
            // The header/footer wrapper lets the web view sit as row 0 ahead of the comment rows.
            mRecyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter.setSyncListener(new OnAdapterSyncListener() {
                @Override
                public void onSyncOptions(int options, HashMap<String, String> extraMap) {
                    // Only option 289 from a row opens the delete dialog; every other option is
                    // ignored here.
                    if (options == 289) {
                        showDeleteCommentDialog(extraMap);
                    }
                }
            });
            // The header web view exists only after this first call. showDetails writes into it,
            // so details must not be shown before the list.
            initHeaderWebView();
        } else {
            adapter.notifyDataSetChanged();
            if (hasPendingComment && mRecyclerView != null) {
                // Position 1 is the first row after the web-view header, so after posting a
                // comment the view moves to the top of the comments.
                mRecyclerView.smoothScrollToPosition(1);
                mRecyclerView.scrollBy(0, 0);
                hasPendingComment = false;
            }
        }
        // This runs on both branches, so the empty view or the content always matches the list
        // after each update.
        refreshEmptyState();
    }

    @Override
    public void hideRefresh() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @Override
    public void refreshEmptyState() {
        // An empty list shows the empty image and text in place of the content. Any comment at all
        // switches back to the content.
        if (getPresenter().getComments().size() == 0) {
            mProgressLayout.showEmpty(R.mipmap.find_common_list_empty, getString(R.string.comment_empty), null);
        } else {
            mProgressLayout.showContent();
        }
    }

    @Override
    public void showLoading() {
        // The full-screen loading view appears only while there is nothing to show yet. Later
        // reloads keep the current comments visible.
        if (getPresenter().getComments().size() <= 0) {
            mProgressLayout.showLoading();
        }
    }

    @Override
    public void showDetails(EduDetails eduDetails) {
        // The refresh layout is kicked on every call, even with null details. Only non-null
        // details reveal the comment entry and fill the web view.
        AppUtil.autoRefreshUI(mRefreshLayout);
        if (eduDetails != null) {
            tvComment.setVisibility(View.VISIBLE);
            this.eduDetails = eduDetails;
            // The HTML string is loaded directly with no base URL and no history URL, as UTF-8
            // text.
            webView.loadDataWithBaseURL(null, eduDetails.getHtml(), "text/html", "UTF-8", null);
        }
    }

    @Override
    public void showMessage(int tag) {
        // For tag 288 the first page is reloaded after 1000 ms. For tag 289 the comment at the
        // stored position is removed locally without a reload.
        if (tag == 288) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPresenter().loadPage(true);
                }
            }, 1000L);
        } else if (tag == 289) {
            // position was set when the delete dialog was confirmed. The entry is removed from the
            // presenter's list first, so the adapter's count already excludes it when notified.
            getPresenter().getComments().remove(position);
            adapter.removeZanView(position);
            adapter.notifyItemRemoved(position);
            // Rebinds every row from the removed index on, so that rows after it pick up their
            // shifted indexes.
            adapter.notifyItemRangeChanged(position, adapter.getItemCount());
            refreshEmptyState();
        }
    }

    @Override
    public EduCommentPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void finishLoadMore() {
        // Each finished load-more clears the adapter's zan views.
        if (adapter != null) {
            adapter.clearZanViews();
        }
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // When offline, the spinner is stopped and an error page is shown. Its retry button
        // restarts the refresh on the same layout, which comes back into this method.
        if (!DeviceUtils.isNetworkConnected(mAppContext)) {
            AppUtil.onRefreshComplete(refreshLayout);
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtil.autoRefreshUI(refreshLayout);
                }
            });
        } else {
            getPresenter().loadPage(true);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // When offline, load-more only shows a toast and ends the spinner. Unlike refresh, the
        // current list stays visible.
        if (!DeviceUtils.isNetworkConnected(mAppContext)) {
            showToast(CommonToast.ToastType.NETWORK, getString(R.string.network_not_connected));
            AppUtil.onRefreshComplete(mRefreshLayout);
        } else {
            getPresenter().loadPage(false);
        }
    }

    @Override
    public void showNoMoreData() {
        super.showNoMoreData();
        // Marks the footer as having no more data, so later pulls up do not ask the presenter for
        // another page.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    private void share() {
        // Sharing is only possible once details have arrived.
        if (eduDetails != null) {
            UmShareBean mShareBean = new UmShareBean();
            mShareBean.setTarget(eduDetails.getId());
            // The share link's id comes from the intent's targetId, while the share target uses
            // the id from the loaded details.
            mShareBean.setUrl(new StringBuilder().append("http://share.example/").append("Show/ShowEduD?os=1&id=").append(targetId).toString());
            mShareBean.setTitle(eduDetails.getTitle());
            mShareBean.setText(eduDetails.getTitle());
            AppDialogUtil.showSharePop(this, false, false, mShareBean, true);
        }
    }

    /**
     * 删除评论dialog
     *
     * @param extraMap
     */
    private void showDeleteCommentDialog(final HashMap<String, String> extraMap) {
        View contentView = new DialogView(this).getContentView(getString(R.string.comment_del_my_comment), false);
        View headView = new DialogView(this).getHeaderView(false, getString(R.string.prompt), false, -1);
        View footerView = new DialogView(this).getFooterView(false, false,
                getString(R.string.cancel), getString(R.string.sure), "");

        CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView).setFooterView(footerView)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View controlView) {
                        switch (controlView.getId()) {
                            case R.id.cancel_btn:
                                dialog.dismiss();
                                break;
                            case R.id.confirm_btn:
                                // The index arrives as a string in the row's extra map and is
                                // converted here, because showMessage needs it later as an int.
                                position = StringUtil.toInt(extraMap.get("position"));
                                getPresenter().deleteComment(extraMap.get("id"), targetId);
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }).show(getSupportFragmentManager());
    }

}
