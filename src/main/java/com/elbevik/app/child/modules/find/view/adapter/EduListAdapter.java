/*
 * Renders the education article list, one EduList per row. onCreateViewHolder inflates the row,
 * and the base adapter's bindViewHolder hook hands the cast holder and item to bindItem. bindItem
 * loads the cover and author avatar and shows the recommend badge, the title, the author name with
 * a fallback, and the date part of the add time. It then sets a row click that reports the
 * bind-time index to the listener from setOnItemClickListener.
 */
package com.elbevik.app.child.modules.find.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.find.model.EduList;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.List;

/**
 * Des: 教育宝典列表
 */
public class EduListAdapter extends RecyclerBaseAdapter {
    /**
     * May stay null; row clicks then do nothing.
     */
    private OnItemClickListener itemClickListener3;
    private Context context;
    /**
     * Passed to the default-avatar options for each row's author avatar.
     */
    private String userId;

    @Override
    protected void bindViewHolder(BaseViewHolder2 viewHolder, Object data) {
        bindItem((ViewHolder) viewHolder, (EduList) data);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public EduListAdapter(Context context, List<EduList> list, String userId) {
        super(list);
        this.context = context;
        this.userId = userId;
    }

    protected void bindItem(ViewHolder holder, EduList item) {
        // The catch below ignores every exception, so a failure partway through leaves the later
        // views with the recycled holder's previous contents.
        try {
            // Index from an equals lookup: duplicates share the first match's index, and a missing
            // item gives -1.
            final int position = items.indexOf(item);
            ImageLoader.displayImage(context, item.getPics(), holder.coverImage, ImageGlideOptionsUtil.optFindList());
            ImageLoader.displayImage(context, item.getUtx(), holder.headImage, ImageGlideOptionsUtil.optDefaultUserHead(userId));
            // Only a value of 1 shows the badge. Setting GONE in every other case also clears a
            // badge left over from a recycled holder.
            holder.recommendImage.setVisibility(item.getIscommend() == 1 ? View.VISIBLE : View.GONE);
            holder.titleText.setText(item.getTitle());
            // A null or empty author name falls back to a fixed default name.
            holder.nameText.setText(StringUtil.isEmpty(item.getUname()) ? "星星猫" : item.getUname());
            // Keeps the text before the first space, so "A B" shows as "A". With no space, indexOf
            // returns -1, substring throws, and the click handler below is never set for this row.
            holder.timeText.setText(item.getAddtime().substring(0, item.getAddtime().indexOf(" ")));
            // The click reports the index captured above, not the holder's current position.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != itemClickListener3) {
                        itemClickListener3.onItemClick(position);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @NonNull
    public EduListAdapter.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_edu_list, parent, false);
        return new EduListAdapter.ViewHolder(view);
    }

    /**
     * Field initializers run after the super constructor, so each view is looked up by id once per
     * holder.
     */
    public static class ViewHolder extends BaseViewHolder2 {
        RelativeLayout rootLayout = (RelativeLayout) getView(R.id.layout_root);
        CheckBox checkBox = (CheckBox) getView(R.id.cb_select);
        ImageView coverImage = (ImageView) getView(R.id.iv_pic);
        ImageView recommendImage = (ImageView) getView(R.id.iv_recommend);
        TextView titleText = (TextView) getView(R.id.tv_title);
        CircleImageView headImage = (CircleImageView) getView(R.id.iv_head);
        TextView nameText = (TextView) getView(R.id.tv_name);
        TextView timeText = (TextView) getView(R.id.tv_time);

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives the index captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener3 = listener;
    }
}
