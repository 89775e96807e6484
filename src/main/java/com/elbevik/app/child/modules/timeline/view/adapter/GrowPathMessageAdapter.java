/*
 * RecyclerView adapter for timeline messages. Each row shows the publisher's avatar, name, comment
 * text and time, plus a preview of the item the message points to. convert casts the holder and
 * item and hands them to bindItem, which picks the preview from the target's photo, video, text or
 * sound fields in that priority. Avatar taps and row taps go to the two methods of an optional
 * OnMessageClickListener, together with the message and its index in the adapter's item list.
 */
package com.elbevik.app.child.modules.timeline.view.adapter;

import android.content.Context;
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
import com.elbevik.app.child.common.util.RichTextUtil;
import com.elbevik.app.child.modules.timeline.model.GrowPathMessage;
import com.elbevik.app.child.modules.timeline.model.GrowPathMessageTarget;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.List;

public class GrowPathMessageAdapter extends RecyclerBaseAdapter {

    public interface OnMessageClickListener {
        public void onContentClick(GrowPathMessage msg, int pos);

        public void onActionClick(GrowPathMessage msg, int pos);
    }

    public static class MessageViewHolder extends RecyclerBaseAdapter.BaseViewHolder2 {

        View rootView;
        CircleImageView avatarView;
        TextView nameView;
        TextView commentView;
        TextView timeView;
        TextView contentView;
        ImageView picsView;
        ImageView soundView;

        public MessageViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.rl_message_root);
            avatarView = (CircleImageView) view.findViewById(R.id.iv_head);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            commentView = (TextView) view.findViewById(R.id.tv_comment);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            picsView = (ImageView) view.findViewById(R.id.iv_pics);
            soundView = (ImageView) view.findViewById(R.id.iv_sound);

            soundView = (ImageView) view.findViewById(R.id.iv_sound);
        }
    }

    private Context context;
    private OnMessageClickListener listener;

    public GrowPathMessageAdapter(Context context, List<GrowPathMessage> messages) {
        super(messages);
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @Override
    protected void convert(BaseViewHolder2 vh, Object bean) {
        // Both casts rely on this adapter creating only MessageViewHolder rows and holding
        // GrowPathMessage items.
        bindItem((MessageViewHolder) vh, (GrowPathMessage) bean);
    }

    @NonNull
    public MessageViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.list_item_growpath_message, parent, false);
        MessageViewHolder holder = new MessageViewHolder(itemLayout);
        return holder;
    }

    protected void bindItem(MessageViewHolder holder, final GrowPathMessage messageItem) {
        // Any exception during binding is caught and discarded, which leaves the row with whatever
        // had been set before the throw.
        try {
            // The index is the item's position in the adapter's list, not the bound position.
            // indexOf returns the first equal item, or -1 when the message is not in the list.
            final int frontPosition = items.indexOf(messageItem);
            ImageLoader.displayImage(context, messageItem.getPublisherAvatar(), holder.avatarView, ImageGlideOptionsUtil.optDefaultUserHead(messageItem.getPublisher()));
            holder.nameView.setText(messageItem.getPublisherName());

            RichTextUtil.setText(holder.commentView, messageItem.getContent());
            holder.timeView.setText(messageItem.getCreateDate());
            // Holders are recycled, so the sound icon is hidden on every bind, and only the sound
            // branch below shows it again.
            holder.soundView.setVisibility(View.GONE);

            // A message with no target shows a fixed text in the content view and no picture.
            if (messageItem.getTargetObject() == null) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText("该动态已删除");
                holder.picsView.setVisibility(View.GONE);
            } else {
                GrowPathMessageTarget target = messageItem.getTargetObject();
                String videiourl = target.getVideoUrl();
                // Only the first non-empty field wins, in the order photo, video, text, sound.
                // When all four are empty no branch runs, so the content and picture views keep
                // the visibility from the holder's previous bind.
                if (!StringUtil.isEmpty(target.getPhotoUrl())) { // 单个图片
                    holder.contentView.setVisibility(View.GONE);
                    holder.picsView.setVisibility(View.VISIBLE);

                    // The photo field may hold several URLs joined by |, and only the first one is
                    // shown. For example, a.jpg|b.jpg shows a.jpg.
                    List<String> picList = StringUtil.splitToList(target.getPhotoUrl(), "\\|");
                    ImageLoader.displayImage(context, picList.get(0), holder.picsView, ImageGlideOptionsUtil.optImageSmall());

                } else if (!StringUtil.isEmpty(videiourl)) { // 视频
                    holder.contentView.setVisibility(View.GONE);
                    holder.picsView.setVisibility(View.VISIBLE);

                    String videoCover;
                    if (!StringUtil.isEmpty(target.getVideoCoverUrl())) {
                        videoCover = target.getVideoCoverUrl();
                    } else {
                        // Without a cover URL the cover is derived from the video URL, so
                        // .../clip.mp4 becomes .../clip.jpg. A URL without .mp4 is used unchanged.
                        videoCover = videiourl.replace(".mp4", ".jpg");
                    }

                    ImageLoader.displayImage(context, videoCover, holder.picsView, ImageGlideOptionsUtil.optImageSmall());

                } else if (!StringUtil.isEmpty(target.getContext())) { // 纯文字
                    holder.contentView.setVisibility(View.VISIBLE);
                    RichTextUtil.setText(holder.contentView, "" + target.getContext());
                    holder.picsView.setVisibility(View.GONE);
                } else if (!StringUtil.isEmpty(target.getSoundUrl())) { //语音

                    holder.contentView.setVisibility(View.GONE);
                    holder.picsView.setVisibility(View.GONE);
                    holder.soundView.setVisibility(View.VISIBLE);
                }
            }

            // Avatar taps report onContentClick and row taps report onActionClick. The listener is
            // read at click time and may be null.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onContentClick(messageItem, frontPosition);
                    }
                }
            });
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onActionClick(messageItem, frontPosition);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }


    public void setOnMessageClickListener(OnMessageClickListener l) {
        this.listener = l;
    }

}
