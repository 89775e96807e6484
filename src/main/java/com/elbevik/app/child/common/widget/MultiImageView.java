/*
 * Lays out up to nine pictures as rows of square image views: one picture at two thirds of the
 * width, four as a 2 x 2 block, and any other count three to a row. setList copies the pictures
 * and rebuilds the rows at once, using the screen width if the view has not been measured, then
 * once more after layout with the real width. Each image view reports its index to the click
 * listener, and Glide loads each picture.
 */
package com.elbevik.app.child.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of up to nine pictures of a post: one picture alone, four as 2 x 2, others three in a
 * row. A tap reports the picture's index.
 */
public class MultiImageView extends LinearLayout {

    private static final int MAX_COUNT = 9;
    private final List<String> imageList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Shows the first count pictures of list (at most nine).
     */
    public void setList(List<String> list, int count) {
        imageList.clear();
        if (list != null) {
            // Takes the smallest of count, the list size and nine; a list of 12 with count 10
            // shows 9.
            imageList.addAll(list.subList(0, Math.min(Math.min(count, list.size()), MAX_COUNT)));
        }
        // Builds at once so something shows, using the screen width if the view has no width yet.
        build();
        if (getWidth() == 0) {
            // not measured yet: size the cells again once laid out
            post(new Runnable() {
                @Override
                public void run() {
                    build();
                }
            });
        }
    }

    private void build() {
        // Every build starts over, so a second build replaces the first rather than adding to it.
        removeAllViews();
        int size = imageList.size();
        if (size == 0) {
            return;
        }
        // Four pictures use two columns so they form a square block; other counts above one use
        // three.
        int columns = size == 1 ? 1 : (size == 4 ? 2 : 3);
        int gap = Math.round(getResources().getDisplayMetrics().density * 3);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Cells are a third of the width less two gaps even for two columns: width 900 with gap 6
        // gives (900 - 12) / 3 = 296, and a single picture gets 600.
        int cell = size == 1 ? width * 2 / 3 : (width - gap * 2) / 3;
        LinearLayout row = null;
        for (int i = 0; i < size; i++) {
            // A new row starts after every columns pictures, so row is never null when a picture
            // is added.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a gap above them.
                rowParams.topMargin = i == 0 ? 0 : gap;
                addView(row, rowParams);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(cell, cell);
            // The first picture of each row sits flush left; the others are separated by the gap.
            params.leftMargin = i % columns == 0 ? 0 : gap;
            row.addView(imageView, params);
            // Copied to a final local so each click listener keeps its own index.
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, index);
                    }
                }
            });
            Glide.with(getContext()).load(imageList.get(i)).into(imageView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
