/*
 * Builds the styled text for a list of likes and puts it into a FavortListView. The text is an
 * optional icon, the likers' names as clickable spans separated by commas, and a suffix carrying
 * the like count. Callers set the likes and the target view, then call showNames, and setListView
 * must come before showNames because it writes to that view. Name taps go to an optional
 * OnNameClickListener with the like and the index its span was built with.
 */
package com.elbevik.app.child.modules.timeline.view.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.widget.favortview.CircleMovementMethod;
import com.elbevik.app.child.common.widget.favortview.FavortItemClickable;
import com.elbevik.app.child.common.widget.favortview.FavortListView;
import com.elbevik.app.child.common.widget.favortview.ISpanClick;
import com.elbevik.app.child.modules.timeline.model.GrowPathLike;
import com.elbevik.app.library.support.util.ResourceUtil;

import java.util.List;

public class PraiseNamesBuilder {

    public interface OnNameClickListener {
        public void onNameClick(GrowPathLike name, int pos);
    }

    private Context mContext;
    private FavortListView listView;
    private OnNameClickListener listener;

    private List<GrowPathLike> likes;
    /**
     * Drawable resource drawn before the names, where 0 or less means no icon.
     */
    private int iconResId;

    public PraiseNamesBuilder(Context context, int icon) {
        this.mContext = context;
        this.iconResId = icon;
    }

    public List<GrowPathLike> getLikes() {
        return likes;
    }

    public void setLikes(List<GrowPathLike> likes) {
        this.likes = likes;
    }

    public void setListView(FavortListView listView) {
        this.listView = listView;
    }

    /**
     * Returns 0 for both a null list and an empty one.
     */
    public int getCount() {
        if (null != likes && likes.size() > 0) {
            return likes.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns null for a null list or for a position at or past the end.
     */
    public Object getItem(int position) {
        if (null != likes && likes.size() > position) {
            return likes.get(position);
        } else {
            return null;
        }
    }

    public void showNames() {

        SpannableStringBuilder commentSp = new SpannableStringBuilder();

        // With a null or empty list the builder stays empty, so the view is cleared rather than
        // keeping old names.
        if (null != likes && likes.size() > 0) {

            if (iconResId > 0) {
                commentSp.append(buildIconSpan());
            }

            for (int i = 0; i < likes.size(); i++) {
                GrowPathLike u = likes.get(i);
                if (u != null) {
                    commentSp.append(buildClickableName(u, i));
                    // The separator depends on the index, so likes A, B, C give A, B, C with no
                    // trailing comma. Null entries are skipped here.
                    if (i != likes.size() - 1) {
                        commentSp.append(", ");
                    }
                }
            }

            // The suffix count is likes.size(), so null entries are included. For A, B it reports
            // 2.
            commentSp.append(buildCountSuffix());
        }


        listView.setText(commentSp);

        // A new movement method is installed after each text change, with the two color resources
        // passed to it.
        CircleMovementMethod circleMovementMethod = new CircleMovementMethod(mContext, R.color.common_color_cccccc, R.color.transparent);
        listView.setMovementMethod(circleMovementMethod);
    }

    private SpannableString buildCountSuffix() {
        SpannableString commentSp = new SpannableString(" 等" + likes.size() + "人觉得很赞");
        commentSp.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(mContext, R.color.common_color_333333)), 0, commentSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return commentSp;
    }

    private SpannableString buildIconSpan() {
        // The string is two spaces. The image span covers only the first, and the second stays as
        // a gap before the first name.
        SpannableString commentSp = new SpannableString("  ");
        commentSp.setSpan(new ImageSpan(mContext, iconResId, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return commentSp;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The span covers the whole name and carries pos. On tap it hands that id back, and the id is
     * passed to the listener together with the captured like. The listener field is read at tap
     * time.
     */
    private synchronized SpannableString buildClickableName(final GrowPathLike like, final int pos) {
        String name = like.getTrueName();
        SpannableString nameSp = new SpannableString(name);
        FavortItemClickable clickableSpan = new FavortItemClickable(mContext, new ISpanClick() {
            @Override
            public void onClick(int id) {
                if (listener != null) {
                    listener.onNameClick(like, id);
                }
            }
        }, pos);
        nameSp.setSpan(clickableSpan, 0, nameSp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return nameSp;
    }

    public void setOnNameClickListener(OnNameClickListener l) {
        this.listener = l;
    }
}
