/*
 * Shows a list of school photos as a grid of square image cells, creating a bare ImageView per
 * cell and loading each photo's URL into it with center crop.
 */
package com.elbevik.app.child.modules.portal.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.elbevik.app.child.modules.portal.model.SchoolPhoto;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.List;

/**
 * 门户图片墙的格子: 每格一张方图。
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<SchoolPhoto> list;

    public PhotoGridAdapter(Context context, List<SchoolPhoto> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SchoolPhoto getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come from this adapter, which only returns ImageViews, so the cast holds;
        // a new cell is made only when nothing is recycled.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            // Each side is a third of the screen width; for example, a 1080 px wide screen gives
            // 360 by 360 px cells.
            int size = context.getResources().getDisplayMetrics().widthPixels / 3;
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The image is loaded on every bind, recycled cells included, so a reused cell shows the
        // new photo.
        ImageLoader.displayImage(context, getItem(position).getImageUrl(), image, new RequestOptions().centerCrop());
        // The photo title serves as the accessibility description.
        image.setContentDescription(getItem(position).getTitle());
        return image;
    }
}
