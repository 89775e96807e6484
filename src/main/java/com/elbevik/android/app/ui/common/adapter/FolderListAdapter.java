package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbevik.android.app.model.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹列表：第0行是“全部图片”，其后每行一个文件夹（封面、名称、张数）
 */
public class FolderListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ImageFolder> folders = new ArrayList<>();
    private int selectedPosition;

    public FolderListAdapter(Context context) {
        this.context = context;
    }

    public void setFolders(List<ImageFolder> list) {
        folders.clear();
        if (list != null) {
            folders.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size() + 1;
    }

    @Override
    public ImageFolder getItem(int position) {
        return position == 0 ? null : folders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageFolder folder = getItem(position);
        int total = 0;
        for (ImageFolder f : folders) {
            total += f.getImages() == null ? 0 : f.getImages().size();
        }
        return FolderRows.create(context, position == 0 ? "全部图片" : folder.getName(),
                position == 0 ? total : folder.getImages().size(),
                position == 0 ? (folders.isEmpty() ? null : folders.get(0).getCover()) : folder.getCover(),
                position == selectedPosition);
    }
}
