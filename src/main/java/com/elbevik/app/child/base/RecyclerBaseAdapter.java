package com.elbevik.app.child.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Subclasses create their holders and bind an item in
 * one of the hooks (convert, bindViewHolder or onBindViewHolder2); each hook is called on bind.
 */
public abstract class RecyclerBaseAdapter<VH extends RecyclerBaseAdapter.BaseViewHolder2, T>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items;

    /**
     * The list is kept by reference, so the caller's changes show after a notify.
     */
    public RecyclerBaseAdapter(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = getItem(position);
        if (holder instanceof BaseViewHolder2) {
            VH vh = (VH) holder;
            convert(vh, item);
            bindViewHolder(vh, item);
            onBindViewHolder2(vh, item);
        }
        if (holder instanceof BaseViewHolder) {
            convert((BaseViewHolder) holder, (Object) item);
        }
    }

    protected void convert(VH holder, T item) {
    }

    protected void convert(BaseViewHolder holder, Object item) {
    }

    protected void bindViewHolder(VH holder, T item) {
    }

    protected void onBindViewHolder2(VH holder, T item) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void clear() {
        items.clear();
    }

    public void addAll(Collection<? extends T> data) {
        if (data != null) {
            items.addAll(data);
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Holder that finds its child views once and keeps them.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }

    public static class BaseViewHolder2 extends BaseViewHolder {
        public BaseViewHolder2(View itemView) {
            super(itemView);
        }
    }
}
