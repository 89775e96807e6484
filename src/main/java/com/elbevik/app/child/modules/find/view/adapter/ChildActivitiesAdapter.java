/*
 * Renders a RecyclerView list of parent-child activities, one ChildActivities item per row.
 * onCreateViewHolder inflates the row layout, and the base adapter's bindViewHolder hook casts the
 * holder and the item and passes them to bindItem. bindItem loads the cover and promoter avatar,
 * picks a status badge, and fills the title, the promoter name and the participant count. It also
 * sets a row click that reports the item's list index to the listener given through
 * setOnItemClickListener.
 */
package com.elbevik.app.child.modules.find.view.adapter;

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
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.find.model.ChildActivities;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.List;

/**
 * Des: 亲子活动列表
 */
public class ChildActivitiesAdapter extends RecyclerBaseAdapter {

    /**
     * May stay null; row clicks then do nothing.
     */
    private OnItemClickListener itemClickListener2;
    private Context context;

    @Override
    protected void bindViewHolder(BaseViewHolder2 viewHolder, Object data) {
        bindItem((ViewHolder) viewHolder, (ChildActivities) data);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The list goes to the base class, and bindItem reads it there as items; the context is kept
     * for inflating rows and loading images.
     */
    public ChildActivitiesAdapter(Context context, List<ChildActivities> list) {
        super(list);
        this.context = context;
    }

    protected void bindItem(ViewHolder holder, ChildActivities item) {
        // The catch below ignores every exception, so a failure partway through leaves the later
        // views showing whatever the recycled holder last displayed.
        try {
            // The index comes from an equals lookup in the list. With duplicate items, every
            // duplicate gets the first match's index, and an item no longer in the list gets -1.
            // The click handler reports this captured value, not the holder's current adapter
            // position.
            final int position = items.indexOf(item);
            ImageLoader.displayImage(context, item.getImgurl(), holder.picImage, ImageGlideOptionsUtil.optFindList());
            ImageLoader.displayImage(context, item.getAvatar(), holder.headImage, ImageGlideOptionsUtil.optFindUserHead());
            // Status 3 shows the ended badge, 1 or 2 shows the in-progress badge, and any other
            // value hides it. Setting GONE explicitly matters because a recycled holder would
            // otherwise keep the previous row's badge.
            if (item.getStatus() == 3) {
                // 已结束
                holder.stateImage.setVisibility(View.VISIBLE);
                holder.stateImage.setImageResource(R.mipmap.sign_end);
            } else if (item.getStatus() == 1 || item.getStatus() == 2) {
                holder.stateImage.setVisibility(View.VISIBLE);
                holder.stateImage.setImageResource(R.mipmap.sign_going);
            } else {
                holder.stateImage.setVisibility(View.GONE);
            }
            holder.titleText.setText(item.getTitle());
            // A null or empty promoter name falls back to a fixed default name.
            holder.nameText.setText(StringUtil.isEmpty(item.getPromoterName()) ? "星星猫" : item.getPromoterName());
            // The count is joined to a fixed suffix, so 12 is shown as "12" followed by that
            // suffix.
            holder.completNumText.setText(item.getCompletNum() + "人参与");
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != itemClickListener2) {
                        itemClickListener2.onItemClick(position);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @NonNull
    public ChildActivitiesAdapter.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_child_activities, parent, false);
        return new ChildActivitiesAdapter.ViewHolder(view);
    }

    /**
     * Field initializers run after the super constructor returns, so each view is looked up by id
     * once, when the holder is created.
     */
    public static class ViewHolder extends BaseViewHolder2 {
        LinearLayout rootLayout = (LinearLayout) getView(R.id.layout_root);
        ImageView picImage = (ImageView) getView(R.id.iv_pic);
        ImageView stateImage = (ImageView) getView(R.id.iv_state);
        TextView titleText = (TextView) getView(R.id.tv_title);
        CircleImageView headImage = (CircleImageView) getView(R.id.iv_head);
        TextView nameText = (TextView) getView(R.id.tv_name);
        TextView completNumText = (TextView) getView(R.id.tv_complet_num);

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives the index captured at bind time, not a live adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener2 = listener;
    }
}
