/*
 * Base adapter for RecyclerView lists that keeps a caller-supplied list as its data and refreshes
 * the whole list after each change. On bind it takes the item for the position, hands it to the
 * subclass's convertItem, and then attaches whichever click and long-click listeners are set to
 * the holder's root view, bound to that item. The nested SparseArrayViewHolder looks each child
 * view up by id once, keeps it, and offers chained setters so convertItem can fill a row in one
 * expression. A listener set after rows are bound reaches only rows bound later.
 */
package com.elbevik.app.child.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 描述Adapter
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends BaseRecyclerViewAdapter.SparseArrayViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The constructor stores the caller's reference, so changes made through either side show up
     * in both, but the adapter is only notified when they go through its own methods.
     */
    public List<T> dataList;
    /**
     * 监听Item 点击
     */
    public OnItemClickListener itemClickListener;
    /**
     * 监听Item 长按
     */
    public OnItemLongClickListener itemLongClickListener;

    public BaseRecyclerViewAdapter(List<T> list) {
        // A null list is tolerated by getItemCount, which reports 0, but getItem, clear, addItem,
        // addItems and removeItem all use the list directly and need it to be non-null.
        dataList = list;
    }


    /**
     * 获取数据
     */
    public T getItem(int position) {
        // Position must lie in [0, size), and the list's own bounds check applies.
        return dataList.get(position);
    }

    /**
     * 获取数量
     */
    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 清空
     */
    public void clear() {
        dataList.clear();
        // A full data-set notification is sent here and in the other mutators, so no per-item
        // animations run.
        notifyDataSetChanged();
    }


    /**
     * 添加单个Item数据
     */
    public void addItem(T data) {
        // A null item is skipped without any notification.
        if (data != null) {
            dataList.add(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加List数据
     */
    public void addItems(List<T> data) {
        if (data != null) {
            // Items are appended in their given order; with 3 existing items, adding 2 places them
            // at positions 3 and 4.
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置ItemView的逻辑
     */
    @Override
    public final void onBindViewHolder(@NonNull final VH holder, int position) {
        // convertItem runs before the listeners are set, so it cannot replace the root view's
        // click handlers.
        final T item = getItem(position);
        //convertItem
        convertItem(holder, item);
        //setItemListeners
        setItemListeners(holder, item);
    }

    /**
     * 逻辑
     */
    public abstract void convertItem(VH viewHolder, T item);

    /**
     * 设置点击监听
     */
    public final void setItemListeners(final VH holder, final T item) {
        //设置ViewHolder点击、长按的监听器
        if (itemClickListener != null) {
            // The listener captures the item bound now; when a recycled holder is bound again, a
            // new listener with its new item replaces this one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view, item);
                }
            });
        }

        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemLongClickListener.onItemLongClick(view, item);
                    // Returning true consumes the long press, so no click is also delivered when
                    // the finger lifts.
                    return true;
                }
            });
        }
    }

    /**
     * 用于Recycler.Adapter中创建ViewHolder，减少重复代码
     */
    public View inflateItem(ViewGroup parent, int layout) {
        // Inflating against the parent gives the view the right layout params, while not attaching
        // it leaves adding it to RecyclerView.
        return inflateView(parent, layout, false);
    }

    /**
     * 用于Recycler.Adapter中创建ViewHolder，减少重复代码
     */
    public View inflateView(ViewGroup parent, int layout, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, attachToRoot);
    }

    /**
     * Item 长按监听
     */
    public interface OnItemLongClickListener<T> {
        /**
         * 监听
         */
        void onItemLongClick(View itemView, T item);
    }

    /**
     * Item 点击监听
     */
    public interface OnItemClickListener<T> {
        /**
         * 监听
         */
        void onItemClick(View itemView, T item);
    }

    /**
     * ViewHolder基类
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * 构造方法
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
            // initView runs during construction, before the subclass's field initializers and
            // constructor body, so a field it assigns is overwritten if that field also has an
            // initializer.
            initView();
        }

        /**
         * findViewById
         */
        public <T extends View> T findView(int id) {
            return itemView.findViewById(id);
        }

        /**
         * 初始化布局
         */
        public abstract void initView();
    }

    /**
     * 变通ViewHolder
     */
    public static class SparseArrayViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each holder has its own cache keyed by view id, filled lazily by getView.
         */
        public final SparseArray<View> views = new SparseArray<>();

        /**
         * 构造方法
         */
        public SparseArrayViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            View view = views.get(id);
            // An id missing from the layout yields null, which is stored but searched again on the
            // next call because null fails this check.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            // The cast is unchecked, so asking for the wrong view type fails with
            // ClassCastException where the caller uses the result.
            return (T) view;
        }

        public SparseArrayViewHolder setVisibility2(int viewId, boolean visible) {
            // false means GONE rather than INVISIBLE, so the hidden view takes no space.
            this.getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public SparseArrayViewHolder setOnClickListener2(int viewId, View.OnClickListener clickListener) {
            this.getView(viewId).setOnClickListener(clickListener);
            return this;
        }

        public SparseArrayViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener longClickListener) {
            this.getView(viewId).setOnLongClickListener(longClickListener);
            return this;
        }

        public SparseArrayViewHolder setOnTouchListener2(int viewId, View.OnTouchListener touchListener) {
            this.getView(viewId).setOnTouchListener(touchListener);
            return this;
        }

        /**
         * The view must be a TextView, or this cast throws ClassCastException, as with
         * setImageResource2 and setTextColor2.
         */
        public SparseArrayViewHolder setText2(int viewId, String text) {
            ((TextView) this.getView(viewId)).setText(text);
            return this;
        }

        public SparseArrayViewHolder setTag2(int viewId, Object o) {
            this.getView(viewId).setTag(o);
            return this;
        }

        public SparseArrayViewHolder setImageResource2(int viewId, int resourceId) {
            ((ImageView) this.getView(viewId)).setImageResource(resourceId);
            return this;
        }

        public SparseArrayViewHolder setBackgroundResource2(int viewId, int resourceId) {
            this.getView(viewId).setBackgroundResource(resourceId);
            return this;
        }

        public SparseArrayViewHolder setBackgroundColor2(int viewId, int color) {
            this.getView(viewId).setBackgroundColor(color);
            return this;
        }

        public SparseArrayViewHolder setTextColor2(int viewId, int color) {
            ((TextView) this.getView(viewId)).setTextColor(color);
            return this;
        }
    }

    /**
     * 移除item
     */
    public void removeItem(int position) {
        // Items after the position each move down by one.
        dataList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 设置点击事件
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        // The raw listener type receives items as plain objects, which the listener must cast
        // itself.
        itemClickListener = onItemClickListener;
    }

    /**
     * 设置长按事件
     */
    public void setItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        itemLongClickListener = onItemLongClickListener;
    }
}
