/*
 * Lists AppraiseComment texts as tappable rows and reports the tapped comment to a listener.
 * onCreateViewHolder inflates each row into a CommentViewHolder. The base adapter's convert then
 * casts the holder and item and calls bindItem, which sets the text and a click handler.
 */
package com.elbevik.app.child.modules.appraise.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.modules.appraise.model.AppraiseComment;

import java.util.List;

/***********************************************************************
 * Module:评语选择 Adapter
 **********************************************************************/
public class AppraiseCommentAdapter extends RecyclerBaseAdapter {
    private Context context;
    /**
     * Set only through setOnCommentClickListener. It must be set before any row is tapped, because
     * the click handler calls it without a null check.
     */
    private OnCommentClickListener listener;

    public AppraiseCommentAdapter(Context context, List<AppraiseComment> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder2 baseViewHolder2, Object o) {
        // The casts rely on holders coming from onCreateViewHolder and items coming from the
        // AppraiseComment list given to the constructor.
        bindItem((CommentViewHolder) baseViewHolder2, (AppraiseComment) o);
    }

    /**
     * 点击评论回调
     */
    public interface OnCommentClickListener {
        void onCommentClick(AppraiseComment appraiseComment);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateCommentViewHolder(parent, viewType);
    }

    @NonNull
    public CommentViewHolder onCreateCommentViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params,
        // while leaving RecyclerView to add the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_appraise_comment, parent, false);
        return new CommentViewHolder(view);
    }

    protected void bindItem(CommentViewHolder holder, final AppraiseComment comment) {
        holder.commentView.setText(comment.getComment());
        // A new handler is attached on each bind. It captures the item just bound, so a recycled
        // row reports its current comment.
        holder.commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCommentClick(comment);
            }
        });
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    public static class CommentViewHolder extends BaseViewHolder2 {
        TextView commentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // The text view is found once per holder and reused on every later bind.
            commentView = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }
}
