package com.elbevik.android.app.model;

import com.elbevik.app.library.image.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 按日期分组显示的相册文件夹
 */
public class ImageFolder2 extends ImageFolder {

    private ArrayList<ImageGroup> imageGroups;

    public ArrayList<ImageGroup> getImageGroups() {
        return imageGroups;
    }

    /**
     * 按图片的日期（createTime，yyyy-MM-dd）依次分组；图片已按时间倒序时，各组也按日期倒序
     */
    public ArrayList<ImageGroup> setImageGroups(List<ImageItem> images) {
        ArrayList<ImageGroup> groups = new ArrayList<>();
        ImageGroup current = null;
        if (images != null) {
            for (ImageItem item : images) {
                String date = item.getCreateTime();
                if (current == null || !current.getTime().equals(date)) {
                    current = new ImageGroup(date);
                    groups.add(current);
                }
                current.getImageLists().add(item);
            }
        }
        imageGroups = groups;
        return groups;
    }
}
