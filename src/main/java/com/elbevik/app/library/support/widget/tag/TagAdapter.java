/*
 * Base adapter for FlowTagLayout tags that keeps its own list of items. setData replaces the list
 * and notifies observers, which makes a registered layout rebuild. getView inflates or reuses a
 * view and hands it to both bind hooks.
 */
package com.elbevik.app.library.support.widget.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签的数据适配器：每个标签用 getLayoutId 的布局，由 bindView/onBindView 填充
 */
public abstract class TagAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final List<T> dataList = new ArrayList<>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    /** 标签布局 */
    public abstract int getLayoutId();

    /** 填充标签（两个名字都会被调用，子类实现其一） */
    public void bindView(View view, int position, T item) {
    }

    public void onBindView(View view, int position, T item) {
    }

    public void setData(List<T> data) {
        dataList.clear();
        if (data != null) {
            // Copies the elements, so later changes to the caller's list show only after another
            // setData.
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against the parent without attaching gives the view the parent's layout
        // params, such as FlowTagLayout's margin params.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        T item = getItem(position);
        // bindView runs before onBindView, on the same view.
        bindView(view, position, item);
        onBindView(view, position, item);
        return view;
    }
}
