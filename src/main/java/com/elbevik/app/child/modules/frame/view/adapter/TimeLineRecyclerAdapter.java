/*
 * Binds timeline items into RecyclerView rows. Each row has a shared header, footer, like bar and
 * comment list, plus one optional block inflated from a ViewStub chosen by the item's type.
 * convertItem runs bindHeader, the type-specific binder, bindFooter, bindPraise and bindComments
 * in that order, and every click handler captures the item's list index. Likes and comments are
 * changed on the TimeLineItem first, the row is rebound, and then the OnTimeLineListener is told.
 * Menus are CommonFragmentDialogs whose item clicks switch on the label text, and the package's
 * listener classes call in through static helpers.
 */
package com.elbevik.app.child.modules.frame.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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

import androidx.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.util.StringUtil;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseRecyclerViewAdapter;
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
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.timeline.model.GrowPathLike;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.willy.ratingbar.BaseRatingBar;

import com.elbevik.app.child.modules.timeline.view.adapter.CommentAdapter;
import com.elbevik.app.child.modules.timeline.view.adapter.PraiseNamesBuilder;

import java.util.ArrayList;
import java.util.List;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

/**
 * Rows are bound in convertItem, the base adapter's hook; dataList and getItem come from
 * BaseRecyclerViewAdapter.
 */
public class TimeLineRecyclerAdapter extends BaseRecyclerViewAdapter<TimeLineItem, TimeLineRecyclerAdapter.ViewHolder> {

    /**
     * Holds the views of recycler_item_timeline. The four type-specific groups stay null until
     * onCreateViewHolder inflates the matching stub, so each binder must touch only the group for
     * its type.
     */
    public static class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {

        public CommonFragmentDialog fragmentDialog;
        /**
         * Used for both new comments and replies; CommentClickListener and CommentItemListener set
         * its send listener before each show.
         */
        public CommentDialog commentDialog;

        public final TextView contentText, categoryText, comeFromLabel,
                weekChineseText, weekEnglishText;
        public final TextView comeFromText, createTimeText, commentCountText;
        public final ImageView moreButton, stateIcon;
        public final BaseRatingBar ratingBar;
        /**
         * Renders the like names into favortList and is attached as its adapter in the
         * constructor.
         */
        public final PraiseNamesBuilder favortAdapter;
        public final FavortListView favortList;
        /**
         * There is one CommentAdapter per holder, and bindComments refills it with a copy of the
         * item's comments.
         */
        public final CommentAdapter commentAdapter;
        public final CustomListView commentList;
        /**
         * Inflated at most once, in onCreateViewHolder, because a ViewStub cannot be inflated a
         * second time.
         */
        public final ViewStub differenceStub;
        public final View operateLayout, commentRoot;
        public final View likeRoot;
        public final TextView moreCommentText;
        public final TextView likeCountText;
        public final LinearLayout likeLayout;
        public final ThumbUpView thumbUpView;

        //不同类型特有布局
        //longArticle 长篇文章
        public View longArticleRoot;
        public TextView longArticleTitle;
        public ImageView longArticlePic;

        //image 图片列表
        public View imageRoot;
        public MultiImageView multiImageView;

        //growArchive 成长档案
        public TextView growArchiveTitle;
        public ImageView growArchivePic;

        //video 视频
        public View videoRoot;
        public ImageView videoPic;

        /**
         * Looks up the shared views by id, and creates per-holder adapters and dialogs from the
         * item view's context.
         */
        public ViewHolder(View itemView, int itemType) {
            super(itemView);

            contentText = this.getView(R.id.tv_trends_content);
            weekChineseText = this.getView(R.id.tv_trends_week_chinise);
            weekEnglishText = this.getView(R.id.tv_trends_week_english);
            createTimeText = this.getView(R.id.tv_trends_createtime);
            categoryText = this.getView(R.id.tv_trends_category);
            comeFromLabel = this.getView(R.id.tv_trends_comefrom_txt);
            comeFromText = this.getView(R.id.tv_trends_comefrom);
            commentCountText = this.getView(R.id.tv_trends_comment);
            moreButton = this.getView(R.id.iv_trends_more);
            stateIcon = this.getView(R.id.iv_trends_state);
            differenceStub = this.getView(R.id.viewstub_difference);
            ratingBar = this.getView(R.id.rb_trends_star);
            favortAdapter = new PraiseNamesBuilder(itemView.getContext(), 0);
            favortList = this.getView(R.id.flv_trends_like);
            commentAdapter = new CommentAdapter(itemView.getContext());
            commentList = this.getView(R.id.lv_trends_comment);
            operateLayout = this.getView(R.id.ll_trends_operate);
            commentRoot = this.getView(R.id.ll_coment_root);
            likeRoot = this.getView(R.id.ll_like_root);

            moreCommentText = this.getView(R.id.tv_trends_morecomment);
            likeCountText = this.getView(R.id.tv_trends_like);
            likeLayout = this.getView(R.id.ll_trends_like);
            thumbUpView = this.getView(R.id.tp_trends_like);

            favortList.setAdapter(favortAdapter);

            fragmentDialog = CommonFragmentDialog.newInstance();
            commentDialog = new CommentDialog(itemView.getContext());
        }
    }

    /**
     * Receives redirects and the results of like, comment, delete, collect, share and download
     * actions; most call sites check it for null first.
     */
    public OnTimeLineListener listener;
    /**
     * Must be set before rows are bound. isVisibleToUser (called from bindFooter), togglePraise
     * and addComment call it without a null check to get the signed-in account and the current
     * user code.
     */
    public OnTimeLinePermissionListener permissionListener;
    /**
     * Used for resources, image loading and account lookups. Both menus cast it to
     * FragmentActivity to reach its fragment manager, so it must be one.
     */
    public Context context;
    /**
     * Corner radius in pixels for the category label's background, computed once from 13dp.
     */
    public int cornerRadius;
    /**
     * Each dialog is created lazily and shared by every row, so one menu of each kind is on screen
     * at a time.
     */
    public CommonFragmentDialog menuDialog, actionDialog;
    /**
     * True when showing another user's space. It makes canCollect return true and canShare return
     * false for every item.
     */
    public boolean otherSpace;

    public TimeLineRecyclerAdapter(Context context, List<TimeLineItem> data) {
        super(data);
        this.context = context;
        cornerRadius = DeviceUtils.dp2px(context, 13.0F);
    }

    //供同包内的监听类访问
    public static OnTimeLinePermissionListener getPermissionListener(TimeLineRecyclerAdapter adapter) {
        return adapter.permissionListener;
    }

    public static Context getContext(TimeLineRecyclerAdapter adapter) {
        return adapter.context;
    }

    /**
     * Like the accessors above, these static helpers let the listener classes in this package
     * reach the adapter's instance methods; each one only delegates.
     */
    public static void refreshComments(TimeLineRecyclerAdapter adapter, ViewHolder viewHolder, TimeLineItem data, int position) {
        adapter.bindComments(viewHolder, data, position);
    }

    public static OnTimeLineListener getListener(TimeLineRecyclerAdapter adapter) {
        return adapter.listener;
    }

    public static void openCommentMenu(TimeLineRecyclerAdapter adapter, ViewHolder viewHolder, int dataPos, int commentPos,
            TimeLineItem timeLine, Comment comment, List<DialogItemInfo> menuList) {
        adapter.showCommentMenu(viewHolder, dataPos, commentPos, timeLine, comment, menuList);
    }

    public static void openActionMenu(TimeLineRecyclerAdapter adapter, TimeLineItem timeLine, int position, ViewHolder holder) {
        adapter.showActionMenu(timeLine, position, holder);
    }

    public static void praiseItem(TimeLineRecyclerAdapter adapter, ViewHolder viewHolder, int position, TimeLineItem data) {
        adapter.togglePraise(viewHolder, position, data);
    }

    public static void sendComment(TimeLineRecyclerAdapter adapter, ViewHolder viewHolder, Comment parentInfo, String content,
            int position, TimeLineItem data) {
        adapter.addComment(viewHolder, parentInfo, content, position, data);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the shared row layout without attaching it; the RecyclerView attaches it later.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_timeline, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView, viewType);
        // viewType comes from getItemViewType, which is the item's getItemType. Types 6, 2, 4 and
        // 3 replace the stub with their layout and fill the matching holder fields. Any other type
        // leaves the stub uninflated and those fields null.
        switch (viewType) {
            case 6: //长篇文章
                viewHolder.differenceStub.setLayoutResource(R.layout.list_item_trends_long_article);
                // convertView now points to the inflated block, so the lookups below search only
                // inside it.
                convertView = viewHolder.differenceStub.inflate();
                viewHolder.longArticleRoot = convertView.findViewById(R.id.ll_trends_long_article);
                viewHolder.longArticleTitle = convertView.findViewById(R.id.iv_trends_article_title);
                viewHolder.longArticlePic = convertView.findViewById(R.id.iv_trends_article_pic);
                break;
            case 2:   //图片列表
                viewHolder.differenceStub.setLayoutResource(R.layout.list_item_trends_image);
                convertView = viewHolder.differenceStub.inflate();
                viewHolder.imageRoot = convertView.findViewById(R.id.ll_image_root);
                viewHolder.multiImageView = convertView.findViewById(R.id.miv_trends_pic);
                break;
            case 4:   //成长档案
                viewHolder.differenceStub.setLayoutResource(R.layout.list_item_trends_growth_archives);
                convertView = viewHolder.differenceStub.inflate();
                viewHolder.growArchiveTitle = convertView.findViewById(R.id.tv_trends_grow_archive_title);
                viewHolder.growArchivePic = convertView.findViewById(R.id.iv_trends_grow_archive_pic);
                break;
            case 3:   //视频
                viewHolder.differenceStub.setLayoutResource(R.layout.list_item_trends_video);
                convertView = viewHolder.differenceStub.inflate();
                viewHolder.videoRoot = convertView.findViewById(R.id.fl_video_root);
                viewHolder.videoPic = convertView.findViewById(R.id.iv_video_pic);
                break;
        }
        return viewHolder;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void convertItem(final ViewHolder viewHolder, final TimeLineItem data) {
        // The first index of this item in dataList, found by equals. Every click handler below
        // captures this value, so it reflects the list as it was when the row was bound.
        final int position = dataList.indexOf(data);
        final boolean hasImage = data.hasImages();
        final boolean hasVideo = data.hasVideo();
        // Read once here; bindFooter uses it to decide whether the star rating may show.
        final boolean hasDaiFa = data.isTeacherDaiFa();

        //头部
        bindHeader(viewHolder, data, position);

        // The type-specific binders run inside try, so an exception there still lets the footer,
        // likes and comments bind. The switch keys match onCreateViewHolder, so each binder finds
        // its views inflated.
        try {
            switch (data.getItemType()) {
                case 6: //长篇文章
                    bindLongArticle(viewHolder, data, position);
                    break;
                case 2:   //图片列表
                    bindImages(viewHolder, data, position, hasImage);
                    break;
                case 4:   //成长档案
                    bindGrowthArchive(viewHolder, data, position);
                    break;
                case 3:   //视频
                    bindVideo(viewHolder, data, position, hasVideo);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //底部
        bindFooter(viewHolder, data, position, hasDaiFa);

        bindPraise(viewHolder, data, position);

        bindComments(viewHolder, data, position);
    }


    /**
     * 构建头部内容
     */
    public final void bindHeader(final ViewHolder viewHolder, final TimeLineItem data, final int position) {

        //绑定时间
        final String oldTime = data.getSendDate();
        // Stays the raw send date if parsing or formatting throws.
        String newTime = oldTime;
        try {
            String chinise_english[] = DateUtil.getWeekNames(oldTime);
            newTime = DateUtil.formatDate(DateUtil.parseDate(oldTime), "yyyy年MM月dd日");
            // Week labels are set only when getWeekNames returns exactly two names, Chinese first
            // and English second; otherwise the views are left as they are.
            if (chinise_english != null && chinise_english.length == 2) {
                viewHolder.weekChineseText.setText(chinise_english[0]);
                viewHolder.weekEnglishText.setText(chinise_english[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SpannableString spannableString = AppUtil.getSpannableTextView(newTime, 16, 13, true, false);
        viewHolder.createTimeText.setText(spannableString);

        //发送类别
        if (!StringUtil.isEmpty(data.getCategoryName())) {
            viewHolder.categoryText.setText(data.getCategoryName());
            viewHolder.categoryText.setVisibility(View.VISIBLE);
            // If the colour string fails to parse, the error is logged and the label keeps its
            // text and visibility, with its colour and background left unchanged.
            try {
                int color = ResourceUtil.parseColor(data.getCategoryBackgroundColor());
                viewHolder.categoryText.setTextColor(color);
                // Builds the label's background from the parsed colour, cornerRadius and the
                // transparent colour resource.
                GradientDrawable drawable = ClickUtil.createShapeDrawable(context, 2, cornerRadius, color, ResourceUtil.getColor(context, R.color.transparent));
                ResourceUtil.setBackground(viewHolder.categoryText, drawable);
            } catch (Exception e) {
                Log.d("", Log.getStackTraceString(e));
            }
        } else {
            viewHolder.categoryText.setVisibility(View.GONE);
        }

        //文本内容
        RichTextUtil.setText(viewHolder.contentText, data.getContext(), new URLClickListener() {
            @Override
            public void onUrlClick(View v, String url) {
                // Links in the text redirect as HTML5 pages with an empty title; with no listener
                // the tap does nothing.
                if (listener != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("title", "");
                    jsonObject.put("url", url);
                    listener.redirect(position, jsonObject, TimeLineRedirectEnum.REDIRECT_HTML5);
                }
            }
        });
        viewHolder.contentText.setVisibility(StringUtil.isEmpty(data.getContext()) ? View.GONE : View.VISIBLE);
        // A long press offers only copy. The null comment makes showCommentMenu copy the item's
        // own text, and returning true consumes the event.
        viewHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<DialogItemInfo> menuList = new ArrayList<>();
                menuList.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                showCommentMenu(viewHolder, position, 0, data, null, menuList);
                return true;
            }
        });
    }


    /**
     * 构建底部内容
     */
    public final void bindFooter(final ViewHolder viewHolder, final TimeLineItem data, final int position, boolean hasDaiFa) {

        // The label is hidden only when the item isTeacherDaiFa and the current user code is not a
        // valid phone number; see isVisibleToUser.
        viewHolder.comeFromLabel.setVisibility(isVisibleToUser(data) ? View.VISIBLE : View.GONE);
        viewHolder.comeFromText.setText(data.getFrom());
        // Class-album items get the highlight colour, and they are the only items whose source
        // text redirects on tap.
        viewHolder.comeFromText.setTextColor(ResourceUtil.getColor(context, isClassPhoto(data) ? R.color.common_color_ffa200 : R.color.tab_normal));
        viewHolder.comeFromText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //班级相册进行跳转
                if (data.getCategory() == PublishCategory.CLASSPHOTO.getValue() && listener != null) {
                    listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                }
            }
        });
        // The rating shows only for hasDaiFa items with a positive star count. For example, a
        // count of 3 shows three stars, while 0 hides the bar.
        if (hasDaiFa) {
            if (data.getRewardsStartCount() > 0) {
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
                viewHolder.ratingBar.setRating(data.getRewardsStartCount());
            } else {
                viewHolder.ratingBar.setVisibility(View.GONE);
            }
        } else {
            viewHolder.ratingBar.setVisibility(View.GONE);
        }

        // Visibility comes from hasOperateMenu. The fast-click guard in the handler stops a double
        // tap from toggling the menu open and shut.
        viewHolder.moreButton.setVisibility(hasOperateMenu(data) ? View.VISIBLE : View.GONE);
        viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                showActionMenu(data, position, viewHolder);
            }
        });
        //时间轴item未上传的状态控制
        if (!data.isUploaded()) {
            // && binds tighter than ||, so the block is hidden when resendType is 3, or when it is
            // 0 and the item is local batch data. Any other resendType on an item that is not
            // uploaded takes the else branch.
            if (data.getResendType() == 0 && AppUtil.isLocalBatchData(data) || data.getResendType() == 3) {//未开始上传不可点赞和评论
                viewHolder.operateLayout.setVisibility(View.GONE);
                viewHolder.stateIcon.setVisibility(View.GONE);
            } else {//开始上传未完成可以显示但不可点赞和评论。
                // INVISIBLE keeps the row's height while blocking likes and comments. The state
                // icon offers resend and delete through showCommentMenu.
                viewHolder.operateLayout.setVisibility(View.INVISIBLE);
                viewHolder.stateIcon.setVisibility(View.VISIBLE);
                viewHolder.stateIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<DialogItemInfo> menuList = new ArrayList<>();
                        menuList.add(new DialogItemInfo(R.color.common_color_333333, "重发", 0, 0));
                        menuList.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "删除", 0, 0));
                        // Because the comment is null, delete removes the whole item through
                        // listener.delete, and resend goes to REDIRECT_RESEND.
                        showCommentMenu(viewHolder, position, 0, data, null, menuList);
                    }
                });
            }
        } else {
            viewHolder.operateLayout.setVisibility(View.VISIBLE);
            viewHolder.stateIcon.setVisibility(View.GONE);
        }
    }


    /**
     * 构建评论内容
     */
    public final void bindComments(final ViewHolder viewHolder, final TimeLineItem data, final int position) {
        // Shows getObjectCount as the comment count; addComment and comment deletion change it
        // through changeCommentCount. A fresh CommentClickListener is attached on each bind, so
        // the dialog posts to this item and position.
        viewHolder.commentCountText.setText(data.getObjectCount() + "");
        //评论
        viewHolder.commentCountText.setOnClickListener(new CommentClickListener(this, viewHolder, position, data));

        //评论列表
        if (data.hasComment()) {
            viewHolder.commentList.setAdapter(viewHolder.commentAdapter);
            // The adapter gets a copy of the comment list, so a deletion must remove from both
            // lists, as showCommentMenu does.
            viewHolder.commentAdapter.setDataList(new ArrayList<>(data.getCommentList()));
            viewHolder.commentList.setVisibility(View.VISIBLE);
            // Row-level clicks are cleared; taps and long presses arrive through the
            // CommentItemListener set on the adapter.
            viewHolder.commentList.setOnItemClickListener(null);
            viewHolder.commentList.setOnItemLongClickListener(null);

            viewHolder.commentAdapter.setListener(new CommentItemListener(this, viewHolder, position, data));

            viewHolder.commentRoot.setVisibility(View.VISIBLE);
        } else {
            viewHolder.commentRoot.setVisibility(View.GONE);
        }

        //更多评论
        viewHolder.moreCommentText.setVisibility(data.hasMoreThan50() ? View.VISIBLE : View.GONE);
        // The link to the detail page is visible only when hasMoreThan50 holds, and a tap
        // redirects to REDIRECT_TRENDS_DETAIL.
        viewHolder.moreCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                }
            }
        });
    }


    /**
     * 构建点赞内容
     */
    public final void bindPraise(final ViewHolder viewHolder, final TimeLineItem data, final int position) {

        // This is the same list object the item holds; togglePraise edits it in place before
        // calling back here.
        final ArrayList<GrowPathLike> zanList = data.getZanList();

        //初始化点赞按钮
        viewHolder.likeCountText.setText(data.getGoodCount() + "");
        // Holders are reused, so the thumb is set from the item's current state on every bind.
        if (data.isLiked()) {
            viewHolder.thumbUpView.setLike();
        } else {
            viewHolder.thumbUpView.setUnlike();
        }

        // A tap here only calls the thumb view's Like or UnLike. The item data changes only in
        // togglePraise, which the onThumbUp callback below calls.
        viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }

                if (data.isLiked()) {
                    viewHolder.thumbUpView.UnLike();
                } else {
                    viewHolder.thumbUpView.Like();
                }
            }
        });

        viewHolder.thumbUpView.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
            @Override
            public void onThumbUp(boolean like) {
                togglePraise(viewHolder, position, data);
            }
        });


        // When there are likes, the names are refilled and each name redirects to that user's
        // space; with none, the whole like area is hidden.
        if (data.hasFavort()) {
            viewHolder.favortAdapter.setLikes(zanList);
            viewHolder.favortAdapter.showNames();
            viewHolder.favortList.setVisibility(View.VISIBLE);
            viewHolder.favortAdapter.setOnNameClickListener(new PraiseNamesBuilder.OnNameClickListener() {
                @Override
                public void onNameClick(GrowPathLike info, int position1) {
                    if (listener != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userCode", info.getUserId());
                        jsonObject.put("userAccountType", info.getUserAccountType());
                        jsonObject.put("studentUserId", info.getFamilyUserId());
                        listener.redirect(position, jsonObject, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });

            viewHolder.likeRoot.setVisibility(View.VISIBLE);
        } else {
            viewHolder.likeRoot.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定成长档案内容
     */
    public final void bindGrowthArchive(ViewHolder viewHolder, TimeLineItem data, final int position) {
        // Called only for type 4, whose stub fills growArchiveTitle and growArchivePic. A tap on
        // the picture redirects to REDIRECT_CZDA.
        viewHolder.growArchiveTitle.setText(data.getTitle());
        String picUrl = data.getPhotoUrl();
        ImageLoader.display(context, picUrl, viewHolder.growArchivePic, ImageGlideOptionsUtil.optImageSmallNoLoading());
        viewHolder.growArchivePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }

                if (listener != null) {
                    listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CZDA);
                }
            }
        });
    }


    /**
     * 绑定图片列表内容
     */
    public final void bindImages(ViewHolder viewHolder, TimeLineItem data, final int position, boolean hasImage) {
        // The null check covers holders whose stub is not the image layout; with no images the
        // block is hidden.
        if (viewHolder.multiImageView != null && hasImage) {
            final ArrayList<String> imageList = data.getImageList();
            viewHolder.multiImageView.setList(imageList, imageList.size());
            viewHolder.imageRoot.setVisibility(View.VISIBLE);
            viewHolder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    //本地图片不预览
                    if (!StringUtil.isEmptyList(imageList) && imageList.size() > 0) {
                        if (imageList.get(0).startsWith("file://")) {
                            return;
                        }
                    }
                    if (listener != null) {
                        JSONObject jsonObject = new JSONObject();
                        // The preview gets the full list and the tapped index; for example, index
                        // 2 opens the third image.
                        jsonObject.put("imageList", imageList);
                        jsonObject.put("index", index);
                        listener.redirect(position, jsonObject, TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
                    }
                }
            });
        } else {
            viewHolder.imageRoot.setVisibility(View.GONE);
        }
    }


    /**
     * 绑定长篇文章内容
     */
    public final void bindLongArticle(ViewHolder viewHolder, TimeLineItem data, final int position) {
        // Called only for type 6, whose stub fills the article title, picture and root.
        String articleTitle = data.getTitle();
        viewHolder.longArticleTitle.setText(articleTitle);
        String picUrl = data.getPhotoUrl();
        ImageLoader.display(context, picUrl, viewHolder.longArticlePic, ImageGlideOptionsUtil.optImageSmall());
        viewHolder.longArticleRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }

                if (listener != null) {
                    listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_LONG_ARTICLE);
                }
            }
        });
    }


    /**
     * 绑定视频内容
     */
    public final void bindVideo(final ViewHolder viewHolder, final TimeLineItem data, final int position, final boolean hasVideo) {

        // Same guard as in bindImages; the cover is the item's video thumbnail.
        if (viewHolder.videoPic != null && hasVideo) {
            viewHolder.videoRoot.setVisibility(View.VISIBLE);

            String imgPath = data.getVideoPic();
            if (data.isLocalVideo()) {
                imgPath = "file://" + imgPath;
            }
            ImageLoader.display(context, imgPath, viewHolder.videoPic, ImageGlideOptionsUtil.optVideoCover());
            viewHolder.videoPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_FULLSCREEN_VIDEO);
                }
            });
        } else {
            viewHolder.videoRoot.setVisibility(View.GONE);
        }
    }

    //点赞
    public final synchronized void togglePraise(ViewHolder viewHolder, int position, TimeLineItem data) {
        // Flips the like on the item in place, rebinds the like bar, then reports to the listener.
        // The method is synchronized on the adapter, so two calls cannot interleave their edits to
        // the list.
        ArrayList<GrowPathLike> zanList = data.getZanList();
        boolean isLiked = data.isLiked(); //是否已点赞
        Account account = permissionListener.getLoginUserInfo();

        // The isZan value from before the toggle is kept and passed to listener.praise.
        int isZan = data.getIsZan();
        data.setIsZan(isLiked ? 0 : 1);
        // changeGoodCount gets true on a like and false on an unlike.
        data.changeGoodCount(!isLiked);

        if (isLiked) {  //取消赞
            int removeTmep = -1;
            // Scans the whole list, so removeTmep ends as the indexOf of the last entry whose user
            // id matches the signed-in user. Nothing is removed when no entry matches.
            for (GrowPathLike info : zanList) {
                if (AccountPreferences.isUserCodeMatch(context, info.getUserId())) {
                    removeTmep = zanList.indexOf(info);
                }
            }
            if (removeTmep > -1) {
                zanList.remove(removeTmep);
            }
        } else {    //点赞
            GrowPathLike infoAdd = new GrowPathLike();
            infoAdd.setUserId(account.getUserId());
            infoAdd.setTrueName(StringUtil.isEmpty(account.getRelationship())
                    ? account.getTrueName() : account.getTrueName() + account.getRelationship());
            // The new like goes first in the list. Its name is the true name, with the
            // relationship appended when one is set.
            zanList.add(0, infoAdd);
        }

        bindPraise(viewHolder, data, position);
        if (listener != null) {
            listener.praise(position, isZan);
        }
    }


    public final boolean isClassPhoto(TimeLineItem data) {
        return data.getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }


    /**
     * In another user's space collecting is always offered. Otherwise it is offered only for items
     * neither posted nor published by the current user. canShare tests the same two ids and
     * returns the opposite result.
     */
    public final boolean canCollect(TimeLineItem data) {
        if (otherSpace) {
            return true;
        } else {
            return !(AccountPreferences.isUserCodeMatch(context, data.getUserId())
                    || AccountPreferences.isUserCodeMatch(context, data.getPublishUserId()));
        }
    }

    public final boolean isVisibleToUser(TimeLineItem data) {
        // Here, a current user code that is a valid phone number counts as a teacher.
        boolean isTeacher = AccountPreferences.isPhoneNumberValid(permissionListener.getCurrentUserCode());
        return !data.isTeacherDaiFa() || isTeacher;
    }


    /**
     * True when the action menu would contain a collect, share or delete entry; the download entry
     * is not considered.
     */
    public final boolean hasOperateMenu(TimeLineItem data) {
        return canCollect(data) || canShare(data) || data.isCanDelete();
    }


    public final boolean canShare(TimeLineItem data) {
        if (otherSpace) {
            return false;
        } else {
            return AccountPreferences.isUserCodeMatch(context, data.getUserId())
                    || AccountPreferences.isUserCodeMatch(context, data.getPublishUserId());
        }
    }

    //评论
    public final void addComment(final ViewHolder viewHolder, Comment parentInfo, String content, int cIN, TimeLineItem data) {
        // Appends the new comment locally, rebinds, then reports it, with cIN as the item's list
        // position. A non-null parent makes the comment a reply, and its target user id and name
        // come from that parent.
        boolean isReply = parentInfo != null;
        Account account = permissionListener.getLoginUserInfo();
        String name = StringUtil.isEmpty(account.getRelationship())
                ? account.getTrueName() : account.getTrueName() + account.getRelationship();
        Comment commentInfo = new Comment();
        if (isReply) {
            commentInfo.setTargetUserId(parentInfo.getUserId());
            commentInfo.setTargetUserName(parentInfo.getTrueName());
        }
        commentInfo.setUserId(account.getUserId());
        commentInfo.setTrueName(name);
        commentInfo.setContext(content);
        commentInfo.setFamilyUserId(account.getFamilyStudentUserId());
        commentInfo.setUserAccountType(account.getUserAccountType());
        // The author may always delete a comment they have just added.
        commentInfo.setIsCanDetele(1);
        // Appended to the item's own list; bindComments then copies it into the holder's adapter.
        data.getCommentList().add(commentInfo);
        data.changeCommentCount(true);
        bindComments(viewHolder, data, cIN);


        if (listener != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("timelineItem", data);
            // targetComment is null for a top-level comment.
            jsonObject.put("targetComment", parentInfo);
            jsonObject.put("content", content);
            listener.commentAdd(cIN, 0, jsonObject);
        }
    }


    /**
     * 菜单dialog
     *
     * @param dataPos    通知列表data
     * @param commentPos 评论列表data
     * @param timeLine   时间轴对象
     * @param comment    评论对象
     * @param menuList   菜单数据
     */
    public final void showCommentMenu(final ViewHolder viewHolder, final int dataPos, final int commentPos, final TimeLineItem timeLine, final Comment comment, List<DialogItemInfo> menuList) {
        // The dialog is created lazily and shared by all rows. If it is already showing, the call
        // only dismisses it, so a second trigger closes the menu instead of opening another.
        if (menuDialog == null) {
            menuDialog = CommonFragmentDialog.newInstance();
        }

        if (menuDialog.isShowing()) {
            menuDialog.dismiss();
            return;
        }

        // A null or empty menu list shows nothing.
        if (menuList != null && menuList.size() > 0) {
            menuDialog.setIsListHolder(true)
                    .setData(menuList).setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                @Override
                public void onItemClick(int position, Object o, BaseFragmentDialog dialog) {
                    DialogItemInfo menuInfo = (DialogItemInfo) o;
                    if (menuInfo == null) {
                        return;
                    }
                    // Dispatch is by label text, so entries must use exactly the strings matched
                    // here; any other label just dismisses the dialog.
                    switch (menuInfo.getText()) {
                        case "复制":
                            // Copies the comment's text when a comment was given, and the item's
                            // text otherwise.
                            String toastStr = comment != null ? comment.getContext() : timeLine.getContext();
                            DeviceUtils.copyToClipboard(context, toastStr);
                            break;
                        case "删除":
                            // With a comment, the listener is notified first and the comment at
                            // commentPos is then removed locally. With no comment, the whole item
                            // is deleted only through the listener.
                            if (comment != null) {
                                if (listener != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("targetId", timeLine.getId());
                                    jsonObject.put("id", comment.getId());
                                    listener.commentDel(dataPos, commentPos, jsonObject);
                                }
                                try {
                                    // Removes the same index from the adapter's copy and from the
                                    // item's list, decrements the count and rebinds. An exception
                                    // in any of these steps is caught and the remaining steps are
                                    // skipped.
                                    viewHolder.commentAdapter.getDataList().remove(commentPos);
                                    timeLine.getCommentList().remove(commentPos);
                                    timeLine.changeCommentCount(false);
                                    bindComments(viewHolder, timeLine, dataPos);
                                } catch (Exception e) {
                                }
                            } else {
                                if (listener != null) {
                                    listener.delete(dataPos);
                                }
                            }
                            break;
                        case "重发":
                            // Resend needs a network connection. When offline it shows an error
                            // toast and returns before dismiss, so the menu stays open.
                            if (DeviceUtils.isNetworkConnected(context)) {
                                viewHolder.stateIcon.setVisibility(View.GONE);
                                if (listener != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    listener.redirect(dataPos, jsonObject, TimeLineRedirectEnum.REDIRECT_RESEND);
                                }
                            } else {
                                CommonToast.showToast(context, CommonToast.ToastType.ERROR, context.getString(R.string.network_not_connected));
                                return;
                            }
                            break;
                    }

                    dialog.dismiss();
                }
            })
                    .setGravity(Gravity.CENTER)
                    .show(((FragmentActivity) context).getSupportFragmentManager());
        }

    }


    /**
     * Builds the more-button menu from the item's permissions; it uses the same show/dismiss
     * toggle as showCommentMenu.
     */
    public final void showActionMenu(TimeLineItem timeLine, final int position, final ViewHolder holder) {
        if (actionDialog == null) {
            actionDialog = CommonFragmentDialog.newInstance();
        }

        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
            return;
        }

        List<DialogItemInfo> menuList = new ArrayList<>();
        // Entries are added in the order download, collect, share, delete, each only when its
        // check passes.
        if (timeLine.hasVideo()) {
            menuList.add(new DialogItemInfo(R.color.common_color_333333, "下载", 0, 0));
        }
        if (canCollect(timeLine)) {
            menuList.add(new DialogItemInfo(R.color.common_color_333333, "收藏", 0, 0));
        }
        if (canShare(timeLine)) {
            menuList.add(new DialogItemInfo(R.color.common_color_333333, "分享", 0, 0));
        }
        if (timeLine.isCanDelete()) {
            menuList.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "删除", 0, 0));
        }

        // The dialog is shown, with a cancel footer, only when at least one entry was added.
        if (menuList.size() > 0) {
            actionDialog.setFooterView(R.layout.dialog_bottom_cancle)
                    .setIsListHolder(true)
                    .setData(menuList).setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                @Override
                public void onItemClick(int pos, Object o, BaseFragmentDialog dialog) {
                    DialogItemInfo menuInfo = (DialogItemInfo) o;
                    if (menuInfo == null) {
                        return;
                    }
                    switch (menuInfo.getText()) {
                        case "收藏":
                            if (listener != null) {
                                listener.collect(position);
                            }
                            break;
                        case "分享":
                            if (listener != null) {
                                listener.share(position, 2);
                            }
                            break;
                        case "下载":
                            if (listener != null) {
                                listener.downloadVideo(position);
                            }
                            break;
                        case "删除":
                            if (listener != null) {
                                listener.delete(position);
                            }
                            break;
                    }
                    dialog.dismiss();
                }
            }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                @Override
                public void onClick(BaseFragmentDialog fragmentDialog, View view) {
                    // Only the footer's cancel button closes the dialog through this listener.
                    if (view.getId() == R.id.btn_action_cancel) {
                        fragmentDialog.dismiss();
                    }
                }
            }).show(((FragmentActivity) context).getSupportFragmentManager());
        }
    }


    public void setListener(OnTimeLineListener listener) {
        this.listener = listener;
    }

    public void setPermissionListener(OnTimeLinePermissionListener listener) {
        this.permissionListener = listener;
    }

    /**
     * Read during binding and when the action menu opens, so rows already bound keep their
     * more-button visibility until they are rebound.
     */
    public void setOtherSpace(boolean otherSpace) {
        this.otherSpace = otherSpace;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's own type so that onCreateViewHolder and convertItem agree; an empty
        // list yields 0, which inflates no type block.
        if (dataList.size() > 0) {
            return getItem(position).getItemType();
        } else {
            return 0;
        }
    }


}
