/*
 * Sets item offsets in a RecyclerView grid so the gaps between columns come out equal, assuming
 * each item takes exactly one column.
 */
package com.elbevik.app.library.support.widget.recyclerviewstyle;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：列间和行间留spacing像素，includeEdge为true时四周也留
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;
    /** 调用方的标记，便于区分不同列表 */
    private final String tag;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, String tag) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.tag = tag;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item with no adapter position, such as one being removed, keeps its offsets
        // unchanged.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With 3 columns and spacing 30, the lefts are 30, 20, 10 and the rights 10, 20, 30,
            // giving 30 at both edges and between columns. Without includeEdge, the lefts are 0,
            // 10, 20 and the rights 20, 10, 0.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                // Only the first row gets top spacing, but every row gets bottom spacing, so rows
                // end up one spacing apart.
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Rows after the first get top spacing, leaving none above or below the grid.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    @Override
    public String toString() {
        return "GridSpacingItemDecoration[" + tag + "]";
    }
}
