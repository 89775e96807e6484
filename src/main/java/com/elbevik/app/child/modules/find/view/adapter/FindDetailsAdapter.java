/*
 * Renders the reply floors of a parent-child activity, one ChildActivitiesDetailsList per row, on
 * the same layout the education details list uses. Binding fills the author info, floor, date,
 * rich-text content and dividers. It builds a CommentView2 for likes and comments, whose callback
 * updates the item in place. It adds an attachment area: either a pipe-separated image gallery
 * that opens a photo viewer, or a video whose cover URL is derived from the video URL and whose
 * taps start a player. The delete control raises type 289 to the listener from setSyncListener,
 * and every CommentView2 built is kept in zanViews for the owner to trim.
 */
package com.elbevik.app.child.modules.find.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.common.listener.OnAdapterSyncListener;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.util.RichTextUtil;
import com.elbevik.app.child.common.widget.ColorFilterImageView;
import com.elbevik.app.child.common.widget.MultiImageView;
import com.elbevik.app.child.modules.common.view.activity.BXHPhotoViewAct;
import com.elbevik.app.child.modules.find.model.ChildActivitiesDetailsList;
import com.elbevik.app.child.modules.find.view.widget.CommentView2;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 亲子活动详情
 */

public class FindDetailsAdapter extends RecyclerBaseAdapter {
    /**
     * Handed to CommentView2; it is not used directly for inflating or loading images.
     */
    private Activity activity;
    private Context context;
    /**
     * Must not be null, because bindItem calls equals on it; it also picks the default-avatar
     * options.
     */
    private String currentUserId;
    private OnAdapterSyncListener syncListener;
    private String eventId;
    /**
     * One entry is appended per bind call, so rebinding a row adds another entry; the owner trims
     * the list through clearZanViews and removeZanView.
     */
    private List<CommentView2> zanViews = new ArrayList<>();

    @Override
    protected void bindViewHolder(BaseViewHolder2 viewHolder, Object data) {
        bindItem ((ViewHolder) viewHolder, (ChildActivitiesDetailsList) data);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder (parent, viewType);
    }

    /**
     * The argument order differs from EduDetailsAdapter: eventId comes before currentUserId and
     * the list comes last, so callers switching between the two must reorder the arguments.
     */
    public FindDetailsAdapter(Activity activity, Context context, String eventId, String currentUserId, List<ChildActivitiesDetailsList> list) {
        super (list);
        this.activity = activity;
        this.context = context;
        this.eventId = eventId;
        this.currentUserId = currentUserId;
    }

    @NonNull
    public FindDetailsAdapter.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates through the parent's context rather than the stored one, with attachToRoot
        // false so that RecyclerView attaches the row.
        View view = LayoutInflater.from (parent.getContext ()).inflate (R.layout.recycler_item_find_details, parent, false);
        return new FindDetailsAdapter.ViewHolder (view);
    }

    /**
     * The catch below ignores every exception, so a failure partway through leaves the later
     * views, including the attachment area, with the recycled holder's previous contents.
     */
    protected void bindItem(FindDetailsAdapter.ViewHolder holder, ChildActivitiesDetailsList item) {
        try {
            // The index comes from an equals lookup, giving -1 for an item no longer in the list.
            // It feeds the divider check, CommentView2 and the delete event.
            final int position = items.indexOf (item);
            ImageLoader.displayImage (context, item.getUserAvatar (), holder.headImage, ImageGlideOptionsUtil.optDefaultUserHead (currentUserId));
            // Decides both the own-post mark and the delete control, so only the current user's
            // own floors can be deleted from here.
            boolean isOneself = currentUserId.equals (item.getUserId ());
            holder.nameText.setText (item.getUserName ());
            // A vip value of 0 hides the badge; any other value shows it.
            holder.vipImage.setVisibility (item.getVip () == 0 ? View.GONE : View.VISIBLE);
            holder.levelText.setText ("LV" + item.getUserdj ());
            holder.mineImage.setVisibility (isOneself ? View.VISIBLE : View.GONE);
            holder.deleteText.setVisibility (isOneself ? View.VISIBLE : View.GONE);
            // An order of 7 is shown as "7" followed by the floor suffix.
            holder.floorText.setText (item.getOrders () + "楼");
            // Keeps the text before the first space. With no space, indexOf returns -1 and
            // substring throws, so the catch skips everything below, including the attachment and
            // the delete handler.
            holder.publishTimeText.setText (item.getDoDate ().substring (0, item.getDoDate ().indexOf (" ")));
            // Null or empty content hides the view, so a recycled holder does not keep the
            // previous row's text.
            if (!StringUtil.isEmpty (item.getContent ())) {
                RichTextUtil.setText (holder.contentText, item.getContent ());
                holder.contentText.setVisibility (View.VISIBLE);
            } else {
                holder.contentText.setVisibility (View.GONE);
            }
            // Both white pieces appear only when the row has comments.
            holder.whitePiece1.setVisibility (!StringUtil.isEmptyCollection (item.getCommentlist ()) ? View.VISIBLE : View.GONE);
            holder.whitePiece2.setVisibility (!StringUtil.isEmptyCollection (item.getCommentlist ()) ? View.VISIBLE : View.GONE);
            // Hidden only on the last row: with 3 items, position 2 gives 2 + 1 == 3.
            holder.grayPiece.setVisibility ((position + 1) == items.size () ? View.GONE : View.VISIBLE);
            // The false argument sits where EduDetailsAdapter passes true; its effect is decided
            // inside CommentView2. On type 290 the callback adds one to the item's like count and
            // marks it liked, and it ignores every other type.
            CommentView2 zanView = new CommentView2 (activity, context, holder.rootLayout, eventId, item.getId (), position, item.getZanNumber (), 1 == item.getHasZan (), false, item.getZanUserAvatar (), item.getCommentlist (), new OnAdapterSyncListener () {
                @Override
                public void onSyncOptions(int type, HashMap < String, String > map) {
                    switch (type) {
                        case 290:
                            // 点赞
                            item.setZanNumber (item.getZanNumber () + 1);
                            item.setHasZan (1);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Appended on every bind, including repeat binds of the same row.
            zanViews.add (zanView);
            // A null or empty attachment type hides both the image area and the video area.
            if (StringUtil.isEmpty (item.getAttachmentType ())) {
                holder.imageRoot.setVisibility (View.GONE);
                holder.videoRoot.setVisibility (View.GONE);
            }
            else {
                final String attachment = item.getAttachment ();
                final ArrayList < String > imagePaths = new ArrayList < String > ();
                // Type "0" means an image set: the attachment holds the image URLs separated by
                // the pipe character.
                if (item.getAttachmentType ().equals ("0")) {
                    // 图集
                    imagePaths.clear ();
                    // The separator is escaped because it is a regular expression, so
                    // "a.jpg|b.jpg" becomes the two entries a.jpg and b.jpg.
                    imagePaths.addAll (StringUtil.splitToList (attachment, "\\|"));
                    if (!StringUtil.isEmptyCollection (imagePaths) && imagePaths.size () > 0) {
                        holder.imageRoot.setVisibility (View.VISIBLE);
                        holder.videoRoot.setVisibility (View.GONE);
                        // The gallery receives every path, with the full count as its size.
                        holder.gallery.setList (imagePaths, imagePaths.size ());
                        // Inside this listener, position is the index of the tapped image, which
                        // shadows the row index captured above.
                        holder.gallery.setOnItemClickListener (new MultiImageView.OnItemClickListener () {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Opens the viewer on the full path list, starting at the tapped
                                // image.
                                BXHPhotoViewAct.start (context, imagePaths, position, true, false);
                            }
                        });
                    }
                } else if (item.getAttachmentType ().equals ("1")) {
                    // 视频
                    if (!StringUtil.isEmpty (attachment)) {
                        holder.imageRoot.setVisibility (View.GONE);
                        holder.videoRoot.setVisibility (View.VISIBLE);
                        // The cover is expected next to the video under the same name:
                        // ".../clip.mp4" gives ".../clip.jpg". Every ".mp4" in the string is
                        // replaced, not only the last one.
                        final String coverUrl = attachment.replace (".mp4", ".jpg");
                        ImageLoader.displayImage (context, coverUrl, holder.videoImage, ImageGlideOptionsUtil.optImageBig ());
                        // The frame and the image both open the player with the same video and
                        // cover, so a tap starts playback whichever view receives it.
                        holder.videoRoot.setOnClickListener (new View.OnClickListener () {
                            @Override
                            public void onClick(View view) {
                                AppUtil.startVideoPlayer (context, attachment, coverUrl, null);
                            }
                        });
                        holder.videoImage.setOnClickListener (new View.OnClickListener () {
                            @Override
                            public void onClick(View view) {
                                AppUtil.startVideoPlayer (context, attachment, coverUrl, null);
                            }
                        });
                    }
                }
            }
            // Deletion is left to syncListener. The click sends type 289 with the item id and the
            // bind-time index as strings, and does nothing when no listener is set.
            holder.deleteText.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    if (null != syncListener) {
                        HashMap < String, String > map = new HashMap < String, String > ();
                        map.put ("id", item.getId () + "");
                        map.put ("position", position + "");
                        syncListener.onSyncOptions (289, map);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Empties the list only; no views are changed.
     */
    public void clearZanViews() {
        zanViews.clear ();
    }

    /**
     * Removes the entry at the given index, and skips the removal when StringUtil reports the list
     * empty.
     */
    public void removeZanView(int position) {
        if (!StringUtil.isEmptyCollection (this.zanViews) && this.zanViews.size () > 0) {
            this.zanViews.remove (position);
        }
    }

    public void setSyncListener(OnAdapterSyncListener syncListener) {
        this.syncListener = syncListener;
    }

    /**
     * Covers the shared detail views plus the attachment views: the image area with its gallery,
     * and the video frame with its cover image.
     */
    public static class ViewHolder extends BaseViewHolder2 {
        LinearLayout rootLayout = (LinearLayout) getView (R.id.layout_root);
        CircleImageView headImage = (CircleImageView) getView (R.id.iv_head);
        TextView nameText = (TextView) getView (R.id.tv_name);
        ImageView vipImage = (ImageView) getView (R.id.iv_vip);
        TextView levelText = (TextView) getView (R.id.tv_level);
        ImageView mineImage = (ImageView) getView (R.id.iv_mine);
        TextView floorText = (TextView) getView (R.id.tv_floor);
        TextView deleteText = (TextView) getView (R.id.tv_delete);
        TextView publishTimeText = (TextView) getView (R.id.tv_publish_time);
        TextView contentText = (TextView) getView (R.id.tv_content);
        LinearLayout imageRoot = (LinearLayout) getView (R.id.ll_image_root);
        MultiImageView gallery = (MultiImageView) getView (R.id.miv_trends_pic);
        FrameLayout videoRoot = (FrameLayout) getView (R.id.layout_video_root);
        ColorFilterImageView videoImage = (ColorFilterImageView) getView (R.id.iv_video);
        View whitePiece1 = getView (R.id.view_white_piece1);
        View whitePiece2 = getView (R.id.view_white_piece2);
        View grayPiece = getView (R.id.view_gray_piece);

        public ViewHolder(View view) {
            super (view);
        }
    }
}
