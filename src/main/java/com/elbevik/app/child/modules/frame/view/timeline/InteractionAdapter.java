/*
 * Shows interaction categories as a recycler list of titled icons, each with a red badge for
 * unread items. RecyclerBaseAdapter creates rows through onCreateViewHolder, which inflates
 * InteractionViewHolder. It binds rows through convert, which casts to this adapter's holder and
 * item types and fills them in bindItem. The badge shows either a number or empty text, depending
 * on the item's count flag, and row clicks go to an optional listener.
 */
package com.elbevik.app.child.modules.frame.view.timeline;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.frame.model.InteractionItem;

import java.util.List;

public class InteractionAdapter extends RecyclerBaseAdapter {
    private OnInteractionClickListener listener;
    private Context context;

    @Override
    protected void convert(RecyclerBaseAdapter.BaseViewHolder holder, Object item) {
        // The casts assume every holder comes from createItemViewHolder and every list element is
        // an InteractionItem.
        bindItem((InteractionViewHolder) holder, (InteractionItem) item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public InteractionAdapter(Context context, List<InteractionItem> list) {
        super(list);
        this.context = context;
    }

    @NonNull
    public InteractionViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.recycler_item_home_top_moudle, parent, false);
        return new InteractionViewHolder(mView);
    }

    protected void bindItem(InteractionViewHolder holder, InteractionItem item) {
        Object[] categoryEnumInfo = InteractionItem.getCategoryEnumInfo(item.getCategory());
        holder.titleView.setText(item.getCategoryName());
        // The first element of the category info array is used as a drawable resource id for the
        // icon above the title.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, (int) categoryEnumInfo[0], 0, 0);

        int num = item.getNoReadCount();
        // In count mode the badge offset depends on the digit count: 7 gives (8,1), 42 gives (4,2)
        // and 150 gives (0,2); zero or below hides the badge.
        if (item.isShowCount()) {
            if (num > 0) {
                if (num < 10) {
                    holder.badgeView.setGravityOffset(8, 1, true);
                } else if (num <= 99) {
                    holder.badgeView.setGravityOffset(4, 2, true);
                } else {
                    holder.badgeView.setGravityOffset(0, 2, true);
                }
                holder.badgeView.setBadgeNumber(num);
            } else {
                holder.badgeView.hide(false);
            }
        } else {
            // Without count mode, any unread item shows a badge with empty text at a different
            // offset.
            if (num > 0) {
                holder.badgeView.setGravityOffset(15, 6, true);
                holder.badgeView.setBadgeText("");
            } else {
                holder.badgeView.hide(false);
            }
        }

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // The position is read when the click happens, so it reflects where the row is
                    // now, not where it was bound.
                    listener.onItemClick(item, holder.getAdapterPosition());
                }
            }
        });
    }

    class InteractionViewHolder extends RecyclerBaseAdapter.BaseViewHolder {
        TextView titleView;
        View contentView;
        q.rorbin.badgeview.Badge badgeView;

        public InteractionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.bg_tv_moudle);
            contentView = itemView.findViewById(R.id.layout_content);
            // The badge is attached to the title view at its top end corner, using the red
            // background and white text colours.
            badgeView = AppUtil.createRedBadge(context, titleView, Gravity.TOP | Gravity.END,
                    0, 0, 5.5f, R.color.badge_red_bg, R.color.white,
                    9, false, false, false, null);
        }
    }

    public interface OnInteractionClickListener {
        void onItemClick(InteractionItem item, int position);
    }

    public void setListener(OnInteractionClickListener listener) {
        this.listener = listener;
    }
}
