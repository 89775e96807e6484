/*
 * Forwards text from the comment dialog to the adapter as a reply. The stored comment becomes the
 * parent, so addComment sets the new comment's target user id and name from it. The item and
 * position come from the CommentItemListener that opened the dialog.
 */
package com.elbevik.app.child.modules.frame.view.adapter;

import com.elbevik.app.child.common.popup.inputbox.CommentDialog;
import com.elbevik.app.child.modules.common.model.Comment;

public class ReplySendListener implements CommentDialog.OnClickSendListener {

    public final CommentItemListener commentItemListener;
    public final Comment comment;

    public ReplySendListener(CommentItemListener commentItemListener, Comment comment) {
        this.commentItemListener = commentItemListener;
        this.comment = comment;
    }

    @Override
    public void onClickSend(String content) {
        TimeLineRecyclerAdapter.sendComment(commentItemListener.adapter, commentItemListener.holder, this.comment, content, commentItemListener.position, commentItemListener.item);
    }
}
