package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elbevik.app.library.image.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片九宫格：可选的拍照格在第0位；点图片预览（单选时即选中），多选时点右上角勾选
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final boolean showCamera;
    private final int itemSize;
    private boolean multiSelect = true;
    private final List<ImageItem> images = new ArrayList<>();
    private OnGridItemListener listener;

    public ImageGridAdapter(Context context, boolean showCamera, int columns) {
        this.context = context;
        this.showCamera = showCamera;
        this.itemSize = context.getResources().getDisplayMetrics().widthPixels / Math.max(1, columns);
    }

    public void setOnItemListener(OnGridItemListener listener) {
        this.listener = listener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setImages(List<ImageItem> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return images;
    }

    /**
     * 按路径标记已选图片
     */
    public void setSelectedImages(List<ImageItem> selected) {
        for (ImageItem item : images) {
            item.setSelected(selected != null && selected.contains(item));
        }
        notifyDataSetChanged();
    }

    public void addImage(ImageItem item) {
        images.add(0, item);
        notifyDataSetChanged();
    }

    public void updateItem(ImageItem item) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size() + (showCamera ? 1 : 0);
    }

    @Override
    public ImageItem getItem(int position) {
        if (showCamera) {
            return position == 0 ? null : images.get(position - 1);
        }
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        final ImageItem item = getItem(position);
        if (item == null) {
            TextView camera = new TextView(context);
            camera.setText("拍照");
            camera.setGravity(Gravity.CENTER);
            camera.setBackgroundColor(Color.DKGRAY);
            camera.setTextColor(Color.WHITE);
            cell.addView(camera, new FrameLayout.LayoutParams(-1, -1));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCameraClick(position);
                }
            });
            return cell;
        }
        Glide.with(context).load(item.getPath()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemPreview(position, item);
            }
        });
        if (multiSelect) {
            TextView check = new TextView(context);
            check.setGravity(Gravity.CENTER);
            check.setText(item.isSelected() ? "✓" : "");
            check.setTextColor(Color.WHITE);
            check.setBackgroundColor(item.isSelected() ? Color.parseColor("#FF4CAF50") : Color.parseColor("#80000000"));
            int size = itemSize / 4;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
            cell.addView(check, lp);
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(position, item);
                }
            });
        }
        return cell;
    }

    public interface OnGridItemListener {

        void onItemPreview(int position, ImageItem imageItem);

        void onCameraClick(int position);

        void onItemClick(int position, ImageItem imageItem);
    }
}
