/*
 * Backs a list view with a List, letting each row choose its own layout. getView inflates a new
 * row only when the recycled view was built for a different layout, marking each row with a
 * SparseArray tag whose slot 0 holds the layout id. get caches child views in that same
 * SparseArray by view id, so later lookups skip findViewById.
 */
package com.elbevik.app.library.support.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类给出每行的布局（getContentView）并填充视图（onInitView），
 * get(convertView, id) 取行内控件并缓存在行视图上。
 */
public abstract class BaseAbstractAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> dataList;

    public BaseAbstractAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseAbstractAdapter(Context context, List<T> dataList) {
        this.context = context;
        // A null list becomes an empty one, so the adapter starts with no rows.
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
    }

    /** 该行的布局资源 */
    public abstract int getContentView(int position);

    /** 填充该行 */
    public abstract void onInitView(View convertView, int position);

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException from List.get.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow items when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layoutId = getContentView(position);
        Object tag = convertView == null ? null : convertView.getTag();
        // 布局不同的行不复用；控件缓存的0号位记着行布局
        if (!(tag instanceof SparseArray) || !Integer.valueOf(layoutId).equals(((SparseArray<?>) tag).get(0))) {
            // Example: a recycled row tagged with layout A, asked to show layout B, is discarded
            // and B is inflated; a view tagged only by get has no slot 0 and is replaced too.
            // equals is used because == on boxed Integers compares identity.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            SparseArray<Object> holder = new SparseArray<>();
            // Resource ids are never 0, so slot 0 cannot collide with a cached child view.
            holder.put(0, layoutId);
            convertView.setTag(holder);
        }
        // Runs for recycled and new rows alike, so onInitView must set every view state it depends
        // on.
        onInitView(convertView, position);
        return convertView;
    }

    /** 取行内控件，按id缓存 */
    @SuppressWarnings("unchecked")
    public <V extends View> V get(View convertView, int id) {
        Object tag = convertView.getTag();
        SparseArray<Object> holder;
        // Shares the holder that getView created; a view that never went through getView gets a
        // fresh holder.
        if (tag instanceof SparseArray) {
            holder = (SparseArray<Object>) tag;
        } else {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View child = (View) holder.get(id);
        // Only the first lookup for each row and id walks the view tree.
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (V) child;
    }

    public List<T> getDataList() {
        // Returns the live list; changing it needs notifyDataSetChanged before the list view shows
        // the change.
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        // A null list becomes empty, and the list view refreshes right away.
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
        notifyDataSetChanged();
    }
}
