/*
 * Binds timeline posts to RecyclerView rows and turns taps on them into calls on
 * OnTimeLineListener. onCreateViewHolder inflates one shared row layout and fills its ViewStub by
 * item type (2 images, 3 video, 4 growth archive, 6 long article). bindItem then runs the bind
 * helpers in a fixed order: header, type-specific media, source and status, likes, comments. Likes
 * and added or deleted comments change the TimeLineItem at once and rebind the row before the
 * listener is told. OnTimeLinePermissionListener supplies the logged-in account, and the two menu
 * dialogs are fields shared by every row.
 */
package com.elbevik.app.child.modules.frame.view.timeline;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.common.constant.enums.PublishCategory;
import com.elbevik.app.child.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.child.common.listener.OnTimeLineListener;
import com.elbevik.app.child.common.listener.OnTimeLinePermissionListener;
import com.elbevik.app.child.common.popup.inputbox.CommentDialog;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.util.RichTextUtil;
import com.elbevik.app.child.common.widget.MultiImageView;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.DialogItemInfo;
import com.elbevik.app.child.common.widget.favortview.FavortListView;
import com.elbevik.app.child.common.widget.spannable.URLClickListener;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.timeline.model.GrowPathLike;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;
import com.elbevik.app.child.modules.timeline.view.adapter.CommentAdapter;
import com.elbevik.app.child.modules.timeline.view.adapter.PraiseNamesBuilder;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.willy.ratingbar.BaseRatingBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Items live in the inherited items list. Every row position passed to the listeners comes from
 * items.indexOf at bind time.
 */
public class TimeLineAdapter extends RecyclerBaseAdapter {

    /**
     * Used to load images, read resources and account preferences, and show dialogs. Dialogs cast
     * it to FragmentActivity, so it must be one.
     */
    private Context context;

    /**
     * Receives every navigation, like, comment, delete, collect and share event. Each call site
     * checks it for null, so events are dropped while it is unset.
     */
    private OnTimeLineListener timeLineListener;

    /**
     * Read without a null check in isVisibleToCurrentUser, toggleLike and addComment, so it must
     * be set before rows bind or get clicked.
     */
    private OnTimeLinePermissionListener permissionListener;

    /**
     * When true, canShare is always false and canCollect always true, whoever wrote the item.
     */
    private boolean readOnly;

    /**
     * Corner radius of the category badge, 13dp converted to pixels once in the constructor.
     */
    private int cornerRadiusPx;

    /**
     * One instance of each serves all rows. If one is already showing, a second request only
     * dismisses it instead of opening a new menu.
     */
    private CommonFragmentDialog listDialog, footerDialog;


    /**
     * Casts are safe only while every entry of items is a TimeLineItem and every holder comes from
     * createTimeLineViewHolder.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void bindViewHolder(BaseViewHolder2 holder, Object item) {
        bindItem((TimeLineViewHolder) holder, (TimeLineItem) item);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTimeLineViewHolder(parent, viewType);
    }

    /**
     * The list is handed to the base adapter, which owns it. This adapter mutates the items it
     * holds in place but never the list itself.
     */
    public TimeLineAdapter(Context context, List<TimeLineItem> items) {
        super(items);
        this.context = context;
        cornerRadiusPx = DeviceUtils.dip2px(context, 13.0F);

    }

    /**
     * May be set after construction. Listeners built in already bound rows read the field when
     * they fire, so they pick up the new value.
     */
    public void setOnTimeLineListener(OnTimeLineListener timeLineListener) {
        this.timeLineListener = timeLineListener;
    }

    public void setOnTimeLinePermissionListener(OnTimeLinePermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    /**
     * Takes effect on the next bind or menu open, because canShowMenu and showTimeLineMenu read
     * the field each time.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * The item's own type picks the layout that createTimeLineViewHolder inflates into the stub.
     * An empty list yields 0, which matches no stub case.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.size() > 0) {
            return ((TimeLineItem) getItem(position)).getItemType();
        }
        return 0;
    }

    /**
     * Every type shares recycler_item_timeline. Only the ViewStub content differs, so the
     * type-specific holder fields stay null for types the switch does not list.
     */
    @NonNull
    public TimeLineViewHolder createTimeLineViewHolder(@NonNull ViewGroup parent, int viewType) {

        int layoutId = R.layout.recycler_item_timeline;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        TimeLineViewHolder holder = new TimeLineViewHolder(view, viewType);


        // These case values must stay equal to those in bindItem. bindGrowthArchive and
        // bindLongArticle use their views without null checks, so a type bound without its stub
        // inflated throws, and bindItem's catch swallows it.
        switch (viewType) {
            case 2:
                holder.viewStub.setLayoutResource(R.layout.list_item_trends_image);
                View v_image = holder.viewStub.inflate();
                holder.layoutImageRoot = v_image.findViewById(R.id.ll_image_root);
                holder.multiImageView = (MultiImageView) v_image.findViewById(R.id.miv_trends_pic);
                break;
            case 3:
                holder.viewStub.setLayoutResource(R.layout.list_item_trends_video);
                View v_video = holder.viewStub.inflate();
                holder.layoutVideoRoot = v_video.findViewById(R.id.fl_video_root);
                holder.videoPlayer = (VideoPlayerAware) v_video.findViewById(R.id.videoplayer);
                break;
            case 4:
                holder.viewStub.setLayoutResource(R.layout.list_item_trends_growth_archives);
                View v_growth = holder.viewStub.inflate();
                holder.tvGrowArchiveTitle = (TextView) v_growth.findViewById(R.id.tv_trends_grow_archive_title);
                holder.ivGrowArchivePic = (ImageView) v_growth.findViewById(R.id.iv_trends_grow_archive_pic);
                break;
            case 6:
                holder.viewStub.setLayoutResource(R.layout.list_item_trends_long_article);
                View v_article = holder.viewStub.inflate();
                holder.layoutArticle = v_article.findViewById(R.id.ll_trends_long_article);
                holder.tvArticleTitle = (TextView) v_article.findViewById(R.id.iv_trends_article_title);
                holder.ivArticlePic = (ImageView) v_article.findViewById(R.id.iv_trends_article_pic);
                break;
        }
        return holder;
    }


    /**
     * Each step sets visibility on both branches, because holders are recycled and would otherwise
     * keep state from the previous item.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void bindItem(final TimeLineViewHolder holder, final TimeLineItem item) {

        // indexOf matches by equals, so it returns the first equal item, or -1 if the item is no
        // longer in the list. That value is captured by every listener made below.
        final int position = items.indexOf(item);
        final boolean hasImages = item.hasImages();
        final boolean hasVideo = item.hasVideo();
        final boolean isDaiFa = item.isTeacherDaiFa();

        bindHeader(holder, item, position);

        // Exceptions thrown by the type-specific binders are only printed, so the source, likes
        // and comments below still bind for the row.
        try {
            switch (item.getItemType()) {
                //images
                case 2: {
                    bindImages(holder, item, position, hasImages);

                }
                break;
                //video
                case 3: {
                    bindVideo(holder, item, hasVideo);

                }
                break;
                case 4: {
                    bindGrowthArchive(holder, item, position);
                }
                break;
                case 6: {
                    bindLongArticle(holder, item, position);
                }
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the media block, so a failure there does not hide the operate bar or the
        // resend icon.
        bindSourceAndStatus(holder, item, position, isDaiFa);


        bindLikes(holder, item, position);


        bindComments(holder, item, position);
    }

    /**
     * Fills the date, week names, category badge and body text, and adds the long-press copy menu
     * on the body.
     */
    private void bindHeader(final TimeLineViewHolder holder, final TimeLineItem item, final int position) {
        String createtime = item.getSendDate();


        // If parsing or formatting throws, createtime keeps the raw send date string. The week
        // labels change only when getWeekNames returns exactly two names, the first for
        // tvWeekChinese and the second for tvWeekEnglish.
        try {
            String[] weeks = DateUtil.getWeekNames(createtime);
            createtime = DateUtil.formatDate(DateUtil.parseDate(createtime), "yyyy年MM月dd日");
            if (weeks != null && weeks.length == 2) {
                holder.tvWeekChinese.setText(weeks[0]);
                holder.tvWeekEnglish.setText(weeks[1]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        SpannableString createtimeSpannable = AppUtil.getSpannableTextView(createtime, 16, 13, true, false);
        holder.tvCreateTime.setText(createtimeSpannable);

        if (!StringUtil.isEmpty(item.getCategoryName())) {
            holder.tvCategory.setText(item.getCategoryName());
            holder.tvCategory.setVisibility(View.VISIBLE);
            // A color that fails to parse is only logged. The badge stays visible with whatever
            // text color and background the recycled view had.
            try {
                int color = ResourceUtil.parseColor(item.getCategoryBackgroundColor());
                holder.tvCategory.setTextColor(color);
                GradientDrawable shapeDrawable = ClickUtil.createShapeDrawable(context, 2, cornerRadiusPx, color,
                        ResourceUtil.getColor(context, R.color.transparent));
                ResourceUtil.setBackground(holder.tvCategory, shapeDrawable);
            } catch (Exception e) {
                Log.d("", Log.getStackTraceString(e));
            }
        } else {
            holder.tvCategory.setVisibility(View.GONE);
        }


        // Links in the body open through REDIRECT_HTML5, with the clicked url and an empty title.
        RichTextUtil.setText(holder.tvContent, item.getContext(), new URLClickListener() {
            @Override
            public void onUrlClick(View view, String url) {
                if (timeLineListener != null) {
                    com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                    params.put("title", "");
                    params.put("url", url);
                    timeLineListener.redirect(position, params, TimeLineRedirectEnum.REDIRECT_HTML5);
                }
            }
        });


        holder.tvContent.setVisibility(StringUtil.isEmpty(item.getContext()) ? View.GONE : View.VISIBLE);

        // subPosition 0 and a null comment make showItemMenu copy the item's own text.
        holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<DialogItemInfo> list = new ArrayList<>();
                list.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                showItemMenu(holder, position, 0, item, null, list);
                return true;
            }
        });
    }

    /**
     * Shows the source label, the star rating and the more menu. Upload state decides between the
     * operate bar and the failed-send icon.
     */
    private void bindSourceAndStatus(final TimeLineViewHolder holder, final TimeLineItem item, final int position, boolean isDaiFa) {

        holder.tvComeFromLabel.setVisibility(isVisibleToCurrentUser(item) ? View.VISIBLE : View.GONE);

        holder.tvComeFrom.setText(item.getFrom());
        // Class-photo posts get their own source color. Only those react to a click on the source,
        // as the listener below checks the same category.
        holder.tvComeFrom.setTextColor(ResourceUtil.getColor(context, isClassPhoto(item) ? R.color.common_color_ffa200 : R.color.tab_normal));
        holder.tvComeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getCategory() == PublishCategory.CLASSPHOTO.getValue() && timeLineListener != null) {
                    timeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                }
            }
        });

        // The rating bar appears only for a teacher daifa post with a positive star count. Every
        // other case hides it.
        if (isDaiFa) {
            if (item.getRewardsStartCount() > 0) {
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating(item.getRewardsStartCount());
            } else {
                holder.ratingBar.setVisibility(View.GONE);
            }
        } else {
            holder.ratingBar.setVisibility(View.GONE);
        }

        holder.ivMore.setVisibility(canShowMenu(item) ? View.VISIBLE : View.GONE);
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ClickUtil.isFastClick drops a click that comes too soon after the last one, so a
                // double tap cannot open the menu twice.
                if (ClickUtil.isFastClick()) {
                    return;
                }

                showTimeLineMenu(item, position, holder);
            }
        });


        // An item not yet uploaded is in one of two states. While it is still being sent locally
        // the bar and icon are both gone. Otherwise it has failed: the bar stays INVISIBLE so the
        // row keeps its height, and the state icon opens a resend or delete menu.
        if (!item.isUploaded()) {


            // Example: resendType 3 always counts as sending, while resendType 0 counts only when
            // AppUtil.isLocalBatchData accepts the item. Any other value shows the failed-state
            // icon.
            boolean localSending = (item.getResendType() == 0 && AppUtil.isLocalBatchData(item)) || item.getResendType() == 3;
            if (localSending) {
                holder.layoutOperate.setVisibility(View.GONE);
                holder.ivState.setVisibility(View.GONE);
            } else {
                holder.layoutOperate.setVisibility(View.INVISIBLE);
                holder.ivState.setVisibility(View.VISIBLE);
                holder.ivState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<DialogItemInfo> list = new ArrayList<>();
                        list.add(new DialogItemInfo(R.color.common_color_333333, "重发", 0, 0));
                        list.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "删除", 0, 0));
                        // With a null comment, the delete entry in showItemMenu deletes the whole
                        // item through timeLineListener.delete.
                        showItemMenu(holder, position, 0, item, null, list);
                    }
                });
            }
        } else {
            holder.layoutOperate.setVisibility(View.VISIBLE);
            holder.ivState.setVisibility(View.GONE);
        }
    }

    /**
     * The null check covers rows whose stub was not inflated as an image layout.
     */
    private void bindImages(final TimeLineViewHolder holder, final TimeLineItem item, final int position, boolean hasImages) {
        if (holder.multiImageView != null) {
            if (hasImages) {
                final ArrayList<String> imageList = item.getImageList();
                holder.multiImageView.setList(imageList, imageList.size());
                holder.layoutImageRoot.setVisibility(View.VISIBLE);
                holder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int index) {
                        if (!StringUtil.isEmpty((Collection) imageList) && imageList.size() > 0 && imageList.get(0).startsWith("file://")) {
                            return;
                        }
                        if (timeLineListener != null) {
                            com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                            params.put("imageList", imageList);
                            params.put("index", index);
                            timeLineListener.redirect(position, params, TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
                        }
                    }
                });
            } else {
                holder.layoutImageRoot.setVisibility(View.GONE);
            }
        }
    }

    private void bindVideo(final TimeLineViewHolder holder, final TimeLineItem item, boolean hasVideo) {
        if (holder.videoPlayer != null) {
            if (hasVideo) {
                String videoCoverPic = item.getVideoPic();
                ImageLoader.display(context, item.isLocalVideo() ?
                                ("file://" + videoCoverPic) : videoCoverPic,
                        holder.videoPlayer.thumbImageView, ImageGlideOptionsUtil.optImageBig2());
                holder.layoutVideoRoot.setVisibility(View.VISIBLE);
                holder.videoPlayer.setUp(item.isLocalVideo() ? ("file://" + item.getVideoUrl()) : item.getVideoUrl(), "",
                        1);
            } else {
                holder.layoutVideoRoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Assumes a type 4 holder. A tap on the picture, unless it comes too fast, redirects with
     * REDIRECT_CZDA and no params.
     */
    private void bindGrowthArchive(final TimeLineViewHolder holder, final TimeLineItem item, final int position) {
        holder.tvGrowArchiveTitle.setText(item.getTitle());
        ImageLoader.display(context, item.getPhotoUrl(), holder.ivGrowArchivePic,
                ImageGlideOptionsUtil.optImageSmallNoLoading());
        holder.ivGrowArchivePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (timeLineListener != null) {
                    timeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CZDA);
                }
            }
        });
    }

    /**
     * Assumes a type 6 holder. A tap on the whole article block opens REDIRECT_LONG_ARTICLE for
     * the position.
     */
    private void bindLongArticle(final TimeLineViewHolder holder, final TimeLineItem item, final int position) {
        holder.tvArticleTitle.setText(item.getTitle());
        ImageLoader.display(context, item.getPhotoUrl(), holder.ivArticlePic,
                ImageGlideOptionsUtil.optImageSmall());
        holder.layoutArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }

                if (timeLineListener != null) {
                    timeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_LONG_ARTICLE);
                }
            }
        });
    }

    /**
     * Called on first bind and again from toggleLike after the item changes, so the count, thumb
     * state and name list always follow the current TimeLineItem.
     */
    private void bindLikes(final TimeLineViewHolder holder, final TimeLineItem item, final int position) {

        final ArrayList<GrowPathLike> likes = item.getZanList();


        holder.tvLike.setText(item.getGoodCount() + "");

        if (item.isLiked()) {
            holder.thumbUpView.setLike();
        } else {
            holder.thumbUpView.setUnlike();
        }

        // This click only tells the thumb view to Like or UnLike. The item itself changes in
        // toggleLike, which runs from the onThumbUp callback registered below.
        holder.layoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }

                if (item.isLiked()) {
                    holder.thumbUpView.UnLike();
                } else {
                    holder.thumbUpView.Like();
                }
            }
        });

        holder.thumbUpView.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
            @Override
            public void onThumbUp(boolean like) {
                toggleLike(holder, position, item);
            }
        });


        // Names come from the item's zan list. Tapping a name opens that user's space with
        // userCode, userAccountType and studentUserId.
        if (item.hasFavort()) {
            holder.praiseNamesBuilder.setLikes(likes);
            holder.praiseNamesBuilder.showNames();
            holder.favortListView.setVisibility(View.VISIBLE);
            holder.praiseNamesBuilder.setOnNameClickListener(new PraiseNamesBuilder.OnNameClickListener() {
                @Override
                public void onNameClick(GrowPathLike like, int nameIndex) {
                    if (timeLineListener != null) {
                        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                        params.put("userCode", like.getUserId());
                        params.put("userAccountType", like.getUserAccountType());
                        params.put("studentUserId", like.getFamilyUserId());
                        timeLineListener.redirect(position, params, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
            holder.layoutLikeRoot.setVisibility(View.VISIBLE);
        } else {
            holder.layoutLikeRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Rebound from addComment and from comment deletion as well as from bindItem, so each call
     * replaces the listeners and the adapter data from the item's current comment list.
     */
    private void bindComments(final TimeLineViewHolder holder, final TimeLineItem item, final int position) {
        holder.tvComment.setText(item.getObjectCount() + "");
        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // One CommentDialog per holder. Its send listener is replaced on every open, so it
                // always posts to the item and target of the latest tap.
                if (!holder.commentDialog.isShowing()) {
                    holder.commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                        @Override
                        public void onClickSend(String content) {
                            addComment(holder, null, content, position, item);
                        }
                    });
                    holder.commentDialog.setTextHint("评论");
                    holder.commentDialog.show();
                }
            }
        });

        if (item.hasComment()) {
            holder.commentListView.setAdapter(holder.commentAdapter);
            // The adapter gets a copy of the comment list, so a deletion must remove from both the
            // copy and item.getCommentList(), as showItemMenu does.
            holder.commentAdapter.setDataList(new ArrayList<>(item.getCommentList()));
            holder.commentListView.setVisibility(View.VISIBLE);
            // Item clicks on the list itself are cleared; clicks arrive through
            // CommentAdapter.CommentActionListener instead.
            holder.commentListView.setOnItemClickListener(null);
            holder.commentListView.setOnItemLongClickListener(null);
            holder.commentAdapter.setListener(new CommentAdapter.CommentActionListener() {
                @Override
                public void onItemClick(int index, final Comment comment, CommentAdapter adapter) {
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    if (permissionListener != null) {

                        // A comment's author code is familyUserId when userAccountType is 1 and
                        // userId otherwise. A reply dialog opens only when that code differs from
                        // the logged-in user code, so users cannot reply to themselves.
                        String commentUserCode = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();

                        if (!AccountPreferences.getUserCode(context).equals(commentUserCode)) {
                            if (!holder.commentDialog.isShowing()) {
                                holder.commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                    @Override
                                    public void onClickSend(String content) {
                                        addComment(holder, comment, content, position, item);
                                    }
                                });
                                holder.commentDialog.setTextHint("回复 " + comment.getTrueName() + "：");
                                holder.commentDialog.show();
                            }
                        }
                    }

                }

                // Copy is always offered. Delete is added only when the comment allows it, and
                // index becomes subPosition, the row inside the comment list to remove.
                @Override
                public void onItemLongClick(int index, Comment comment, CommentAdapter adapter) {

                    List<DialogItemInfo> list = new ArrayList<>();
                    list.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                    if (comment.isCanDelete()) {
                        list.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "删除", 0, 0));
                    }
                    showItemMenu(holder, position, index, item, comment, list);
                }

                @Override
                public void onSpanClick(SpannableString value, String userId, String studentUserId,
                                        int userAccountType, CommentAdapter adapter) {
                    if (timeLineListener != null) {
                        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                        params.put("userCode", userId);
                        params.put("userAccountType", userAccountType);
                        params.put("studentUserId", studentUserId);
                        timeLineListener.redirect(position, params, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }

            });
            holder.layoutCommentRoot.setVisibility(View.VISIBLE);
        } else {
            holder.layoutCommentRoot.setVisibility(View.GONE);
        }

        // The more-comments link shows only when the item reports more than 50 comments. It opens
        // the full detail page.
        holder.tvMoreComment.setVisibility(item.hasMoreThan50() ? View.VISIBLE : View.GONE);
        holder.tvMoreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeLineListener != null) {
                    timeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                }
            }
        });
    }

    /**
     * 是否具有可见权限
     */
    private boolean isVisibleToCurrentUser(TimeLineItem item) {
        // The label hides only for a teacher daifa post when the current user's phone number is
        // not valid. Every other post shows it.
        boolean activity = AccountPreferences.isPhoneNumberValid(permissionListener.getCurrentUserCode());
        return !(item.isTeacherDaiFa() && !activity);
    }

    /**
     * 是否班级相册
     */
    private boolean isClassPhoto(TimeLineItem item) {
        return item.getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }


    /**
     * Outside read-only mode, sharing is allowed when the logged-in user matches either the item's
     * userId or its publishUserId.
     */
    private boolean canShare(TimeLineItem item) {
        if (readOnly) {
            return false;
        }
        return AccountPreferences.isUserCodeMatch(context, item.getUserId())
                || AccountPreferences.isUserCodeMatch(context, item.getPublishUserId());
    }

    /**
     * Outside read-only mode this is the negation of canShare's match, so the author may share and
     * anyone else may collect.
     */
    private boolean canCollect(TimeLineItem item) {
        if (readOnly) {
            return true;
        }
        return !(AccountPreferences.isUserCodeMatch(context, item.getUserId())
                || AccountPreferences.isUserCodeMatch(context, item.getPublishUserId()));
    }

    /**
     * Read-only mode makes canCollect true. Otherwise canShare and canCollect take opposite sides
     * of the same two isUserCodeMatch checks, so the more icon shows whenever those checks answer
     * the same each time.
     */
    private boolean canShowMenu(TimeLineItem item) {
        return (canCollect(item) || canShare(item) || item.isCanDelete());
    }

    /**
     * 点赞
     */
    private synchronized void toggleLike(TimeLineViewHolder holder, int position, TimeLineItem item) {

        // Works on the item's own zan list, in place, so later binds see the change without
        // reloading.
        ArrayList<GrowPathLike> likes = item.getZanList();
        boolean oldLike = item.isLiked();
        Account user = permissionListener.getLoginUserInfo();
        // The previous isZan value is kept for timeLineListener.praise, which receives the state
        // before the toggle.
        final int oldStatus = item.getIsZan();
        // Example: a liked item with isZan 1 becomes isZan 0, and changeGoodCount(false) lowers
        // the count. An unliked one becomes 1 with the count raised.
        item.setIsZan(oldLike ? 0 : 1);
        item.changeGoodCount(!oldLike);

        //如果已赞，取消
        if (oldLike) {
            // The loop keeps the index of the last entry matching the current user, and exactly
            // one entry is removed. When none match, the list is left as is.
            int index = -1;
            for (GrowPathLike like : likes) {
                if (AccountPreferences.isUserCodeMatch(context, like.getUserId())) {
                    index = likes.indexOf(like);
                }
            }
            if (index > -1) {
                likes.remove(index);
            }
        } else {
            //赞,增加赞的记录到点赞集合
            GrowPathLike like = new GrowPathLike();
            // The new entry carries only the user id and display name, the relationship appended
            // when non-empty, and goes first so the current user leads the name list.
            like.setUserId(user.getUserId());
            like.setTrueName(!StringUtil.isEmpty(user.getRelationship())
                    ? (user.getTrueName() + user.getRelationship()) : user.getTrueName());
            likes.add(0, like);
        }

        // Rebinding before notifying means the row already shows the new count and names when the
        // listener runs.
        bindLikes(holder, item, position);


        if (timeLineListener != null) {
            timeLineListener.praise(position, oldStatus);
        }

    }


    /**
     * A null targetComment posts a top-level comment. Otherwise the target's user id and name are
     * stored on the new comment as a reply.
     */
    private void addComment(TimeLineViewHolder holder, Comment targetComment, String content, int position, TimeLineItem item) {

        boolean reply = targetComment != null;

        Account user = permissionListener.getLoginUserInfo();


        Comment comment = new Comment();
        // Display name is trueName followed by relationship when one exists, the same rule
        // toggleLike uses for likes.
        String userName = !StringUtil.isEmpty(user.getRelationship())
                ? (user.getTrueName() + user.getRelationship()) : user.getTrueName();
        if (reply) {
            comment.setTargetUserId(targetComment.getUserId());
            comment.setTargetUserName(targetComment.getTrueName());
        }
        comment.setUserId(user.getUserId());
        comment.setTrueName(userName);
        comment.setContext(content);
        comment.setFamilyUserId(user.getFamilyStudentUserId());
        comment.setUserAccountType(user.getUserAccountType());
        // The local copy is marked deletable so its author can remove it from the long-press menu
        // before any reload.
        comment.setIsCanDetele(1);
        // Appended to the item's own list, then the count is raised and the row rebound, so the
        // comment shows before the listener is told.
        item.getCommentList().add(comment);
        item.changeCommentCount(true);
        bindComments(holder, item, position);

        // The listener gets the item, the target (null for top-level) and the text, with
        // subPosition always 0.
        if (timeLineListener != null) {
            com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
            params.put("timelineItem", item);
            params.put("targetComment", targetComment);
            params.put("content", content);
            timeLineListener.commentAdd(position, 0, params);
        }

    }

    /**
     * 显示item 菜单
     */
    private void showItemMenu(final TimeLineViewHolder holder, final int position, final int subPosition,
                              final TimeLineItem item, final Comment comment, final List<DialogItemInfo> list) {

        // Created lazily and reused for the copy, delete and resend menus of every row. Each open
        // replaces its data and click listener.
        if (listDialog == null) {
            listDialog = CommonFragmentDialog.newInstance();
        }
        if (listDialog.isShowing()) {
            listDialog.dismiss();
        } else {
            // An empty or null list opens nothing.
            if (list != null && list.size() > 0) {


                listDialog.setIsListHolder(true)
                        .setData(list)
                        .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                            @Override
                            public void onItemClick(int itemPosition, final Object object,
                                                    final BaseFragmentDialog dialog) {
                                DialogItemInfo info = (DialogItemInfo) object;
                                if (info == null) {
                                    return;
                                }
                                // Actions are chosen by the entry's display text, so the labels
                                // here must match the strings used when building the lists.
                                switch (info.getText()) {
                                    case "删除": {
                                        // A non-null comment means a comment delete. The listener
                                        // gets targetId (the item id) and the comment id, then
                                        // subPosition is removed from the adapter copy and from
                                        // the item, and the count is lowered.
                                        if (comment != null) {
                                            if (timeLineListener != null) {
                                                com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                                                params.put("targetId", item.getId());
                                                params.put("id", comment.getId());
                                                timeLineListener.commentDel(position, subPosition, params);
                                            }
                                            try {
                                                holder.commentAdapter.getDataList().remove(subPosition);
                                                holder.commentAdapter.notifyDataSetChanged();
                                                // The comment is removed from the item this row
                                                // was bound to.
                                                item.getCommentList().remove(subPosition);
                                                item.changeCommentCount(false);
                                                bindComments(holder, item, position);
                                            } catch (Exception ignored) {
                                            }
                                        } else {
                                            // With no comment, delete targets the whole item, as
                                            // from the failed-send icon.
                                            if (timeLineListener != null) {
                                                timeLineListener.delete(position);
                                            }
                                        }
                                        break;
                                    }
                                    case "复制": {
                                        // Copies the comment's text when a comment was
                                        // long-pressed, otherwise the post body.
                                        String text = comment != null ? comment.getContext() : item.getContext();
                                        DeviceUtils.copyToClipboard(context, text);
                                        break;
                                    }
                                    case "重发":
                                        // Resend needs a network. On success the state icon hides
                                        // at once and REDIRECT_RESEND fires with empty params.
                                        if (DeviceUtils.isNetworkAvailable(context)) {
                                            holder.ivState.setVisibility(View.GONE);
                                            if (timeLineListener != null) {
                                                com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                                                timeLineListener.redirect(position, params, TimeLineRedirectEnum.REDIRECT_RESEND);
                                            }
                                        } else {
                                            CommonToast.showToast(context, CommonToast.ToastType.ERROR,
                                                    context.getString(R.string.network_not_connected));
                                            // Offline, the method returns before dismiss, so the
                                            // menu stays open after the error toast.
                                            return;
                                        }
                                        break;
                                }
                                // Reached by every handled label and by unknown ones, so any other
                                // choice also closes the menu.
                                dialog.dismiss();

                            }
                        })
                        .setGravity(Gravity.CENTER)
                        .show(((FragmentActivity) context).getSupportFragmentManager());
            }
        }
    }

    /**
     * 显示动态菜单
     */
    private void showTimeLineMenu(final TimeLineItem item, final int position, final TimeLineViewHolder holder) {

        // Separate from listDialog, so the more menu and the item menus keep their own data and
        // listeners.
        if (footerDialog == null) {
            footerDialog = CommonFragmentDialog.newInstance();
        }
        if (footerDialog.isShowing()) {
            footerDialog.dismiss();
        } else {

            // Entries follow canCollect, canShare and isCanDelete. Entry order in the dialog is
            // collect, share, delete.
            List<DialogItemInfo> list = new ArrayList<>();

            if (canCollect(item)) {
                list.add(new DialogItemInfo(R.color.common_color_333333, "收藏", 0, 0));
            }
            if (canShare(item)) {
                list.add(new DialogItemInfo(R.color.common_color_333333, "分享", 0, 0));
            }
            if (item.isCanDelete()) {
                list.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "删除", 0, 0));
            }

            // When no entry applies the dialog is not shown.
            if (list.size() > 0) {


                // The footer layout supplies the cancel button handled by the OnClickListener
                // below.
                footerDialog.setFooterView(R.layout.dialog_bottom_cancle)
                        .setIsListHolder(true)
                        .setData(list)
                        .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                            @Override
                            public void onItemClick(int itemPosition, final Object object,
                                                    final BaseFragmentDialog dialog) {
                                DialogItemInfo info = (DialogItemInfo) object;
                                if (info == null) {
                                    return;
                                }
                                switch (info.getText()) {
                                    case "收藏":  {
                                        if (timeLineListener != null) {
                                            timeLineListener.collect(position);
                                        }
                                        break;
                                    }
                                    case "分享": {
                                        if (timeLineListener != null) {
                                            timeLineListener.share(position, 2);
                                        }
                                        break;
                                    }
                                    case "删除":{
                                        if (timeLineListener != null) {
                                            timeLineListener.delete(position);
                                        }
                                        break;
                                    }
                                }
                                dialog.dismiss();
                            }
                        })
                        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseFragmentDialog dialog, View view) {
                                int id = view.getId();
                                if (id == R.id.btn_action_cancel) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .show(((FragmentActivity) context).getSupportFragmentManager());
            }
        }
    }

    //region viewHolder
    public static class TimeLineViewHolder extends BaseViewHolder2 {

        /**
         * Field initializers run after super(itemView), so getView can find these views in the row
         * layout.
         */
        TextView
                tvContent = (TextView) getView(R.id.tv_trends_content),

        tvWeekChinese = (TextView) getView(R.id.tv_trends_week_chinise),
                tvWeekEnglish = (TextView) getView(R.id.tv_trends_week_english),
                tvCreateTime = (TextView) getView(R.id.tv_trends_createtime),
                tvCategory = (TextView) getView(R.id.tv_trends_category),
                tvComeFromLabel = (TextView) getView(R.id.tv_trends_comefrom_txt),
                tvComeFrom = (TextView) getView(R.id.tv_trends_comefrom),
                tvComment = (TextView) getView(R.id.tv_trends_comment);

        ImageView ivMore = (ImageView) getView(R.id.iv_trends_more);
        ImageView ivState = (ImageView) getView(R.id.iv_trends_state);

        /**
         * Filled once in createTimeLineViewHolder. A ViewStub inflates only once, so each holder
         * keeps one type.
         */
        ViewStub viewStub = (ViewStub) getView(R.id.viewstub_difference);

        /**
         * layoutImageRoot, layoutVideoRoot and layoutArticle have no initializer. They stay null
         * unless createTimeLineViewHolder sets them for the matching type.
         */
        View
                layoutOperate = getView(R.id.ll_trends_operate),//点赞,评论，设置


        layoutImageRoot,//图片

                layoutVideoRoot,//视频

                layoutCommentRoot = getView(R.id.ll_coment_root),


                layoutLikeRoot = getView(R.id.ll_like_root),

                layoutArticle;//文章

        /**
         * Set only for type 2 and type 3 holders. bindImages and bindVideo check these for null.
         */
        MultiImageView multiImageView;

        VideoPlayerAware videoPlayer;

        BaseRatingBar ratingBar = (BaseRatingBar) getView(R.id.rb_trends_star);

        FavortListView favortListView = (FavortListView) getView(R.id.flv_trends_like);

        CustomListView commentListView = (CustomListView) getView(R.id.lv_trends_comment);

        TextView tvMoreComment = (TextView) getView(R.id.tv_trends_morecomment),
                tvLike = (TextView) getView(R.id.tv_trends_like);

        LinearLayout layoutLike = (LinearLayout) getView(R.id.ll_trends_like);

        ThumbUpView thumbUpView = (ThumbUpView) getView(R.id.tp_trends_like);

        /**
         * Set only for type 4 (growth archive) or type 6 (long article) holders.
         */
        TextView tvGrowArchiveTitle, tvArticleTitle;

        ImageView ivGrowArchivePic, ivArticlePic;

        /**
         * Made per holder and kept across rebinds. Binding only swaps their data and listeners.
         */
        PraiseNamesBuilder praiseNamesBuilder;
        CommentAdapter commentAdapter;
        CommonFragmentDialog menuDialog;

        CommentDialog commentDialog;

        /**
         * itemType is accepted but not stored. Type-specific views are wired by
         * createTimeLineViewHolder after this constructor returns.
         */
        public TimeLineViewHolder(View itemView, int itemType) {
            super(itemView);
            praiseNamesBuilder = new PraiseNamesBuilder(itemView.getContext(), 0);
            commentAdapter = new CommentAdapter(itemView.getContext());
            // The names builder is attached as the like list's adapter once here. bindLikes later
            // only feeds it new likes.
            favortListView.setAdapter(praiseNamesBuilder);

            menuDialog = CommonFragmentDialog.newInstance();
            // Bound to the row's context and reused for every comment and reply on this holder.
            commentDialog = new CommentDialog(itemView.getContext());

        }
    }
    //endregion
}
