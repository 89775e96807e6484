/*
 * Fills one reply row per bind, reading the text from getContents, and appends a newly built
 * CommentView2 for targetId to itemHelpers on each bind. That helper receives true where the
 * activity adapter passes false. Likes reported by the helper update the bound item in place.
 * Delete clicks are only forwarded, with the reply id and position, to the listener from
 * setSyncListener. The host trims itemHelpers with removeItem3 or empties it with clearItems.
 */
package com.elbevik.app.child.modules.find.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elbevik.app.library.support.util.StringUtil;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseRecyclerViewAdapter;
import com.elbevik.app.child.common.listener.OnAdapterSyncListener;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.util.RichTextUtil;
import com.elbevik.app.child.modules.find.model.EduDetailsList;
import com.elbevik.app.library.support.widget.CircleImageView;

import com.elbevik.app.child.modules.find.view.widget.CommentView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Replies to one target, using the same row layout as activity replies but with no media area.
 * Likes and comments go through a CommentView2 created on each bind.
 */
public class EduDetailsListAdapter extends BaseRecyclerViewAdapter<EduDetailsList, EduDetailsListAdapter.ViewHolder> {

    public Activity activity;
    public Context context;
    public String userId;//当前用户id
    /**
     * Passed to each CommentView2 as the id that the replies belong to.
     */
    public String targetId;
    /**
     * Gains one CommentView2 per convertItem call; removeItem3 and clearItems are the only places
     * that remove entries.
     */
    public List<CommentView2> itemHelpers = new ArrayList<CommentView2>();

    public OnAdapterSyncListener syncListener;

    public EduDetailsListAdapter(Activity activity, Context context, List<EduDetailsList> dataList, String userId, String targetId) {
        super(dataList);
        this.activity = activity;
        this.context = context;
        this.userId = userId;
        this.targetId = targetId;
    }

    public void setSyncListener(OnAdapterSyncListener onAdapterSyncListener) {
        syncListener = onAdapterSyncListener;
    }

    @Override
    public void convertItem(ViewHolder viewHolder, final EduDetailsList a) {
        // Any exception in the steps below is swallowed, leaving the row partly bound.
        try {
            // Gives the first equal element's index, or -1 when the item is absent; the delete and
            // comment callbacks capture this value.
            final int position = dataList.indexOf(a);
            ImageLoader.load(context, a.getUserAvatar(), viewHolder.headView, ImageGlideOptionsUtil.optDefaultUserHead(userId));

            // userId must be non-null, or equals throws and the catch skips the rest of the bind.
            final boolean isMine = userId.equals(a.getUserId());
            viewHolder.nameView.setText(a.getUserName());
            viewHolder.vipView.setVisibility(a.getVip() == 0 ? View.GONE : View.VISIBLE);
            viewHolder.levelView.setText("LV" + a.getUserdj());
            viewHolder.mineView.setVisibility(isMine ? View.VISIBLE : View.GONE);
            viewHolder.deleteView.setVisibility(isMine ? View.VISIBLE : View.GONE);
            viewHolder.floorView.setText(a.getOrders() + "楼");
            // Keeps the text before the first space; without a space, substring(0, -1) throws and
            // the bind stops there.
            viewHolder.publishTimeView.setText(a.getDoDate().substring(0, a.getDoDate().indexOf(" ")));
            String content = a.getContents();
            if (!StringUtil.isEmpty(content)) {
                viewHolder.contentView.setVisibility(View.VISIBLE);
                RichTextUtil.setText(viewHolder.contentView, a.getContents());
            } else {
                viewHolder.contentView.setVisibility(View.GONE);
            }
            // Both white separators show only when the comment list is non-empty.
            viewHolder.whitePiece1.setVisibility(!StringUtil.isListEmpty(a.getCommentlist()) ? View.VISIBLE : View.GONE);
            viewHolder.whitePiece2.setVisibility(!StringUtil.isListEmpty(a.getCommentlist()) ? View.VISIBLE : View.GONE);
            // With 4 items, only position 3 satisfies 3 + 1 == 4, so only the last row hides the
            // gray divider.
            viewHolder.grayPiece.setVisibility((position + 1 == dataList.size()) ? View.GONE : View.VISIBLE);

            // The flag after the liked state is true here; the liked state is true only when
            // hasZan is 1.
            CommentView2 itemHelper = new CommentView2(activity, context, viewHolder.layoutRoot, targetId, a.getId(), position, a.getZanNumber(), 1 == a.getHasZan(),
                    true, a.getZanUserAvatar(), a.getCommentlist(), new OnAdapterSyncListener() {
                @Override
                public void onSyncOptions(int tag, HashMap<String, String> results) {
                    // 点赞
                    if (tag == 290) {
                        // On tag 290, adds one to the like count and sets hasZan to 1, so a rebind
                        // shows the liked state; other tags are ignored.
                        a.setZanNumber(a.getZanNumber() + 1);
                        a.setHasZan(1);
                    }
                }
            });
            itemHelpers.add(itemHelper);

            // Sends tag 289 with the reply id and bound position as strings, and only when a
            // listener is set.
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (syncListener != null) {
                        HashMap<String, String> results = new HashMap<>();
                        results.put("id", a.getId() + "");
                        results.put("position", position + "");
                        // 删除
                        syncListener.onSyncOptions(289, results);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's, so that context's
        // theme applies to the row.
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_item_find_details, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Looks up every child once when the holder is created; this layout's media views are not
     * looked up.
     */
    public static class ViewHolder extends SparseArrayViewHolder {
        public LinearLayout layoutRoot;
        public CircleImageView headView;
        public TextView nameView;
        public ImageView vipView;
        public TextView levelView;
        public ImageView mineView;
        public TextView floorView;
        public TextView deleteView;
        public TextView publishTimeView;
        public TextView contentView;

        public View whitePiece1;
        public View whitePiece2;
        public View grayPiece;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutRoot = (LinearLayout) getView(R.id.layout_root);
            headView = (CircleImageView) getView(R.id.iv_head);
            nameView = (TextView) getView(R.id.tv_name);
            vipView = (ImageView) getView(R.id.iv_vip);
            levelView = (TextView) getView(R.id.tv_level);
            mineView = (ImageView) getView(R.id.iv_mine);
            floorView = (TextView) getView(R.id.tv_floor);
            deleteView = (TextView) getView(R.id.tv_delete);
            publishTimeView = (TextView) getView(R.id.tv_publish_time);
            contentView = (TextView) getView(R.id.tv_content);

            whitePiece1 = getView(R.id.view_white_piece1);
            whitePiece2 = getView(R.id.view_white_piece2);
            grayPiece = getView(R.id.view_gray_piece);
        }
    }

    /**
     * Returns early when isListEmpty reports the list empty; otherwise removes the element at that
     * index, throwing IndexOutOfBoundsException if the index is at or past the size.
     */
    public void removeItem3(int position) {
        if (StringUtil.isListEmpty(itemHelpers) || itemHelpers.size() <= 0) {
            return;
        }
        itemHelpers.remove(position);
    }

    /**
     * Clears only the helpers; the reply data and the rows on screen stay as they are.
     */
    public void clearItems() {
        itemHelpers.clear();
    }
}
