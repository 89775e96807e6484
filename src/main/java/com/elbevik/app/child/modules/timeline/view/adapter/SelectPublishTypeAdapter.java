/*
 * RecyclerView adapter for choosing publish types. Each row shows a type's name and a checkbox
 * ticked from the bean's select flag. convert casts the holder and item and passes them to
 * bindItem. A tap on the row's root layout reports the bean and its list index to an optional
 * OnPublishTypeClickListener.
 */
package com.elbevik.app.child.modules.timeline.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.modules.timeline.model.SelectPublishType;

import java.util.List;

public class SelectPublishTypeAdapter extends RecyclerBaseAdapter {

    public interface OnPublishTypeClickListener {
        public void onItemClick(SelectPublishType bean, int pos);
    }

    public static class PublishTypeViewHolder extends RecyclerBaseAdapter.BaseViewHolder2 {
        LinearLayout rootLayout;
        TextView nameView;
        CheckBox checkBox;

        public PublishTypeViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.layout_root);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
        }
    }

    private Context context;
    private OnPublishTypeClickListener listener;

    public SelectPublishTypeAdapter(Context context, List<SelectPublishType> list) {
        super(list);
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder2 vh, Object bean) {
        // The casts rely on this adapter creating only PublishTypeViewHolder rows and holding
        // SelectPublishType items.
        bindItem((PublishTypeViewHolder) vh, (SelectPublishType) bean);
    }

    @NonNull
    public PublishTypeViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.recycler_item_select_publish_type, parent, false);
        PublishTypeViewHolder holder = new PublishTypeViewHolder(itemLayout);
        return holder;
    }

    protected void bindItem(PublishTypeViewHolder holder, final SelectPublishType bean) {
        // Any exception while binding is caught and dropped, so a failing row is left partly
        // bound.
        try {
            // This is the index of the bean in the adapter's items: the first equal one, or -1 if
            // absent. It is fixed at bind time, so a click reports it until the row is rebound.
            final int frontPosition = items.indexOf(bean);
            holder.nameView.setText(bean.getName());
            // The box only mirrors the bean and nothing here changes the flag. For a tap to show,
            // the listener has to update the bean and refresh the row.
            holder.checkBox.setChecked(bean.getIsSelect());
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(bean, frontPosition);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }


    public void setOnItemClickListener(OnPublishTypeClickListener l) {
        this.listener = l;
    }
}
