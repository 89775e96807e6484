/*
 * Shows class photos grouped by date, one list row per date key, each with a date header and a
 * nested grid of thumbnails. The caller supplies a map from key to photos plus an ordered list of
 * keys, and getView looks each row's photos up by key. Tapping a thumbnail hands the full URL list
 * of that row and the tapped index to OnPhotoClickListener.
 */
package com.elbevik.app.child.modules.classalbum.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.CustomGridView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 相册Adapter
 */
public class ClassAlbumAdapter extends BaseAdapter {

    private Activity activity;
    private OnPhotoClickListener photoClickListener;
    private List<String> dateKeys;
    private Map<String, List<ClassPhotoDetail>> photoMap;
    private LayoutInflater inflater;

    public ClassAlbumAdapter(Activity activity, Map<String, List<ClassPhotoDetail>> photoMap, List<String> dateKeys, OnPhotoClickListener photoClickListener) {
        this.activity = activity;
        this.photoMap = photoMap;
        this.dateKeys = dateKeys;
        this.photoClickListener = photoClickListener;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * The count comes from the map, while getItem and getView index into dateKeys. dateKeys must
     * therefore have at least as many entries as the map, in display order.
     */
    @Override
    public int getCount() {
        return photoMap.size();
    }

    @Override
    public Object getItem(int i) {
        return photoMap.get(dateKeys.get(i));
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        DateViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_class_photo, viewGroup, false);
            holder = new DateViewHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.photoGrid = (CustomGridView) convertView.findViewById(R.id.gridView);
            convertView.setTag(holder);
        } else {
            holder = (DateViewHolder) convertView.getTag();
        }

        List<ClassPhotoDetail> photos = photoMap.get(dateKeys.get(i));
        // When the key has no photos the row is returned without being filled, so a recycled view
        // keeps the date and grid it showed before.
        if (!StringUtil.isEmpty((Collection) photos) && photos.size() > 0) {
            holder.dateView.setText(formatDate(photos.get(0).getCreateDate()));
            // Rebuilt on every bind and captured by the click listener, so a tap always reports
            // the URLs of the photos bound last.
            final ArrayList<String> photoUrls = new ArrayList<String>();
            for (int j = 0; j < photos.size(); j++) {
                photoUrls.add(photos.get(j).getPhotoUrl());
            }
            PhotoGridAdapter gridAdapter = new PhotoGridAdapter(activity, photoUrls);
            holder.photoGrid.setAdapter(gridAdapter);
            holder.photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    if (photoClickListener != null) {
                        photoClickListener.onPhotoClick(photoUrls, pos);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Keeps the text before the first space, so "abc def" becomes "abc". A value with no space
     * makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
     */
    private String formatDate(String createDate) {
        return createDate.substring(0, createDate.indexOf(" "));
    }

    static class DateViewHolder {
        TextView dateView;
        CustomGridView photoGrid;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(ArrayList<String> photoUrls, int pos);
    }
}
