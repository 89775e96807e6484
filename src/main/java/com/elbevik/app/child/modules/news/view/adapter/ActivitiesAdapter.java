/*
 * Binds each Activitis row into the news item layout. Click handling is wired once per created
 * holder through the base class.
 */
package com.elbevik.app.child.modules.news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.news.model.Activitis;

import java.util.List;

/**
 * 新闻 / 活动列表的行: 标题、发布人、时间 (活动另有地点)、点赞数。
 */
public class ActivitiesAdapter extends ActivitiesBaseAdapter<ActivitiesAdapter.Holder> {

    public ActivitiesAdapter(Context context, List<Activitis> list) {
        super(context, list);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Attaching the click here rather than in onBindViewHolder sets one listener per holder.
        // The base resolves the row at click time, so a recycled holder still reports the right
        // item.
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.recycler_item_news, parent, false));
        bindClick(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Activitis item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.name.setText(item.getTrueName());
        holder.time.setText(item.getCreateDateString());
        // Visibility is set both ways because holders are recycled. An address shown for one row
        // must be hidden again when the holder is reused for a row without one.
        holder.address.setVisibility(TextUtils.isEmpty(item.getAddress()) ? View.GONE : View.VISIBLE);
        holder.address.setText(item.getAddress());
        // A null or empty count shows "0" instead of a blank.
        holder.zan.setText(TextUtils.isEmpty(item.getZanCount()) ? "0" : item.getZanCount());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, name, time, address, zan;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            name = view.findViewById(R.id.tv_name);
            time = view.findViewById(R.id.tv_time);
            address = view.findViewById(R.id.tv_address);
            zan = view.findViewById(R.id.tv_zan_count);
        }
    }
}
