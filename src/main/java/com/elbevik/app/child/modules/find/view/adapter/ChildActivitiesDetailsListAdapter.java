/*
 * Each convertItem call fills one reply row, builds a new CommentView2 over the row's root layout,
 * appends it to itemHelpers, and then wires the media and delete clicks. A like reported by that
 * helper updates the bound item in place. A delete click is only forwarded, with the reply id and
 * list position, to the listener given to setSyncListener; this adapter removes nothing from
 * dataList. The host trims itemHelpers with removeItem2 or empties it with clearItems.
 */
package com.elbevik.app.child.modules.find.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elbevik.app.library.support.util.StringUtil;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseRecyclerViewAdapter;
import com.elbevik.app.child.common.listener.OnAdapterSyncListener;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.util.RichTextUtil;
import com.elbevik.app.child.common.widget.ColorFilterImageView;
import com.elbevik.app.child.common.widget.MultiImageView;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.find.model.ChildActivitiesDetailsList;
import com.elbevik.app.library.support.widget.CircleImageView;

import com.elbevik.app.child.modules.find.view.widget.CommentView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Replies under one activity. Each shows a floor number, a like/comment block driven by a
 * CommentView2, and optional images or a video. Replies by the current user also get a delete
 * option.
 */
public class ChildActivitiesDetailsListAdapter extends BaseRecyclerViewAdapter<ChildActivitiesDetailsList, ChildActivitiesDetailsListAdapter.ViewHolder> {

    public Activity activity;
    public Context context;
    /**
     * Passed to every CommentView2 as the id of the activity that the likes and comments belong
     * to.
     */
    public String activityId;
    /**
     * The current user's id, compared with each reply's user id; it must be non-null, or equals
     * throws and the catch skips the rest of every bind.
     */
    public String userId;
    /**
     * Receives one new CommentView2 on every convertItem call, including repeat binds of the same
     * row.
     */
    public List<CommentView2> itemHelpers = new ArrayList<CommentView2>();

    /**
     * Receives delete requests as tag 289 with "id" and "position" entries; while it is null,
     * delete clicks do nothing.
     */
    public OnAdapterSyncListener syncListener;

    public ChildActivitiesDetailsListAdapter(Activity activity, Context context, String activityId, String userId, List<ChildActivitiesDetailsList> dataList) {
        super(dataList);
        this.activity = activity;
        this.context = context;
        this.activityId = activityId;
        this.userId = userId;
    }

    /**
     * Empties only itemHelpers; dataList and the rows on screen are not touched.
     */
    public void clearItems() {
        itemHelpers.clear();
    }

    public void setSyncListener(OnAdapterSyncListener onAdapterSyncListener) {
        syncListener = onAdapterSyncListener;
    }

    @Override
    public void convertItem(ViewHolder viewHolder, final ChildActivitiesDetailsList a) {
        // An exception in any step below is swallowed by the catch at the end, leaving the row
        // with whatever the earlier steps already set.
        try {
            // indexOf returns the first element equal to a, or -1 if a is absent; the callbacks
            // below capture this value.
            final int position = dataList.indexOf(a);
            ImageLoader.load(context, a.getUserAvatar(), viewHolder.headView, ImageGlideOptionsUtil.optDefaultUserHead(userId));

            final boolean isMine = userId.equals(a.getUserId());
            viewHolder.nameView.setText(a.getUserName());
            // Any nonzero vip value shows the badge; only 0 hides it.
            viewHolder.vipView.setVisibility(a.getVip() == 0 ? View.GONE : View.VISIBLE);
            viewHolder.levelView.setText("LV" + a.getUserdj());
            viewHolder.mineView.setVisibility(isMine ? View.VISIBLE : View.GONE);
            viewHolder.deleteView.setVisibility(isMine ? View.VISIBLE : View.GONE);
            viewHolder.floorView.setText(a.getOrders() + "楼");
            // Keeps the text before the first space, so "D T" becomes "D"; with no space, indexOf
            // gives -1, substring throws, and the rest of the bind is skipped.
            viewHolder.publishTimeView.setText(a.getDoDate().substring(0, a.getDoDate().indexOf(" ")));
            String content = a.getContent();
            if (!StringUtil.isEmpty(content)) {
                RichTextUtil.setText(viewHolder.contentView, a.getContent());
                viewHolder.contentView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.contentView.setVisibility(View.GONE);
            }
            // Both white separators show only when the reply has a non-empty comment list.
            viewHolder.whitePiece1.setVisibility(!StringUtil.isListEmpty(a.getCommentlist()) ? View.VISIBLE : View.GONE);
            viewHolder.whitePiece2.setVisibility(!StringUtil.isListEmpty(a.getCommentlist()) ? View.VISIBLE : View.GONE);
            // Only the last row hides the gray divider: with 3 items, position 2 gives 2 + 1 == 3.
            viewHolder.grayPiece.setVisibility((position + 1 == dataList.size()) ? View.GONE : View.VISIBLE);

            // Passes the like count, a liked flag that is true only when hasZan is 1, false for
            // the following flag, the liker avatars and the comments.
            CommentView2 itemHelper = new CommentView2(activity, context, viewHolder.layoutRoot, activityId, a.getId(), position, a.getZanNumber(), 1 == a.getHasZan(),
                    false, a.getZanUserAvatar(), a.getCommentlist(), new OnAdapterSyncListener() {
                @Override
                public void onSyncOptions(int tag, HashMap<String, String> results) {
                    // 点赞
                    if (tag == 290) {
                        // Adds one to the bound item's count and sets hasZan to 1, so the next
                        // bind of this row starts liked without new data; all other tags are
                        // ignored.
                        a.setZanNumber(a.getZanNumber() + 1);
                        a.setHasZan(1);
                    }
                }
            });
            itemHelpers.add(itemHelper);

            // With no attachment type, both media areas are hidden; otherwise only types "0" and
            // "1" change them.
            if (StringUtil.isEmpty(a.getAttachmentType())) {
                viewHolder.imageRoot.setVisibility(View.GONE);
                viewHolder.videoRoot.setVisibility(View.GONE);
            } else {
                final String attachment = a.getAttachment();//附件地址
                final ArrayList<String> list = new ArrayList<>();
                if ("0".equals(a.getAttachmentType())) {
                    list.clear();
                    // The regex escapes the pipe so the split happens on a literal "|"; for
                    // example, "a.jpg|b.jpg" gives two grid images.
                    list.addAll(StringUtil.splitToList(attachment, "\\|"));
                    if (!StringUtil.isListEmpty(list) && list.size() > 0) {
                        viewHolder.imageRoot.setVisibility(View.VISIBLE);
                        viewHolder.videoRoot.setVisibility(View.GONE);
                        viewHolder.picGrid.setList(list, list.size());
                        viewHolder.picGrid.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int pos) {
                                // Opens the viewer at the tapped index within this row's full
                                // image list.
                                BXHPhotoViewAct.start(context, list, pos, true, false);
                            }
                        });
                    }
                } else if ("1".equals(a.getAttachmentType()) && !StringUtil.isEmpty(attachment)) {
                    viewHolder.imageRoot.setVisibility(View.GONE);
                    viewHolder.videoRoot.setVisibility(View.VISIBLE);
                    // Replaces every ".mp4" in the URL with ".jpg" to form the thumbnail URL, so
                    // "v/clip.mp4" becomes "v/clip.jpg".
                    final String videoUrl = attachment.replace(".mp4", ".jpg");
                    ImageLoader.load(context, videoUrl, viewHolder.videoView, ImageGlideOptionsUtil.optImageBig());

                    // The frame and the thumbnail get the same action, so tapping either starts
                    // the player with the video URL and the thumbnail URL.
                    viewHolder.videoRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.startVideoPlayer(context, attachment, videoUrl, null);
                        }
                    });
                    viewHolder.videoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.startVideoPlayer(context, attachment, videoUrl, null);
                        }
                    });
                }
            }

            // Sends the reply id and the position computed at bind time, both as strings.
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
        // Every row uses the same layout; viewType is ignored.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_find_details, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Looks up every child view once when the holder is created, so each bind only assigns data.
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

        public LinearLayout imageRoot;
        public MultiImageView picGrid;
        public FrameLayout videoRoot;
        public ColorFilterImageView videoView;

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

            imageRoot = (LinearLayout) getView(R.id.ll_image_root);
            picGrid = (MultiImageView) getView(R.id.miv_trends_pic);
            videoRoot = (FrameLayout) getView(R.id.layout_video_root);
            videoView = (ColorFilterImageView) getView(R.id.iv_video);

            whitePiece1 = getView(R.id.view_white_piece1);
            whitePiece2 = getView(R.id.view_white_piece2);
            grayPiece = getView(R.id.view_gray_piece);
        }
    }

    /**
     * Returns early when isListEmpty reports the list empty; otherwise removes the element at
     * index position, which throws IndexOutOfBoundsException when position is at or past the size.
     */
    public void removeItem2(int position) {
        if (StringUtil.isListEmpty(itemHelpers) || itemHelpers.size() <= 0) {
            return;
        }
        itemHelpers.remove(position);
    }
}
