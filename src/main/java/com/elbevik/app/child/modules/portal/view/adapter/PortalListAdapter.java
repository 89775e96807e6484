/*
 * Binds portal articles to rows of the shared news item layout in a RecyclerView, showing the
 * title, an optional summary, the author and the list date, and passes row taps by adapter
 * position to an optional listener. The summary is hidden for module type "2" and whenever the
 * article has no description. setModuleType changes that rule for rows bound afterwards. The list
 * is held by reference, so changes to it appear once the adapter is notified.
 */
package com.elbevik.app.child.modules.portal.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.portal.model.PortalInform;

import java.util.List;

/**
 * 门户模块文章列表的行: 标题、摘要 (ModuleType 2 的模块不显示摘要)、作者与发布时间。
 */
public class PortalListAdapter extends RecyclerView.Adapter<PortalListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<PortalInform> list;
    private String moduleType;
    private OnItemClickListener listener;

    public PortalListAdapter(Context context, List<PortalInform> list, String moduleType) {
        this.context = context;
        this.list = list;
        this.moduleType = moduleType;
    }

    /**
     * Affects only rows bound after the call; rows already shown keep their summary visibility
     * until they are rebound.
     */
    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.recycler_item_news, parent, false));
        // The click handler is set once per holder and reads the position at tap time, so it stays
        // correct after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Taps on a holder with no adapter position, such as one being removed, are
                // dropped.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PortalInform item = list.get(position);
        holder.title.setText(item.getTitle());
        // Example: moduleType "2" hides the summary even when a description is set; any other type
        // shows it only if the description is non-empty.
        boolean showDesc = !"2".equals(moduleType) && !TextUtils.isEmpty(item.getDescription());
        holder.desc.setVisibility(showDesc ? View.VISIBLE : View.GONE);
        // The text is set even when the view is hidden, so a recycled row never keeps a previous
        // article's summary.
        holder.desc.setText(item.getDescription());
        holder.name.setText(item.getAuthor());
        holder.time.setText(item.getListDateStr());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, desc, name, time;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            // The summary goes into the layout's tv_address view.
            desc = view.findViewById(R.id.tv_address);
            name = view.findViewById(R.id.tv_name);
            time = view.findViewById(R.id.tv_time);
            // The like count in the shared layout is hidden for every portal row.
            view.findViewById(R.id.tv_zan_count).setVisibility(View.GONE);
        }
    }
}
