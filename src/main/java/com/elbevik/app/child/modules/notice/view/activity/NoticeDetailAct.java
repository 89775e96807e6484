/*
 * Shows one notice with its sender, text, pictures and sign state, and for group notices a
 * pageable comment list with an input box for posting and replying. createPresenter reads the
 * launch extras into notice, noticeId, fromGroup and account, and initData and the view callbacks
 * rely on those fields. showNotice, refreshComments and the other View2 callbacks redraw the
 * screen, and refreshComments reads the comment list from the presenter. replyComment carries the
 * chosen reply target from a comment tap to the next send. dataChanged carries a successful sign
 * to the result that exitPage sets.
 */
package com.elbevik.app.child.modules.notice.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.child.common.popup.inputbox.CommentView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.MultiImageView;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.common.view.adapter.CommentAdapter;
import com.elbevik.app.child.modules.notice.model.Notice;
import com.elbevik.app.child.modules.notice.send.NoticeContract;
import com.elbevik.app.child.modules.notice.send.NoticePresenter;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.CustomListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the pull-to-refresh and load-more listener, but showComments
 * registers those listeners only when fromGroup is true.
 */
public class NoticeDetailAct extends BaseAppMVPActivity<NoticePresenter> implements NoticeContract.View2, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.tv_notice_sign)
    TextView tvNoticeSign;
    @BindView(R.id.iv_notice_avatar)
    ImageView ivSenderAvatar;
    @BindView(R.id.tv_notice_sender)
    TextView tvSenderName;
    @BindView(R.id.tv_notice_time)
    TextView tvSendTime;
    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;
    @BindView(R.id.tv_notice_viewed_number)
    TextView tvNoticeViewedNum;

    @BindView(R.id.layout_pic)
    RelativeLayout layoutPic;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.miv_pic)
    MultiImageView mivPic;

    @BindView(R.id.layout_input_box)
    View layoutInputBox;
    @BindView(R.id.compose)
    CommentView mCommentView;

    /**
     * This field has no annotation, so initData looks it up by id; it is null until initData has
     * run, and the binding's unbind never clears it.
     */
    CustomListView listComment;
    @BindView(R.id.ll_comment)
    View layoutComment;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.act_notice_detail;
    }

    /**
     * Starts the page without a request code, so the RESULT_OK that exitPage sets after signing
     * never reaches the caller. schoolId is stored under the groupId extra, and a non-empty value
     * alone is enough to turn on comments.
     */
    public static void startFromActivity(Activity activity, String schoolId, String newNoteId, Notice notice) {
        Intent intent = new Intent(activity, NoticeDetailAct.class);
        intent.putExtra("groupId", schoolId);
        intent.putExtra("noticeId", newNoteId);
        intent.putExtra("notice", notice);
        activity.startActivity(intent);
    }


    /**
     * Puts the same extras as startFromActivity but starts the page for a result, so the fragment
     * gets RESULT_OK when the user signed the notice here.
     */
    public static void startFromFragment(Fragment fragment, String schoolId, String newNoteId, Notice notice, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), NoticeDetailAct.class);
        intent.putExtra("groupId", schoolId);
        intent.putExtra("noticeId", newNoteId);
        intent.putExtra("notice", notice);
        fragment.startActivityForResult(intent, requestCode);
    }

    private CommentAdapter commentAdapter;

    /**
     * noteId is the numeric id used for view-state updates, and noticeId is the string id used for
     * signing and comment removal; showNotice overwrites both each time it receives a notice.
     */
    private Long noteId;
    private String noticeId;
    private Account account;
    private Notice notice;
    /**
     * Holds the comment that the next sent text replies to, and null means a top-level comment. A
     * tap on another user's comment sets it; each send or a tap on the notice body clears it.
     */
    private Comment replyComment;
    /**
     * Set once in createPresenter; it decides whether the comments, the input box and both refresh
     * gestures are enabled.
     */
    private boolean fromGroup;
    /**
     * Image URLs for the photo viewer. showNotice replaces the list object, and the click
     * listeners read this field when clicked, so they open the current list.
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    /**
     * Set by showSignSuccess and turned into RESULT_OK by exitPage.
     */
    private boolean dataChanged = false;

    /**
     * Needs createPresenter to have filled notice and fromGroup first. A group notice may arrive
     * without a notice object; its content then comes from the automatic refresh started at the
     * end.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        listComment = (CustomListView) findViewById(R.id.list_comment);
        headTitle.setText(getString(R.string.notice_detail_title));
        // Outside a group no refresh ever loads the notice, so a missing notice extra closes the
        // page at once.
        if (!fromGroup) {
            if (notice == null) {
                showToast(CommonToast.ToastType.TEXT, "参数[notice]错误");
                finish();
                return;
            }
        }
        showNotice(notice);
        showComments();
        // Starts onRefresh, which loads the notice and the first page of comments.
        if (fromGroup) {
            AppUtil.autoRefreshUI(mRefreshLayout);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without a network connection the refresh animation is stopped at once, so the header
        // does not keep spinning.
        if (!DeviceUtils.isNetworkConnected(mAppContext)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
            AppUtil.onRefreshComplete(refreshLayout);
            return;
        }
        if (fromGroup) {
            getPresenter().loadNotice();
            // onDestroy nulls mCommentView, so this check keeps a late refresh from loading
            // comments for a destroyed page. Setting the page to 1 makes loadComments fetch from
            // the start.
            if (mCommentView != null) {
                getPresenter().setCurrentPage(1);
                getPresenter().loadComments();
            }
        }
    }

    /**
     * Loads the next comment page without resetting the page counter, so each call continues after
     * the last page loaded.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!DeviceUtils.isNetworkConnected(mAppContext)) {
            showToast(CommonToast.ToastType.ERROR, getString(R.string.network_not_connected));
            AppUtil.onRefreshComplete(refreshLayout);
            return;
        }
        if (fromGroup && mCommentView != null) {
            getPresenter().loadComments();
        }
    }

    /**
     * Nulling mCommentView makes the refresh, load-more and exit paths skip their comment-view
     * work after destruction.
     */
    @Override
    protected void onDestroy() {
        if (mCommentView != null) {
            mCommentView = null;
        }
        picUrls.clear();
        super.onDestroy();

    }

    /**
     * Besides building the presenter, this fills the fields that initData and the callbacks read.
     * fromGroup is true when a groupId extra is given, or when the notice extra has both a group
     * id and a new-note id. For example, a notice with a group id, an empty new-note id and no
     * groupId extra gives false.
     */
    @Override
    public NoticePresenter createPresenter() {
        String groupId = getIntent().getStringExtra("groupId");
        noticeId = getIntent().getStringExtra("noticeId");
        notice = (Notice) getIntent().getSerializableExtra("notice");
        fromGroup = !StringUtil.isEmpty(groupId) || (notice != null && !StringUtil.isEmpty(notice.getGroupId()) && !StringUtil.isEmpty(notice.getNewNoteId()));
        account = AccountPreferences.loadAccount(mAppContext);

        return new NoticePresenter(this, mAppContext, noticeId, notice, account);
    }

    /**
     * The isFinishing guard keeps a late callback from touching a closing page. A null notice only
     * hides the picture area. Otherwise the ids and the notice field are replaced, then the
     * header, counts, pictures, sign button and read state are redrawn in that order.
     */
    @Override
    public void showNotice(Notice notice) {
        if (isFinishing()) return;

        if (notice != null) {
            this.noteId = notice.getNoteID();
            this.noticeId = notice.getNewNoteId();
            this.notice = notice;

            String senderName = notice.getSendTrueName();
            // Uses the notice title when the sender has no real name.
            senderName = StringUtil.isEmpty(senderName) ? notice.getTitle() : senderName;
            ImageLoader.displayImage(mAppContext, notice.getSendAvater(), ivSenderAvatar, ImageGlideOptionsUtil.optImageUserHead());
            tvSenderName.setText(senderName);
            tvSendTime.setText(notice.getSendDateStr("MM月dd日 HH:mm"));
            updateNotice(notice);

            tvNoticeContent.setText(notice.getContext());
            String urls = notice.getFileUrl();
            if (!StringUtil.isEmpty(urls)) {
                layoutPic.setVisibility(View.VISIBLE);
                this.picUrls.clear();
                // The separator is passed as an escaped pipe, the regex form of a literal |.
                picUrls = new ArrayList<>(StringUtil.splitToList(urls, "\\|"));

                // A single entry goes to the large image view, which loads the whole fileUrl
                // string. Two or more entries go to the grid, and a tap there passes the tapped
                // position to the photo viewer.
                if (picUrls.size() == 1) {
                    ivPic.setVisibility(View.VISIBLE);
                    mivPic.setVisibility(View.GONE);
                    ImageLoader.displayImage(mAppContext, urls, ivPic, ImageGlideOptionsUtil.optImageBig());
                    ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BXHPhotoViewAct.start(NoticeDetailAct.this, picUrls, 0, true, false);
                        }
                    });
                } else {
                    ivPic.setVisibility(View.GONE);
                    mivPic.setVisibility(View.VISIBLE);
                    mivPic.setList(picUrls, picUrls.size());
                    mivPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            BXHPhotoViewAct.start(NoticeDetailAct.this, picUrls, position, true, false);
                        }
                    });
                }
            } else {
                layoutPic.setVisibility(View.GONE);
            }

            showSignedNotice(notice);

            // 未读则标记为已读
            if (!isSelfNotice() && notice.getIsViewNote() != NoticeStatusEnum.READ.getValue()) {
                // Only a reader other than the sender reports the view, and only while the notice
                // is not yet marked read. The sign button click sends the same report again.
                getPresenter().addNoteViewState(noteId);
            }

        } else {
            layoutPic.setVisibility(View.GONE);
        }
    }

    /**
     * Reads userMustSign. A value of 1 means signing is still required and shows an enabled
     * button. A value of 2 means already signed and shows a disabled grey label. Any other value,
     * or the sender viewing their own notice, hides it. The notice passed in must be non-null.
     */
    @Override
    public void showSignedNotice(Notice notice) {
        int leftRightPadding = DeviceUtils.dip2px(mAppContext, 20f);
        if (isSelfNotice()) {
            tvNoticeSign.setVisibility(View.GONE);
        } else if (notice.getUserMustSign() == 1) {
            tvNoticeSign.setText(getString(R.string.notice_sign));
            tvNoticeSign.setTextColor(ResourceUtil.getColor(mAppContext, R.color.nav_action_color));
            Drawable drawable = ClickUtil.createStateListDrawable(mAppContext, 2, leftRightPadding, R.color.common_color_e3e3e3, R.color.common_color_e3e3e3
                    , R.color.nav_action_color, R.color.white);
            ResourceUtil.setBackground(tvNoticeSign, drawable);
            tvNoticeSign.setEnabled(true);
            tvNoticeSign.setVisibility(View.VISIBLE);
        } else if (notice.getUserMustSign() == 2) {
            tvNoticeSign.setText(getString(R.string.notice_signed));
            tvNoticeSign.setTextColor(ResourceUtil.getColor(mAppContext, R.color.common_color_cccccc));
            Drawable drawable = ClickUtil.createShapeDrawable(mAppContext, 2, leftRightPadding, R.color.common_color_eff1f3, R.color.common_color_eff1f3);
            ResourceUtil.setBackground(tvNoticeSign, drawable);
            tvNoticeSign.setEnabled(false);
            tvNoticeSign.setVisibility(View.VISIBLE);
        } else {
            tvNoticeSign.setVisibility(View.GONE);
        }
    }

    /**
     * The null check covers the case where unbinding has cleared the field. The count shows only
     * for notices with a new-note id and only when the account preference allows it.
     */
    @Override
    public void updateNotice(Notice notice) {
        if (tvNoticeViewedNum != null) {
            if (!StringUtil.isEmpty(notice.getNewNoteId()) && AccountPreferences.isShowNoticeSignInMessage(mAppContext)) {
                tvNoticeViewedNum.setVisibility(View.VISIBLE);
                int required = notice.getUserMustSign();
                // Builds viewed over total users; for example, 12 of 30 gives "12/30". A
                // sign-count text is used when signing applies (1 or 2), and a read-count text
                // otherwise.
                String signSplit = notice.getTotalViewUserCount() + "/" + notice.getTotalUserCount();
                if (required == 1 || required == 2) {
                    tvNoticeViewedNum.setText(isSelfNotice() ? getString(R.string.notice_view_sign_notice_num, signSplit) : getString(R.string.notice_sign_num_tip, signSplit));
                } else {
                    tvNoticeViewedNum.setText(isSelfNotice() ? getString(R.string.notice_view_read_notoce_num, signSplit) : getString(R.string.notice_view_num_tip, signSplit));
                }
                // Only the sender gets the accent colour and the arrow, which matches onClick,
                // where only the sender can open the viewer list.
                if (isSelfNotice()) {
                    tvNoticeViewedNum.setTextColor(ResourceUtil.getColor(mAppContext, R.color.nav_action_color));
                    Drawable rightDrawable = ResourceUtil.getDrawable(mAppContext, R.mipmap.icon_right_tint);
                    tvNoticeViewedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                } else {
                    tvNoticeViewedNum.setTextColor(ResourceUtil.getColor(mAppContext, R.color.common_color_999999));
                    tvNoticeViewedNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else {
                tvNoticeViewedNum.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void showComments() {
        // Comments exist only for group notices. For other notices the input box and list are
        // hidden and both gestures are disabled, so onRefresh and onLoadMore never run.
        if (fromGroup) {
            layoutInputBox.setVisibility(View.VISIBLE);
            layoutComment.setVisibility(View.VISIBLE);

            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setOnLoadMoreListener(this);

            mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
            mCommentView.setOperationDelegate(new CommentView.OnComposeOperationDelegate() {
                // Voice, image and location sends are ignored; only text is posted.
                @Override
                public void onSendVoice(String voice, int time) {
                }

                @Override
                public void onSendImageClicked(View view) {
                }

                @Override
                public void onSendLocationClicked(View view) {
                }

                @Override
                public void onSendText(String content) {
                    // Blank input shows an error toast and keeps the current reply target.
                    if (StringUtil.isEmpty(content)) {
                        showToast(CommonToast.ToastType.ERROR, getString(R.string.edittext_hint));
                        return;
                    }

                    // replyComment decides whether this posts as a reply or as a top-level
                    // comment. It and the hint are reset afterwards, so the next send is top-level
                    // again.
                    getPresenter().postComment(replyComment, content);

                    mCommentView.clearText();
                    mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
                    replyComment = null;
                }
            });

        } else {
            layoutInputBox.setVisibility(View.GONE);
            layoutComment.setVisibility(View.GONE);
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Stops any running refresh or load-more animation first. The adapter is built once over the
     * presenter's comment list, and later calls only notify it, so new comments appear only if the
     * presenter keeps updating that same list. The progress layout then shows either the list or
     * an empty tip.
     */
    @Override
    public void refreshComments() {
        AppUtil.onRefreshComplete(mRefreshLayout);
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(mAppContext, getPresenter().getComments());
            commentAdapter.setOnCommentActionListener(new CommentAdapter.OnCommentActionListener() {
                @Override
                public void onCommentClick(int position, Comment comment) {
                    // Ignores rapid repeated taps.
                    if (ClickUtil.isFastClick()) return;
                    replyComment = null;
                    // For account type 1 the author is the family user id, otherwise the user id.
                    // A match with the logged-in user means the user tapped their own comment,
                    // which gets no reply target, so the hint goes back to plain commenting.
                    String userId = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
                    if (!AccountPreferences.isUserCodeMatch(mAppContext, userId)) {
                        replyComment = comment;
                        mCommentView.setTextHint(getString(R.string.comment_box_hint_repy, comment.getTrueName()));
                        mCommentView.requestFocus(true);
                    } else {
                        mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
                    }
                }

                @Override
                public void onCommentLongClick(int position, Comment comment) {
                    // Copy is always offered, and delete only when the comment allows it.
                    // showCommentMenu picks the action by comparing the item text with the copy
                    // and delete string resources, so these labels must equal those texts.
                    List<DialogItemInfo> diis = new ArrayList<DialogItemInfo>();
                    diis.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                    if (comment.isCanDelete()) {
                        diis.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "删除", 0, 0));
                    }
                    showCommentMenu(position, comment, diis);
                }
            });
            listComment.setAdapter(commentAdapter);
        } else {
            commentAdapter.notifyDataSetChanged();
        }

        if (commentAdapter.getCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(0, getString(R.string.comment_empty_tip), null);
        }

    }

    /**
     * Redraws from the stored notice and does nothing until one has arrived.
     */
    @Override
    public void refreshView() {
        if (notice != null) showNotice(notice);
    }

    /**
     * Only records the change; the caller learns of it when exitPage sets the result.
     */
    @Override
    public void showSignSuccess() {
        dataChanged = true;
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
    }

    /**
     * Ends load-more and marks the footer as having no more data.
     */
    @Override
    public void showNoMoreData() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Clicks have already passed the binding's debouncing listener, and ClickUtil filters them
     * again here.
     */
    @OnClick({R.id.ib_head_back, R.id.tv_notice_sign, R.id.tv_notice_viewed_number, R.id.ll_notice_content})
    public void onClick(View view) {
        if (ClickUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ll_notice_content:
                if (mCommentView != null) {
                    replyComment = null;
                    mCommentView.setTextHint(getString(R.string.comment_box_hint_comment));
                }
                break;
            case R.id.tv_notice_sign:
                // Signing is sent only while it is still required (1). It records the sign for
                // noticeId and the view state for noteId.
                if (notice != null && notice.getUserMustSign() == 1) {
                    getPresenter().addNoteView(noticeId, true);
                    getPresenter().addNoteViewState(noteId);
                }
                break;
            case R.id.tv_notice_viewed_number:
                if (notice == null) return;
                // Only the sender may open the list of viewers.
                if (isSelfNotice()) {
                    NoticeViewerFragmentAct.start(this, notice);
                }
                break;
            case R.id.ib_head_back:
                exitPage();
                break;
        }
    }

    /**
     * Back runs exitPage, which sets the result and calls finish, before the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Compares the sender's mail with the logged-in account's mail and returns false while no
     * notice is known. It needs account loaded by createPresenter.
     */
    private boolean isSelfNotice() {
        return notice != null && notice.getSenderUserMail().equals(account.getMailNum());
    }

    /**
     * Shows a centred list dialog. The chosen item's text picks the action, and the dialog is
     * dismissed after any item.
     */
    private void showCommentMenu(int position, Comment comment, List<DialogItemInfo> mapFamilyDialogItemInfos) {
        CommonFragmentDialog.newInstance()
                .setIsListHolder(true)
                .setData(mapFamilyDialogItemInfos)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int which, Object block, BaseFragmentDialog dialog) {

                        String text = ((DialogItemInfo) block).getText();
                        // Deletion hands the list position, noticeId and comment id to the
                        // presenter.
                        if (text.equals(getString(R.string.common_delete_text))) {
                            getPresenter().removeComment(position, noticeId, comment.getId());
                        } else if (text.equals(getString(R.string.common_copy_text))) {
                            // Copies the comment text, with the notice text used only when the
                            // comment is null.
                            String copyText = comment != null ? comment.getContext() : notice.getContext();
                            DeviceUtils.copyToClipboard(mAppContext, copyText);
                        }
                        dialog.dismiss();
                    }
                })
                .setMargin(15).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
    }

    /**
     * Hides the keyboard, then sets RESULT_OK only if a sign succeeded, and then finishes;
     * setResult has to come before finish to reach the caller.
     */
    private void exitPage() {
        if (mCommentView != null) {
            mCommentView.hideKeyboard();
        }
        if (dataChanged) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }


}
