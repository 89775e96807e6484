/*
 * Wraps another RecyclerView adapter so that the views passed to addHeaderView take the first
 * positions and the inner adapter's items follow them. Positions, view types and change events are
 * translated by the header count; headers are never bound, and everything else is delegated to the
 * inner adapter.
 */
package com.elbevik.android.app.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给列表加头部视图的包装适配器：头部在前，其后是被包装适配器的各项
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i gets view type 100000 + i, so the inner adapter's own types must stay below 100000
     * or onCreateViewHolder would treat them as headers.
     */
    private static final int TYPE_HEADER_BASE = 100000;

    private final RecyclerView.Adapter inner;
    private final List<View> headerViews = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.inner = adapter;
        // Inner events arrive in inner positions and are re-sent shifted by the header count; with
        // two headers, a change at inner position 3 is announced at position 5.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        // With two headers, position 1 gives type 100001 and position 4 asks the inner adapter for
        // its position 2.
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        return inner.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < headerViews.size()) {
            View header = headerViews.get(viewType - TYPE_HEADER_BASE);
            // A View can have only one parent, so a header still attached from an earlier holder
            // is detached before it is wrapped again.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are skipped, so their views are shown exactly as given.
        if (position >= headerViews.size()) {
            inner.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + inner.getItemCount();
    }
}
