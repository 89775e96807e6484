/*
 * Manages header views only on lists whose adapter is a HeaderAndFooterRecyclerViewAdapter. For a
 * null list or another adapter type, and in setHeaderView also for a null view, the calls do
 * nothing.
 */
package com.elbevik.app.library.support.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elbevik.app.library.support.base.HeaderAndFooterRecyclerViewAdapter;

/**
 * 给用 HeaderAndFooterRecyclerViewAdapter 包装的列表加头部视图
 */
public class RecyclerViewUtils {

    /** 只保留这一个头部 */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        if (adapter == null || view == null) {
            return;
        }
        // Headers are removed from index 0 until the given view is the sole header or none remain;
        // [A, V] loses A and stops, while [V, A] loses both and V is then added back.
        while (adapter.getHeaderViewsCount() > 0 && !hasOnlyHeader(adapter, view)) {
            adapter.removeHeaderView(adapter.getHeaderView(0));
        }
        if (!hasOnlyHeader(adapter, view)) {
            adapter.addHeaderView(view);
        }
    }

    public static void addHeaderView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = getAdapter(recyclerView);
        if (adapter != null) {
            // No null or duplicate check is made here.
            adapter.addHeaderView(view);
        }
    }

    private static boolean hasOnlyHeader(HeaderAndFooterRecyclerViewAdapter adapter, View view) {
        return adapter.getHeaderViewsCount() == 1 && adapter.getHeaderView(0) == view;
    }

    private static HeaderAndFooterRecyclerViewAdapter getAdapter(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter) {
            return (HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter();
        }
        return null;
    }
}
