/*
 * Shows one news item passed in the "journalism" extra: title, author, date, like count, a cover
 * image with an image count, an HTML body in a WebView and a comment list, with buttons to like,
 * comment and delete. createPresenter reads the account codes and the item into fields before it
 * builds an ActivityPresenter that shares the comments list with the CommentAdapter, so initData
 * depends on those fields being set. Taps and swipe callbacks reach the presenter as numbered
 * requests, and the presenter answers through the View methods, which update the widgets and the
 * shared item. A successful delete finishes with result code 36, which NewsHomeAct handles.
 */
package com.elbevik.app.child.modules.news.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.util.image.ImageLoaderUtil;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.popup.inputbox.CommentDialog;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.common.view.adapter.CommentAdapter;
import com.elbevik.app.child.modules.news.model.Activitis;
import com.elbevik.app.child.modules.news.presenter.ActivityPresenter;
import com.elbevik.app.child.modules.news.presenter.NewsDetailContract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Detail screen for one news item handed over in the "journalism" extra. The swipe layout calls
 * back onLoadMore() and onRefresh() here, and the presenter reports results through the NewsDetailContract.View
 * methods below.
 */
public class NewsDetailAct extends BaseAppMVPActivity implements com.aspsine.swipetoloadlayout.OnLoadMoreListener,
        com.aspsine.swipetoloadlayout.OnRefreshListener, NewsDetailContract.View {
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.layout_head)
    View layoutHead;

    @BindView(R.id.tv_journalism_title)
    TextView tvTitle;// 标题
    @BindView(R.id.tv_journalism_name)
    TextView tvName;// 作者Name
    @BindView(R.id.tv_journalism_publish_time)
    TextView tvTime;//发表日期
    @BindView(R.id.tv_journalism_approval_count)
    TextView tvApprovalCount;//赞的次数
    @BindView(R.id.tv_journalism_image_count)
    TextView tvImageNum;
    @BindView(R.id.tv_journalism_comment)
    TextView tvComment;//评论
    @BindView(R.id.tv_journalism_praise)
    TextView tvPraise; //赞

    @BindView(R.id.wb_journalism_content)
    WebView webView;
    @BindView(R.id.iv_journalism_cover)
    ImageView ivCover;
    @BindView(R.id.iv_journalism_approval_icon)
    CheckBox ivApprovalIcon;
    @BindView(R.id.layout_activity_approval)
    LinearLayout layoutApproval;
    @BindView(R.id.layout_journalism_count)
    LinearLayout layoutCount;
    @BindView(R.id.layout_journalism_bottom)
    LinearLayout layoutBottomOperate;
    @BindView(R.id.layout_journalism_cover)
    RelativeLayout layoutCover;
    @BindView(R.id.lv_journalism_comments)
    CustomListView lvComment;

    // fields
    private Activitis newsItem; // 当前通知实体bean

    /**
     * The same list object goes to the adapter and to the presenter, so the presenter fills it and
     * refreshComments only has to redraw.
     */
    private List<Comment> comments = new ArrayList<>(); // 当前通知评论列表
    /**
     * Filled in initData from the item's '|'-separated file URLs, skipping empty parts; index 0 is
     * the cover.
     */
    private List<String> imageUrls = new ArrayList<>(); //缩略图列表
    private CommentAdapter commentAdapter; // 评论适配器

    private CommentDialog commentDialog; //评论弹出框

    /**
     * Holds the last text sent from the comment dialog, which is also passed to the presenter with
     * request 32.
     */
    private String commentContent;
    /**
     * These four are set from AccountPreferences in createPresenter; schoolId and username also
     * decide in initData whether the delete button appears.
     */
    private String schoolId;
    private String userId;
    private String classId;
    private String username;

    /**
     * Parsed from the item's like count in initData; onPraiseSuccess increments it and writes it
     * back into the item.
     */
    private int approvalCount = 0;

    @Override
    public BaseContract.Presenter getPresenter() {
        return createPresenter();
    }

    /**
     * Uses request code 1, the same value as NewsHomeAct.REQUEST_DETAIL, so that screen's
     * onActivityResult receives the result of this screen.
     */
    public static void start(Activity context, Activitis item) {
        Intent intent = new Intent(context, NewsDetailAct.class);
        intent.putExtra("journalism", item);
        context.startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_news_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        //头部视图
        headTitle.setText(getString(R.string.news_news_detail));
        headRight.setText(getString(R.string.common_delete_text));

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The adapter wraps the shared comments list and is set not editable.
        commentAdapter = new CommentAdapter(this, comments);
        commentAdapter.setEditable(false);
        lvComment.setAdapter(commentAdapter);

        // Built once here and reused by every tap on the comment button.
        commentDialog = new CommentDialog(this);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    finish();
                }
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    //删除前给出确认提示
                    AlertDialog.Builder builder = new AlertDialog.Builder(NewsDetailAct.this);
                    builder.setMessage(getString(R.string.news_if_deleter));
                    builder.setTitle(getString(R.string.news_prompt));
                    // Confirming sends the delete request; the presenter reports back through
                    // onDeleteSuccess.
                    builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (!ViewUtils.isFastClick()) {
                                //删除
                                ((ActivityPresenter) NewsDetailAct.super.getPresenter()).request(36, "");
                            }
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (!ViewUtils.isFastClick()) {
                                dialog.dismiss();
                            }
                        }
                    });
                    // The dialog is shown only while the activity is not finishing, because a
                    // dialog needs a live window to attach to.
                    if (!isFinishing()) {
                        builder.create().show();
                    }
                }
            }
        });

        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // The cast holds because imageUrls is built as an ArrayList; the viewer opens
                    // at index 0, the cover image.
                    BXHPhotoViewAct.start(mContext, (ArrayList<String>) imageUrls, 0, true, false);
                }
            }
        });

        tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // Without a connection the request is not sent and only an error message is
                    // shown.
                    if (isNetworkConnected()) {
                        //赞
                        ((ActivityPresenter) NewsDetailAct.super.getPresenter()).request(34, "");
                    } else {
                        showMessage(getString(R.string.http_exception_error));
                    }
                }
            }
        });

        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    if (isNetworkConnected()) {
                        if (!commentDialog.isShowing()) {
                            // The send listener is set again each time the dialog opens, replacing
                            // the earlier one.
                            commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                @Override
                                public void onClickSend(String etMsg) {
                                    if (!ViewUtils.isFastClick()) {
                                        commentContent = etMsg;
                                        //发表评论
                                        ((ActivityPresenter) NewsDetailAct.super.getPresenter()).request(32, commentContent);
                                    }
                                }
                            });
                            commentDialog.setTextHint(getString(R.string.news_detailact_comment));
                            commentDialog.show();
                        }
                    } else {
                        showMessage(getString(R.string.http_exception_error));
                    }
                }
            }
        });
    }

    /**
     * Has side effects: it stores the account codes and the intent's item in fields before
     * building the presenter with the shared comments list.
     */
    public ActivityPresenter createPresenter() {
        this.schoolId = AccountPreferences.getSchoolCode(mContext);
        this.userId = AccountPreferences.getUserCode(mContext);
        this.classId = AccountPreferences.getClassCode(mContext);
        this.username = AccountPreferences.getUsername(mContext);
        this.newsItem = (Activitis) getIntent().getSerializableExtra("journalism");
        return new ActivityPresenter(this, this.mContext, schoolId, userId, classId, username, newsItem, comments);
    }

    @Override
    protected void initData() {
        // With no item in the extra, none of the views below are filled.
        if (newsItem != null) {

            //1.权限控制
            if (AccountPreferences.isIdentityOne(mContext) || (schoolId.equals(newsItem.getSchool()) && username.equals(newsItem.getUsername()))) {
                // The delete button is made visible only when isIdentityOne is true, or when both
                // the school code and the username match the item's; nothing here hides it again.
                headRight.setVisibility(View.VISIBLE);
            }

            //2.图片缩略图
            if (!StringUtils.isEmpty(newsItem.getFileUrl())) {
                // Example: "a.jpg|b.jpg||c.jpg" splits into four parts; the empty part is skipped,
                // so three URLs are kept and the count shows 3.
                String[] FileUrl = newsItem.getFileUrl().split("\\|");
                for (String url : FileUrl) {
                    if (!StringUtils.isEmpty(url)) {
                        imageUrls.add(url);
                    }
                }
                // Runs only when the URL string is non-empty, so with no images the cover stays as
                // the layout defines it.
                showCoverImage();
            }

            //3.评论
            if (isNetworkConnected()) {
                ((ActivityPresenter) NewsDetailAct.super.getPresenter()).request(25, "");
            } else {
                // The comment list then stays empty until a later refresh or load-more succeeds.
                showMessage(getString(R.string.http_exception_error));
            }

            //4.基本信息
            tvTitle.setText(newsItem.getTitle());
            tvName.setText(newsItem.getTrueName());
            tvTime.setText(newsItem.getCreateDateString());

            //5. 赞的次数
            approvalCount = Integer.parseInt(newsItem.getZanCount());
            // The like count must be a decimal integer string, since Integer.parseInt throws on
            // anything else; a count of 0 hides the approval row.
            if (approvalCount == 0) {
                layoutApproval.setVisibility(View.GONE);
            } else {
                tvApprovalCount.setText(approvalCount + "");
                // An isZan value of exactly "1" marks the item as already liked; any other value,
                // null or empty, shows the not-yet-liked text.
                if (!StringUtils.isEmpty(newsItem.getIsZan()) && newsItem.getIsZan().equals("1")) {
                    ivApprovalIcon.setChecked(true);
                    tvPraise.setText(getString(R.string.news_has_praised));
                } else {
                    ivApprovalIcon.setChecked(false);
                    tvPraise.setText(getString(R.string.news_to_praised));
                }
                // The only values reaching this check are nonzero, so a negative count such as -1
                // hides the row.
                if (approvalCount > 0) {
                    layoutApproval.setVisibility(View.VISIBLE);
                } else {
                    layoutApproval.setVisibility(View.GONE);
                }
            }

            //6.加载内容
            if (!StringUtils.isEmpty(newsItem.getContent())) {
                // The body is an HTML string rendered directly in the WebView rather than fetched
                // from a URL.
                webView.loadDataWithBaseURL("fake://not/needed", newsItem.getContent(), "text/html", "utf-8", "");
            }
        }
    }

    //加载封面图
    private void showCoverImage() {
        // The cover is shown only for a non-empty list.
        if (!StringUtils.isEmpty((Collection) imageUrls) && imageUrls.size() != 0) {
            layoutCover.setVisibility(View.VISIBLE);
            //显示图片
            if (!imageUrls.get(0).startsWith("http://") && !imageUrls.get(0).startsWith("https://")) {
                ImageLoaderUtil.display(mContext, "file://" + imageUrls.get(0), ivCover);
            } else {
                ImageLoaderUtil.display(mContext, imageUrls.get(0), ivCover);
            }
        }
        //显示图片数量
        if (imageUrls.size() > 1) {
            layoutCount.setVisibility(View.VISIBLE);
            tvImageNum.setText("" + imageUrls.size());
        }

        // Before each draw, the count bar is pinned to the bottom centre of the cover and made as
        // wide as the cover.
        ivCover.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutCount.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Replaces the width passed to the constructor, so the bar ends up matching the
                // cover's current width.
                params.width = ivCover.getWidth();
                layoutCount.setLayoutParams(params);
                // Returning true lets the draw go ahead.
                return true;
            }
        });
    }

    @Override
    public void hideRefreshing() {
        // Called by the presenter to stop the swipe layout's refresh or load-more indicator.
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void refreshComments() {
        // The presenter has already changed the shared list, so showing the list and notifying the
        // adapter is enough.
        lvComment.setVisibility(View.VISIBLE);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onApprovalSuccess(int count) {
        // The row is shown and ticked only when it was hidden; the displayed number comes from the
        // presenter's count, not from approvalCount.
        if (!layoutApproval.isShown()) {
            layoutApproval.setVisibility(View.VISIBLE);
            ivApprovalIcon.setChecked(true);
        }
        // Marks the shared item as liked so the liked state stays on the object.
        newsItem.setIsZan("1");
        tvApprovalCount.setText("" + count);
    }

    @Override
    public void addComment(Comment comment) {
        if (!lvComment.isShown()) {
            lvComment.setVisibility(View.VISIBLE);
        }
        // Inserting at index 0 puts the newest comment at the top of the list.
        comments.add(0, comment);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess() {
        // Result code 36 makes NewsHomeAct remove the row it opened.
        setResult(36);
        finish();
    }

    @Override
    public void onPraiseSuccess() {
        //已赞视图控制
        layoutApproval.setVisibility(View.VISIBLE);

        //赞的次数
        approvalCount++;
        // Example: a count of 4 becomes 5 and shows "5".
        tvApprovalCount.setText(String.valueOf(approvalCount));
        tvPraise.setText(getString(R.string.news_has_praised));
        ivApprovalIcon.setChecked(true);

        newsItem.setIsZan("1");
        // Stores the new count back as a string so the item carries it.
        newsItem.setZanCount("" + approvalCount);
    }

    @Override
    protected void onDestroy() {
        // The WebView is released first, and the shared lists are cleared after the base class has
        // finished.
        releaseWebView();
        super.onDestroy();
        if (commentDialog != null) {
            commentDialog = null;
        }
        comments.clear();
        imageUrls.clear();
    }

    /**
     * Both swipe callbacks send request 25, the same one initData sends; load-more first sets the
     * refresh flag to false, and onRefresh sets it to true.
     */
    @Override
    public void onLoadMore() {
        ((ActivityPresenter) NewsDetailAct.super.getPresenter()).setRefresh(false);
        ((ActivityPresenter) NewsDetailAct.super.getPresenter()).request(25, "");
    }

    @Override
    public void onRefresh() {
        ((ActivityPresenter) NewsDetailAct.super.getPresenter()).setRefresh(true);
        ((ActivityPresenter) NewsDetailAct.super.getPresenter()).request(25, "");

    }

    /**
     * Clears the WebView callbacks through AppUtil, detaches the view from its parent, clears its
     * tag and history, then destroys it and drops the field so a second call does nothing.
     */
    private void releaseWebView() {
        if (webView != null) {
            AppUtil.releaseAllWebViewCallback();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }
}
