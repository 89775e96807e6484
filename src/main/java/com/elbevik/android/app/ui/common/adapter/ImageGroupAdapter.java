package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elbevik.android.app.model.ImageGroup;
import com.elbevik.app.library.image.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 按日期分组的图片网格：每组一行日期标题（多选时带“全选”），其后是该组图片；拍照入口是图片项中的特殊项
 */
public class ImageGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_IMAGE = 1;

    private final Context context;
    private final List<ImageGroup> groups;
    private boolean multiSelectMode;
    private OnImageGroupClickListener listener;

    /** 每个位置对应的 {组下标, 组内下标}，组内下标 -1 表示标题 */
    private final List<int[]> positions = new ArrayList<>();

    public ImageGroupAdapter(Context context, List<ImageGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setMultiSelectMode(boolean multiSelectMode) {
        this.multiSelectMode = multiSelectMode;
    }

    public void setOnImageGroupClickListener(OnImageGroupClickListener listener) {
        this.listener = listener;
    }

    /**
     * 按路径标记已选图片，并重算各组的全选状态
     */
    public void setSelectedImages(List<ImageItem> selected) {
        for (ImageGroup group : groups) {
            boolean all = !group.getImageLists().isEmpty();
            for (ImageItem item : group.getImageLists()) {
                if (item.isShowCamera()) {
                    continue;
                }
                item.setSelected(selected != null && selected.contains(item));
                all &= item.isSelected();
            }
            group.setAllcheck(all);
        }
        notifyDataSetChanged();
    }

    public boolean isHeader(int position) {
        rebuild();
        return position < positions.size() && positions.get(position)[1] < 0;
    }

    private void rebuild() {
        positions.clear();
        for (int g = 0; g < groups.size(); g++) {
            positions.add(new int[]{g, -1});
            for (int i = 0; i < groups.get(g).getImageLists().size(); i++) {
                positions.add(new int[]{g, i});
            }
        }
    }

    @Override
    public int getItemCount() {
        rebuild();
        return positions.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            LinearLayout header = new LinearLayout(context);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setPadding(16, 16, 16, 16);
            TextView date = new TextView(context);
            header.addView(date, new LinearLayout.LayoutParams(0, -2, 1));
            header.addView(new CheckBox(context));
            view = header;
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        } else {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : context.getResources().getDisplayMetrics().widthPixels / 3;
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new RecyclerView.LayoutParams(-1, size));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
            TextView check = new TextView(context);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            cell.addView(check, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
            view = cell;
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        rebuild();
        final int groupPosition = positions.get(position)[0];
        final int index = positions.get(position)[1];
        final ImageGroup group = groups.get(groupPosition);
        if (index < 0) {
            LinearLayout header = (LinearLayout) holder.itemView;
            ((TextView) header.getChildAt(0)).setText(group.getTime());
            CheckBox box = (CheckBox) header.getChildAt(1);
            box.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
            box.setOnCheckedChangeListener(null);
            box.setChecked(group.isAllcheck());
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onGroupCheck(groupPosition, group);
                }
            });
            return;
        }
        final ImageItem item = group.getImageLists().get(index);
        FrameLayout cell = (FrameLayout) holder.itemView;
        ImageView image = (ImageView) cell.getChildAt(0);
        TextView check = (TextView) cell.getChildAt(1);
        if (item.isShowCamera()) {
            image.setImageDrawable(null);
            image.setBackgroundColor(Color.DKGRAY);
            check.setVisibility(View.GONE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCameraClick(groupPosition, index, group);
                }
            });
            return;
        }
        Glide.with(context).load(item.getPath()).into(image);
        check.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        check.setText(item.isSelected() ? "✓" : "");
        check.setBackgroundColor(item.isSelected() ? Color.parseColor("#FF4CAF50") : Color.parseColor("#80000000"));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onImageCheck(groupPosition, index, item, group);
            }
        });
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onImageClick(groupPosition, index, item, group);
            }
        });
    }

    public interface OnImageGroupClickListener {

        void onCameraClick(int groupPosition, int position, ImageGroup group);

        void onImageClick(int groupPosition, int position, ImageItem imageItem, ImageGroup group);

        void onImageCheck(int groupPosition, int position, ImageItem imageItem, ImageGroup group);

        void onGroupCheck(int groupPosition, ImageGroup group);
    }
}
