package com.elbevik.app.child.common.widget.favortview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elbevik.app.child.modules.timeline.view.adapter.PraiseNamesBuilder;

/**
 * The "liked by" line of a post: a TextView whose text the builder sets to the likers' names.
 */
public class FavortListView extends TextView {

    public FavortListView(Context context) {
        super(context);
    }

    public FavortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavortListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(PraiseNamesBuilder adapter) {
        adapter.setListView(this);
    }
}
