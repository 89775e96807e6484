/*
 * Binds each WeekPlan into a list_item_weekplan card through the base adapter's convert hook and
 * forwards card clicks to one optional listener. The item list belongs to the base adapter and is
 * shared with the caller. The caller removes rows from that list itself and then calls removeItem
 * and updateItem only to animate the change and rebind the rows. The position passed on a click is
 * computed at bind time, so rows after a removal must be rebound to report correct indexes.
 */
package com.elbevik.app.child.modules.plan.view.adapter;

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
import com.elbevik.app.child.modules.plan.model.WeekPlan;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.List;

/**
 * 周计划列表适配器：每条周计划一张卡片，点击卡片把周计划和位置交给监听者。
 */
public class WeekPlanAdapter extends RecyclerBaseAdapter {

    private Context context;
    private OnItemClickListener listener;

    public WeekPlanAdapter(Context context, List<WeekPlan> plans) {
        super(plans);
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_weekplan, parent, false));
    }

    @Override
    protected void convert(BaseViewHolder2 holder, Object item) {
        final WeekPlan plan = (WeekPlan) item;
        // indexOf finds the first equal element at bind time; the click captures this value, so it
        // goes stale until the row is rebound.
        final int position = items.indexOf(plan);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Any exception while filling the card is swallowed, leaving the fields set so far; the
        // click listener below is still attached.
        try {
            viewHolder.titleText.setText(plan.getTitle());
            viewHolder.dateText.setText(plan.getDate() == null ? "" : plan.getDate().trim());
            // Cleared before the fallible time parse so a recycled card never keeps the previous
            // row's time text.
            viewHolder.timeText.setText("");
            viewHolder.infoText.setText(plan.getWContext());
            // 多张图片以 "|" 分隔，只显示第一张
            if (!StringUtil.isEmpty(plan.getFileUrl())) {
                viewHolder.picsImage.setVisibility(View.VISIBLE);
                // Cards with a picture show three lines of text, and cards without one show five,
                // which keeps card heights closer.
                viewHolder.infoText.setMaxLines(3);
                ImageLoader.displayImage(context, plan.getFileUrl().split("\\|")[0], viewHolder.picsImage, ImageGlideOptionsUtil.optImageBig());
            } else {
                viewHolder.picsImage.setVisibility(View.GONE);
                viewHolder.infoText.setMaxLines(5);
            }
            // The relative time is computed from createDate parsed by DateUtil; a parse or format
            // failure lands in the catch and leaves the text empty.
            viewHolder.timeText.setText(plan.getTimeText(DateUtil.parse(plan.getCreateDate())));
        } catch (Exception e) {
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after the rows are bound.
                if (listener != null) {
                    listener.onItemClick(plan, position);
                }
            }
        });
    }

    public void clearData() {
        clear();
    }

    public void addData(List<WeekPlan> plans) {
        addAll(plans);
    }

    /** 行已从共用的列表删去：只播放移除动画 */
    public void removeItem(int position) {
        notifyItemRemoved(position);
    }

    /** 从 position 起的 count 行重新绑定（位置已变） */
    public void updateItem(int position, int count) {
        notifyItemRangeChanged(position, count);
    }

    /**
     * Same value as getItemCount, exposed under another name for callers.
     */
    public int getCount() {
        return getItemCount();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(WeekPlan plan, int index);
    }

    /**
     * Caches the card's views once per inflated row so convert does no lookups.
     */
    public static class ViewHolder extends BaseViewHolder2 {
        TextView timeText;
        TextView titleText;
        TextView dateText;
        TextView infoText;
        ImageView picsImage;

        public ViewHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.tv_time);
            titleText = view.findViewById(R.id.tv_title);
            dateText = view.findViewById(R.id.tv_date);
            infoText = view.findViewById(R.id.tv_info);
            picsImage = view.findViewById(R.id.iv_pics);
        }
    }
}
