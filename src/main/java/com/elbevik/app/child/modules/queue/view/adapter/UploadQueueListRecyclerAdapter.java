/*
 * RecyclerView adapter for the upload queue, where each row shows one GroupInfo with a cover,
 * title, date, state and a swipe-revealed delete action. onBindViewHolder fills a row through the
 * bind helpers, with bindOperations choosing buttons by state and attaching click handlers, and
 * then registers the row with the swipe item manager. Each click first passes a fast-click check
 * and is then forwarded to the optional UploadOperateListener. Delete is the one action the
 * adapter handles itself: it removes the item from the list it shares with the caller before it
 * notifies the listener.
 */
package com.elbevik.app.child.modules.queue.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elbevik.app.library.support.util.ClickUtil;
import com.elbevik.app.library.support.util.ResourceUtil;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.RecyclerBaseAdapter;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.queue.model.GroupInfo;

import com.elbevik.app.library.support.util.image.ImageLoader;

import java.io.File;
import java.util.List;

import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

/**
 * 上传队列Adapter
 *
 */

public class UploadQueueListRecyclerAdapter extends RecyclerSwipeAdapter<UploadQueueListRecyclerAdapter.ViewHolder>
        implements SwipeAdapterInterface {

    public Context context;
    public List<GroupInfo> groupList;
    /**
     * Tracks which swipe rows are open; it only knows a row after bindView has been called for
     * that position.
     */
    public SwipeItemMangerImpl itemManager = new SwipeItemRecyclerMangerImpl(this);
    public UploadOperateListener uploadOperateListener;

    /**
     * The list is kept by reference, not copied, so the caller sees the removals made by a delete
     * click.
     */
    public UploadQueueListRecyclerAdapter(Context context, List<GroupInfo> groupList) {
        this.context = context;
        this.groupList = groupList;
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must match the SwipeLayout id in recycler_item_upload_queue, which ViewHolder also looks
        // up.
        return R.id.swipe;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final GroupInfo groupInfo = groupList.get(position);

        bindCover(holder, groupInfo);
        bindTitle(holder, groupInfo);
        bindDateAndState(holder, groupInfo);
        bindOperations(holder, position, groupInfo);

        itemManager.bindView(holder.itemView, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_upload_queue, parent, false);
        // All rows use one layout whatever the viewType.
        return new ViewHolder(layoutView, viewType);
    }

    public void setUploadOperateListener(UploadOperateListener uploadOperateListener) {
        this.uploadOperateListener = uploadOperateListener;
    }

    /**
     * 设置操作按钮的显示状态
     *
     * @param holder
     * @param showUpload
     */
    public final void updateButtons(ViewHolder holder, boolean showUpload, boolean showPause, boolean showResume) {
        holder.uploadButton.setVisibility(showUpload ? View.VISIBLE : View.GONE);
        holder.pauseButton.setVisibility(showPause ? View.VISIBLE : View.GONE);
        holder.resumeButton.setVisibility(showResume ? View.VISIBLE : View.GONE);
        // The whole operation area is hidden when no button is shown, as for state 5.
        holder.operLayout.setVisibility((showUpload || showPause || showResume) ? View.VISIBLE : View.GONE);
    }

    /**
     * 绘制Cover
     *
     * @param holder
     * @param groupInfo
     */
    public final void bindCover(final ViewHolder holder, final GroupInfo groupInfo) {
        //File类封装对文件和目录的操作
        File coverFile = null;
        // Stays empty when there is no usable cover and no attachment URL, so the loader gets an
        // empty path.
        String imagePath = "";
        if (!TextUtils.isEmpty(groupInfo.getCover())) {
            coverFile = new File(groupInfo.getCover());
        }

        if (coverFile != null && coverFile.exists()) {
            //如果封面图已经存在，则直接设置图片
            imagePath = "file://" + coverFile.getPath();
        } else {
            //该文件不存在，则设置封面为 attachments['0']
            try {
                // The catch covers a null or empty attachment list and a null first element, and
                // falls back to an empty path.
                imagePath = groupInfo.getAttachments().get(0).getUrl();
            } catch (Exception ex) {
                ex.printStackTrace();
                imagePath = "";
            }
        }

        ImageLoader.display(context, imagePath, holder.coverImage, ImageGlideOptionsUtil.optImageSmall());
        holder.coverPlayImage.setVisibility(groupInfo.isCoverVideo() ? View.VISIBLE : View.GONE);
    }

    /**
     * 绘制Operations
     *
     * @param holder
     * @param groupInfo
     */
    public final void bindOperations(final ViewHolder holder, final int position, final GroupInfo groupInfo) {
        if (groupInfo == null) {
            return;
        }

        // State -1 shows only upload, 2 and 3 show only pause, 4 shows only resume, and 5 hides
        // all. Any other state leaves the visibility a recycled row had from its previous binding.
        switch (groupInfo.getState()) {
            case -1:
                updateButtons(holder, true, false, false);
                break;

            case 2:
                updateButtons(holder, false, true, false);
                break;

            case 3:
                updateButtons(holder, false, true, false);
                break;

            case 4:
                updateButtons(holder, false, false, true);
                break;

            case 5:
                updateButtons(holder, false, false, false);
                break;

            default:
                break;
        }
        //查看详情
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防快速双次点击
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (uploadOperateListener != null) {
                    uploadOperateListener.onContentClick(v, position, groupInfo);
                }
            }
        });

        //删除某列
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防快速双次点击
                if (ClickUtil.isFastClick()) {
                    return;
                }

                // The open swipe layout is dropped from the manager before the item goes.
                // notifyItemRangeChanged then rebinds the rows from position onward, with a count
                // equal to the whole remaining list, so that their handlers capture the shifted
                // positions.
                itemManager.removeShownLayouts(holder.swipeLayout);
                groupList.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, groupList.size());
                itemManager.closeAllItems();

                // By now the item is already gone from groupList, so the listener must use the
                // groupInfo argument rather than groupList.get(position).
                if (uploadOperateListener != null) {
                    uploadOperateListener.onDeleteClick(v, position, groupInfo);
                }
            }
        });

        //上传队列文件
        holder.uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防快速双次点击
                if (ClickUtil.isFastClick()) {
                    return;
                }

                if (uploadOperateListener != null) {
                    uploadOperateListener.onUploadClick(v, position, groupInfo);
                }
            }
        });

        //暂停任务
        holder.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防快速双次点击
                if (ClickUtil.isFastClick()) {
                    return;
                }

                if (uploadOperateListener != null) {
                    uploadOperateListener.onPauseClick(v, position, groupInfo);
                }
            }
        });

        //重新上传
        holder.resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防快速双次点击
                if (ClickUtil.isFastClick()) {
                    return;
                }

                if (uploadOperateListener != null) {
                    uploadOperateListener.onResumeClick(v, position, groupInfo);
                }
            }
        });
    }

    public final void bindDateAndState(final ViewHolder holder, final GroupInfo groupInfo) {
        if (groupInfo == null) {
            return;
        }
        holder.dateText.setText(groupInfo.getUploadDateDesc());
        holder.stateText.setText(groupInfo.getStateDesc());
        // The value from getStateColor is resolved to a color through ResourceUtil with the
        // adapter's context.
        holder.stateText.setTextColor(ResourceUtil.getColor(context, groupInfo.getStateColor()));
    }

    public final void bindTitle(final ViewHolder holder, final GroupInfo groupInfo) {
        if (groupInfo == null) {
            return;
        }
        holder.titleText.setText(groupInfo.getName());
    }


    /**
     * Caches the row's child views once per inflated layout, so binding does no lookups.
     */
    public static class ViewHolder extends RecyclerBaseAdapter.BaseViewHolder {

        public View menuLayout;
        public View contentLayout;
        public View operLayout;
        public ImageView coverImage;
        public ImageView coverPlayImage;
        public TextView deleteText;

        public TextView titleText;
        public TextView dateText;
        public TextView stateText;

        public ImageView uploadButton;
        public ImageView pauseButton;
        public ImageView resumeButton;
        public SwipeLayout swipeLayout;


        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            menuLayout = getView(R.id.layout_queue_menu);
            contentLayout = getView(R.id.layout_queue_content);
            operLayout = getView(R.id.layout_queue_oper);
            coverImage = (ImageView) getView(R.id.iv_queue_cover);
            coverPlayImage = (ImageView) getView(R.id.iv_queue_cover_play);
            deleteText = (TextView) getView(R.id.tv_queue_delete);
            titleText = (TextView) getView(R.id.tv_queue_title);
            // Ids are used as they are spelled in the layout.
            dateText = (TextView) getView(R.id.tv_quque_createdate);
            stateText = (TextView) getView(R.id.tv_quque_state_desc);
            uploadButton = (ImageView) getView(R.id.iv_queue_upload);
            pauseButton = (ImageView) getView(R.id.iv_queue_pause);
            resumeButton = (ImageView) getView(R.id.iv_queue_resume);
            swipeLayout = (SwipeLayout) getView(R.id.swipe);
        }

    }

    /**
     * Row actions from the adapter; each callback gets the clicked view, the position captured at
     * bind time and that row's GroupInfo.
     */
    public interface UploadOperateListener {
        void onUploadClick(View view, int position, GroupInfo groupInfo);

        void onContentClick(View view, int position, GroupInfo groupInfo);

        void onPauseClick(View view, int position, GroupInfo groupInfo);

        void onResumeClick(View view, int position, GroupInfo groupInfo);

        void onDeleteClick(View view, int position, GroupInfo groupInfo);
    }
}
