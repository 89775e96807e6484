/*
 * Opens the row's comment input dialog when the comment count is tapped. It wires the dialog's
 * send button to a CommentSendListener, which posts a top-level comment on this listener's item.
 */
package com.elbevik.app.child.modules.frame.view.adapter;

import android.view.View;

import com.elbevik.app.library.support.util.ClickUtil;

import com.elbevik.app.child.modules.timeline.model.TimeLineItem;

public class CommentClickListener implements View.OnClickListener {

    public final TimeLineRecyclerAdapter adapter;
    public final TimeLineRecyclerAdapter.ViewHolder holder;
    /**
     * Index of the item when the row was bound; it is passed back unchanged when the comment is
     * sent.
     */
    public final int position;
    public final TimeLineItem item;

    public CommentClickListener(TimeLineRecyclerAdapter adapter, TimeLineRecyclerAdapter.ViewHolder holder, int position, TimeLineItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }

        // The dialog belongs to the holder, so the send listener is replaced on every open; a send
        // then always posts to the item bound most recently.
        if (!holder.commentDialog.isShowing()) {
            holder.commentDialog.setOnClickSendListener(new CommentSendListener(this));
            holder.commentDialog.setTextHint("评论");
            holder.commentDialog.show();
        }
    }
}
