/*
 * Binds home-feed timeline items to seven row layouts and turns taps on those rows into requests
 * to an OnTimeLineListener. Each bind runs in a fixed order: common header, the part specific to
 * the row type, state and operation area, praise names, then comments. Each section runs in its
 * own try/catch, so a failure in one still lets the later sections bind. Praise and comment edits
 * change the TimeLineItem and redraw that row at once, then report the change through the
 * listener. Most permission checks read login state from AccountPreferences and role data from
 * OnTimeLinePermissionListener. The three option menus share one dialog field, and comment menus
 * use another.
 */
package com.elbevik.app.child.modules.frame.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.support.v4.app.FragmentActivity;

import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.util.StringUtil;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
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
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.willy.ratingbar.BaseRatingBar;

import com.elbevik.app.child.modules.timeline.view.adapter.CommentAdapter;
import com.elbevik.app.child.modules.timeline.view.adapter.PraiseNamesBuilder;

import java.util.ArrayList;
import java.util.List;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

/**
 * Each ViewHolder builds its own CommentDialog, comment adapter and praise-name builder. Listeners
 * attached during a bind capture the item and its position from that bind.
 */
public class HomeRecyclerAdapter extends BaseMultiItemQuickAdapter<TimeLineItem, HomeRecyclerAdapter.ViewHolder> {

    /**
     * Used for resources, image loading and preferences, and cast to FragmentActivity whenever a
     * dialog is shown, so it must be a FragmentActivity.
     */
    public Context context;
    /**
     * Receives every redirect, praise, comment and menu action. Most handlers check it for null,
     * but the not-logged-in branches call notVipClick only after canOperate has confirmed it is
     * set.
     */
    public OnTimeLineListener timeLineListener;
    /**
     * Supplies the space type, teacher/admin flags, current user code and login account. Several
     * paths (canShare, canShowTeacherItem, bindUserHeader, togglePraise, submitComment) call it
     * without a null check, so it must be set before rows bind.
     */
    public OnTimeLinePermissionListener permissionListener;

    /**
     * Stroke width in pixels for the category label's shape background, worked out once from 13
     * dp.
     */
    public int strokeWidth;
    /**
     * Shared by showMoreMenu, showAuditMenu and showNoticeDialog, so only one of those menus can
     * be open at a time.
     */
    public CommonFragmentDialog moreDialog;
    /**
     * Created lazily by showCommentMenu and reused for copy, delete and resend menus.
     */
    public CommonFragmentDialog commentMenuDialog;

    public HomeRecyclerAdapter(Context context, @Nullable List<TimeLineItem> data) {
        super(data);
        this.context = context;
        // dp2px scales by screen density, so the pixel value depends on the device, e.g. 26 px on
        // a device whose density is 2.
        strokeWidth = DeviceUtils.dp2px(context, 13.0F);
        // Item types 1–7 map to their layouts here; convert and ViewHolder.bindTypeViews switch on
        // the same numbers, so a new type must be added in all three places.
        addItemType(1, R.layout.recycler_item_trends_normal);
        addItemType(2, R.layout.recycler_item_trends_image);
        addItemType(3, R.layout.recycler_item_trends_video);
        addItemType(4, R.layout.recycler_item_trends_growth_archives);
        addItemType(5, R.layout.recycler_item_trends_recommend);
        addItemType(6, R.layout.recycler_item_trends_long_article);
        addItemType(7, R.layout.recycler_item_trends_advertisement);
    }

    /**
     * Must be called before rows are tapped for redirects and actions to reach the host.
     */
    public void setTimeLineListener(OnTimeLineListener timeLineListener) {
        this.timeLineListener = timeLineListener;
    }

    /**
     * Must be called before the first bind, because header, state and praise binding all read from
     * it.
     */
    public void setPermissionListener(OnTimeLinePermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void convert(ViewHolder helper, TimeLineItem item) {
        // Turns the holder's adapter position into an index into the data list by removing header
        // rows, e.g. adapter position 3 with one header gives 2. That value is what every listener
        // callback receives.
        final int pos = helper.getAdapterPosition() - getHeaderLayoutCount();
        // Type-specific views are looked up again on every bind, so the fields for other types
        // stay null on this holder.
        helper.bindTypeViews(helper);
        //下面是通用部分
        //user info
        try {
            // Covers avatar, name, date, category tag and the text body, which all row types
            // share.
            bindUserHeader(helper, item, pos, item.isTeacherDaiFa());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //trends content
        try {
            // Type 1 (plain text) has no extra section and falls to default, since header and
            // content already cover it.
            switch (helper.getItemViewType()) {
                case 2:
                    bindImages(helper, item, pos, item.hasImages());
                    break;
                case 3:
                    bindVideo(helper, item, pos, item.hasVideo());
                    break;
                case 4:
                    bindGrowArchive(helper, item, pos);
                    break;
                case 5:
                // Recommend and advertisement rows share one image binder, which picks the
                // redirect from the item's own type.
                case 7:
                    bindRecommend(helper, item, pos);
                    break;
                case 6:
                    bindLongArticle(helper, item, pos);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //bottom state and operate area
        try {
            bindStateArea(helper, item, pos, item.isTeacherDaiFa());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //trends praise area
        try {
            bindPraiseArea(helper, item, pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //trends comment list
        try {
            bindCommentSection(helper, item, pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the whole comment block for advertisement and recommend rows. Otherwise it sets the
     * count, reloads the comment adapter from the item's list, and also runs again after a local
     * add or delete to redraw.
     */
    public final void bindCommentSection(final ViewHolder vh, final TimeLineItem item, final int pos) {
        if (item.isAdvOrRecommend()) {
            vh.commentRoot.setVisibility(View.GONE);
            return;
        }
        // Appending to an empty string turns the int count into text for setText.
        vh.commentCount.setText(item.getObjectCount() + "");
        // A new listener is built on each bind so the click uses this bind's holder, position and
        // item.
        vh.commentCount.setOnClickListener(new CommentClickListener(this, vh, pos, item));

        if (item.hasComment()) {
            vh.commentList.setAdapter(vh.commentAdapter);
            // The adapter gets a new ArrayList built from the item's list, so the two lists are
            // separate objects and deletion has to edit both.
            vh.commentAdapter.setDataList(new ArrayList<>(item.getCommentList()));
            vh.commentList.setVisibility(View.VISIBLE);
            // Clears row-level list listeners; taps on comments are handled through the
            // CommentActionListener set on the adapter.
            vh.commentList.setOnItemClickListener(null);
            vh.commentList.setOnItemLongClickListener(null);
            vh.commentAdapter.setListener(new CommentActionListener(this, vh, pos, item));
            vh.commentRoot.setVisibility(View.VISIBLE);
        } else {
            vh.commentRoot.setVisibility(View.GONE);
        }

        // The "more comments" link is shown or hidden whatever the comment count is, and it opens
        // the detail page for this position.
        vh.moreCommentText.setVisibility(item.hasMoreThan50() ? View.VISIBLE : View.GONE);
        vh.moreCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timeLineListener != null) {
                    timeLineListener.redirect(pos, null, TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
                }
            }
        });
    }

    /**
     * Hides praise UI for advertisement and recommend rows; otherwise it sets the like count, the
     * thumb state and the list of names. togglePraise calls it again after changing the item.
     */
    public final void bindPraiseArea(final ViewHolder vh, final TimeLineItem item, final int pos) {
        if (item.isAdvOrRecommend()) {
            vh.likeRoot.setVisibility(View.GONE);
            return;
        }
        final ArrayList<GrowPathLike> praiseList = item.getZanList();
        vh.likeCount.setText(item.getGoodCount() + "");

        // Sets the thumb directly from the item's liked flag, so a recycled holder never keeps the
        // previous row's state.
        if (item.isLiked()) {
            vh.thumbUp.setLike();
        } else {
            vh.thumbUp.setUnlike();
        }
        // The like flag passed to the callback is ignored; togglePraise decides the new state from
        // the item itself.
        vh.thumbUp.setOnThumbUp(new ThumbUpView.OnThumbUp() {
            @Override
            public void onThumbUp(boolean like) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                togglePraise(vh, pos, item);
            }
        });

        // When the item has no praise entries the whole like block is hidden, so the name adapter
        // keeps whatever it was last given but is not visible.
        if (item.hasFavort()) {
            vh.favortAdapter.setLikes(praiseList);
            vh.favortAdapter.showNames();
            vh.favortList.setVisibility(View.VISIBLE);
            vh.favortAdapter.setOnNameClickListener(new PraiseNamesBuilder.OnNameClickListener() {
                @Override
                public void onNameClick(GrowPathLike like, int index) {
                    if (timeLineListener != null) {
                        // Builds the user-space redirect payload from the tapped liker's ids and
                        // account type, the same keys used by the avatar and comment-name
                        // redirects.
                        JSONObject jo = new JSONObject();
                        jo.put("userCode", like.getUserId());
                        jo.put("userAccountType", like.getUserAccountType());
                        jo.put("studentUserId", like.getFamilyUserId());
                        timeLineListener.redirect(pos, jo, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                    }
                }
            });
            vh.likeRoot.setVisibility(View.VISIBLE);
        } else {
            vh.likeRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of four layouts for the status and operation area, in this order: pending audit,
     * not yet uploaded, advertisement or recommend, normal. It then sets the star rating and the
     * more button.
     */
    public final void bindStateArea(final ViewHolder vh, final TimeLineItem item, final int pos, boolean isDaifa) {

        // 来自
        vh.comeFromLabel.setVisibility(canShowTeacherItem(item) ? View.VISIBLE : View.GONE);
        // The "from" text is set for every row, but it can only be tapped through to the class
        // photo page when the item's category is CLASSPHOTO.
        vh.comeFrom.setText(item.getFrom());
        // Class-photo items show the source in the common_color_ffa200 color; all others use
        // tab_normal.
        vh.comeFrom.setTextColor(ResourceUtil.getColor(context, isClassPhoto(item) ? R.color.common_color_ffa200 : R.color.tab_normal));
        vh.comeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getCategory() == PublishCategory.CLASSPHOTO.getValue()) {
                    if (timeLineListener != null) {
                        timeLineListener.redirect(pos, null, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
                    }
                }
            }
        });

        // Auditable items hide the normal operation row and show the state row, whose text opens
        // the audit menu.
        if (item.isCanAudit()) {
            //state area
            vh.operateRoot.setVisibility(View.GONE);
            vh.stateIcon.setVisibility(View.GONE);
            vh.stateRoot.setVisibility(View.VISIBLE);
            vh.stateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // canOperate is true when no user is logged in; in that case the listener's
                    // notVipClick runs instead of the menu.
                    if (canOperate()) {
                        timeLineListener.notVipClick();
                        return;
                    }
                    showAuditMenu(item, pos, vh);
                }
            });
        } else if (!item.isUploaded()) {//未发送和未操作时的样式
            // Resend type 0 with local batch data, or resend type 3, hides every control. Any
            // other item that is not uploaded shows only the state icon, which offers resend and
            // delete.
            if ((item.getResendType() == 0 && AppUtil.isLocalBatchData(item)) || item.getResendType() == 3) {
                //正在批量上传
                vh.operateRoot.setVisibility(View.GONE);
                vh.stateIcon.setVisibility(View.GONE);
                vh.stateRoot.setVisibility(View.GONE);
            } else {
                vh.operateRoot.setVisibility(View.GONE);
                vh.stateRoot.setVisibility(View.GONE);
                vh.stateIcon.setVisibility(View.VISIBLE);
                vh.stateIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes a null comment to showCommentMenu, so the delete entry there
                        // removes the whole item rather than a comment.
                        List<DialogItemInfo> data = new ArrayList<>();
                        data.add(new DialogItemInfo(R.color.common_color_333333, "重发", 0, 0));
                        data.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "删除", 0, 0));
                        showCommentMenu(vh, pos, 0, item, null, data);
                    }
                });
            }
        } else if (item.isAdvOrRecommend()) {//广告或推荐
            // Advertisement and recommend rows also hide the source label and text that were made
            // visible earlier in this method. The other branches never set comeFrom back to
            // visible, so a recycled holder keeps it hidden.
            vh.operateRoot.setVisibility(View.GONE);
            vh.stateIcon.setVisibility(View.GONE);
            vh.stateRoot.setVisibility(View.GONE);
            vh.comeFromLabel.setVisibility(View.GONE);
            vh.comeFrom.setVisibility(View.GONE);
        } else {
            // Uploaded, normal items show the operation row, which has the like, comment and more
            // controls.
            vh.operateRoot.setVisibility(View.VISIBLE);
            vh.stateIcon.setVisibility(View.GONE);
            vh.stateRoot.setVisibility(View.GONE);
        }

        //rating bar
        if (isDaifa) {//代发
            // Stars show only for items marked isTeacherDaiFa with a positive reward count, e.g. a
            // count of 3 shows a three-star rating; zero hides the bar.
            if (item.getRewardsStartCount() > 0) {
                vh.ratingBar.setVisibility(View.VISIBLE);
                vh.ratingBar.setRating(item.getRewardsStartCount());
            } else {
                vh.ratingBar.setVisibility(View.GONE);
            }
        } else {
            vh.ratingBar.setVisibility(View.GONE);
        }

        //more button
        vh.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quick repeat taps are dropped before the login check, so a double tap opens at
                // most one menu.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (canOperate()) {
                    timeLineListener.notVipClick();
                    return;
                }
                showMoreMenu(item, pos, vh);
            }
        });
    }

    /**
     * Compares the item's category code with the CLASSPHOTO enum value.
     */
    public final boolean isClassPhoto(TimeLineItem item) {
        return item.getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }

    /**
     * Offers "collect" only when the current user is neither the item's user nor its publisher.
     */
    public final boolean canCollect(TimeLineItem item) {
        boolean currentUser = AccountPreferences.isUserCodeMatch(context, item.getUserId())
                || AccountPreferences.isUserCodeMatch(context, item.getPublishUserId());
        return !currentUser;
    }

    /**
     * In space type 2, a teacher client may share when admin, or when the item's user code starts
     * with 3, 4 or 5, or when the item is their own. A non-teacher, or any other space type, may
     * share only their own item.
     */
    public final boolean canShare(TimeLineItem item) {
        boolean currentUser = AccountPreferences.isUserCodeMatch(context, item.getUserId())
                || AccountPreferences.isUserCodeMatch(context, item.getPublishUserId());
        // Example: a teacher who is not admin, looking at an item whose user code is "41…", can
        // share it, while one whose user code is "21…" can share it only if they are the user or
        // publisher.
        if (permissionListener.getSpaceType() == 2) {
            if (permissionListener.isAppClientTeacher()) {
                if (permissionListener.isAdmin()) {
                    return true;
                }
                // 用户编号以3、4、5开头时可分享
                return item.getUserId().startsWith("3") || item.getUserId().startsWith("4")
                        || item.getUserId().startsWith("5") || currentUser;
            }
            return currentUser;
        }
        permissionListener.getSpaceType();
        // Outside space type 2 the result is just whether the current user owns or published the
        // item.
        return currentUser;
    }

    /**
     * 获取未认证
     */
    public final boolean canOperate() {
        // True only when no one is logged in and a listener exists, so callers can call
        // timeLineListener.notVipClick() right after without a null check.
        return !AccountPreferences.isLoggedIn(context) && timeLineListener != null;
    }

    /**
     * 非老师代发，或当前用户为老师时显示
     */
    public final boolean canShowTeacherItem(TimeLineItem item) {
        //判断当前用户是否为老师
        boolean isTeacher = AccountPreferences.isPhoneNumberValid(permissionListener.getCurrentUserCode());
        // Items not marked isTeacherDaiFa always show the source label; marked items show it only
        // when the current user code passes isPhoneNumberValid.
        if (!item.isTeacherDaiFa()) {
            return true;
        } else if (isTeacher) {
            return true;
        }
        return false;
    }

    /**
     * Static so the dialog callback holds only the click listener, which carries the adapter,
     * holder, position and item to submitComment as a top-level comment.
     */
    private static class CommentSendListener implements CommentDialog.OnClickSendListener {

        private final CommentClickListener commentClickListener;

        CommentSendListener(CommentClickListener commentClickListener) {
            this.commentClickListener = commentClickListener;
        }

        /**
         * Passes a null target comment, which makes submitComment add a top-level comment instead
         * of a reply.
         */
        @Override
        public void onClickSend(String text) {
            commentClickListener.adapter.submitComment(commentClickListener.holder, null, text,
                    commentClickListener.position, commentClickListener.item);
        }
    }

    /**
     * One instance is made per bind of the comment section. It handles long-press menus, reply
     * dialogs and taps on user names for the comments of this row.
     */
    private class CommentActionListener implements CommentAdapter.CommentActionListener {

        private final ViewHolder holder;
        private final int position;
        private final TimeLineItem item;
        private final HomeRecyclerAdapter adapter;

        public CommentActionListener(HomeRecyclerAdapter adapter,
                                     ViewHolder vh, int pos, TimeLineItem item) {
            this.holder = vh;
            this.adapter = adapter;
            this.position = pos;
            this.item = item;
        }

        /**
         * Copy is always offered; delete is added only when the comment reports it can be deleted.
         * The comment's index is passed on so deletion can remove it from both lists.
         */
        @Override
        public void onItemLongClick(final int commentPosition, final Comment comment, CommentAdapter commentAdapter) {
            List<DialogItemInfo> data = new ArrayList<>();
            data.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
            // Since the list always has at least the copy entry, showCommentMenu's empty-list
            // return is never reached from here.
            if (comment.isCanDelete()) {
                data.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "删除", 0, 0));
            }
            showCommentMenu(holder, position, commentPosition, item, comment, data);
        }

        /**
         * A quick repeat tap, a logged-out user, or a missing permission listener stops the reply
         * dialog from opening.
         */
        @Override
        public void onItemClick(int commentPosition, final Comment comment, CommentAdapter commentAdapter) {
            if (ClickUtil.isFastClick()) {
                return;
            }
            if (canOperate()) {
                timeLineListener.notVipClick();
                return;
            }
            if (permissionListener != null) {
                // For account type 1 the comment's family user id is compared, otherwise its user
                // id; this picks which id stands for the author.
                String userId = comment.getUserAccountType() == 1
                        ? comment.getFamilyUserId() : comment.getUserId();
                // Tapping your own comment does nothing, so users cannot reply to themselves.
                if (AccountPreferences.getUserCode(context).equals(userId)) return;

                // The holder's single CommentDialog is reused: a new send listener and hint are
                // installed only when it is not already open, so an open dialog keeps its current
                // target.
                if (!holder.commentDialog.isShowing()) {
                    holder.commentDialog.setOnClickSendListener(new ReplySendListener(this, comment));
                    holder.commentDialog.setTextHint("回复 " + comment.getTrueName() + "：");
                    holder.commentDialog.show();
                }
            }
        }

        /**
         * The clicked name inside a comment's rich text carries its own ids, which are forwarded
         * as a user-space redirect for this row.
         */
        @Override
        public void onSpanClick(SpannableString clickStr, String userId, String familyStudentUserId, int loginUserType, CommentAdapter commentAdapter) {
            if (timeLineListener != null) {
                JSONObject jo = new JSONObject();
                jo.put("userCode", userId);
                jo.put("userAccountType", loginUserType);
                jo.put("studentUserId", familyStudentUserId);
                timeLineListener.redirect(position, jo, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
            }
        }
    }

    /**
     * Like CommentSendListener, but it also holds the comment being answered, so submitComment
     * records the reply target.
     */
    private static class ReplySendListener implements CommentDialog.OnClickSendListener {

        private final CommentActionListener commentActionListener;
        private final Comment comment;

        ReplySendListener(CommentActionListener commentActionListener, Comment comment) {
            this.commentActionListener = commentActionListener;
            this.comment = comment;
        }

        /**
         * The target comment's user id and name become the new comment's target fields in
         * submitComment.
         */
        @Override
        public void onClickSend(String text) {
            commentActionListener.adapter.submitComment(
                    commentActionListener.holder, comment, text, commentActionListener.position, commentActionListener.item);
        }
    }

    /**
     * Used for both type 5 and type 7 rows. Loads the big image, and a tap redirects by the item's
     * own type: recommend for 5, advertisement for 7, nothing for others.
     */
    public final void bindRecommend(ViewHolder vh, final TimeLineItem data, final int pos) {
        ImageLoader.display(context, data.getPhotoUrl(), vh.recommendImage, ImageGlideOptionsUtil.optImageBig());
        vh.recommendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (timeLineListener != null) {
                    // Checks data.getItemType() rather than the holder's view type; both come from
                    // the same item under the multi-item adapter.
                    if (data.getItemType() == 5) {
                        timeLineListener.redirect(pos, null, TimeLineRedirectEnum.REDIRECT_FIND_RECOMMEND);
                    } else if (data.getItemType() == 7) {
                        timeLineListener.redirect(pos, null, TimeLineRedirectEnum.REDIRECT_ADVERTISEMENT);
                    }
                }
            }
        });
    }

    /**
     * Shows the title and small cover, and a tap anywhere on the article root opens the
     * long-article page for this position.
     */
    public final void bindLongArticle(ViewHolder vh, final TimeLineItem data, final int pos) {
        vh.articleTitle.setText(data.getTitle());
        ImageLoader.display(context, data.getPhotoUrl(), vh.articlePic, ImageGlideOptionsUtil.optImageSmall());

        vh.longArticleRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (timeLineListener != null) {
                    timeLineListener.redirect(pos, null, TimeLineRedirectEnum.REDIRECT_LONG_ARTICLE);
                }
            }
        });
    }

    /**
     * Binds title and cover with no loading placeholder; a tap on the cover sends REDIRECT_CZDA
     * for this position. There is no fast-click check here.
     */
    public final void bindGrowArchive(ViewHolder vh, final TimeLineItem data, final int pos) {
        vh.growArchiveTitle.setText(data.getTitle());
        ImageLoader.display(context, data.getPhotoUrl(), vh.growArchivePic, ImageGlideOptionsUtil.optImageSmallNoLoading());

        vh.growArchivePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timeLineListener != null) {
                    timeLineListener.redirect(pos, null, TimeLineRedirectEnum.REDIRECT_CZDA);
                }
            }
        });
    }

    /**
     * The null check on picView guards against a holder whose type did not fill the image views;
     * in either failing case the image block is hidden.
     */
    public final void bindImages(ViewHolder vh, TimeLineItem data, final int pos, boolean hasImages) {
        if (vh.picView != null && hasImages) {
            // The same list object is handed to the grid and captured for preview, so the preview
            // payload matches what is shown.
            final ArrayList<String> images = data.getImageList();
            vh.picView.setList(images, images.size());
            vh.imageRoot.setVisibility(View.VISIBLE);
            vh.picView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos2) {
                    if (!StringUtil.isListEmpty(images) && images.get(0).startsWith("file://")) {
                        // 本地图片不预览
                        return;
                    }
                    if (timeLineListener != null) {
                        JSONObject jo = new JSONObject();
                        // The payload carries the full list plus the tapped index, e.g. tapping
                        // the third image sends index 2.
                        jo.put("imageList", images);
                        jo.put("index", pos2);
                        timeLineListener.redirect(pos, jo, TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
                    }
                }
            });
        } else {
            vh.imageRoot.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the cover and a tap leads to full-screen playback; it hides the video block when the
     * holder has no video view or the item has no video.
     */
    public final void bindVideo(ViewHolder vh, final TimeLineItem data, final int pos, boolean hasVideo) {
        if (vh.videoPic != null && hasVideo) {
            vh.videoRoot.setVisibility(View.VISIBLE);
            String videoPic = data.getVideoPic();
            ImageLoader.display(context, data.isLocalVideo()?"file://"+videoPic:videoPic, vh.videoPic,
                    ImageGlideOptionsUtil.optVideoCover());

            vh.videoPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//进入视频播放
                    // Logged-out users get notVipClick instead of playback.
                    if (canOperate()) {
                        timeLineListener.notVipClick();
                        return;
                    }
                    if (timeLineListener != null) {
                        timeLineListener.redirect(pos, null, TimeLineRedirectEnum.REDIRECT_FULLSCREEN_VIDEO);
                    }
                }
            });
        } else {
            vh.videoRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the parts every row type shares: avatar, name with role icon, formatted date, category
     * tag or "more" link, linked text body, and the taps on text and avatar.
     */
    public final void bindUserHeader(final ViewHolder vh, final TimeLineItem data, final int pos, final boolean isDaifa) {
        // 判断是否进入老师空间(含义：老师代发消息， 而且app端是老师)
        boolean enterTeacherSpace = isDaifa && permissionListener.isAppClientTeacher();
        // For items marked isTeacherDaiFa seen on a teacher client, the publisher's id seeds the
        // default avatar instead of the item's user id, matching the avatar tap target below.
        String userId = enterTeacherSpace ? data.getPublishUserId() : data.getUserId();
        ImageLoader.display(context, data.getAvatar(), vh.userIcon, ImageGlideOptionsUtil.optDefaultUserHead(userId));

        vh.userName.setText(data.getTruename());
        if (!data.isAdvOrRecommend()) {//显示老师角色图标
            // A non-positive icon id yields a null drawable, which clears any icon left on a
            // recycled name view.
            int teacherUserRoleIcon = AppUtil.getTeacherUserRoleIcon(data.getUserType());
            Drawable drawable = teacherUserRoleIcon > 0
                    ? ContextCompat.getDrawable(context, teacherUserRoleIcon)
                    : null;
            vh.userName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

        // If parsing or formatting fails, the raw send date string stays as the text.
        String createTime = data.getSendDate();
        try {
            // The output pattern puts year, month and day with Chinese unit characters, e.g. a
            // 2-digit month and day such as 03 and 07.
            createTime = DateUtil.format(DateUtil.parse(createTime), "yyyy年MM月dd日");
        } catch (Exception e) {
            e.printStackTrace();
        }
        vh.createTime.setText(createTime);

        // Advertisement and recommend rows swap the category tag for a "more" link that opens the
        // notice dialog.
        if (data.isAdvOrRecommend()) {//显示更多按钮
            vh.category.setVisibility(View.GONE);
            vh.moreText.setVisibility(View.VISIBLE);
            vh.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//显示关闭通告
                    if (canOperate()) {
                        timeLineListener.notVipClick();
                        return;
                    }
                    showNoticeDialog(pos, vh);
                }
            });
        } else if (!StringUtil.isEmpty(data.getCategoryName())) {//显示分类标签
            // The tag text and visibility are set before the color is parsed, so a bad color
            // string still leaves the label visible with its old styling.
            vh.category.setText(data.getCategoryName());
            vh.category.setVisibility(View.VISIBLE);
            vh.moreText.setVisibility(View.GONE);
            try {
                // The server's background color string sets both the text color and the outline
                // color, on a transparent fill.
                int color = ResourceUtil.parseColor(data.getCategoryBackgroundColor());
                vh.category.setTextColor(color);
                GradientDrawable drawable = ClickUtil.createShapeDrawable(context, 2, strokeWidth,
                        color, ResourceUtil.getColor(context, R.color.transparent));
                ResourceUtil.setBackground(vh.category, drawable);
            } catch (Exception e) {
                // Failures are only logged, with an empty tag, so binding goes on with the next
                // step.
                Log.d("", Log.getStackTraceString(e));
            }
        } else {//不显示分类标签
            vh.category.setVisibility(View.GONE);
        }

        //文字内容，支持链接跳转
        RichTextUtil.setText(vh.content, data.getContext(), new URLClickListener() {
            @Override
            public void onUrlClick(View view, String url) {
                if (timeLineListener != null) {
                    JSONObject jo = new JSONObject();
                    jo.put("title", "");
                    jo.put("url", url);
                    timeLineListener.redirect(pos, jo, TimeLineRedirectEnum.REDIRECT_HTML5);
                }
            }
        });
        // The body is hidden when the text is empty, after RichTextUtil has already set it.
        vh.content.setVisibility(StringUtil.isEmpty(data.getContext()) ? View.GONE : View.VISIBLE);
        //content long click
        vh.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passes a null comment and index 0, so "copy" in showCommentMenu copies the
                // item's own text.
                List<DialogItemInfo> menus = new ArrayList<>();
                menus.add(new DialogItemInfo(R.color.common_color_333333, "复制", 0, 0));
                showCommentMenu(vh, pos, 0, data, null, menus);
                return true;
            }
        });
        //user icon
        vh.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeLineListener != null) {
                    // 判断是否进入老师空间
                    //（含义：老师代发消息， 而且app端是老师）
                    boolean enterTeacherSpace = permissionListener.isAppClientTeacher() && isDaifa;
                    // Worked out again at tap time with the same rule as the avatar image above,
                    // so both use the same user id.
                    String userId = enterTeacherSpace ? data.getPublishUserId() : data.getUserId();
                    JSONObject jo = new JSONObject();
                    jo.put("userCode", userId);
                    jo.put("userAccountType", data.getUserAccountType());
                    jo.put("studentUserId", data.getFamilyUserId());
                    timeLineListener.redirect(pos, jo, TimeLineRedirectEnum.REDIRECT_USER_SPACE);
                }
            }
        });
    }

    /**
     * Common views are found once in the constructor; type-specific views are filled by
     * bindTypeViews on each bind and stay null otherwise.
     */
    public static class ViewHolder extends BaseViewHolder {
        public CircleImageView userIcon;
        public TextView userName;
        public TextView content;
        public TextView createTime;
        public TextView category;
        public TextView comeFromLabel;
        public TextView comeFrom;
        public TextView commentCount;
        public TextView likeCount;
        public LinearLayout likeLayout;
        public ThumbUpView thumbUp;
        public TextView stateText;
        public ImageView moreButton;
        public ImageView stateIcon;
        public BaseRatingBar ratingBar;
        //images data
        public View imageRoot;
        public MultiImageView picView;
        //like list
        public FavortListView favortList;
        //comment list
        public CommentAdapter commentAdapter;
        public CustomListView commentList;
        public CommentDialog commentDialog;
        //grow archive
        public ImageView growArchivePic;
        public TextView growArchiveTitle;
        //long article
        public ImageView articlePic;
        public TextView articleTitle;
        //recommend
        public ImageView recommendImage;
        //common views
        public View commentRoot;
        public View likeRoot;
        public TextView moreText;
        public PraiseNamesBuilder favortAdapter;
        public View operateRoot;
        public View stateRoot;
        //video data
        public ImageView videoPic;
        public View videoRoot;
        //long article root
        public View longArticleRoot;
        public TextView moreCommentText;

        /**
         * Every row layout must contain all the common view ids looked up here, since favortList
         * is used right away and the binders use the others without null checks.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            userIcon = getView(R.id.iv_trends_usericon);
            userName = getView(R.id.tv_trends_username);
            content = getView(R.id.tv_trends_content);
            createTime = getView(R.id.tv_trends_createtime);
            category = getView(R.id.tv_trends_category);
            comeFromLabel = getView(R.id.tv_trends_comefrom_txt);
            comeFrom = getView(R.id.tv_trends_comefrom);
            commentCount = getView(R.id.tv_trends_comment);
            likeCount = getView(R.id.tv_trends_like);
            likeLayout = getView(R.id.ll_trends_like);
            thumbUp = getView(R.id.tp_trends_like);
            stateText = getView(R.id.tv_trends_state);
            moreButton = getView(R.id.iv_trends_more);
            stateIcon = getView(R.id.iv_trends_state);
            ratingBar = getView(R.id.rb_trends_star);
            favortList = getView(R.id.flv_trends_like);
            commentList = getView(R.id.lv_trends_comment);
            commentRoot = getView(R.id.ll_coment_root);
            likeRoot = getView(R.id.ll_like_root);
            operateRoot = getView(R.id.ll_trends_operate);
            stateRoot = getView(R.id.ll_trends_state);
            moreCommentText = getView(R.id.tv_trends_morecomment);
            moreText = getView(R.id.tv_more);
            //init data
            favortAdapter = new PraiseNamesBuilder(itemView.getContext(), 0);
            commentAdapter = new CommentAdapter(itemView.getContext());
            favortList.setAdapter(favortAdapter);
            commentDialog = new CommentDialog(itemView.getContext());
        }

        /**
         * Takes the holder to fill as a parameter but calls getView on this instance; convert
         * passes the holder itself, so the two are the same.
         */
        public void bindTypeViews(ViewHolder vh) {
            switch (vh.getItemViewType()) {
                case 2:
                    vh.imageRoot = getView(R.id.ll_image_root);
                    vh.picView = getView(R.id.miv_trends_pic);
                    break;
                case 3:
                    vh.videoRoot = getView(R.id.fl_video_root);
                    vh.videoPic = getView(R.id.iv_video_pic);
                    break;
                case 4:
                    vh.growArchiveTitle = getView(R.id.tv_trends_grow_archive_title);
                    vh.growArchivePic = getView(R.id.iv_trends_grow_archive_pic);
                    break;
                case 6:
                    vh.longArticleRoot = getView(R.id.ll_trends_long_article);
                    vh.articleTitle = getView(R.id.iv_trends_article_title);
                    vh.articlePic = getView(R.id.iv_trends_article_pic);
                    break;
                // Types 5 and 7 share one image id because bindRecommend serves both.
                case 7:
                case 5:
                    vh.recommendImage = getView(R.id.iv_recommend);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Flips the thumb animation first, then changes the item's praise state and list, redraws the
     * praise area, and finally reports the old status so the host can send the request.
     */
    public final synchronized void togglePraise(final ViewHolder holder, final int pos, final TimeLineItem item) {
        if (item.isLiked()) {
            holder.thumbUp.UnLike();
        } else {
            holder.thumbUp.Like();
        }

        // The item's praise list is edited in place, so the later bindPraiseArea call shows the
        // change at once.
        final ArrayList<GrowPathLike> zanList = item.getZanList();
        boolean isLike = item.isLiked();
        final Account loginUserInfo = permissionListener.getLoginUserInfo();
        // Stays -1 unless a praise entry from the current user is found, in which case nothing is
        // removed.
        int removeId = -1;

        // Read before setIsZan so the listener gets the status from before this tap.
        int previousLikeStatus = item.getIsZan();

        // A liked item gets 0 and an unliked item gets 1; the good count moves by one the same
        // way.
        item.setIsZan(isLike ? 0 : 1);
        item.changeGoodCount(!isLike);
        //点击反转点赞
        if (isLike) {//取消点赞
            //遍历删除
            for (GrowPathLike like : zanList) {
                // If several entries match the current user, the last match's index is kept and
                // only that one entry is removed.
                if (AccountPreferences.isUserCodeMatch(context, like.getUserId())) {
                    removeId = zanList.indexOf(like);
                }
            }
            if (removeId > -1) {
                zanList.remove(removeId);
            }
        } else {
            // The new entry is put first, so the current user's name heads the list right after
            // liking.
            GrowPathLike like = new GrowPathLike();
            like.setUserId(loginUserInfo.getUserId());
            // The display name adds the relationship when one exists, e.g. true name "A" and
            // relationship "B" give "AB"; otherwise it is the true name alone.
            String trueName = !StringUtil.isEmpty(loginUserInfo.getRelationship())
                    ? (loginUserInfo.getTrueName() + loginUserInfo.getRelationship()) : loginUserInfo.getTrueName();
            like.setTrueName(trueName);
            zanList.add(0, like);
        }

        // Rebinding also installs fresh thumb and name listeners that use the updated item.
        this.bindPraiseArea(holder, item, pos);

        if (timeLineListener != null) {
            // Passes the status read before the flip, e.g. 1 when the user just removed a like.
            timeLineListener.praise(pos, previousLikeStatus);
        }
    }

    /**
     * 提交评论数据，走本地评论item
     */
    public final void submitComment(final ViewHolder vh, Comment targetComment,
                                    String content, int pos, TimeLineItem data) {
        // A non-null target makes this a reply; null means a top-level comment on the item.
        boolean isReply = targetComment != null;
        final Account loginUserInfo = permissionListener.getLoginUserInfo();
        final Comment comment = new Comment();

        // Uses the same name rule as togglePraise: true name plus relationship when a relationship
        // exists.
        String trueName = !StringUtil.isEmpty(loginUserInfo.getRelationship())
                ? (loginUserInfo.getTrueName() + loginUserInfo.getRelationship()) : loginUserInfo.getTrueName();
        if (isReply) {
            comment.setTargetUserId(targetComment.getUserId());
            comment.setTargetUserName(targetComment.getTrueName());
        }
        comment.setUserId(loginUserInfo.getUserId());
        comment.setTrueName(trueName);
        comment.setContext(content);
        comment.setFamilyUserId(loginUserInfo.getFamilyStudentUserId());
        comment.setUserAccountType(loginUserInfo.getUserAccountType());
        // Marks the local comment as deletable so its long-press menu offers delete before the
        // server answers.
        comment.setIsCanDetele(1);// 默认可以删除
        // The comment is added to the end of the item's list and the count rises by one before the
        // row is redrawn.
        data.getCommentList().add(comment);
        data.changeCommentCount(true);
        // Redraws the comment section so the new comment shows without waiting for the listener.
        bindCommentSection(vh, data, pos);

        if (timeLineListener != null) {
            // The payload holds the whole item, the reply target (null for top-level) and the
            // text; the comment index argument is always 0.
            JSONObject jo = new JSONObject();
            jo.put("timelineItem", data);
            jo.put("targetComment", targetComment);
            jo.put("content", content);
            timeLineListener.commentAdd(pos, 0, jo);
        }
    }

    /**
     * Built on each bind of the comment count. Opens the holder's comment dialog for a new
     * top-level comment on this row.
     */
    private static class CommentClickListener implements View.OnClickListener {
        private final HomeRecyclerAdapter adapter;
        private final ViewHolder holder;
        private final int position;
        private final TimeLineItem item;

        public CommentClickListener(HomeRecyclerAdapter adapter, ViewHolder vh, int position, TimeLineItem item) {
            this.adapter = adapter;
            this.holder = vh;
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Quick repeat taps and logged-out users are stopped before the dialog opens.
            if (ClickUtil.isFastClick()) {
                return;
            }
            if (adapter.canOperate()) {
                adapter.timeLineListener.notVipClick();
                return;
            }

            // An already open dialog keeps its current send listener and hint.
            if (!holder.commentDialog.isShowing()) {
                holder.commentDialog.setOnClickSendListener(new CommentSendListener(this));
                holder.commentDialog.setTextHint("评论");
                holder.commentDialog.show();
            }
        }
    }

    /**
     * Shows the comment menu with the given entries and handles copy, delete and resend by label
     * text. A null comment means the entries act on the whole item, and commentPos is only used
     * when comment is not null.
     */
    public final void showCommentMenu(final ViewHolder vh, final int pos, final int commentPos,
                                      final TimeLineItem data, final Comment comment, List<DialogItemInfo> list) {
        // Created once and reused, so every comment menu in the list shares this one dialog.
        if (commentMenuDialog == null) {
            commentMenuDialog = CommonFragmentDialog.newInstance();
        }
        // A second call while the menu is open closes it and returns, so the call works as a
        // toggle.
        if (commentMenuDialog.isShowing()) {
            commentMenuDialog.dismiss();
            return;
        }
        // A null or empty entry list shows nothing.
        if (list == null || list.size() <= 0) {
            return;
        }
        commentMenuDialog.setIsListHolder(true).setData(list)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object obj, BaseFragmentDialog dialog) {
                        // Clicks with a null item do nothing and leave the dialog open.
                        DialogItemInfo itemInfo = (DialogItemInfo) obj;
                        if (itemInfo == null) {
                            return;
                        }
                        String title = itemInfo.getText();
                        // Dispatch is by the visible label text, so these case strings must match
                        // the labels built by the callers exactly.
                        switch (title) {
                            case "复制":
                                // Copies the comment's text when a comment was given, otherwise
                                // the item's text.
                                String msg = comment != null ? comment.getContext() : data.getContext();
                                DeviceUtils.copyToClipboard(context, msg);
                                break;
                            case "删除":
                                // Logged-out users get notVipClick and the menu stays open because
                                // of the early return.
                                if (canOperate()) {
                                    timeLineListener.notVipClick();
                                    return;
                                }
                                // A comment is removed at the same index from the adapter's list
                                // and the item's list, the count drops by one, and the section
                                // redraws. Any exception there is swallowed and the host is still
                                // told to delete.
                                if (comment != null) {
                                    try {
                                        // Both lists must be edited because the adapter holds a
                                        // separate list built in bindCommentSection.
                                        vh.commentAdapter.getDataList().remove(commentPos);
                                        data.getCommentList().remove(commentPos);
                                        data.changeCommentCount(false);
                                        bindCommentSection(vh, data, pos);
                                    } catch (Exception e) {
                                    }
                                    // The payload sends the item id as targetId and the comment id
                                    // as id, plus the row and comment indexes.
                                    if (timeLineListener != null) {
                                        JSONObject jo = new JSONObject();
                                        jo.put("targetId", data.getId());
                                        jo.put("id", comment.getId());
                                        timeLineListener.commentDel(pos, commentPos, jo);
                                    }
                                } else {//动态删除
                                    // With no comment, delete removes the whole timeline item
                                    // through the listener.
                                    if (timeLineListener != null) {
                                        timeLineListener.delete(pos);
                                    }
                                }
                                break;
                            case "重发":
                                if (canOperate()) {
                                    timeLineListener.notVipClick();
                                    return;
                                }
                                // Resend needs a network: when online, the state icon is hidden
                                // and a resend redirect with an empty payload is sent.
                                if (DeviceUtils.isNetworkAvailable(context)) {
                                    vh.stateIcon.setVisibility(View.GONE);
                                    if (timeLineListener != null) {
                                        JSONObject jo = new JSONObject();
                                        timeLineListener.redirect(pos, jo, TimeLineRedirectEnum.REDIRECT_RESEND);
                                    }
                                } else {
                                    // When offline, a toast is shown and the early return leaves
                                    // the menu open.
                                    CommonToast.showToast(context, CommonToast.ToastType.ERROR, context.getString(R.string.network_not_connected));
                                    return;
                                }
                                break;
                            default:
                                break;
                        }
                        // Reached by copy, delete of a comment or item, successful resend, and
                        // unknown labels.
                        dialog.dismiss();
                    }
                })
                .setGravity(Gravity.CENTER)
                .show(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * Builds the options for a normal item from its flags: download for video, collect, share,
     * delete and hide. It does nothing when no option applies.
     */
    public final void showMoreMenu(final TimeLineItem data, final int pos, final ViewHolder vh) {
        // Shares moreDialog with the audit and notice menus; if any of them is open, this call
        // only closes it.
        if (moreDialog == null) {
            moreDialog = CommonFragmentDialog.newInstance();
        }
        if (moreDialog.isShowing()) {
            moreDialog.dismiss();
            return;
        }
        // Entry order is download, collect, share, delete, hide, each added only if its check
        // passes.
        List<DialogItemInfo> dtos = new ArrayList<>();
        if (data.hasVideo()) {
            dtos.add(new DialogItemInfo(R.color.common_color_333333, "下载", 0, 0));
        }
        if (canCollect(data)) {
            dtos.add(new DialogItemInfo(R.color.common_color_333333, "收藏", 0, 0));
        }
        if (canShare(data)) {
            dtos.add(new DialogItemInfo(R.color.common_color_333333, "分享", 0, 0));
        }
        // Delete and hide come from the item's own flags, not from ownership checks.
        if (data.isCanDelete()) {
            dtos.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "删除", 0, 0));
        }
        if (data.isCanHide()) {
            dtos.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "隐藏", 0, 0));
        }
        // Returns without showing when every check failed, e.g. a non-video item the user owns,
        // cannot share, delete or hide.
        if (dtos.size() <= 0) {
            return;
        }
        // Adds the cancel footer; its button id is handled by the click listener below.
        moreDialog.
                setFooterView(R.layout.dialog_bottom_cancle).
                setIsListHolder(true).
                        setData(dtos).
                        setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                            @Override
                            public void onItemClick(int position, Object obj, BaseFragmentDialog dialog) {//各个按钮点击事件
                                DialogItemInfo itemInfo = (DialogItemInfo) obj;
                                if (itemInfo == null) {
                                    return;
                                }
                                String title = itemInfo.getText();
                                switch (title) {
                                    case "下载":
                                        if (timeLineListener != null) {
                                            timeLineListener.downloadVideo(pos);
                                        }
                                        break;
                                    case "收藏":
                                        if (timeLineListener != null) {
                                            timeLineListener.collect(pos);
                                        }
                                        break;
                                    case "分享":
                                        if (timeLineListener != null) {
                                            timeLineListener.share(pos, 2);
                                        }
                                        break;
                                    case "删除":
                                        if (timeLineListener != null) {
                                            timeLineListener.delete(pos);
                                        }
                                        break;
                                    case "隐藏":
                                        if (timeLineListener != null) {
                                            timeLineListener.hide(pos);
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
                    public void onClick(BaseFragmentDialog dialog, View view) {//取消事件
                        // Only the footer's cancel button is handled here; clicks on other views
                        // are ignored.
                        int id = view.getId();
                        switch (id) {
                            case R.id.btn_action_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .show(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * Audit menu for rows in the audit state; offers approve and hide, both in the highlight
     * color, and sends them to audit(pos) or hide(pos).
     */
    public final void showAuditMenu(final TimeLineItem data, final int pos, final ViewHolder vh) {
        if (moreDialog == null) {
            moreDialog = CommonFragmentDialog.newInstance();
        }
        if (moreDialog.isShowing()) {
            moreDialog.dismiss();
            return;
        }
        List<DialogItemInfo> dtos = new ArrayList<>();
        // Checked again here so an item no longer auditable gets no menu, because the empty list
        // returns before showing.
        if (data.isCanAudit()) {
            dtos.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "审核通过", 0, 0));
            dtos.add(new DialogItemInfo(R.color.common_yello_color_ff5e32, "隐藏该信息", 0, 0));
        }
        if (dtos.size() <= 0) {
            return;
        }
        moreDialog.
                setFooterView(R.layout.dialog_bottom_cancle).
                setIsListHolder(true).
                        setData(dtos).
                        setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                            @Override
                            public void onItemClick(int position, Object obj, BaseFragmentDialog dialog) {
                                DialogItemInfo itemInfo = (DialogItemInfo) obj;
                                if (itemInfo == null) {
                                    return;
                                }

                                String title = itemInfo.getText();
                                switch (title) {
                                    // Approve calls audit(pos); the listener is expected to
                                    // refresh the row afterwards.
                                    case "审核通过":
                                        if (timeLineListener != null) {
                                            timeLineListener.audit(pos);
                                        }
                                        break;
                                    case "隐藏该信息":
                                        if (timeLineListener != null) {
                                            timeLineListener.hide(pos);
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
                    public void onClick(BaseFragmentDialog dialog, View view) {//取消事件
                        int id = view.getId();
                        switch (id) {
                            case R.id.btn_action_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .show(((FragmentActivity) context).getSupportFragmentManager());
    }

    /**
     * Menu for advertisement and recommend rows with two fixed choices: the first calls
     * remove(pos) and the second calls delete(pos).
     */
    public final void showNoticeDialog(final int pos, final ViewHolder vh) {
        if (moreDialog == null) {
            moreDialog = CommonFragmentDialog.newInstance();
        }
        if (moreDialog.isShowing()) {
            moreDialog.dismiss();
            return;
        }
        List<DialogItemInfo> dtos = new ArrayList<>();
        dtos.add(new DialogItemInfo(R.color.common_color_333333, "暂时关闭", 0, 0));
        dtos.add(new DialogItemInfo(R.color.common_color_333333, "有新的活动再来通知我", 0, 0));
        if (dtos.size() <= 0) {
            return;
        }
        moreDialog.
                setFooterView(R.layout.dialog_bottom_cancle).
                setIsListHolder(true).
                setData(dtos).
                setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object obj, BaseFragmentDialog dialog) {
                        DialogItemInfo itemInfo = (DialogItemInfo) obj;
                        if (itemInfo == null) {
                            return;
                        }

                        String title = itemInfo.getText();
                        switch (title) {
                            // Sends remove for this position.
                            case "暂时关闭":
                                if (timeLineListener != null) {
                                    timeLineListener.remove(pos);
                                }
                                break;
                            // Sends delete for this position instead of remove.
                            case "有新的活动再来通知我":
                                if (timeLineListener != null) {
                                    timeLineListener.delete(pos);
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
                    public void onClick(BaseFragmentDialog dialog, View view) {//取消事件
                        int id = view.getId();
                        switch (id) {
                            case R.id.btn_action_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .show(((FragmentActivity) context).getSupportFragmentManager());
    }
}
