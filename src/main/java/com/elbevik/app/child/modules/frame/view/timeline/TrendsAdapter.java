/*
 * Binds timeline posts into RecyclerView rows that all share one base layout, plus a body for item
 * types 2 to 6 that is inflated once per view holder from a ViewStub. bindViewHolder runs the
 * header, body, operate, like and comment binders in that order. Taps are not handled here: they
 * are reported to OnTimeLineListener as redirect, praise, comment, delete, hide, audit, collect or
 * share calls that carry the row position. Likes and added or deleted comments change the item's
 * own lists first, and the row is then rebound so the change shows at once. permissionListener
 * must be set before any non-header row is bound, and the context must be a FragmentActivity for
 * the menus to open.
 */
package com.elbevik.app.child.modules.frame.view.timeline;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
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

import com.alibaba.fastjson.JSONObject;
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
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.library.video.widget.VideoPlayerAware;
import com.willy.ratingbar.BaseRatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表
 */

public class TrendsAdapter extends RecyclerBaseAdapter<TrendsAdapter.TrendsViewHolder, TimeLineItem> {
    /**
     * Used for inflating, image loading, resources and copying text. The menus also cast it to
     * FragmentActivity to reach its fragment manager.
     */
    private Context context;
    /**
     * Receives every user action. Each call site checks it for null, so with no listener set,
     * redirect-only taps do nothing, while likes and comments still change the item and the row
     * locally.
     */
    private OnTimeLineListener timeLineListener;
    /**
     * Supplies the viewer's role, space type, user code and login account. canShowSourceText,
     * toggleLike, addComment and canShare call it without a null check, so it must be set before
     * rows are bound or tapped.
     */
    private OnTimeLinePermissionListener permissionListener;
    /**
     * The category tag's corner radius: 13dp converted to pixels once, so it is not recomputed on
     * every bind. At a density of 2.0 it comes to about 26 px.
     */
    private int cornerRadius;

    /**
     * Created on first use and reused for the copy, delete and resend menus. A second trigger
     * while it is showing only closes it.
     */
    private CommonFragmentDialog listDialog;
    /**
     * One instance is shared by the more, audit and not-interested menus, so only one of them can
     * be open at a time. Triggering any of them while one is showing dismisses it and opens
     * nothing.
     */
    private CommonFragmentDialog actionDialog;

    public TrendsAdapter(Context context, List<TimeLineItem> items) {
        super(items);
        this.context = context;
        // dip2px needs the context, so the radius is converted here rather than in a field
        // initializer.
        cornerRadius = DeviceUtils.dip2px(context, 13.0f);
    }

    /**
     * Must be set before rows are tapped. Listeners capture the field when they run, not when they
     * are bound, so setting it later still takes effect for rows already shown.
     */
    public void setOnTimeLineListener(OnTimeLineListener timeLineListener) {
        this.timeLineListener = timeLineListener;
    }

    public void setOnTimeLinePermissionListener(OnTimeLinePermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    /**
     * The item's own type becomes the view type, so onCreateViewHolder can choose the body layout
     * from it. The same number is then switched on again in bindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.size() > 0) {
            return items.get(position).getItemType();
        }
        // With an empty list it falls back to type 1, which gets no body stub.
        return 1;
    }

    /**
     * Every row inflates the same base layout. A ViewStub can be inflated only once, so a holder's
     * body is fixed for its whole life and it is only ever reused for its own view type. Types 0
     * and 1, and any unlisted type, leave the stub uninflated, and their type-specific fields stay
     * null.
     */
    @NonNull
    @Override
    public TrendsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_home_trends, parent, false);
        TrendsViewHolder holder = new TrendsViewHolder(view, viewType);
        switch (viewType) {
            case 2: // 图片
                // setLayoutResource has to come before inflate(). The returned view is the
                // inflated body, and the type-specific views are looked up inside it.
                holder.differenceStub.setLayoutResource(R.layout.list_item_trends_image);
                View imageStub = holder.differenceStub.inflate();
                holder.imageRoot = imageStub.findViewById(R.id.ll_image_root);
                holder.imageGrid = (MultiImageView) imageStub.findViewById(R.id.miv_trends_pic);
                break;

            case 3: // 视频
                holder.differenceStub.setLayoutResource(R.layout.list_item_trends_video);
                View videoStub = holder.differenceStub.inflate();
                holder.videoRoot = videoStub.findViewById(R.id.fl_video_root);
                holder.videoPlayer = (VideoPlayerAware) videoStub.findViewById(R.id.videoplayer);
                break;

            case 4: // 成长档案
                holder.differenceStub.setLayoutResource(R.layout.list_item_trends_growth_archives);
                View growthStub = holder.differenceStub.inflate();
                holder.growthTitle = (TextView) growthStub.findViewById(R.id.tv_trends_grow_archive_title);
                holder.growthPic = (ImageView) growthStub.findViewById(R.id.iv_trends_grow_archive_pic);
                break;

            case 5: // 发现-推荐
                holder.differenceStub.setLayoutResource(R.layout.list_item_trends_find_recommend);
                View recomendView = holder.differenceStub.inflate();
                holder.recommendImage = (ImageView) recomendView.findViewById(R.id.iv_recommend);
                break;

            case 6: // 长文章
                holder.differenceStub.setLayoutResource(R.layout.list_item_trends_long_article);
                View longStub = holder.differenceStub.inflate();
                holder.longArticleRoot = longStub.findViewById(R.id.ll_trends_long_article);
                holder.articleTitle = (TextView) longStub.findViewById(R.id.iv_trends_article_title);
                holder.articlePic = (ImageView) longStub.findViewById(R.id.iv_trends_article_pic);
                break;
        }
        return holder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void bindViewHolder(TrendsViewHolder holder, TimeLineItem item) {
        // Type 0 (header) gets no binding; type 1 (text only) has no per-type body but its header,
        // operate, like and comment sections are bound like the others.
        int itemType = holder.getItemViewType();
        if (itemType == 0) {
            return;
        }

        // The position is found with indexOf rather than from the holder, so it is the first equal
        // item in items, or -1 if the item is not there. Every click listener captures this value
        // at bind time, so callbacks report the index as it was at the last bind.
        final int position = items.indexOf(item);
        boolean hasImage = item.hasImages();
        boolean hasVideo = item.hasVideo();
        // isTeacherDaiFa controls three things: which user code is used for the avatar and the
        // user-space jump, and whether the star rating can show.
        boolean canAudit = item.isTeacherDaiFa();

        bindHeader(holder, item, position, canAudit);

        // Wrapping the body binding means an exception in it is only printed. The operate, like
        // and comment sections below are still bound.
        try {
            // This switches on the item's type, not the holder's. The two agree because
            // getItemViewType returns the item type.
            switch (item.getItemType()) {
                case 2:
                    bindImages(holder, item, position, hasImage);
                    break;

                case 3:
                    bindVideo(holder, item, hasVideo);
                    break;

                case 4:
                    bindGrowthArchive(holder, item, position);
                    break;

                case 5:
                    bindFindRecommend(holder, item, position);
                    break;

                case 6:
                    bindLongArticle(holder, item, position);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bindOperate(holder, item, position, canAudit);
        bindLikes(holder, item, position);
        bindComments(holder, item, position);
    }

    /**
     * 图片列表布局
     *
     * @param holder
     * @param item
     * @param position
     * @param hasImage
     */
    private void bindImages(TrendsViewHolder holder, TimeLineItem item, final int position, boolean hasImage) {
        // imageGrid is null unless the holder was created for type 2, so other holders skip this
        // entirely.
        if (holder.imageGrid != null) {
            if (hasImage) {
                // The list is captured by the click listener below, so taps preview the list as it
                // was at bind time.
                final ArrayList<String> imageList = item.getImageList();
                holder.imageGrid.setList(imageList, imageList.size());
                holder.imageRoot.setVisibility(View.VISIBLE);
                holder.imageGrid.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int index) {

                        if (!StringUtil.isEmpty(imageList)) {
                            String firstImage = imageList.get(0);
                            if (firstImage.startsWith("file://")) {
                                return;
                            }
                        }

                        if (null != timeLineListener) {
                            // The preview redirect gets the whole list and the index that
                            // MultiImageView reports for the tapped cell.
                            JSONObject extend = new JSONObject();
                            extend.put("imageList", imageList);
                            extend.put("index", index);
                            timeLineListener.redirect(position, extend, TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
                        }
                    }
                });
            } else {
                // Hiding the root matters on a reused holder, whose grid may still hold the
                // previous item's images, because setList is not called on this path.
                holder.imageRoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 视频布局
     *
     * @param holder
     * @param item
     * @param hasVideo
     */
    private void bindVideo(TrendsViewHolder holder, TimeLineItem item, boolean hasVideo) {
        if (holder.videoPlayer != null) {
            if (hasVideo) {
                String coverImg = item.getVideoPic();
                if (item.isLocalVideo()) {
                    coverImg = "file://" + coverImg;
                }
                ImageLoader.displayImage(context, coverImg, holder.videoPlayer.thumbImageView, ImageGlideOptionsUtil.optImageBig2());
                holder.videoRoot.setVisibility(View.VISIBLE);
                String videoUrl = item.isLocalVideo() ? ("file://" + item.getVideoUrl()) : item.getVideoUrl();
                holder.videoPlayer.setUp(videoUrl, "", 1);
            } else {
                // Hidden when there is no video, so a reused type-3 holder does not show the
                // previous item's player.
                holder.videoRoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 成长档案
     *
     * @param holder
     * @param item
     * @param position
     */
    private void bindGrowthArchive(TrendsViewHolder holder, TimeLineItem item, final int position) {
        // There is no null check on these views: the method relies on being called only for type-4
        // holders, whose stub created growthTitle and growthPic.
        holder.growthTitle.setText(item.getTitle());
        String photoUrl = item.getPhotoUrl();
        ImageLoader.displayImage(context, photoUrl, holder.growthPic, ImageGlideOptionsUtil.optImageSmallNoLoading());
        // The listener is replaced on every bind, so it always carries this item's position.
        holder.growthPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != timeLineListener) {
                    timeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CZDA);
                }
            }
        });
    }

    /**
     * 发现-推荐
     *
     * @param viewHolder
     * @param item
     * @param position
     */
    private void bindFindRecommend(TrendsViewHolder viewHolder, TimeLineItem item, final int position) {
        String photoUrl = item.getPhotoUrl();
        ImageLoader.displayImage(context, photoUrl, viewHolder.recommendImage, ImageGlideOptionsUtil.optImageBig());
        viewHolder.recommendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops taps that come too soon after the previous one, so a double
                // tap redirects only once.
                if (ClickUtil.isFastClick()) {
                    return;
                }

                if (null != timeLineListener) {
                    timeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_FIND_RECOMMEND);
                }
            }
        });
    }

    /**
     * 长文章
     *
     * @param viewHolder
     * @param item
     * @param position
     */
    private void bindLongArticle(TrendsViewHolder viewHolder, TimeLineItem item, final int position) {
        // Like bindGrowthArchive, this relies on the holder having been created for type 6.
        viewHolder.articleTitle.setText(item.getTitle());
        String photoUrl = item.getPhotoUrl();
        ImageLoader.displayImage(context, photoUrl, viewHolder.articlePic, ImageGlideOptionsUtil.optImageSmall());
        // The whole article block is the click target, not just the picture.
        viewHolder.longArticleRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }

                if (null != timeLineListener) {
                    timeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_LONG_ARTICLE);
                }
            }
        });
    }

    /**
     * 头像、用户名、内容、发布时间
     *
     * @param holder
     * @param item
     * @param canAudit
     */
    private void bindHeader(TrendsViewHolder holder, TimeLineItem item, final int position, boolean canAudit) {
        // The user code only feeds the default-head image options. It is the publisher's ID when
        // the item is isTeacherDaiFa and the viewer is a teacher client, and the item's userId
        // otherwise.
        String iconUrl = item.getAvatar();
        String userCode = item.getUserId();
        // Short-circuit evaluation means permissionListener is consulted only when canAudit is
        // true.
        if (canAudit && permissionListener.isAppClientTeacher()) {
            userCode = item.getPublishUserId();
        }
        ImageLoader.displayImage(context, iconUrl, holder.userIcon, ImageGlideOptionsUtil.optDefaultUserHead(userCode));
        holder.userName.setText(item.getTruename());
        // Type-5 rows never touch the name's right-hand drawable.
        if (item.getItemType() != 5) {
            //老师姓名右侧的角色标示
            int teacherUserRoleIcon = AppUtil.getTeacherUserRoleIcon(item.getUserType());
            Drawable drawable = null;
            // A resource ID of 0 or less means no icon. Passing the resulting null drawable clears
            // any icon left on a reused holder.
            if (teacherUserRoleIcon > 0) {
                drawable = ContextCompat.getDrawable(context, teacherUserRoleIcon);
            }
            holder.userName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

        //发表日期
        String siminiDateNotToday = item.getSendDate();
        try {
            // Parses the send date and reformats it with the year-month-day pattern. If parsing or
            // formatting throws, the raw send date string is shown unchanged.
            siminiDateNotToday = DateUtil.formatDate(DateUtil.parseDate(siminiDateNotToday), "yyyy年MM月dd日");
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.createTime.setText(siminiDateNotToday);

        //发现-推荐tag
        boolean isRecommend = item.isFindRecommend();
        // A row shows either the recommend tag or the category tag, never both. Each branch hides
        // the other view so a reused holder cannot show both.
        if (isRecommend) {
            holder.category.setVisibility(View.GONE);
            holder.recommendLayout.setVisibility(View.VISIBLE);
            holder.recommendText.setText(item.getCategoryName());
            holder.recommendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the recommend tag opens the single-entry menu whose entry calls
                    // delete(position).
                    showNotInterestedMenu(position, holder);
                }
            });
        } else {
            // 栏目
            String clsName = item.getCategoryName();
            // An empty category name hides the tag entirely.
            if (!StringUtil.isEmpty(clsName)) {
                holder.category.setText(clsName);
                holder.category.setVisibility(View.VISIBLE);

                try {
                    // ResourceUtil.parseColor can throw on a malformed colour string. The catch
                    // only logs it, so the tag keeps its new text and visibility but keeps the
                    // text colour and background it had before.
                    int tagBackgroundColor = ResourceUtil.parseColor(item.getCategoryBackgroundColor());
                    holder.category.setTextColor(tagBackgroundColor);

                    // The tag background is built from the stroke argument 2, the 13dp radius, the
                    // parsed colour and the transparent colour resource. Its text colour is the
                    // same parsed colour.
                    GradientDrawable perFactionBg = ClickUtil.createShapeDrawable(context,
                            2,
                            cornerRadius, tagBackgroundColor,
                            ResourceUtil.getColor(context, R.color.transparent));

                    ResourceUtil.setBackground(holder.category, perFactionBg);
                } catch (Exception e) {
                    Log.d("", Log.getStackTraceString(e));
                }
            } else {
                holder.category.setVisibility(View.GONE);
            }
        }

        // RichTextUtil makes links in the text clickable. A tapped URL is sent as an HTML5
        // redirect with an empty title.
        RichTextUtil.setText(holder.content, item.getContext(), new URLClickListener() {
            @Override
            public void onUrlClick(View view, String url) {
                if (timeLineListener != null) {
                    JSONObject extend = new JSONObject();
                    extend.put("title", "");
                    extend.put("url", url);
                    timeLineListener.redirect(position, extend, TimeLineRedirectEnum.REDIRECT_HTML5);
                }
            }
        });
        // Visibility is set after the text, so an empty body collapses and leaves no blank line.
        holder.content.setVisibility(StringUtil.isEmpty(item.getContext()) ? View.GONE : View.VISIBLE);

        // The long-press menu offers only the "复制" entry. Because comment is null, copying takes
        // the post's own text. Returning true consumes the press, so no click follows it.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<DialogItemInfo> array = new ArrayList<>();
                array.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                showCommentMenu(holder, position, 0, item, null, array);
                return true;
            }
        });

        // The avatar tap repeats the user-code choice made for the avatar image, but here
        // permissionListener is always called once timeLineListener is set.
        holder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != timeLineListener) {
                    String userCode = item.getUserId();
                    if (permissionListener.isAppClientTeacher()) {
                        if (canAudit) {
                            userCode = item.getPublishUserId();
                        }
                    }
                    JSONObject extend = new JSONObject();
                    extend.put("userCode", userCode);
                    // The redirect extend carries the account type and the family user ID
                    // alongside the user code, so the receiver can tell which kind of account to
                    // open.
                    extend.put("userAccountType", item.getUserAccountType());
                    extend.put("studentUserId", item.getFamilyUserId());

                    timeLineListener.redirect(position, extend, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                }
            }
        });
    }

    /**
     * 右下角操作部分
     *
     * @param holder
     * @param item
     * @param position
     * @param canAudit
     */
    private void bindOperate(TrendsViewHolder holder, TimeLineItem item, final int position, boolean canAudit) {
        // 来源
        holder.fromLabel.setVisibility(canShowSourceText(item) ? View.VISIBLE : View.GONE);
        // fromLabel, set just above, depends on canShowSourceText. fromText shows the item's
        // source either way.
        holder.fromText.setText(item.getFrom());
        // Class-photo posts use a highlight colour for the source text, because only they react to
        // a tap on it.
        holder.fromText.setTextColor(ResourceUtil.getColor(context, isClassPhoto(item) ? R.color.common_color_ffa200 : R.color.tab_normal));
        // The listener is attached to every row, but it redirects only for class-photo items.
        holder.fromText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getCategory() == PublishCategory.CLASSPHOTO.getValue()
                        && timeLineListener != null) {
                    timeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                }
            }
        });

        //操作/审核/重发
        if (item.isCanAudit()) {
            // Three states: an item pending audit shows the state row, which opens the audit menu;
            // an item not yet uploaded shows nothing or the resend icon; an uploaded item shows
            // the operate row. Every branch sets all three views, so a reused holder never keeps
            // the visibility of a previous item.
            holder.operateRoot.setVisibility(View.GONE);
            holder.stateIcon.setVisibility(View.GONE);
            holder.stateRoot.setVisibility(View.VISIBLE);
            holder.stateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAuditMenu(item, position, holder);
                }
            });

        } else if (!item.isUploaded()) {
            // && binds tighter than ||, so this reads as (resendType 0 and local batch data) or
            // resendType 3. For example, resendType 3 hides everything, resendType 0 for non-batch
            // data shows the resend icon, and resendType 1 also shows it.
            if (item.getResendType() == 0 && AppUtil.isLocalBatchData(item) || item.getResendType() == 3) {
                holder.operateRoot.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.GONE);
                holder.stateRoot.setVisibility(View.GONE);
            } else {
                holder.operateRoot.setVisibility(View.GONE);
                holder.stateRoot.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.VISIBLE);
                // The resend icon opens the list menu with "重发" and "删除". With comment null, its
                // delete entry calls delete(position) for the whole post.
                holder.stateIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<DialogItemInfo> array = new ArrayList<>();
                        array.add(new DialogItemInfo(R.color.common_color_333333, "重发", 0, 0));
                        array.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "删除", 0, 0));
                        showCommentMenu(holder, position, 0, item, null, array);
                    }
                });
            }
        } else {
            // Type-5 rows hide the source too. This runs after the fromLabel visibility above, so
            // it overrides that result.
            if (item.getItemType() == 5) {
                holder.operateRoot.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.GONE);
                holder.stateRoot.setVisibility(View.GONE);
                holder.fromLabel.setVisibility(View.GONE);
                holder.fromText.setVisibility(View.GONE);
            } else {
                holder.operateRoot.setVisibility(View.VISIBLE);
                holder.stateIcon.setVisibility(View.GONE);
                holder.stateRoot.setVisibility(View.GONE);
            }

        }

        // 星星
        if (canAudit) {
            // Stars show only for isTeacherDaiFa items with a positive count. For example, a count
            // of 3 shows a rating of 3, and a count of 0 hides the bar.
            if (item.getRewardsStartCount() > 0) {
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating(item.getRewardsStartCount());
            } else {
                holder.ratingBar.setVisibility(View.GONE);
            }
        } else {
            holder.ratingBar.setVisibility(View.GONE);
        }

        // 更多按钮
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more menu is built fresh on each tap from the current permissions, so its
                // entries reflect who is viewing at that moment.
                if (ClickUtil.isFastClick()) {
                    return;
                }

                showMoreMenu(item, position, holder);
            }
        });
    }

    /**
     * 评论列表/查看更多评论
     *
     * @param holder
     * @param item
     * @param position
     */
    private void bindComments(TrendsViewHolder holder, TimeLineItem item, final int position) {
        // 评论次数
        int commentCount = (int) item.getObjectCount();
        // Appending "" turns the number into text. Passing the int directly would make setText
        // treat it as a string resource ID.
        holder.commentCount.setText(commentCount + "");
        holder.commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }

                // The send listener is replaced every time the input opens, so a send always
                // targets this item and position, with no comment as its reply target.
                if (!holder.commentInput.isShowing()) {
                    holder.commentInput.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                        @Override
                        public void onClickSend(String text) {
                            addComment(holder, null, text, position, item);
                        }
                    });
                    holder.commentInput.setTextHint("评论");
                    holder.commentInput.show();
                }
            }
        });

        // 评论
        if (item.hasComment()) {
            // The adapter gets a copy of the comment list, in the same order. Index-based deletes
            // can therefore remove the same position from both lists.
            holder.commentList.setAdapter(holder.commentAdapter);
            holder.commentAdapter.setDataList(new ArrayList<>(item.getCommentList()));
            holder.commentList.setVisibility(View.VISIBLE);

            // ListView item listeners are cleared so taps reach only the CommentActionListener
            // below, which knows which comment was hit.
            holder.commentList.setOnItemClickListener(null);
            holder.commentList.setOnItemLongClickListener(null);

            holder.commentAdapter.setListener(new CommentAdapter.CommentActionListener() {
                @Override
                public void onItemClick(final int index, final Comment comment, CommentAdapter adapter) {
                    if (ClickUtil.isFastClick()) {
                        return;
                    }
                    if (permissionListener != null) {
                        // Accounts of type 1 are identified by their family user ID, and all
                        // others by their user ID. If the result equals the viewer's own code, the
                        // tap is ignored, so nobody can reply to their own comment.
                        String targetUserCode = "";
                        if (comment.getUserAccountType() == 1) {
                            targetUserCode = comment.getFamilyUserId();
                        } else {
                            targetUserCode = comment.getUserId();
                        }

                        //不能给自己回复评论
                        if (AccountPreferences.getUserCode(context).equals(targetUserCode)) {
                            return;
                        }
                        // Here the send listener passes the tapped comment, so the new comment
                        // records its author as the reply target.
                        if (!holder.commentInput.isShowing()) {
                            holder.commentInput.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                @Override
                                public void onClickSend(String text) {
                                    addComment(holder, comment, text, position, item);
                                }
                            });
                            // The hint is "回复 " followed by the author's name and a full-width
                            // colon.
                            holder.commentInput.setTextHint("回复 " + comment.getTrueName() + "：");
                            holder.commentInput.show();
                        }
                    }
                }

                @Override
                public void onItemLongClick(final int index, final Comment comment, CommentAdapter adapter) {
                    List<DialogItemInfo> array = new ArrayList<>();
                    array.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                    // "复制" is always offered. "删除" is added only for comments flagged as
                    // deletable, and the index lets the menu remove that same entry.
                    if (comment.isCanDelete()) {
                        array.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "删除", 0, 0));
                    }
                    showCommentMenu(holder, position, index, item, comment, array);
                }

                @Override
                public void onSpanClick(SpannableString text, String targetUserCode, String familyUserId, int userAccountType, CommentAdapter adapter) {
                    if (null != timeLineListener) {
                        JSONObject extend = new JSONObject();
                        extend.put("userCode", targetUserCode);
                        extend.put("userAccountType", userAccountType);
                        extend.put("studentUserId", familyUserId);

                        timeLineListener.redirect(position, extend, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });

            holder.commentRoot.setVisibility(View.VISIBLE);
        } else {
            holder.commentRoot.setVisibility(View.GONE);
        }

        // 查看50条以后的评论
        holder.moreCommentButton.setVisibility(item.hasMoreThan50() ? View.VISIBLE : View.GONE);
        // The button shows only when hasMoreThan50 is true, and it redirects to the post's detail
        // screen rather than loading more rows here.
        holder.moreCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != timeLineListener) {
                    timeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                }
            }
        });
    }

    /**
     * Called from bindViewHolder and again from toggleLike after the like data changes, so it must
     * rebuild everything from the item alone.
     */
    private void bindLikes(final TrendsViewHolder holder, final TimeLineItem item, final int position) {
        // 点赞次数
        ArrayList<GrowPathLike> likes = item.getZanList();
        // The count comes from getGoodCount, not from the size of the zan list, so the two can
        // differ.
        holder.likeCount.setText(item.getGoodCount() + "");
        // These calls set the stored state. The tap path below uses Like()/UnLike() instead, and
        // the data changes only when thumbUpView fires onThumbUp.
        if (item.isLiked()) {
            holder.thumbUpView.setLike();
        } else {
            holder.thumbUpView.setUnlike();
        }
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // The direction is decided from the item's state at tap time, not from the view's
                // current state.
                if (item.isLiked()) {
                    holder.thumbUpView.UnLike();
                } else {
                    holder.thumbUpView.Like();
                }
            }
        });
        // toggleLike flips the item's state from its own flag and ignores the like argument, so
        // each onThumbUp event produces exactly one flip.
        holder.thumbUpView.setOnThumbUp(new ThumbUpView.OnThumbUp() {
            @Override
            public void onThumbUp(boolean like) {
                toggleLike(holder, position, item);
            }
        });

        // Without any likes the whole names area is hidden, so a reused holder does not show
        // another item's names.
        if (item.hasFavort()) {
            holder.likeAdapter.setLikes(likes);
            holder.likeAdapter.showNames();
            holder.favortList.setVisibility(View.VISIBLE);
            holder.likeAdapter.setOnNameClickListener(new PraiseNamesBuilder.OnNameClickListener() {
                @Override
                public void onNameClick(GrowPathLike like, int index) {
                    if (null != timeLineListener) {
                        JSONObject extend = new JSONObject();
                        extend.put("userCode", like.getUserId());
                        extend.put("userAccountType", like.getUserAccountType());
                        extend.put("studentUserId", like.getFamilyUserId());

                        timeLineListener.redirect(position, extend, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
            holder.likeRoot.setVisibility(View.VISIBLE);
        } else {
            holder.likeRoot.setVisibility(View.GONE);
        }
    }

    // ************** 以下都是判断方法********************

    // 老师代发的动态，只有手机号有效时才显示来源
    private boolean canShowSourceText(TimeLineItem data) {
        // The phone-number check runs for every row, but its result matters only for
        // isTeacherDaiFa items. All other items always show their source.
        boolean phoneNumberValid = AccountPreferences.isPhoneNumberValid(permissionListener.getCurrentUserCode());
        if (data.isTeacherDaiFa()) {
            return phoneNumberValid;
        }
        return true;
    }

    // 班级相册
    private boolean isClassPhoto(TimeLineItem item) {
        // This compares the item's category with the CLASSPHOTO value, the same test used by the
        // source click listener.
        return item.getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }

    // 是否可分享
    private boolean canShare(TimeLineItem item) {
        // canShare starts true when the viewer is the item's user or its publisher. In space type
        // 2, a teacher client who is an admin can always share. A non-admin teacher can share
        // items whose userId starts with 3, 4 or 5, and otherwise falls back to the ownership
        // result. Any other role or space type uses that ownership result.
        boolean canShare = AccountPreferences.isUserCodeMatch(context, item.getUserId())
                || AccountPreferences.isUserCodeMatch(context, item.getPublishUserId());
        int spaceType = permissionListener.getSpaceType();
        if (spaceType == 2) {
            if (permissionListener.isAppClientTeacher()) {
                if (permissionListener.isAdmin()) {
                    return true;
                } else if (item.getUserId().startsWith("3")
                        || item.getUserId().startsWith("4")
                        || item.getUserId().startsWith("5")) {
                    return true;
                }
            } else {
                return canShare;
            }
        } else if (spaceType == 3) {
            return canShare;
        }
        return canShare;
    }

    // 收藏 不能对自己的动态进行
    private boolean canCollect(TimeLineItem item) {
        // The value is true only when neither the user nor the publisher is the viewer, so the
        // viewer's own posts never get the collect entry.
        boolean canCollect = AccountPreferences.isUserCodeMatch(context, item.getUserId())
                || AccountPreferences.isUserCodeMatch(context, item.getPublishUserId());
        return !canCollect;
    }

    /**
     * 点赞 执行
     *
     * @param holder
     * @param position
     * @param item
     */
    private synchronized void toggleLike(TrendsViewHolder holder, int position, TimeLineItem item) {
        // The method works in order: record the old isZan, flip it, adjust the count, edit the zan
        // list, rebind the likes, then tell the listener. It is synchronized on the adapter, so
        // two toggles cannot interleave their edits.
        ArrayList<GrowPathLike> likes = item.getZanList();
        boolean hasLiked = item.isLiked();
        Account loginUser = permissionListener.getLoginUserInfo();
        // 同步数据
        int beforeZan = item.getIsZan();
        // For example, an item not yet liked gets isZan 1, its count goes up by one, and a new
        // entry for the viewer is added at the front of the list.
        item.setIsZan(hasLiked ? 0 : 1);
        item.changeGoodCount(!hasLiked ? true : false);
        // 点赞过，删除列表中的赞
        if (hasLiked) {
            // The loop keeps the last index whose user code matches the viewer, and only that one
            // entry is removed. With no match, the list is left as it was.
            int existIndex = -1;
            for (GrowPathLike like : likes) {
                if (AccountPreferences.isUserCodeMatch(context, like.getUserId())) {
                    existIndex = likes.indexOf(like);
                }
            }
            if (existIndex > -1) {
                likes.remove(existIndex);
            }
        } else {
            // 未点赞过，添加新的赞
            GrowPathLike like = new GrowPathLike();
            like.setUserId(loginUser.getUserId());
            // The display name is the true name, with the relationship appended when that is
            // non-empty.
            like.setTrueName(StringUtil.isEmpty(loginUser.getRelationship()) ? loginUser.getTrueName() : loginUser.getTrueName() + loginUser.getRelationship());
            // Inserting at index 0 puts the viewer's own name first in the list.
            likes.add(0, like);
        }
        // 更新界面
        bindLikes(holder, item, position);
        // 数据传递给外部
        if (null != timeLineListener) {
            // The listener receives beforeZan, the value before the toggle, along with the
            // position.
            timeLineListener.praise(position, beforeZan);
        }
    }

    /**
     * 往某一条动态所对应的评论列表里面添加一条新评论
     *
     * @param holder
     * @param targetComment
     * @param content
     */
    private void addComment(TrendsViewHolder holder, Comment targetComment, String content, int position, TimeLineItem item) {
        // hasTargetComment is true for replies. A top-level comment passes null, leaves the target
        // fields unset, and sends a null targetComment to the listener.
        boolean hasTargetComment = targetComment == null ? false : true;
        Account loginUserInfo = permissionListener.getLoginUserInfo();
        Comment comment = new Comment();
        // 更新数据模型
        String trueName = StringUtil.isEmpty(loginUserInfo.getRelationship()) ? loginUserInfo.getTrueName() :
                loginUserInfo.getTrueName() + loginUserInfo.getRelationship();
        if (hasTargetComment) {
            comment.setTargetUserId(targetComment.getUserId());
            comment.setTargetUserName(targetComment.getTrueName());
        }
        comment.setUserId(loginUserInfo.getUserId());
        comment.setTrueName(trueName);
        comment.setContext(content);
        comment.setFamilyUserId(loginUserInfo.getFamilyStudentUserId());
        comment.setUserAccountType(loginUserInfo.getUserAccountType());
        // The new comment is marked deletable, so its long-press menu can offer delete.
        comment.setIsCanDetele(1);
        // 更新列表 并且重新加载
        item.getCommentList().add(comment);
        item.changeCommentCount(true);
        bindComments(holder, item, position);
        // 数据传递给外部
        if (null != timeLineListener) {
            JSONObject extend = new JSONObject();
            extend.put("timelineItem", item);
            extend.put("targetComment", targetComment);
            extend.put("content", content);
            // commentAdd gets index 0 and an extend holding the whole item, the reply target and
            // the text.
            timeLineListener.commentAdd(position, 0, extend);
        }
    }

    /**
     * 显示评论的长按菜单
     *
     * @param holder
     * @param position
     * @param item
     * @param array    菜单项数据
     */
    private void showCommentMenu(final TrendsViewHolder holder, final int position, final int index, final TimeLineItem item,
                                 final Comment comment, List<DialogItemInfo> array) {
        // A second long press while the menu is showing only closes it.
        if (listDialog == null) {
            listDialog = CommonFragmentDialog.newInstance();
        }
        if (listDialog.isShowing()) {
            listDialog.dismiss();
            return;
        }

        // An empty or null entry list shows nothing. The show call casts context to
        // FragmentActivity, so the adapter needs an activity of that type.
        if (array != null && array.size() > 0) {
            listDialog.setIsListHolder(true).setData(array)
                    .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                        @Override
                        public void onItemClick(int idx, Object o, BaseFragmentDialog dialog) {
                            // Actions are chosen by the entry's label text, so each label added by
                            // a caller has to match one of these case strings exactly.
                            DialogItemInfo data = (DialogItemInfo) o;
                            if (data == null) return;
                            final String action = data.getText();
                            switch (action) {
                                case "复制":
                                    // Copies the comment's text when the menu came from a comment,
                                    // and the post's text when it came from the post body.
                                    String copyMsg = comment != null ? comment.getContext() : item.getContext();
                                    DeviceUtils.copyText(context, copyMsg);
                                    break;

                                case "删除":
                                    if (comment != null) {
                                        try {
                                            // The same index is removed from the adapter's list
                                            // and from the item's list, which works because both
                                            // hold the comments in the same order. Any exception
                                            // is ignored, so the listener below is still told.
                                            holder.commentAdapter.getDataList().remove(index);
                                            holder.commentAdapter.notifyDataSetChanged();
                                            item.getCommentList().remove(index);
                                            item.changeCommentCount(false);
                                            bindComments(holder, item, position);
                                        } catch (Exception e) {
                                        }

                                        // 数据传递给外部
                                        if (null != timeLineListener) {
                                            JSONObject extend = new JSONObject();
                                            extend.put("targetId", item.getId());
                                            extend.put("id", comment.getId());
                                            timeLineListener.commentDel(position, index, extend);
                                        }
                                    } else {
                                        // With no comment, the delete entry came from the resend
                                        // menu and deletes the whole post.
                                        if (null != timeLineListener) {
                                            timeLineListener.delete(position);
                                        }
                                    }
                                    break;

                                case "重发":
                                    // Without a network connection, only a toast is shown. The
                                    // early return skips dismiss(), so the menu stays open.
                                    if(!DeviceUtils.isNetworkConnected(context)){
                                        CommonToast.showToast(context, CommonToast.ToastType.ERROR, context.getString(R.string.network_not_connected));
                                        return;
                                    }

                                    // The resend icon is hidden right away, before the listener
                                    // handles the resend.
                                    holder.stateIcon.setVisibility(View.GONE);
                                    if (null != timeLineListener) {
                                        JSONObject extend = new JSONObject();
                                        timeLineListener.redirect(position, extend, TimeLineRedirectEnum.REDIRECT_RESEND);
                                    }
                                    break;

                                default:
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
     * 更多 菜单
     *
     * @param item
     * @param position
     * @param holder
     */
    private void showMoreMenu(final TimeLineItem item, final int position, TrendsViewHolder holder) {
        // Entries are added only as they apply: collect, share, delete and hide, in that order.
        // With none, no menu opens at all.
        if (actionDialog == null) {
            actionDialog = CommonFragmentDialog.newInstance();
        }
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
            return;
        }

        List<DialogItemInfo> array = new ArrayList<>();
        if (canCollect(item)) {
            array.add(new DialogItemInfo(R.color.common_color_333333, "收藏", 0, 0));
        }
        if (canShare(item)) {
            array.add(new DialogItemInfo(R.color.common_color_333333, "分享", 0, 0));
        }
        if (item.isCanDelete()) {
            array.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "删除", 0, 0));
        }
        if (item.isCanHide()) {
            array.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "隐藏", 0, 0));
        }

        if (array.size() > 0) {
            // The footer layout supplies a cancel button. The click listener below closes the menu
            // only for btn_action_cancel.
            actionDialog.setFooterView(R.layout.dialog_bottom_cancle)
                    .setIsListHolder(true).setData(array)
                    .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                        @Override
                        public void onItemClick(int idx, Object v, BaseFragmentDialog dialog) {
                            DialogItemInfo data = (DialogItemInfo) v;
                            if (data == null) return;
                            final String action = data.getText();
                            switch (action) {
                                case "收藏":
                                    if (null != timeLineListener) {
                                        timeLineListener.collect(position);
                                    }
                                    break;

                                case "分享":
                                    if (null != timeLineListener) {
                                        // Share is reported with the position and the second
                                        // argument 2.
                                        timeLineListener.share(position, 2);
                                    }
                                    break;

                                case "删除":
                                    if (null != timeLineListener) {
                                        timeLineListener.delete(position);
                                    }
                                    break;

                                case "隐藏":
                                    if (null != timeLineListener) {
                                        timeLineListener.hide(position);
                                    }
                                    break;

                                default:
                                    break;
                            }
                            dialog.dismiss();
                        }
                    })
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            if (v.getId() == R.id.btn_action_cancel) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .show(((FragmentActivity) context).getSupportFragmentManager());
        }
    }

    /**
     * 老师待审核的 菜单
     *
     * @param item
     * @param position
     * @param holder
     */
    private void showAuditMenu(final TimeLineItem item, final int position, TrendsViewHolder holder) {
        // Both entries are added only while the item can still be audited. That was true when the
        // state row that opens this menu was bound.
        if (actionDialog == null) {
            actionDialog = CommonFragmentDialog.newInstance();
        }
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
            return;
        }

        List<DialogItemInfo> array = new ArrayList<>();
        if (item.isCanAudit()) {
            array.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "审核通过", 0, 0));
            array.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "隐藏该信息", 0, 0));
        }

        if (array.size() > 0) {
            actionDialog.setFooterView(R.layout.dialog_bottom_cancle)
                    .setIsListHolder(true).setData(array)
                    .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                        @Override
                        public void onItemClick(int idx, Object v, BaseFragmentDialog dialog) {
                            DialogItemInfo data = (DialogItemInfo) v;
                            if (data == null) return;
                            final String action = data.getText();
                            switch (action) {
                                case "审核通过":
                                    if (null != timeLineListener) {
                                        // Approving the post is reported as audit(position). The
                                        // row changes only when the item is rebound.
                                        timeLineListener.audit(position);
                                    }
                                    break;

                                case "隐藏该信息":
                                    if (null != timeLineListener) {
                                        timeLineListener.hide(position);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            dialog.dismiss();
                        }
                    })
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            if (v.getId() == R.id.btn_action_cancel) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .show(((FragmentActivity) context).getSupportFragmentManager());
        }
    }

    /**
     * 发现-推荐不感兴趣的菜单
     *
     * @param position
     * @param holder
     */
    private void showNotInterestedMenu(final int position, TrendsViewHolder holder) {
        // The entry list always has exactly one entry, so the size check below always passes here.
        if (actionDialog == null) {
            actionDialog = CommonFragmentDialog.newInstance();
        }
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
            return;
        }

        List<DialogItemInfo> array = new ArrayList<>();
        array.add(new DialogItemInfo(R.color.common_color_000000, "不感兴趣", 0, 0));
        if (array.size() > 0) {
            actionDialog.setFooterView(R.layout.dialog_bottom_cancle)
                    .setIsListHolder(true).setData(array)
                    .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                        @Override
                        public void onItemClick(int idx, Object v, BaseFragmentDialog dialog) {
                            DialogItemInfo data = (DialogItemInfo) v;
                            if (data == null) return;
                            final String action = data.getText();
                            switch (action) {
                                case "不感兴趣":
                                    if (null != timeLineListener) {
                                        // "不感兴趣" is reported as delete(position), the same
                                        // callback the post's delete entry uses.
                                        timeLineListener.delete(position);
                                    }
                                    break;

                                default:
                                    break;
                            }
                            dialog.dismiss();
                        }
                    })
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            if (v.getId() == R.id.btn_action_cancel) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .show(((FragmentActivity) context).getSupportFragmentManager());
        }
    }

    /**
     * Looks up the shared views once, when the holder is created. The type-specific fields are
     * filled by onCreateViewHolder and stay null for other types. Each holder owns its own
     * like-names builder, comment adapter and comment input, and reuses them across rebinds.
     */
    public static class TrendsViewHolder extends RecyclerBaseAdapter.BaseViewHolder2 {
        CircleImageView userIcon;
        TextView userName;
        TextView content;
        TextView createTime;
        TextView category;
        TextView fromLabel;

        TextView fromText;
        TextView commentCount;
        TextView likeCount;
        LinearLayout likeButton;

        ThumbUpView thumbUpView;
        TextView stateText;
        ImageView moreButton;
        ImageView stateIcon;
        ViewStub differenceStub;

        BaseRatingBar ratingBar;
        FavortListView favortList;
        CustomListView commentList;
        View commentRoot;

        View imageRoot;
        MultiImageView imageGrid;

        View likeRoot;

        View videoRoot;
        VideoPlayerAware videoPlayer;

        View operateRoot;
        View stateRoot;

        View longArticleRoot;
        TextView growthTitle;
        ImageView growthPic;

        TextView articleTitle;
        ImageView articlePic;
        ImageView recommendImage;

        TextView moreCommentButton;
        LinearLayout recommendLayout;
        TextView recommendText;

        PraiseNamesBuilder likeAdapter;
        CommentAdapter commentAdapter;
        CommentDialog commentInput;

        public TrendsViewHolder(View itemView, int viewType) {
            super(itemView);

            userIcon = (CircleImageView) getView(R.id.iv_trends_usericon);
            userName = (TextView) getView(R.id.tv_trends_username);
            content = (TextView) getView(R.id.tv_trends_content);
            createTime = (TextView) getView(R.id.tv_trends_createtime);
            category = (TextView) getView(R.id.tv_trends_category);
            fromLabel = (TextView) getView(R.id.tv_trends_comefrom_txt);
            fromText = (TextView) getView(R.id.tv_trends_comefrom);
            commentCount = (TextView) getView(R.id.tv_trends_comment);
            likeCount = (TextView) getView(R.id.tv_trends_like);
            likeButton = (LinearLayout) getView(R.id.ll_trends_like);
            thumbUpView = (ThumbUpView) getView(R.id.tp_trends_like);
            stateText = (TextView) getView(R.id.tv_trends_state);
            moreButton = (ImageView) getView(R.id.iv_trends_more);
            stateIcon = (ImageView) getView(R.id.iv_trends_state);
            // The placeholder replaced by the per-type body. Once inflated, it is detached from
            // the layout, so it can only be used once per holder.
            differenceStub = (ViewStub) getView(R.id.viewstub_difference);
            ratingBar = (BaseRatingBar) getView(R.id.rb_trends_star);
            favortList = (FavortListView) getView(R.id.flv_trends_like);
            commentList = (CustomListView) getView(R.id.lv_trends_comment);
            commentRoot = getView(R.id.ll_coment_root);
            likeRoot = getView(R.id.ll_like_root);
            operateRoot = getView(R.id.ll_trends_operate);
            stateRoot = getView(R.id.ll_trends_state);
            moreCommentButton = (TextView) getView(R.id.tv_trends_morecomment);
            recommendLayout = (LinearLayout) getView(R.id.layout_recommend);
            recommendText = (TextView) getView(R.id.tv_recommend);

            // The builder is set on favortList here, once, so bindLikes only needs to give it new
            // likes.
            likeAdapter = new PraiseNamesBuilder(itemView.getContext(), 0);
            commentAdapter = new CommentAdapter(itemView.getContext());
            favortList.setAdapter(likeAdapter);

            // One input dialog per holder, reused each time a comment or reply is started from
            // this row.
            commentInput = new CommentDialog(itemView.getContext());
        }
    }

}
