/*
 * Shows videos in a RecyclerView grid, with an optional shoot cell at adapter position 0 that
 * moves every video one position later. onCreateViewHolder builds each cell in code as a
 * FrameLayout with three children in a fixed order: thumbnail, duration text and select label.
 * onBindViewHolder finds those children again by index, so the two methods must change together.
 * Taps go to the single optional listener: the shoot cell calls onShootClick, a video cell calls
 * onItemClick, and its select label calls onItemSelect.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elbevik.android.app.model.VideoItem;

import java.util.List;
import java.util.Locale;

/**
 * 视频网格：可选的“拍摄”格在第0位；每格显示缩略图和时长，点缩略图为查看，点“选择”为选中
 */
public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<VideoItem> videos;
    private final boolean showShoot;
    private final int columns;
    private OnVideoItemClickListener listener;

    public VideoGridAdapter(Context context, List<VideoItem> videos, boolean showShoot, int columns) {
        this.context = context;
        this.videos = videos;
        this.showShoot = showShoot;
        // Kept at 1 or more, so the cell-size division in onCreateViewHolder never divides by zero
        // or by a negative count.
        this.columns = Math.max(1, columns);
    }

    public void setOnVideoItemClickListener(OnVideoItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The shoot cell adds one item to the list count; for example, 5 videos with showShoot
        // give 6 items.
        return videos.size() + (showShoot ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cell height is the screen width divided by the column count; for example, 1080 px over 3
        // columns gives 360 px.
        int size = context.getResources().getDisplayMetrics().widthPixels / columns;
        FrameLayout cell = new FrameLayout(context);
        // -1 is MATCH_PARENT, so the width comes from the layout manager and only the height is
        // fixed here.
        cell.setLayoutParams(new RecyclerView.LayoutParams(-1, size));
        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(thumb, new FrameLayout.LayoutParams(-1, -1));
        TextView duration = new TextView(context);
        duration.setTextColor(Color.WHITE);
        // -2 is WRAP_CONTENT, which pins the duration text to the bottom-right corner at its
        // natural size.
        cell.addView(duration, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        TextView select = new TextView(context);
        select.setTextColor(Color.WHITE);
        select.setBackgroundColor(Color.parseColor("#80000000"));
        cell.addView(select, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        // RecyclerView.ViewHolder is abstract in the support library, so an empty anonymous
        // subclass is needed.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition) {
        // Captured as final for the click listeners, which therefore report the position the cell
        // had at bind time.
        final int position = adapterPosition;
        FrameLayout cell = (FrameLayout) holder.itemView;
        ImageView thumb = (ImageView) cell.getChildAt(0);
        TextView duration = (TextView) cell.getChildAt(1);
        TextView select = (TextView) cell.getChildAt(2);
        if (showShoot && position == 0) {
            // Cells are recycled, so this clears any thumbnail that Glide loaded for a video row
            // earlier.
            thumb.setImageDrawable(null);
            thumb.setBackgroundColor(Color.DKGRAY);
            duration.setText("拍摄");
            // The video branch below sets the label back to VISIBLE, because the same cell can be
            // reused for either kind of row.
            select.setVisibility(View.GONE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onShootClick(position);
                }
            });
            return;
        }
        // When the shoot cell occupies position 0, the video index is one less; for example,
        // position 3 maps to videos index 2.
        final VideoItem item = videos.get(showShoot ? position - 1 : position);
        // Falls back to loading the video path itself when the item has no thumbnail path.
        Glide.with(context).load(item.getThumbPath() != null ? item.getThumbPath() : item.getPath()).into(thumb);
        // Duration is in milliseconds; 125000 ms gives 125 s and "02:05". Minutes are not wrapped
        // into hours, so 3725 s shows "62:05".
        long seconds = item.getDuration() / 1000;
        duration.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
        select.setVisibility(View.VISIBLE);
        select.setText("选择");
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemSelect(position, item);
            }
        });
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(position, item);
            }
        });
    }

    public interface OnVideoItemClickListener {

        void onShootClick(int position);

        void onItemClick(int position, VideoItem item);

        void onItemSelect(int position, VideoItem item);
    }
}
