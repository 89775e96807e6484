/*
 * Binds a list of album summaries to swipeable rows, each with a cover, name, photo count, badge
 * and a swipe menu with update and delete buttons. The RecyclerView's create and bind calls
 * forward to createItemViewHolder and bindItem. bindItem wires handlers that capture the bound
 * position and report to the listener set through setOnAlbumActionListener. The albums list is
 * shared with the caller and shrinks on delete, while swipeHelper tracks open rows across rebinds.
 */
package com.elbevik.app.child.modules.classalbum.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.classalbum.model.ClassPhotoList;
import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.List;

/**
 * 班级相册列表 adapter
 */
public class ClassPhotoListAdapter extends RecyclerSwipeAdapter implements com.daimajia.swipe.interfaces.SwipeAdapterInterface {
    /**
     * Swipe state manager built around this adapter. bindItem registers rows with it, and both
     * menu handlers close open rows through it.
     */
    protected com.daimajia.swipe.implments.SwipeItemMangerImpl swipeHelper = new com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl(this);
    private Activity activity;
    private OnAlbumActionListener listener;
    private List<ClassPhotoList> albums;
    private boolean swipeEnabled;

    public ClassPhotoListAdapter(Activity activity, List<ClassPhotoList> albums, boolean swipeEnabled) {
        this.activity = activity;
        this.albums = albums;
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * Casts without checking, which works because createItemViewHolder is the only source of
     * holders.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((AlbumViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public AlbumViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_class_photo_list, parent, false);
        return new AlbumViewHolder(v);
    }

    /**
     * Each bind rebuilds all listeners. They capture position and albumEntity as final values, so
     * a row's handlers keep the index it had when last bound.
     */
    public void bindItem(@NonNull final AlbumViewHolder holder, final int position) {
        final ClassPhotoList albumEntity = albums.get(position);
        if (!swipeEnabled) {
            holder.swipeLayout.setSwipeEnabled(false);
        } else {
            holder.swipeLayout.setSwipeEnabled(true);
            holder.swipeLayout.setClickToClose(albumEntity.isClickToClose());
        }
        holder.menuLayout.setVisibility(View.GONE);
        holder.nameView.setText(albumEntity.getAlbumName());
        holder.countView.setText(albumEntity.getPhotoCount() + "张");
        ImageLoader.displayImage(activity, albumEntity.getImgUrl(), holder.photoCover, ImageGlideOptionsUtil.optImageClassAlbum());
        // Any positive redCount shows the badge with empty text rather than the number.
        if (albumEntity.getRedCount() > 0) {
            holder.badgeView.setBadgeText("");
        } else {
            holder.badgeView.hide(false);
        }
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ClickUtil.isFastClick() returns true are dropped here and in both
                // menu handlers.
                if (ClickUtil.isFastClick()) return;
                if (listener != null) {
                    listener.onAlbumClick(albumEntity, position);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;
                View headView = new DialogView(activity).getHeaderView(false, activity.getString(R.string.prompt), false, -1);
                View contentView = new DialogView(activity).getContentView(activity.getString(R.string.class_photo_delete_album), false);
                View footView = new DialogView(activity).getFooterView(false, false, activity.getString(R.string.cancel), activity.getString(R.string.sure), "");
                // show() casts activity to FragmentActivity, so a plain Activity makes delete
                // throw ClassCastException. In the handler, taps on views other than cancel_btn
                // and confirm_btn do nothing.
                CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView).setFooterView(footView)
                        .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseFragmentDialog dialog, View v) {
                                switch (v.getId()) {
                                    case R.id.cancel_btn:
                                        dialog.dismiss();
                                        break;
                                    case R.id.confirm_btn:
                                        // The row leaves the swipe manager's shown set before the
                                        // shared list and RecyclerView drop it, and the listener
                                        // hears last, after the item is already gone.
                                        swipeHelper.removeShownLayouts(holder.swipeLayout);
                                        albums.remove(position);
                                        notifyItemRemoved(position);
                                        // Rebinds rows from the removed position on so their
                                        // captured positions refresh. For example, deleting index
                                        // 2 of 5 moves old index 3 to 2, and without the rebind
                                        // its handlers would still pass 3.
                                        notifyItemRangeChanged(position, albums.size());
                                        swipeHelper.closeAllItems();
                                        if (listener != null) {
                                            listener.onAlbumDelete(albumEntity, position);
                                        }
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }).show(((FragmentActivity) activity).getSupportFragmentManager());
            }
        });
        holder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) return;
                // Update leaves the list intact. It only closes open rows and rebinds before
                // handing the album to the listener.
                swipeHelper.removeShownLayouts(holder.swipeLayout);
                notifyItemRangeChanged(position, albums.size());
                swipeHelper.closeAllItems();
                if (listener != null) {
                    listener.onAlbumUpdate(albumEntity, position);
                }
            }
        });
        // Registers the row and its position with swipeHelper after the handlers are set.
        swipeHelper.bindView(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public void setOnAlbumActionListener(OnAlbumActionListener listener) {
        this.listener = listener;
    }

    /**
     * Tells the swipe library which child id is the SwipeLayout. It must match the id the holder
     * looks up.
     */
    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.swipe;
    }

    public interface OnAlbumActionListener {
        void onAlbumClick(ClassPhotoList albumEntity, int pos);

        void onAlbumUpdate(ClassPhotoList albumEntity, int pos);

        void onAlbumDelete(ClassPhotoList albumEntity, int pos);
    }

    class AlbumViewHolder extends RecyclerBaseAdapter.BaseViewHolder2 {
        ImageView photoCover;
        TextView nameView;
        TextView countView;
        RelativeLayout contentLayout;
        SwipeLayout swipeLayout;
        View updateButton;
        View deleteButton;
        View menuLayout;
        q.rorbin.badgeview.Badge badgeView;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            photoCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            countView = (TextView) itemView.findViewById(R.id.tv_num);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            updateButton = (View) itemView.findViewById(R.id.menu_oper_update);
            deleteButton = (View) itemView.findViewById(R.id.menu_oper_delete);
            menuLayout = (View) itemView.findViewById(R.id.layout_menu_oper);
            // Creates the badge on the cover's top-end corner once per holder, and bindItem later
            // only shows or hides it.
            badgeView = AppUtil.createRedBadge(activity, photoCover, Gravity.END | Gravity.TOP, 0, 0, 5.5f, R.color.badge_red_bg, R.color.white, 9, true, false, false, null);
        }
    }

}
