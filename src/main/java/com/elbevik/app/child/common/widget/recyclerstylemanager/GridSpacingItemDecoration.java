package com.elbevik.app.child.common.widget.recyclerstylemanager;

import com.elbevik.android.app.model.ItemSpaceDecoration;

/**
 * Even spacing between the cells of a grid with spanCount columns; includeEdge also spaces the
 * outer edges. tag names the screen that uses it.
 */
public class GridSpacingItemDecoration extends ItemSpaceDecoration {

    private final String tag;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, String tag) {
        super(spanCount, spacing, includeEdge);
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "GridSpacingItemDecoration[" + tag + "]";
    }
}
