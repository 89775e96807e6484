package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbevik.android.app.model.ImageFolder2;

import java.util.List;

/**
 * 按日期选图界面的相册文件夹列表（列表首项由界面放入“全部”）
 */
public class FolderAdapter extends BaseAdapter {

    private final Context context;
    private final List<ImageFolder2> folders;
    private int selectedIndex;

    public FolderAdapter(Context context, List<ImageFolder2> folders) {
        this.context = context;
        this.folders = folders;
    }

    public ImageFolder2 getFolder(int position) {
        return folders.get(position);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageFolder2 folder = folders.get(position);
        return FolderRows.create(context, folder.getName(),
                folder.getImages() == null ? 0 : folder.getImages().size(), folder.getCover(),
                position == selectedIndex);
    }
}
