/*
 * Renders each Comment as one TextView line: the commenter's name, then an optional reply marker
 * with the target's name, then a colon and the rich-text content. Each name is a clickable span
 * that reports the user's IDs through onSpanClick. A CircleMovementMethod on the text view tells
 * span taps apart from plain-text taps, and item click and long click fire only for plain-text
 * taps. All callbacks go to a single optional CommentActionListener set through setListener.
 */
package com.elbevik.app.child.modules.timeline.view.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.common.util.RichTextUtil;
import com.elbevik.app.child.common.widget.favortview.CircleMovementMethod;
import com.elbevik.app.child.common.widget.favortview.FavortItemClickable;
import com.elbevik.app.child.common.widget.favortview.ISpanClick;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.library.support.util.StringUtil;

public class CommentAdapter extends BaseAppAdapter<Comment> {

    /**
     * May be null, and every callback checks it before use.
     */
    private CommentActionListener listener;

    public CommentAdapter(Context context){
        super(context);
    }

    @Override
    public int getContentView(int viewType) {
        return R.layout.list_item_trends_comment;
    }

    @Override
    public void onInitView(View view, final int position) {
        TextView tvContent = get(view, R.id.tvContent);

        // Inside this method, the local named context is the text builder. The adapter's Context
        // is reached as this.context.
        final Comment comment = getItem(position);
        String userName = comment.getTrueName();
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }

        if (TextUtils.isEmpty(comment.getTargetUserName())) {
            // Writes the empty string back into the Comment itself, so the blank target name stays
            // on the model.
            comment.setTargetUserName("");
        }

        SpannableStringBuilder context = new SpannableStringBuilder();
        SpannableString userString = buildSpan(userName, comment.getUserId(), comment.getFamilyUserId(), comment.getUserAccountType(),0);
        context.append(userString);

        // The reply segment appears only when a target user ID exists. For example, "Ann", target
        // "Bo" and content "hi" render as "Ann 回复 Bo: hi". The target span reuses the commenter's
        // account type.
        if (!StringUtil.isEmpty(comment.getTargetUserId())) {
            context.append(" 回复 ");
            userString = buildSpan(comment.getTargetUserName(), comment.getTargetUserId(), comment.getTargetFamilyUserId(), comment.getUserAccountType(),1);
            context.append(userString);
        }

        context.append(": ");
        CharSequence withSpan = RichTextUtil.getTextSpannable(tvContent, comment.getContext());
        context.append(withSpan);
        tvContent.setText(context);

        // A new movement method is made on every bind, and its isPassToTv state is read when the
        // tap arrives.
        final CircleMovementMethod movementMethod = new CircleMovementMethod(this.context, R.color.common_color_cccccc, R.color.common_color_cccccc);
        tvContent.setMovementMethod(movementMethod);
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (movementMethod.isPassToTv()){
                   if(listener != null) {
                       listener.onItemClick(position, comment, CommentAdapter.this);
                   }
               }
            }
        });
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (movementMethod.isPassToTv()){
                    if(listener != null) {
                        listener.onItemLongClick(position, comment, CommentAdapter.this);
                    }
                }
                // Always returns true, so the long press is consumed whether or not the listener
                // ran.
                return true;
            }
        });
    }

    /**
     * Makes the whole name clickable. commentType is 0 for the commenter and 1 for the reply
     * target, and is passed on to FavortItemClickable.
     */
    private SpannableString buildSpan(final String content,final String userId,final String familyUserId, final int userAccountType, int commentType){
        final SpannableString span = new SpannableString(content);
        // Here, context is the adapter's field, so the span uses the adapter's Context.
        span.setSpan(new FavortItemClickable(context, new ISpanClick() {
            @Override
            public void onClick(int viewId) {
                if(listener != null) {
                    listener.onSpanClick(span, userId, familyUserId, userAccountType, CommentAdapter.this);
                }
            }
        }, commentType), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public void setListener(CommentActionListener listener){
        this.listener = listener;
    }

    public interface CommentActionListener {
        void onItemClick(int position, Comment comment, CommentAdapter adapter);

        void onItemLongClick(int position, Comment comment, CommentAdapter adapter);

        void onSpanClick(SpannableString span, String userId, String familyUserId, int accountType,CommentAdapter adapter);
    }

}
