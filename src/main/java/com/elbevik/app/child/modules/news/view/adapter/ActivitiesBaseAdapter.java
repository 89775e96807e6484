/*
 * Keeps the caller's list by reference and turns row clicks into OnItemClickListener calls that
 * carry the item and its position.
 */
package com.elbevik.app.child.modules.news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbevik.app.child.modules.news.model.Activitis;

import java.util.List;

/**
 * 新闻 / 活动列表的基类: 持有数据并把行点击交给 OnItemClickListener。
 */
public abstract class ActivitiesBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(Activitis item, int position);
    }

    protected final Context context;
    /**
     * This is the same list object the caller passed in. The caller changes it and then notifies
     * the adapter, which reads the size and rows from it directly.
     */
    protected final List<Activitis> list;
    private OnItemClickListener listener;

    public ActivitiesBaseAdapter(Context context, List<Activitis> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    protected void bindClick(final VH holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows may have moved since binding.
                // NO_POSITION, while a row is being removed or layout is pending, and a missing
                // listener both cause the click to be ignored.
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(list.get(position), position);
                }
            }
        });
    }
}
