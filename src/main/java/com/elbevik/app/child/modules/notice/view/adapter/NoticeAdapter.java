/*
 * Renders a list of Notice objects as cards in a RecyclerView, inflating one item layout per row.
 * For each notice, bindNotice sets the read or unread background, the avatar, the sender name, the
 * body text, the formatted send date and the first cover image. It then shows a sign button and a
 * read or sign count, chosen by two things: whether the notice's sender mail equals the mail
 * passed to the constructor, and the notice's UserMustSign value. Taps on the card or on the sign
 * button change the same Notice instance held in the items list, then report to an optional
 * OnNoticeActionListener.
 */
package com.elbevik.app.child.modules.notice.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.notice.model.Notice;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.ResourceUtil;

import java.util.List;

/**
 * 公告适配器
 */
public class NoticeAdapter extends RecyclerBaseAdapter {

    private Context context;
    private OnNoticeActionListener listener;

    /**
     * Compared with each notice's sender mail to decide whether the current user is the sender.
     */
    private String userMail;

    /**
     * The notice list is handed to RecyclerBaseAdapter, and bindNotice reads it back through the
     * inherited items field.
     */
    public NoticeAdapter(Context context, List<Notice> items, String userMail) {
        super(items);
        this.context = context;
        this.userMail = userMail;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createNoticeViewHolder(parent, viewType);
    }

    @NonNull
    public NoticeViewHolder createNoticeViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is not attached to the parent here (last argument false), because the
        // RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_notice, parent, false);
        return new NoticeViewHolder(view, viewType);
    }

    @Override
    protected void onBindViewHolder2(BaseViewHolder2 holder, Object item) {
        // Both casts assume that every item is a Notice and that every holder came from
        // createNoticeViewHolder.
        bindNotice((NoticeViewHolder)holder, (Notice) item);
    }

    protected void bindNotice(final NoticeViewHolder holder, final Notice notice) {

        // The position is looked up once per bind and captured by both click handlers below;
        // indexOf compares with equals and returns -1 when the notice is not in the list.
        final int position = items.indexOf(notice);

        // Both branches set a background, so a recycled row never keeps the previous notice's read
        // state.
        if (notice.getIsViewNote() == 1) {
            holder.layoutView.setBackgroundResource(R.drawable.rect_corner_white);
        } else {
            holder.layoutView.setBackgroundResource(R.drawable.rect_corner_notice_no_read);
        }

        ImageLoader.displayImage(context, notice.getSendAvater(), holder.avatarView, ImageGlideOptionsUtil.optImageUserHead());

        String senderName = notice.getSendTrueName();
        // Falls back to the title when there is no sender's real name.
        if (StringUtil.isEmpty(senderName)) {
            senderName = notice.getTitle();
        }
        holder.nameView.setText(senderName);

        holder.contentView.setText(notice.getContext());

        holder.dateView.setText(notice.getSendDateStr("MM月dd日 HH:mm"));

        // The split takes a regex, so the pipe is escaped. "a.jpg|b.jpg" shows only "a.jpg", and
        // an empty value hides the cover entirely.
        String covers = notice.getFileUrl();
        if (StringUtil.isEmpty(covers)) {
            holder.coverView.setVisibility(View.GONE);
        } else {
            holder.coverView.setVisibility(View.VISIBLE);
            String[] c = covers.split("\\|");
            // Needed because a value of only separators, such as "|", splits into an empty array.
            if (c.length > 0) {
                ImageLoader.displayImage(context, c[0], holder.coverView, ImageGlideOptionsUtil.optImageBig());
            }
        }

        // 15 dp is converted to pixels for the corner radius of the sign button background.
        final int radius = DeviceUtils.dp2px(context, 15.0F);
        // Recipient branch: the sign button appears only for these notices, never for the user's
        // own.
        if(!notice.getSenderUserMail().equals(this.userMail)) {
            // Signing pending: the button is enabled, with white text on a background that changes
            // when pressed.
            if(notice.getUserMustSign() == 1) {
                holder.signView.setText(context.getString(R.string.notice_sign));
                holder.signView.setTextColor(ResourceUtil.getColor(context, R.color.white));
                StateListDrawable drawable = ClickUtil.createStateListDrawable(
                        context,
                        2,
                        radius,
                        R.color.common_color_eff1f3,
                        R.color.common_color_eff1f3,
                        R.color.nav_action_color,
                        R.color.nav_action_color);
                ResourceUtil.setBackground(holder.signView, drawable);
                holder.signView.setVisibility(View.VISIBLE);
                holder.signView.setEnabled(true);
                // The count uses the capped viewer total, so it never shows more signers than
                // recipients.
                holder.numView.setText(context.getString(R.string.notice_already_sign, notice.getTotalViewUserCount(), notice.getTotalUserCount()));
            } else if(notice.getUserMustSign() == 2) {
                holder.signView.setText(context.getString(R.string.notice_signed));
                holder.signView.setTextColor(ResourceUtil.getColor(context, R.color.common_color_cccccc));
                GradientDrawable drawable = ClickUtil.createShapeDrawable(
                        context,
                        2,
                        radius,
                        R.color.common_color_eff1f3,
                        R.color.common_color_eff1f3);
                ResourceUtil.setBackground(holder.signView, drawable);
                holder.signView.setVisibility(View.VISIBLE);
                holder.signView.setEnabled(false);
                holder.numView.setText(context.getString(R.string.notice_already_sign, notice.getTotalViewUserCount(), notice.getTotalUserCount()));
            } else {
                holder.signView.setText("");
                holder.signView.setVisibility(View.GONE);
                holder.numView.setText(context.getString(R.string.notice_already_read, notice.getTotalViewUserCount(), notice.getTotalUserCount()));
            }
        } else {
            holder.signView.setText("");
            holder.signView.setVisibility(View.GONE);
            if(notice.getUserMustSign() == 0) {
                holder.numView.setText(context.getString(R.string.notice_already_read, notice.getTotalViewUserCount(), notice.getTotalUserCount()));
            } else {
                holder.numView.setText(context.getString(R.string.notice_already_sign, notice.getTotalViewUserCount(), notice.getTotalUserCount()));
            }
        }

        // A stored preference decides whether the count is shown at all, whatever text was set
        // above.
        if (AccountPreferences.isShowNoticeSignInMessage(context)) {
            holder.numView.setVisibility(View.VISIBLE);
        } else {
            holder.numView.setVisibility(View.GONE);
        }

        if (StringUtil.isEmpty(notice.getNewNoteId())) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind and replaces the one from the notice this recycled
        // view showed before.
        holder.signView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while signing is pending. Moving the state to 2 turns the same button
                // into the disabled "signed" style when the row is bound again.
                if (notice.getUserMustSign() == 1) {
                    notice.setUserMustSign(2);
                    notice.setIsViewNote(1);
                    // Adds one to the capped value. A stored 10 of 10 becomes 11 and still
                    // displays as 10.
                    notice.setTotalViewUserCount(notice.getTotalViewUserCount() + 1);
                    // Rebinds the row so that the new sign state and count are drawn.
                    notifyItemChanged(position);
                    if (listener != null) {
                        listener.onNoticeSigned(notice);
                    }
                }
            }
        });

        // Marks the notice viewed in memory and swaps the background at once without rebinding,
        // then passes the captured position to the listener.
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notice.getIsViewNote() == 0) {
                    notice.setIsViewNote(1);
                }
                holder.layoutView.setBackgroundResource(R.drawable.rect_corner_white);

                if (listener != null) {
                    listener.onNoticeViewed(notice, position);
                }
            }
        });
    }

    /**
     * The listener is optional; with none set, taps still update the Notice in memory.
     */
    public void setListener(OnNoticeActionListener listener) {
        this.listener = listener;
    }

    public interface OnNoticeActionListener {
        void onNoticeSigned(Notice notice);
        void onNoticeViewed(Notice notice, int position);
    }

    public static class NoticeViewHolder extends BaseViewHolder2 {

        TextView nameView
                ,dateView
                ,contentView
                ,numView
                ,signView;
        ImageView coverView,avatarView;

        ImageView extraImage;
        View layoutView
            ,bottomLayout;

        /**
         * The type argument is not used; the views are looked up by id, so recycler_item_notice
         * must contain each of these ids.
         */
        public NoticeViewHolder(View itemView, int type) {
            super(itemView);
            nameView = (TextView) getView(R.id.tv_name);
            dateView = (TextView) getView(R.id.tv_date);
            contentView = (TextView) getView(R.id.tv_content);
            coverView = (ImageView) getView(R.id.iv_cover);
            avatarView = (ImageView) getView(R.id.iv_avatar);
            numView = (TextView) getView(R.id.tv_num);
            signView = (TextView) getView(R.id.tv_sign);
            layoutView = getView(R.id.ll_layout);
            bottomLayout = getView(R.id.layout_notice_bottom);
        }
    }
}
