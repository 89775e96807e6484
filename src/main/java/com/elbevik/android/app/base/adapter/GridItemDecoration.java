package com.elbevik.android.app.base.adapter;

import android.support.v7.widget.GridLayoutManager;

import com.elbevik.android.app.ui.common.adapter.ImageGroupAdapter;

/**
 * 分组网格的跨列规则：日期标题占满一行，图片各占一格
 */
public class GridItemDecoration extends GridLayoutManager.SpanSizeLookup {

    private final ImageGroupAdapter adapter;
    private final GridLayoutManager layoutManager;

    public GridItemDecoration(ImageGroupAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isHeader(position) ? layoutManager.getSpanCount() : 1;
    }
}
