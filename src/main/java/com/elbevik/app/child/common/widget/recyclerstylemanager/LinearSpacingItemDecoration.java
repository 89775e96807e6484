/*
 * Adds a fixed gap after each item of a list except the last. The gap goes to the right in a
 * horizontal LinearLayoutManager and below otherwise.
 */
package com.elbevik.app.child.common.widget.recyclerstylemanager;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space (in pixels) between the items of a linear list, none after the last one.
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public LinearSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1) and the last item get no offset. With 5 items, positions 0 to 3 get the
        // gap.
        if (position < 0 || position >= state.getItemCount() - 1) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so its orientation counts too. Other
        // managers get bottom spacing.
        boolean horizontal = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        if (horizontal) {
            outRect.right = spacing;
        } else {
            outRect.bottom = spacing;
        }
    }
}
