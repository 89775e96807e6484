/*
 * Renders the reply floors under an education article, one EduDetailsList per row. Each bind fills
 * the author's avatar, name, vip badge, level, floor number, date and rich-text content. It also
 * shows or hides divider pieces depending on whether the row has comments and whether it is the
 * last row. A CommentView2 built over the row's root layout handles the like count, liker avatars
 * and comment list, and its per-row callback updates the item in place after a like. The delete
 * control sends the row's id and index to the listener from setSyncListener. Each CommentView2 is
 * appended to zanViews, which the owner trims through clearZanViews and removeZanView.
 */
package com.elbevik.app.child.modules.find.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.common.listener.OnAdapterSyncListener;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.util.RichTextUtil;
import com.elbevik.app.child.modules.find.model.EduDetailsList;
import com.elbevik.app.child.modules.find.view.widget.CommentView2;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Des: 教育宝典详情
 */
public class EduDetailsAdapter extends RecyclerBaseAdapter {

    /**
     * One entry is appended per bind call, not per row, so a row that is bound again adds another
     * entry; the owner keeps the list in step through clearZanViews and removeZanView.
     */
    private List<CommentView2> zanViews = new ArrayList<>();
    private Activity activity;
    private Context context;
    private OnAdapterSyncListener syncListener;
    /**
     * Must not be null. bindItem calls equals on it to decide the own-post mark and the delete
     * control, so a null value sends every row into the catch. It is also handed to the
     * default-avatar options.
     */
    private String currentUserId;
    private String eventId;

    @Override
    protected void bindViewHolder(BaseViewHolder2 viewHolder, Object data) {
        bindItem((ViewHolder) viewHolder, (EduDetailsList) data);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The context inflates rows and loads images; the activity is handed to CommentView2 together
     * with the context.
     */
    public EduDetailsAdapter(Activity activity, Context context, List<EduDetailsList> list, String currentUserId, String eventId) {
        super(list);
        this.activity = activity;
        this.context = context;
        this.currentUserId = currentUserId;
        this.eventId = eventId;
    }

    @NonNull
    public EduDetailsAdapter.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_find_details, parent, false);
        return new EduDetailsAdapter.ViewHolder(view);
    }

    /**
     * The catch below ignores every exception, so a failure partway through leaves the later views
     * with the recycled holder's previous contents.
     */
    protected void bindItem(ViewHolder holder, EduDetailsList item) {
        try {
            // The index comes from an equals lookup, giving -1 for an item no longer in the list.
            // It drives the last-row divider, the CommentView2 position and the delete event.
            final int position = items.indexOf(item);
            ImageLoader.displayImage(context, item.getUserAvatar(), holder.headImage, ImageGlideOptionsUtil.optDefaultUserHead(currentUserId));
            boolean isOneself = currentUserId.equals(item.getUserId());
            holder.nameText.setText(item.getUserName());
            // A vip value of 0 hides the badge; any other value shows it.
            holder.vipImage.setVisibility(item.getVip() == 0 ? View.GONE : View.VISIBLE);
            // A level of 3 is shown as "LV3".
            holder.levelText.setText("LV" + item.getUserdj());
            holder.mineImage.setVisibility(isOneself ? View.VISIBLE : View.GONE);
            holder.deleteText.setVisibility(isOneself ? View.VISIBLE : View.GONE);
            holder.floorText.setText(item.getOrders() + "楼");
            // Keeps the text before the first space. A date with no space makes indexOf return -1,
            // so substring throws and the catch skips the rest of this row.
            holder.publishTimeText.setText(item.getDoDate().substring(0, item.getDoDate().indexOf(" ")));
            // Null or empty content hides the view, so a recycled holder does not show the
            // previous row's text.
            if (!StringUtil.isEmpty(item.getContents())) {
                holder.contentText.setVisibility(View.VISIBLE);
                RichTextUtil.setText(holder.contentText, item.getContents());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            // Both white pieces appear only when the row's comment list is non-empty.
            holder.whitePiece1.setVisibility(!StringUtil.isEmptyCollection(item.getCommentlist()) ? View.VISIBLE : View.GONE);
            holder.whitePiece2.setVisibility(!StringUtil.isEmptyCollection(item.getCommentlist()) ? View.VISIBLE : View.GONE);
            // The gray separator is hidden only on the last row: with 5 items, position 4 gives 4
            // + 1 == 5 and hides it.
            holder.grayPiece.setVisibility((position + 1) == items.size() ? View.GONE : View.VISIBLE);
            // The callback belongs to this row. On type 290 it adds one to the item's like count
            // and marks it liked, so a later rebind shows the new state; every other type is
            // ignored.
            CommentView2 zanView = new CommentView2(activity, context, holder.rootLayout, eventId, item.getId(), position, item.getZanNumber(), 1 == item.getHasZan(), true, item.getZanUserAvatar(), item.getCommentlist(), new OnAdapterSyncListener() {
                @Override
                public void onSyncOptions(int type, HashMap<String, String> map) {
                    switch (type) {
                        case 290:
                            // 点赞
                            item.setZanNumber(item.getZanNumber() + 1);
                            item.setHasZan(1);
                            break;
                        default:
                            break;
                    }
                }
            });
            zanViews.add(zanView);
            // Deletion itself is left to syncListener. The click sends type 289 with the item id
            // and the bind-time index as strings, and does nothing when no listener is set.
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != syncListener) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", item.getId() + "");
                        map.put("position", position + "");
                        syncListener.onSyncOptions(289, map);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Empties the list only; the views themselves are not touched.
     */
    public void clearZanViews() {
        zanViews.clear();
    }

    /**
     * Removes the entry at the given index, and skips the removal when StringUtil reports the list
     * empty.
     */
    public void removeZanView(int position) {
        if (!StringUtil.isEmptyCollection(this.zanViews) && this.zanViews.size() > 0) {
            this.zanViews.remove(position);
        }
    }

    public void setSyncListener(OnAdapterSyncListener syncListener) {
        this.syncListener = syncListener;
    }

    /**
     * Looks up every row view once, at creation. FindDetailsAdapter inflates the same layout and
     * looks up more ids in it.
     */
    public static class ViewHolder extends BaseViewHolder2 {
        LinearLayout rootLayout = (LinearLayout) getView(R.id.layout_root);
        CircleImageView headImage = (CircleImageView) getView(R.id.iv_head);
        TextView nameText = (TextView) getView(R.id.tv_name);
        ImageView vipImage = (ImageView) getView(R.id.iv_vip);
        TextView levelText = (TextView) getView(R.id.tv_level);
        ImageView mineImage = (ImageView) getView(R.id.iv_mine);
        TextView floorText = (TextView) getView(R.id.tv_floor);
        TextView deleteText = (TextView) getView(R.id.tv_delete);
        TextView publishTimeText = (TextView) getView(R.id.tv_publish_time);
        TextView contentText = (TextView) getView(R.id.tv_content);
        View whitePiece1 = getView(R.id.view_white_piece1);
        View whitePiece2 = getView(R.id.view_white_piece2);
        View grayPiece = getView(R.id.view_gray_piece);

        public ViewHolder(View view) {
            super(view);
        }
    }
}
