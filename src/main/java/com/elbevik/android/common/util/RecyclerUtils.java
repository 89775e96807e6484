/*
 * Adds a header view only when the RecyclerView's adapter is a HeaderAndFooterWrapper; with any
 * other adapter, or none, the list is left unchanged.
 */
package com.elbevik.android.common.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbevik.android.app.base.adapter.HeaderAndFooterWrapper;

/**
 * RecyclerView 工具
 */
public class RecyclerUtils {

    /**
     * 给包装了 HeaderAndFooterWrapper 的列表加头部视图
     */
    public static void addHeaderView(RecyclerView recyclerView, View headerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterWrapper) {
            ((HeaderAndFooterWrapper) adapter).addHeaderView(headerView);
            // Adding a header changes the item count and positions, so the whole adapter is
            // refreshed.
            adapter.notifyDataSetChanged();
        }
    }
}
