/*
 * Adapter that wraps another RecyclerView adapter and places header views before its items and
 * footer views after them. Positions fall into three ranges: headers first, then the inner items
 * shifted by the header count, then the footers. Headers and footers get synthetic view types
 * counted up from two negative bases, which onCreateViewHolder maps back to the stored views;
 * every other type is passed to the inner adapter. An observer registered in the constructor
 * shifts the inner adapter's change notifications by the header count.
 */
package com.elbevik.app.library.support.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装一个列表适配器，在前后加上头部和尾部视图；内层适配器的数据变化同步到外层
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types start at Integer.MIN_VALUE and footer types at half of it, giving each range
     * about a billion values; inner view types must stay outside both ranges, as non-negative
     * types do.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // e.g. with 2 headers, an inner change at 0 for 3 items becomes an outer change at
            // positions 2 to 4.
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
            // Moves are not translated; the whole list is refreshed instead.
            notifyDataSetChanged();
        }
    };

    @SuppressWarnings("unchecked")
    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        innerAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        innerAdapter.registerAdapterDataObserver(observer);
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View view) {
        // Null views and views already added are ignored. Any change refreshes everything, because
        // the positions of all later items shift.
        if (view != null && !headerViews.contains(view)) {
            headerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (view != null && !footerViews.contains(view)) {
            footerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public View getHeaderView(int index) {
        return headerViews.get(index);
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = innerAdapter.getItemCount();
        if (position < headerViews.size()) {
            // e.g. 2 headers, 5 inner items and 1 footer: positions 0 and 1 give MIN_VALUE and
            // MIN_VALUE+1, positions 2 to 6 use inner types 0 to 4, and position 7 gives
            // MIN_VALUE/2.
            return TYPE_HEADER_BASE + position;
        }
        if (position < headerViews.size() + innerCount) {
            return innerAdapter.getItemViewType(position - headerViews.size());
        }
        return TYPE_FOOTER_BASE + position - headerViews.size() - innerCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The range checks use the current list sizes, so a type is recognised only while that
        // header or footer still exists.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
            return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
            return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER_BASE));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are never bound; their views show whatever content they had
        // when added.
        int innerPosition = position - headerViews.size();
        if (innerPosition >= 0 && innerPosition < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, innerPosition);
        }
    }

    /** 网格布局中头部和尾部占满一行 */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int innerPosition = position - headerViews.size();
                    if (innerPosition < 0 || innerPosition >= innerAdapter.getItemCount()) {
                        // Headers and footers span the full row. Inner positions use the lookup
                        // installed before attaching, with the inner index, or 1 span if there is
                        // none.
                        return gridManager.getSpanCount();
                    }
                    return lookup == null ? 1 : lookup.getSpanSize(innerPosition);
                }
            });
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View view) {
            super(detach(view));
        }

        private static View detach(View view) {
            // A View can have only one parent, and adding a view that already has one throws
            // IllegalStateException; removing it first lets RecyclerView take it.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Views without layout params get match_parent width and wrap_content height; existing
            // params are kept.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }
    }
}
