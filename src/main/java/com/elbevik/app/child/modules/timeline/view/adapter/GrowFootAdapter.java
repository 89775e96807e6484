/*
 * RecyclerView adapter listing GrowFootBean entries, where each row shows a name, a teacher count
 * and a parent count. onCreateViewHolder and onBindViewHolder delegate to inflateView and
 * bindHolder. Taps on a row's content area are reported by position to an optional
 * OnFootClickListener.
 */
package com.elbevik.app.child.modules.timeline.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.timeline.model.GrowFootBean;

import java.util.List;

public class GrowFootAdapter extends RecyclerView.Adapter {

    /**
     * Caches the row's child views once per inflated row, so binding does no lookups.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView teacherCountView;
        private TextView parentCountView;
        private View contentLayout;

        public FootViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_growfoot_name);
            teacherCountView = (TextView) itemView.findViewById(R.id.tv_growfoot_teacher);
            parentCountView = (TextView) itemView.findViewById(R.id.tv_growfoot_parents);
            contentLayout = itemView.findViewById(R.id.layout_content);
        }
    }

    public interface OnFootClickListener {
        public void onItemClick(int position);
    }

    private Context context;
    /**
     * Held by reference, not copied, so changes to the caller's list show up once the adapter is
     * notified.
     */
    private List<GrowFootBean> foots;
    private OnFootClickListener listener;

    public GrowFootAdapter(Context context, List<GrowFootBean> foots) {
        this.context = context;
        this.foots = foots;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateView(parent, viewType);
    }

    @NonNull
    public GrowFootAdapter.FootViewHolder inflateView(@NonNull ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.list_item_grow_foot_manage, parent, false);
        GrowFootAdapter.FootViewHolder holder = new GrowFootAdapter.FootViewHolder(itemLayout);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns FootViewHolder instances from
        // inflateView.
        bindHolder((FootViewHolder) holder, position);
    }


    public void bindHolder(@NonNull GrowFootAdapter.FootViewHolder holder, final int position) {
        final GrowFootBean foot = foots.get(position);
        holder.nameView.setText(foot.getTrueName());
        // Appending an empty string turns the count into text. If the count is an int, passing it
        // bare to setText would make it be read as a string resource id.
        holder.teacherCountView.setText(foot.getTeacherCount() + "");
        holder.parentCountView.setText(foot.getParentCount() + "");
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks. The position reported is the one captured at bind time.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public void setOnFootClickListener(OnFootClickListener l) {
        this.listener = l;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return foots == null ? 0 : foots.size();
    }
}
