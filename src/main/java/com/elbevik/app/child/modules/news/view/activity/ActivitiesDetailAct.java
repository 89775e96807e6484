/*
 * Shows one Activitis passed under the "activity" extra: title, author, times, address, HTML
 * content in a WebView, a cover image with an image count, the praise count and state, and a
 * comment list. ActivityPresenter is built in createPresenter from account preferences, the
 * Activitis and the shared comments list. The screen sends it numeric codes (25 on first load,
 * refresh and load-more, 32 with comment text, 34 for praise, 36 after delete confirmation) and is
 * called back through ActivityView. On back the caller gets RESULT_OK with the Activitis, or
 * result code 36 after a delete. The "yulan" extra makes it a read-only preview.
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
import com.elbevik.android.common.util.image.ImageDisplayUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.BaseContract;
import com.elbevik.app.child.common.popup.inputbox.CommentDialog;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.common.view.adapter.CommentAdapter;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.news.presenter.ActivityContract;
import com.elbevik.app.child.modules.news.presenter.ActivityPresenter;
import com.elbevik.app.child.modules.news.model.Activitis;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 活动详情页
 */
public class ActivitiesDetailAct extends BaseAppMVPActivity implements com.aspsine.swipetoloadlayout.OnLoadMoreListener,
        com.aspsine.swipetoloadlayout.OnRefreshListener, ActivityContract.ActivityView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    // 主体内容
    @BindView(R.id.iv_activity_cover)
    ImageView ivCover;//封面
    @BindView(R.id.layout_activity_count)
    LinearLayout layoutCount;//封面图数量
    @BindView(R.id.tv_activity_image_count)
    TextView tvImageCount;
    @BindView(R.id.layout_activity_cover)
    RelativeLayout layoutCover;//封面图
    @BindView(R.id.tv_activity_title)
    TextView tvTitle;//标题
    @BindView(R.id.tv_activity_name)
    TextView tvName;//发起人
    @BindView(R.id.tv_activity_publish_time)
    TextView tvPublishTime;//发布时间
    @BindView(R.id.tv_activity_address)
    TextView tvAddress;//地址
    @BindView(R.id.tv_activity_approval_count)
    TextView tvApprovalCount;//点赞数
    @BindView(R.id.layout_activity_approval)
    LinearLayout layoutApproval;//点赞布局
    @BindView(R.id.iv_activity_approval_icon)
    CheckBox ivApprovalIcon;//赞标志

    @BindView(R.id.tv_activity_time)
    TextView tvActivityTime;//活动时间
    @BindView(R.id.wv_activity_content)
    WebView wvContent;//内容
    @BindView(R.id.lv_activity_comments)
    CustomListView lvComment;//评论
    @BindView(R.id.layout_activity_bottom)
    LinearLayout layoutBottomOperate;//底部布局
    @BindView(R.id.tv_activity_praise)
    TextView tvPraise;//点赞按钮
    @BindView(R.id.tv_activity_comment)
    TextView tvComment;//评论按钮
    /**
     * This one list object is handed to both CommentAdapter and ActivityPresenter. addComment
     * inserts into it and showComments only redraws the adapter, so anything added to the list
     * appears after notifyDataSetChanged.
     */
    private List<Comment> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private CommentDialog commentDialog;
    private String commentText;
    private List<String> imageUrls = new ArrayList<>();//存储图片
    private String currentSchool;//机构id
    private String currentUserId;//用户id
    private String currentUserType;//用户类型
    private String currentUsername;//用户名
    /**
     * Starts from the parsed ZanCount and rises by one on each onPraiseSuccess. showZanCount does
     * not change it.
     */
    private int zanCount = 0;//赞数量
    /**
     * Filled from the Intent in createPresenter and returned to the caller on back. Praise changes
     * written into it therefore reach the previous screen.
     */
    private Activitis activity;//校园活动

    /**
     * Delegates to createPresenter, which also loads the account values and the Activitis that
     * initData reads later.
     */
    public BaseContract.Presenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * Passes the Activitis as a Serializable extra and starts for result with request code 1.
     */
    public static void startDetail(Activity context, Activitis activitis) {
        Intent intent = new Intent(context, ActivitiesDetailAct.class);
        intent.putExtra("activity", activitis);
        context.startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_activities_home_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.news_activity_detail));
        // The right header button acts as delete. initData shows it only to users allowed to
        // delete, and preview mode hides it.
        headRight.setText(getString(R.string.common_delete_text));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        commentAdapter = new CommentAdapter(this, comments);
        commentAdapter.setEditable(false);
        lvComment.setAdapter(commentAdapter);
        commentDialog = new CommentDialog(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent();
                // Returns the same Activitis object, whose IsZan and ZanCount may have been
                // changed by a praise on this screen.
                intent.putExtra("activity", activity);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // The delete confirmation is offered only with a network. Without one, a toast is
                // shown and nothing is sent.
                if (isNetworkAvailable()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivitiesDetailAct.this);
                    builder.setMessage(getString(R.string.news_if_deleter));
                    builder.setTitle(getString(R.string.news_prompt));
                    builder.setPositiveButton(getString(R.string.sure),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (ViewUtils.isFastClick()) {
                                        return;
                                    }
                                    ((ActivityPresenter) getPresenter()).sendRequest(36, "");
                                }
                            });
                    builder.setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (ViewUtils.isFastClick()) {
                                        return;
                                    }
                                    dialog.dismiss();
                                }
                            });
                    // Skips showing the dialog while the activity is finishing, so no dialog is
                    // attached to a window that is going away.
                    if (!ActivitiesDetailAct.this.isFinishing()) {
                        builder.create().show();
                    }
                } else {
                    showToast(getString(R.string.http_exception_error));
                }
            }
        });
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // Opens the viewer at index 0 with the whole list. The cast holds because
                // imageUrls is created as an ArrayList.
                BXHPhotoViewAct.start(mContext, (ArrayList<String>) imageUrls, 0, true, false);
            }
        });
        tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                if (isNetworkAvailable()) {
                    ((ActivityPresenter) getPresenter()).sendRequest(34, "");
                } else {
                    showToast(getString(R.string.http_exception_error));
                }
            }
        });

        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                if (isNetworkAvailable()) {
                    // The send listener is replaced on each open, and the dialog is not opened a
                    // second time while showing.
                    if (!commentDialog.isShowing()) {
                        commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                            @Override
                            public void onClickSend(String content) {
                                if (ViewUtils.isFastClick()) {
                                    return;
                                }
                                // The text is kept in commentText and sent as the request argument
                                // with code 32.
                                commentText = content;
                                ((ActivityPresenter) getPresenter())
                                        .sendRequest(32, commentText);
                            }
                        });
                        commentDialog.setTextHint("评论");
                        commentDialog.show();
                    }
                } else {
                    showToast(getString(R.string.http_exception_error));
                }
            }
        });
    }

    public ActivityPresenter createPresenter() {
        // currentSchool and currentUsername are later compared with the Activitis's School and
        // Username to decide whether delete is shown.
        currentSchool = AccountPreferences.getSchoolCode(mContext);
        currentUserId = AccountPreferences.getUserCode(mContext);
        // Appending an empty string turns the returned user type into a String for the presenter.
        currentUserType = AccountPreferences.getUserType(mContext) + "";
        currentUsername = AccountPreferences.getTrueName(mContext);
        // activity is set only here, so the presenter must be created before initData runs. A
        // missing extra leaves it null, and initData then only shows an error toast.
        activity = (Activitis) getIntent().getSerializableExtra("activity");
        return new ActivityPresenter(this, mContext,
                currentSchool, currentUserId, currentUserType, currentUsername, activity, comments);
    }

    @Override
    protected void initData() {
        if (activity != null) {
            // 是否来之创建页的预览页
            if (getIntent().getBooleanExtra("yulan", false)) {
                layoutApproval.setVisibility(View.GONE);
                layoutBottomOperate.setVisibility(View.GONE);
                headRight.setVisibility(View.GONE);
                List<String> urls = getIntent().getStringArrayListExtra("FileUrl");
                if (urls != null && urls.size() != 0) {
                    imageUrls.addAll(urls);
                }
                loadCoverImages();
            } else {
                // Delete shows when isIdentityOne is true, or when both school and name match the
                // Activitis. equals is called on the current values, so these must not be null.
                if (AccountPreferences.isIdentityOne(mContext)
                        || (currentSchool.equals(activity.getSchool()) && currentUsername.equals(
                        activity.getUsername()))) {
                    headRight.setVisibility(View.VISIBLE);
                }
                String fileUrl = activity.getFileUrl();
                if (!StringUtils.isEmpty(fileUrl)) {
                    // A null result from split is treated as no parts, and empty parts are
                    // skipped. If every part is empty, the list stays empty and the cover stays
                    // hidden.
                    String[] split = StringUtils.split(fileUrl);
                    if (split == null) {
                        split = new String[0];
                    }
                    for (String url : split) {
                        if (!StringUtils.isEmpty(url)) {
                            imageUrls.add(url);
                        }
                    }
                    loadCoverImages();
                }
                // Comments are requested with code 25 only outside preview and only with a
                // network.
                if (isNetworkAvailable()) {
                    ((ActivityPresenter) getPresenter()).sendRequest(25, "");
                } else {
                    showToast(getString(R.string.http_exception_error));
                }
            }
            tvTitle.setText(activity.getTitle());
            tvName.setText(activity.getTrueName());
            tvPublishTime.setText(activity.getCreateDateString());
            tvAddress.setText(activity.getAddress());
            // The praise row and state are set only when ZanCount is non-empty. For example, "3"
            // sets zanCount to 3 and shows the row, while "0" hides it.
            if (!StringUtils.isEmpty(activity.getZanCount())) {
                zanCount = StringUtils.parseInt(activity.getZanCount(), 0);
                tvApprovalCount.setText(activity.getZanCount());
                // The emptiness check runs first, so a null IsZan never reaches equals. Only the
                // exact text "1" marks the praise as given.
                if (!StringUtils.isEmpty(activity.getIsZan()) && activity.getIsZan().equals("1")) {
                    ivApprovalIcon.setChecked(true);
                    tvPraise.setText(getString(R.string.news_has_praised));
                } else {
                    ivApprovalIcon.setChecked(false);
                    tvPraise.setText(getString(R.string.news_to_praised));
                }
                if (zanCount > 0) {
                    layoutApproval.setVisibility(View.VISIBLE);
                } else {
                    layoutApproval.setVisibility(View.GONE);
                }
            }
            // Shows CreateDateString's first 10 characters, then news_to, then EndDate's first 10.
            // An empty value gives an empty part, but a non-empty one shorter than 10 throws.
            String createDateStr = !StringUtils.isEmpty(activity.getCreateDateString()) ? activity
                    .getCreateDateString().substring(0, 10) : "";
            tvActivityTime.setText(createDateStr);
            createDateStr = !StringUtils.isEmpty(activity.getEndDate()) ? activity.getEndDate()
                    .substring(0, 10) : "";
            tvActivityTime.append(getString(R.string.news_to) + createDateStr);
            if (!StringUtils.isEmpty(activity.getContent())) {
                // The HTML is passed as a string with utf-8 encoding and an empty history URL.
                // Nothing is loaded when the content is empty.
                wvContent.loadDataWithBaseURL("fake://not/needed", activity.getContent(), "text/html", "utf-8", "");
            }
        } else {
            showToast("参数activity传入错误！");
        }
    }

    private void loadCoverImages() {
        if (!StringUtils.isEmpty(imageUrls) && imageUrls.size() != 0) {
            layoutCover.setVisibility(View.VISIBLE);
            // 本地图片需加上 file:// 前缀
            if (!imageUrls.get(0).startsWith("http://") && !imageUrls.get(0).startsWith("https://")) {
                ImageDisplayUtil.display(mContext, "file://" + imageUrls.get(0), ivCover);
            } else {
                ImageDisplayUtil.display(mContext, imageUrls.get(0), ivCover);
            }
        }
        // The count badge appears only for two or more images and shows the total, e.g. 3 for
        // three URLs.
        if (imageUrls.size() > 1) {
            layoutCount.setVisibility(View.VISIBLE);
            tvImageCount.setText(imageUrls.size() + "");
        }

        // Before every draw, this fits the count strip to the cover and pins it to the bottom
        // centre. It stays registered, and returning true lets each draw proceed.
        ivCover.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutCount.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Overrides the width passed to the constructor, so the strip matches the cover
                // instead of its own previous width.
                layoutParams.width = ivCover.getWidth();
                layoutCount.setLayoutParams(layoutParams);
                return true;
            }
        });
    }


    @Override
    public void onLoadFinished() {
        // Stops both the refresh and the load-more indicators, whichever request has finished.
        ViewUtils.stopRefreshAndLoad(swipeToLoadLayout);
    }

    @Override
    public void showComments() {
        lvComment.setVisibility(View.VISIBLE);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Marks IsZan "1" and shows the given count. Unlike onPraiseSuccess, it leaves zanCount and
     * the praise button text as they are, and it checks the icon only if the row was hidden.
     */
    @Override
    public void showZanCount(int zanCount) {
        if (!layoutApproval.isShown()) {
            layoutApproval.setVisibility(View.VISIBLE);
            ivApprovalIcon.setChecked(true);
        }
        activity.setIsZan("1");
        tvApprovalCount.setText(zanCount + "");
    }

    @Override
    public void addComment(Comment comment) {
        if (!lvComment.isShown()) {
            lvComment.setVisibility(View.VISIBLE);
        }
        // Inserting at index 0 puts the newest comment at the top.
        comments.add(0, comment);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess() {
        // Result code 36 tells the caller the activity was deleted, as opposed to RESULT_OK on
        // back.
        setResult(36);
        finish();
    }

    @Override
    public void onPraiseSuccess() {
        layoutApproval.setVisibility(View.VISIBLE);
        // Counts up from the local zanCount, e.g. 4 becomes 5. It writes both count and IsZan into
        // activity so that back returns them.
        zanCount += 1;
        tvApprovalCount.setText(String.valueOf(zanCount));
        tvPraise.setText(getString(R.string.news_has_praised));
        ivApprovalIcon.setChecked(true);
        activity.setIsZan("1");
        activity.setZanCount(zanCount + "");
    }

    @Override
    public void onLoadMore() {
        ((ActivityPresenter) getPresenter()).setLoadMore(false);
        ((ActivityPresenter) getPresenter()).sendRequest(25, "");
    }

    @Override
    public void onRefresh() {
        ((ActivityPresenter) getPresenter()).setLoadMore(true);
        ((ActivityPresenter) getPresenter()).sendRequest(25, "");
    }


    @Override
    protected void onDestroy() {
        // Releases the WebView before the base onDestroy runs.
        releaseWebView();
        super.onDestroy();
        if (commentDialog != null) {
            commentDialog = null;
        }
        // Clears the shared lists, which the adapter and presenter also reference.
        comments.clear();
        imageUrls.clear();
    }

    private void releaseWebView() {
        if (wvContent != null) {
            AppUtil.releaseAllWebViewCallback();
            wvContent.removeAllViews();
            ((ViewGroup) wvContent.getParent()).removeView(wvContent);
            wvContent.setTag(null);
            wvContent.clearHistory();
            wvContent.destroy();
            // Nulling the field makes a second call skip all the work.
            wvContent = null;
        }
    }
}
