/*
 * Shows one timeline post in full: the author, date, category badge, rich text, one type-specific
 * media block, the like and comment bar, the names of likers and the comment thread. initViews
 * hides the content and starts a refresh; onRefresh resets the presenter to page 1 and asks it to
 * load, and the presenter answers through the view callbacks showDetail, showComments,
 * showRefreshing, showCommentDeleted and showNoMoreData. The loaded item is kept in timeLineItem,
 * which every click handler and redirect reads, so nothing can navigate before showDetail has
 * stored an item. Taps on avatars, links, images, liker names, comment names and the source label
 * all go through redirect, which opens another screen chosen by a TimeLineRedirectEnum value.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPActivity;
import com.elbevik.app.child.base.MvpContract;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.constant.enums.PublishCategory;
import com.elbevik.app.child.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.child.common.popup.inputbox.CommentDialog;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.util.RichTextUtil;
import com.elbevik.app.child.common.widget.MultiImageView;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.child.common.widget.favortview.FavortListView;
import com.elbevik.app.child.common.widget.spannable.URLClickListener;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.classalbum.model.ClassPhotoList;
import com.elbevik.app.child.modules.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.timeline.model.GrowPathLike;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;
import com.elbevik.app.child.modules.timeline.presenter.TimeLineDetailContract;
import com.elbevik.app.child.modules.timeline.presenter.TimeLineDetailPresenterImpl;
import com.elbevik.app.child.modules.timeline.view.adapter.CommentAdapter;
import com.elbevik.app.child.modules.timeline.view.adapter.PraiseNamesBuilder;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.willy.ratingbar.BaseRatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view of TimeLineDetailPresenterImpl and also receives the pull-to-refresh and
 * load-more events of mRefreshLayout, so loading is always started from the refresh layout rather
 * than called directly.
 */
public class TrendsDetailAct extends BaseAppMVPActivity<TimeLineDetailPresenterImpl> implements TimeLineDetailContract.TimeLineDetailView,
        OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ll_trends_container)
    View lyContainer;
    @BindView(R.id.iv_trends_usericon)
    CircleImageView civUserHead;
    @BindView(R.id.tv_trends_username)
    TextView tvUserName;
    @BindView(R.id.tv_trends_category)
    TextView tvCategory;
    @BindView(R.id.tv_trends_createtime)
    TextView tvCreateTime;
    @BindView(R.id.tv_trends_content)
    TextView tvContent;
    /**
     * Holds the slot for the media block; its layout resource is chosen from the item type in
     * showDetail, and it can be inflated only once.
     */
    @BindView(R.id.viewstub_difference)
    ViewStub viewStub;
    @BindView(R.id.rb_trends_star)
    BaseRatingBar rbStar;
    @BindView(R.id.ll_trends_state)
    View lyState;
    @BindView(R.id.tv_trends_state)
    TextView tvState;
    @BindView(R.id.ll_trends_operate)
    View lyOperate;
    @BindView(R.id.tv_trends_comefrom_txt)
    TextView tvComeFromText;
    @BindView(R.id.tv_trends_comefrom)
    TextView tvComeFrom;
    @BindView(R.id.iv_trends_more)
    ImageView ivMore;
    @BindView(R.id.tv_trends_comment)
    TextView tvCommentNum;
    @BindView(R.id.tv_trends_like)
    TextView tvLikeNum;
    @BindView(R.id.ll_trends_like)
    LinearLayout llLike;
    @BindView(R.id.tp_trends_like)
    ThumbUpView tpLike;
    @BindView(R.id.ll_like_root)
    View lyLike;
    @BindView(R.id.flv_trends_like)
    FavortListView flvLike;
    @BindView(R.id.lv_trends_comment)
    CustomListView lvComment;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * One dialog is shared by new comments and replies; its send listener and hint are replaced
     * every time before it is shown, so a send always goes to whichever target opened it last.
     */
    private CommentDialog commentDialog;
    /**
     * These roots are set only by the stub inflater that matches the item type; for the other
     * types they stay null.
     */
    private View imageRoot, videoRoot;
    private MultiImageView multiImageView;
    private VideoPlayerAware videoPlayer;
    private TextView archiveTitle;
    private ImageView archiveImage;
    private PraiseNamesBuilder praiseNamesBuilder;
    private CommentAdapter commentAdapter;
    private Account account;
    /**
     * Set by showDetail and read by every handler and by redirect; it stays null until the
     * presenter delivers a post.
     */
    private TimeLineItem timeLineItem;
    /**
     * Set before the switch in showDetail, so the first item's type decides the media block for
     * the rest of this activity's life, even when that type has no stub.
     */
    private boolean typeViewInflated;
    /**
     * Set to 13 dp converted to pixels in initViews and used as the corner radius of the category
     * badge.
     */
    private int cornerRadius;

    /**
     * NEW_TASK lets callers outside an activity, such as an application context, start this
     * screen; buildPresenter reads the four extras back by the same keys.
     */
    public static void start(Context context, String growId, int category, int growingCategory, String from) {
        Intent it = new Intent(context, TrendsDetailAct.class);
        it.putExtra("growId", growId);
        it.putExtra("category", category);
        it.putExtra("growingCategory", growingCategory);
        it.putExtra("from", from);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_trends_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        headTitle.setText("详情");
        // Both adapters are created before the first load, so showLoading and showComments only
        // need to feed them data.
        praiseNamesBuilder = new PraiseNamesBuilder(mContext, 0);
        commentAdapter = new CommentAdapter(mContext);
        flvLike.setAdapter(praiseNamesBuilder);
        lvComment.setAdapter(commentAdapter);
        // ListView.setEmptyView only switches visibility, so the empty view has to be added to the
        // list's parent to appear at all; it then shows whenever the comment adapter is empty.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_empty, null);
        ((TextView) view.findViewById(R.id.text_title)).setText(getString(R.string.comment_empty_tip));
        ((ViewGroup) lvComment.getParent()).addView(view);
        lvComment.setEmptyView(view);
        commentDialog = new CommentDialog(this);
        cornerRadius = DeviceUtils.dp2px(mContext, 13.0F);
        // The post area stays invisible until showDetail receives a non-null item, and load-more
        // stays off until then, so there is no paging before the first page exists.
        lyContainer.setVisibility(View.INVISIBLE);
        mRefreshLayout.setEnableLoadMore(false);
        // Starts the first load through the refresh layout; the retry button in onRefresh uses the
        // same call, so both paths go through the network check in onRefresh.
        AppUtil.autoRefreshUI(mRefreshLayout);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public TimeLineDetailPresenterImpl createPresenter() {
        return buildPresenter();
    }

    /**
     * Also stores the logged-in account in a field, which isComeFromVisible, the reply check in
     * showComments and the class photo redirect read later, so those paths rely on the presenter
     * having been created first. If an extra is missing, category defaults to 0 and
     * growingCategory to -2.
     */
    public TimeLineDetailPresenterImpl buildPresenter() {
        account = AccountPreferences.loadAccount(mContext);
        boolean isParentIdentity = AccountPreferences.isIdentityFive(mContext);
        String growId = getIntent().getStringExtra("growId");
        int category = getIntent().getIntExtra("category", 0);
        int growingCategory = getIntent().getIntExtra("growingCategory", -2);
        String from = getIntent().getStringExtra("from");
        return new TimeLineDetailPresenterImpl(this, mContext,
                account, isParentIdentity, growId, category, growingCategory, from);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With no network a load-more is just stopped; unlike a refresh, it keeps the current
        // content and shows no error page.
        if (!DeviceUtils.isNetworkAvailable(mContext)) {
            hideRefreshing();
            return;
        }
        getPresenter().loadData(25);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        if (!DeviceUtils.isNetworkAvailable(mContext)) {
            hideRefreshing();
            // Replaces the content with a no-network page; its retry button asks the refresh
            // layout to refresh again, which returns here and checks the network once more.
            mProgressLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected),
                    null,
                    getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
            return;
        }
        // A refresh always restarts paging at page 1 before loading, so later load-more calls go
        // on from the first page.
        getPresenter().setCurrentPage(1);
        getPresenter().loadData(40);
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first; when it reports that it used the press, the
        // activity stays open.
        if (VideoPlayerAware.isBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every video player whenever the screen is paused, so playback doesn't
        // go on in the background.
        VideoPlayerAware.releaseAll();
    }

    @Override
    public void showLoadingMessage(String msg) {
        // The message text is ignored; only the generic loading state of the progress layout is
        // shown.
        mProgressLayout.showLoading();
    }

    @Override
    public void showNoMoreData() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void hideRefreshing() {
        AppUtil.onRefreshComplete(mRefreshLayout);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void showDetail(final TimeLineItem item) {
        mProgressLayout.showContent();
        // A null item still switches to the content state, but the post container stays invisible
        // and load-more is disabled, so an empty result shows nothing.
        mRefreshLayout.setEnableLoadMore(item == null ? false : true);
        timeLineItem = item;
        if (timeLineItem == null) return;
        lyContainer.setVisibility(View.VISIBLE);
        //绑定用户和动态内容
        bindUserAndContent(item);

        if (!typeViewInflated) {
            typeViewInflated = true;
            // Type 2 inflates the image block, 3 the video block and 4 the archive block; any
            // other type leaves the stub uninflated. The guard above stops a second inflate on
            // later refreshes, which ViewStub does not allow.
            switch (timeLineItem.getItemType()) {
                case 2:
                    inflateImageStub();
                    break;
                case 3:
                    inflateVideoStub();
                    break;
                case 4:
                    inflateArchiveStub();
                    break;
                default:
                    break;
            }
        }
        bindOperations();
        // Despite its name, showLoading binds the row of likers here; it is not a loading
        // indicator.
        showLoading();

    }

    /**
     * Binds everything that does not depend on the item type. It reads both the parameter and the
     * timeLineItem field, which are the same object when called from showDetail.
     */
    private void bindUserAndContent(TimeLineItem item) {
        //用户相关信息绑定
        ImageLoader.displayImage(mContext,
                timeLineItem.getAvatar(),
                civUserHead,
                ImageGlideOptionsUtil.optDefaultUserHead(timeLineItem.isTeacherDaiFa() ? timeLineItem.getPublishUserId() : timeLineItem.getUserId()));
        // The default avatar is keyed by the publisher id when isTeacherDaiFa is true and by the
        // user id otherwise, the same choice the avatar click uses below.
        tvUserName.setText(timeLineItem.getTruename());
        //昵称/姓名后的老师用户角色图标绑定
        int teacherUserRoleIcon = AppUtil.getTeacherUserRoleIcon(timeLineItem.getUserType());
        // A role icon of 0 or less means no icon, so the drawable is cleared instead of staying
        // from an earlier bind.
        Drawable drawable = teacherUserRoleIcon > 0 ? ContextCompat.getDrawable(mContext, teacherUserRoleIcon) : null;
        tvUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        //展示消息发送时间
        String sendDate = timeLineItem.getSendDate();
        // If the date can't be parsed, the exception is printed and the raw server string is shown
        // unchanged.
        try {
            sendDate = DateUtil.formatDate(DateUtil.parseDate(sendDate), "yyyy年MM月dd日");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCreateTime.setText(sendDate);
        //消息分类栏绑定
        try {
            if (!StringUtil.isEmpty(timeLineItem.getCategoryName())) {
                tvCategory.setText(timeLineItem.getCategoryName());
                tvCategory.setVisibility(View.VISIBLE);
                int categoryColor = ResourceUtil.parseColor(item.getCategoryBackgroundColor());
                tvCategory.setTextColor(categoryColor);
                // The badge background is built from the category color and a transparent color,
                // with cornerRadius corners, so it matches the badge text color.
                GradientDrawable bge = ClickUtil.createShapeDrawable(mContext, 2,
                        cornerRadius, categoryColor, ResourceUtil.getColor(mContext, R.color.transparent));
                ResourceUtil.setBackground(tvCategory, bge);
            } else {
                tvCategory.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        //消息文本内容并对文本内包含的链接做处理
        RichTextUtil.setText(tvContent, item.getContext(), new URLClickListener() {
            @Override
            public void onUrlClick(View view, String link) {
                final JSONObject data = new JSONObject();
                data.put("title", "");
                data.put("url", link);
                redirect(data, TimeLineRedirectEnum.REDIRECT_HTML5);
            }
        });
        tvContent.setVisibility(StringUtil.isEmpty(timeLineItem.getContext()) ? View.GONE : View.VISIBLE);
        // Long-pressing the post text offers only Copy; the comment passed is null, so
        // showCommentMenu copies the post's own text and the Delete branch can't be reached from
        // here.
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<DialogItemInfo> items = new ArrayList<>();
                items.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.common_copy_text),
                        0, 0));
                showCommentMenu(items, null, 0, 0);
                return true;
            }
        });
        // The avatar click opens the author's user space, with the same publisher-or-user id
        // choice as the default avatar, plus the account type and family user id.
        civUserHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userCode = timeLineItem.isTeacherDaiFa() ? timeLineItem.getPublishUserId() : timeLineItem.getUserId();
                JSONObject json = new JSONObject();
                json.put("userCode", userCode);
                json.put("userAccountType", timeLineItem.getUserAccountType());
                json.put("studentUserId", timeLineItem.getFamilyUserId());
                redirect(json, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
            }
        });
    }

    /**
     * The image layout is inflated even when there are no images, so the stub is used up either
     * way and only the root's visibility records whether any images exist.
     */
    private void inflateImageStub() {
        boolean hasImages = timeLineItem.hasImages();
        viewStub.setLayoutResource(R.layout.list_item_trends_image);
        View parentView = viewStub.inflate();
        imageRoot = parentView.findViewById(R.id.ll_image_root);
        multiImageView = (MultiImageView) parentView.findViewById(R.id.miv_trends_pic);
        if (hasImages) {
            imageRoot.setVisibility(View.VISIBLE);
            // The list is captured in a final local so the click listener passes the exact list it
            // was shown with to the preview redirect.
            final ArrayList images = timeLineItem.getImageList();
            multiImageView.setList(images, images.size());
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    JSONObject obj = new JSONObject();
                    obj.put("imageList", images);
                    obj.put("index", position);
                    redirect(obj, TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
                }
            });
        } else {
            imageRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Like the image block, the video layout is inflated in every case; with no video its root is
     * hidden, and setUp is never called.
     */
    private void inflateVideoStub() {
        boolean hasVideo = timeLineItem.hasVideo();
        viewStub.setLayoutResource(R.layout.list_item_trends_video);
        View parentView = viewStub.inflate();
        videoRoot = parentView.findViewById(R.id.fl_video_root);
        videoPlayer = (VideoPlayerAware) parentView.findViewById(R.id.videoplayer);
        if (hasVideo) {
            videoRoot.setVisibility(View.VISIBLE);
            ImageLoader.displayImage(mContext,
                    timeLineItem.getVideoPic(),
                    videoPlayer.thumbImageView,
                    ImageGlideOptionsUtil.optImageBig2());
            videoPlayer.setUp(timeLineItem.getVideoUrl(), "", 1);
        } else {
            videoRoot.setVisibility(View.GONE);
        }
    }

    /**
     * The archive block has no empty check: the title and photo are bound straight from the item,
     * and a tap on the photo opens the REDIRECT_CZDA screen, which does not read the null data.
     */
    private void inflateArchiveStub() {
        viewStub.setLayoutResource(R.layout.list_item_trends_growth_archives);
        View parentView = viewStub.inflate();
        archiveTitle = (TextView) parentView.findViewById(R.id.tv_trends_grow_archive_title);
        archiveImage = (ImageView) parentView.findViewById(R.id.iv_trends_grow_archive_pic);
        archiveTitle.setText(timeLineItem.getTitle());
        ImageLoader.displayImage(mContext,
                timeLineItem.getPhotoUrl(),
                archiveImage,
                ImageGlideOptionsUtil.optImageSmall());
        archiveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirect(null, TimeLineRedirectEnum.REDIRECT_CZDA);
            }
        });
    }

    private void bindOperations() {
        // isFamilyFlag is just isTeacherDaiFa; it decides below whether the reward stars may
        // appear.
        boolean isFamilyFlag = timeLineItem.isTeacherDaiFa();
        //是否显示“来自”
        tvComeFromText.setVisibility(isComeFromVisible() ? View.VISIBLE : View.GONE);
        //班级相册分类的来源使用不同颜色
        tvComeFrom.setTextColor(ResourceUtil.getColor(mContext,
                isClassPhotoCategory() ? R.color.common_color_ffa200 : R.color.tab_normal));
        tvComeFrom.setText(timeLineItem.getFrom());

        //待审核的动态只显示审核状态，不显示操作栏
        if (timeLineItem.isCanAudit()) {
            lyOperate.setVisibility(View.GONE);
            lyState.setVisibility(View.VISIBLE);
            tvState.setText("待审核");
        } else {
            lyOperate.setVisibility(View.VISIBLE);
            lyState.setVisibility(View.GONE);
        }
        if (isFamilyFlag) {
            //老师代发且星星数不为0时，则显示星星
            if (timeLineItem.getRewardsStartCount() > 0) {
                rbStar.setVisibility(View.VISIBLE);
                rbStar.setRating(timeLineItem.getRewardsStartCount());
            } else {
                rbStar.setVisibility(View.GONE);
            }
        } else {
            rbStar.setVisibility(View.GONE);
        }
        // The more button is always hidden on this screen.
        ivMore.setVisibility(View.GONE);
        tvCommentNum.setText(timeLineItem.getObjectCount() + "");
        tvLikeNum.setText(timeLineItem.getGoodCount() + "");
        if (timeLineItem.isLiked()) {
            tpLike.setLike();
        } else {
            tpLike.setUnlike();
        }
        // A tap only starts the thumb animation in the direction opposite to the stored liked
        // state; the presenter is reached through the thumb listener below, and fast repeat taps
        // are dropped.
        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;
                if (timeLineItem.isLiked()) {
                    tpLike.UnLike();
                } else {
                    tpLike.Like();
                }
            }
        });
        tpLike.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
            @Override
            public void onThumbUp(boolean isLike) {
                // The presenter gets the item's stored liked flag rather than the listener's
                // isLike argument, and updates the like state from that.
                getPresenter().updateZanState(timeLineItem.isLiked());
            }
        });
        tvCommentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;
                if (commentDialog.isShowing()) return;
                commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                    @Override
                    public void onClickSend(String msg) {
                        // A null parent comment makes this a top-level comment on the post;
                        // replies pass the tapped comment instead.
                        getPresenter().addComment(null, msg, 0);
                    }
                });
                commentDialog.setTextHint("评论");
                commentDialog.show();
            }
        });
        tvComeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;
                // The source label is clickable only when the item's category equals
                // CategoryEnum.NOTICE, and then it opens the class photo album; for other
                // categories the tap does nothing.
                if (timeLineItem.getCategory() == CategoryEnum.NOTICE.getValue()) {
                    redirect(null, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                }
            }
        });

    }

    @Override
    public void showLoading() {
        // With no item, or an item with no likes, the whole likes row is hidden and the adapter
        // keeps its old data.
        if (timeLineItem == null || !timeLineItem.hasFavort()) {
            lyLike.setVisibility(View.GONE);
            return;
        }
        praiseNamesBuilder.setLikes(timeLineItem.getZanList());
        praiseNamesBuilder.showNames();
        // The name listener is set again on every bind; a tapped name opens that liker's user
        // space with their id, account type and family user id.
        praiseNamesBuilder.setOnNameClickListener(new PraiseNamesBuilder.OnNameClickListener() {
            @Override
            public void onNameClick(GrowPathLike like, int position) {
                final JSONObject json = new JSONObject();
                json.put("userCode", like.getUserId());
                json.put("userAccountType", like.getUserAccountType());
                json.put("studentUserId", like.getFamilyUserId());
                redirect(json, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
            }
        });
        lyLike.setVisibility(View.VISIBLE);

    }

    @Override
    public void showComments() {
        mProgressLayout.showContent();
        // When the item has no comments, the method returns without touching the adapter, so the
        // list keeps what it already held.
        if (timeLineItem == null || !timeLineItem.hasComment()) return;
        commentAdapter.setDataList(timeLineItem.getCommentList());
        lvComment.setVisibility(View.VISIBLE);
        // Item clicks are cleared on the ListView itself because CommentAdapter reports taps
        // through CommentActionListener instead.
        lvComment.setOnItemClickListener(null);
        lvComment.setOnItemLongClickListener(null);
        commentAdapter.setListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onItemClick(int position, final Comment comment, CommentAdapter adapter) {
                if (ClickUtil.isFastClick()) return;
                // For account type 1 the family user id identifies the writer; otherwise the user
                // id does. Taps on your own comments open no reply dialog.
                String userCode = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
                if (account.getUserId().equals(userCode)) return;
                if (commentDialog.isShowing()) return;
                commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                    @Override
                    public void onClickSend(String msg) {
                        getPresenter().addComment(comment, msg, 0);
                    }
                });
                commentDialog.setTextHint("回复 " + comment.getTrueName() + "：");
                commentDialog.show();
            }

            @Override
            public void onItemLongClick(final int position, final Comment comment, CommentAdapter adapter) {
                List<DialogItemInfo> items = new ArrayList<>();
                items.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.common_copy_text),
                        0, 0));
                // Copy is always offered; Delete only when the comment allows it. The group
                // position is always 0 and the position is the comment's index in the adapter.
                if (comment.isCanDelete())
                    items.add(new DialogItemInfo(R.color.common_yello_color_ff5e32,
                            getString(R.string.common_delete_text),
                            0, 0));
                showCommentMenu(items, comment, 0, position);
            }

            @Override
            public void onSpanClick(SpannableString sp, String userCode, String userFamilyId, int userAccountType, CommentAdapter adapter) {
                final JSONObject json = new JSONObject();
                json.put("userCode", userCode);
                json.put("userAccountType", userAccountType);
                json.put("studentUserId", userFamilyId);
                redirect(json, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
            }
        });
    }

    @Override
    public void showRefreshing() {
        // Redraws only the counters and the like icon from the current item, so it can be called
        // after a like toggle or a local delete without rebinding the whole post.
        if (timeLineItem == null) return;
        tvCommentNum.setText(timeLineItem.getObjectCount() + "");
        if (timeLineItem.isLiked()) {
            tpLike.setLike();
        } else {
            tpLike.setUnlike();
        }
        tvLikeNum.setText(timeLineItem.getGoodCount() + "");
    }

    @Override
    public void showCommentDeleted(int position) {
        // The adapter is told first that its data changed, then showComments rebinds the list and
        // its listeners from the item's comment list.
        commentAdapter.notifyDataSetChanged();
        showComments();
    }

    public void redirect(JSONObject data, TimeLineRedirectEnum redirect) {
        // With no item loaded, every redirect is ignored, which also guards the handlers set up
        // before the first showDetail.
        if (timeLineItem == null) return;
        switch (redirect) {
            case REDIRECT_PHOTO_PREVIEW:
                ArrayList imageList = (ArrayList) data.get("imageList");
                int position = data.getIntValue("index");
                // Index 8 is the ninth tile; when there are more than nine images, tapping it
                // opens TrendsCollectAct with every URL joined by "|" in one throwaway item. For
                // example, with 12 images a tap on index 8 opens the collection, while a tap on
                // index 3, or on index 8 with exactly 9 images, opens BXHPhotoViewAct at that
                // position.
                if (position == 8 && imageList != null && imageList.size() > 9) {
                    TimeLineItem timeLineItem = new TimeLineItem();
                    timeLineItem.setPhotoUrl(StringUtil.join(imageList, "|"));
                    TrendsCollectAct.launch(this, timeLineItem, false);
                } else {
                    BXHPhotoViewAct.start(this, imageList, position, true, false);
                }
                break;
            case REDIRECT_HTML5:
                CommonWebViewAct.start(this, data.getString("url"), data.getString("title"), false, true);
                break;
            case REDIRECT_CZDA:
                // The growth detail screen is told whether the post's user id matches the
                // logged-in user.
                boolean same = AccountPreferences.isUserCodeMatch(mContext, timeLineItem.getUserId());
                GrowthDetailAct.start(this, timeLineItem.getShareUrl(), same);
                break;
            case REDIRECT_CLASS_PHOTO:
                ClassPhotoList photoList = new ClassPhotoList();
                photoList.setAlbumId(timeLineItem.getTargetId());
                photoList.setImgUrl(timeLineItem.getAlbumnCover());
                photoList.setAlbumName(timeLineItem.getAlbumnName());
                photoList.setImgUrl(timeLineItem.getAlbumnCover());
                // The album is built from the item's target id, cover and name, and opened for the
                // logged-in account's user id.
                ClassPhotoDetailAct.start(this, true, photoList, account.getUserId(), "", "");
                break;
            case REDIRECT_USER_SPACE:
                // All user-space callers put the same three keys, and getIntValue yields 0 when
                // the account type is missing.
                String userCode = data.getString("userCode");
                String studentUserId = data.getString("studentUserId");
                int userAccountType = data.getIntValue("userAccountType");
                UserHomeAct.start(this, userCode, userAccountType, studentUserId);
                break;
            default:
                break;
        }
    }

    /***
     * 对动态内容和评论项的长按菜单作集中处理
     */
    private void showCommentMenu(List<DialogItemInfo> items, final Comment comment, final int groupPosition, final int position) {
        CommonFragmentDialog.newInstance()
                .setIsListHolder(true)
                .setData(items)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int pos, Object item, BaseFragmentDialog fragmentDialog) {
                        // The dialog is closed first, then the chosen row is matched by its shown
                        // text against the string resources; a row with no readable text does
                        // nothing.
                        fragmentDialog.dismiss();
                        String text = null;
                        try {
                            text = ((DialogItemInfo) item).getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(text)) return;
                        if (getString(R.string.common_copy_text).equals(text)) {
                            // A null comment means the menu came from the post text, so the post's
                            // content is copied; otherwise the comment's content is.
                            String text2 = comment != null ? comment.getContext() : timeLineItem.getContext();
                            DeviceUtils.copyToClipboard(mContext, text2);
                        } else if (getString(R.string.common_delete_text).equals(text)) {
                            // Only comment menus can offer Delete, so comment is non-null here.
                            // The item's comment count is changed and the counters redrawn before
                            // the presenter is asked to delete, so the number updates without
                            // waiting for the server.
                            timeLineItem.changeCommentCount(false);
                            TrendsDetailAct.this.showRefreshing();
                            getPresenter().deleteComment(groupPosition, position,
                                    timeLineItem.getId(), comment.getId());
                        }
                    }
                })
                .setMargin(15)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    private boolean isComeFromVisible() {
        // Reads the account loaded in buildPresenter, so it must not run before the presenter
        // exists.
        boolean isPhoneNumberValid = AccountPreferences.isPhoneNumberValid(account.getUserId());
        // The label is shown for every post where isTeacherDaiFa is false; for those where it is
        // true, only when isPhoneNumberValid accepts the logged-in user's id.
        return !timeLineItem.isTeacherDaiFa() || isPhoneNumberValid;
    }

    private boolean isClassPhotoCategory() {
        // Compares against PublishCategory, while the source-label click in bindOperations
        // compares against CategoryEnum.NOTICE, so color and clickability are decided by different
        // constants.
        return timeLineItem.getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }

}
