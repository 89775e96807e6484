/*
 * Forwards the text typed in the comment dialog to the adapter as a new top-level comment. It
 * passes null as the parent comment, along with the item and position held by the
 * CommentClickListener that opened the dialog.
 */
package com.elbevik.app.child.modules.frame.view.adapter;

import com.elbevik.app.child.common.popup.inputbox.CommentDialog;

public class CommentSendListener implements CommentDialog.OnClickSendListener {

    public final CommentClickListener commentClickListener;

    public CommentSendListener(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    @Override
    public void onClickSend(String content) {
        TimeLineRecyclerAdapter.sendComment(commentClickListener.adapter, commentClickListener.holder, null, content, commentClickListener.position, commentClickListener.item);
    }
}
