/*
 * Shows each GroupInfo of the given list as a swipeable row with cover, name, date, state text,
 * and action buttons chosen by the group's state. Each bind fills the views in turn, then
 * registers the row with the swipe item manager, which tracks which rows are swiped open. Taps on
 * the row and on delete, upload, pause and resume pass a fast-click guard and go to the
 * ItemActionListener with the row's position and GroupInfo. Delete also removes the row from the
 * list itself before the listener is called.
 */
package com.elbevik.app.child.modules.queue.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.queue.model.GroupInfo;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.ResourceUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 上传队列adapter
 */
public class UploadQueueAdapter extends RecyclerSwipeAdapter implements com.daimajia.swipe.interfaces.SwipeAdapterInterface {
    /**
     * Keeps the swipe open or closed state for this adapter's rows; bind registers each row with
     * it and delete closes rows through it.
     */
    protected SwipeItemMangerImpl swipeItemManager = new SwipeItemRecyclerMangerImpl(this);
    private Context context;
    /**
     * The list passed in is kept as given, not copied here, so removals in the delete handler
     * change the caller's list object.
     */
    private List<GroupInfo> groupList;
    private ItemActionListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same item layout.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bind((ViewHolder) viewHolder, position);
    }


    public UploadQueueAdapter(Context context, List<GroupInfo> groupList) {
        this.context = context;
        this.groupList = groupList;
    }

    @NonNull
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_upload_queue, parent, false);
        return new ViewHolder(view, viewType);
    }

    public void bind(@NonNull final ViewHolder holder, final int position) {
        // position must lie within the list; a stale position makes get throw.
        final GroupInfo info = groupList.get(position);
        bindCover(holder, info);
        bindTitle(holder, info);
        bindState(holder, info);
        bindActions(holder, position, info);
        // Registered after the views are filled so the manager can open or close this row's
        // SwipeLayout for its position.
        swipeItemManager.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row's SwipeLayout has the id swipe, which the swipe manager uses to find it.
        return R.id.swipe;
    }

    private void bindCover(ViewHolder holder, GroupInfo info) {
        File coverFile = null;
        if (!TextUtils.isEmpty(info.getCover())) {
            coverFile = new File(info.getCover());
        }
        String imageUrl = "";
        if (coverFile != null && coverFile.exists()) {
            imageUrl = "file://" + coverFile.getPath();
        } else {
            try {
                imageUrl = info.getAttachments().get(0).getUrl();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        ImageLoader.displayImage(context, imageUrl, holder.coverImage, ImageGlideOptionsUtil.optImageSmall());
        // The play icon overlays the cover only for video covers.
        holder.coverPlayIcon.setVisibility(info.isCoverVideo() ? View.VISIBLE : View.GONE);
    }

    private void bindTitle(ViewHolder holder, GroupInfo info) {
        if (info == null) {
            return;
        }
        holder.titleText.setText(info.getName());
    }

    private void bindState(ViewHolder holder, GroupInfo info) {
        if (info == null) {
            return;
        }
        holder.dateText.setText(info.getUploadDateDesc());
        holder.stateText.setText(info.getStateDesc());
        holder.stateText.setTextColor(ResourceUtil.getColor(context, info.getStateColor()));
    }

    private void bindActions(final ViewHolder holder, final int position, final GroupInfo info) {
        if (info == null) {
            return;
        }
        // show the operation buttons that fit the upload state
        switch (info.getState()) {
            // State -1 shows upload, 2 and 3 show pause, 4 shows resume, 5 shows none. Any other
            // state has no case, so a recycled holder keeps the button visibility of the row it
            // showed before.
            case -1:
                setButtonsVisibility(holder, true, false, false);
                break;
            case 2:
                setButtonsVisibility(holder, false, true, false);
                break;
            case 3:
                setButtonsVisibility(holder, false, true, false);
                break;
            case 4:
                setButtonsVisibility(holder, false, false, true);
                break;
            case 5:
                setButtonsVisibility(holder, false, false, false);
                break;
        }
        // Listeners are set anew on every bind, so each captures this bind's position and
        // GroupInfo.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(v, position, info);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // The order is: close this row's swipe menu, drop the item, animate its removal,
                // rebind the rows from here on so their listeners capture the shifted positions,
                // close any open row, then tell the listener. Deleting position 1 of 4, for
                // example, leaves 3 items, and the rows now at 1 and 2 are rebound.
                swipeItemManager.removeShownLayouts(holder.swipeLayout);
                groupList.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, groupList.size());
                swipeItemManager.closeAllItems();
                if (listener != null) {
                    // The listener gets the removed position and info; by then groupList no longer
                    // holds the item.
                    listener.onDelete(v, position, info);
                }
            }
        });
        holder.uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onUpload(v, position, info);
                }
            }
        });
        holder.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onPause(v, position, info);
                }
            }
        });
        holder.resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onResume(v, position, info);
                }
            }
        });
    }

    /**
     * The container of the three buttons is hidden when none of them is visible, as for state 5.
     */
    private void setButtonsVisibility(ViewHolder holder, boolean uploadVisible, boolean pauseVisible, boolean resumeVisible) {
        holder.uploadButton.setVisibility(uploadVisible ? View.VISIBLE : View.GONE);
        holder.pauseButton.setVisibility(pauseVisible ? View.VISIBLE : View.GONE);
        holder.resumeButton.setVisibility(resumeVisible ? View.VISIBLE : View.GONE);
        holder.operLayout.setVisibility(uploadVisible || pauseVisible || resumeVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * Without a listener, taps still pass the fast-click check but do nothing, except that delete
     * still removes the row.
     */
    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerBaseAdapter.BaseViewHolder2 {
        View menuLayout;
        View contentLayout;
        View operLayout;
        ImageView coverImage;
        ImageView coverPlayIcon;
        TextView deleteButton;
        TextView titleText;
        TextView dateText;
        TextView stateText;
        ImageView uploadButton;
        ImageView pauseButton;
        ImageView resumeButton;
        SwipeLayout swipeLayout;

        /**
         * Looks up each child view once per holder by id in the inflated item layout.
         */
        public ViewHolder(View view, final int itemType) {
            super(view);
            menuLayout = getView(R.id.layout_queue_menu);
            contentLayout = getView(R.id.layout_queue_content);
            operLayout = getView(R.id.layout_queue_oper);
            coverImage = (ImageView) getView(R.id.iv_queue_cover);
            coverPlayIcon = (ImageView) getView(R.id.iv_queue_cover_play);
            deleteButton = (TextView) getView(R.id.tv_queue_delete);
            titleText = (TextView) getView(R.id.tv_queue_title);
            dateText = (TextView) getView(R.id.tv_quque_createdate);
            stateText = (TextView) getView(R.id.tv_quque_state_desc);
            uploadButton = (ImageView) getView(R.id.iv_queue_upload);
            pauseButton = (ImageView) getView(R.id.iv_queue_pause);
            resumeButton = (ImageView) getView(R.id.iv_queue_resume);
            swipeLayout = (SwipeLayout) getView(R.id.swipe);
        }
    }

    /**
     * UploadQueueListAct implements these to update the row state and call its presenter.
     */
    public interface ItemActionListener {
        void onItemClick(View v, int position, GroupInfo info);

        void onDelete(View v, int position, GroupInfo info);

        void onUpload(View v, int position, GroupInfo info);

        void onPause(View v, int position, GroupInfo info);

        void onResume(View v, int position, GroupInfo info);
    }

}
