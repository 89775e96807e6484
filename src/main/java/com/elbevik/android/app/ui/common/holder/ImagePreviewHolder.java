/*
 * Process-wide singleton that carries a max count and an image list to a preview screen without
 * putting the list into an Intent. setPreviewData stores both values. takePreviewList hands the
 * list over once and clears it, while maxCount stays until it is overwritten.
 */
package com.elbevik.android.app.ui.common.holder;

import com.elbevik.app.library.image.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览大量图片时不经过 Intent 传递，而由此处暂存给预览界面
 */
public class ImagePreviewHolder {

    private static final ImagePreviewHolder INSTANCE = new ImagePreviewHolder();

    private int maxCount;
    private ArrayList<ImageItem> previewList;

    public static ImagePreviewHolder getInstance() {
        return INSTANCE;
    }

    public void setPreviewData(int maxCount, List<ImageItem> images) {
        this.maxCount = maxCount;
        // Stores a copy, so later changes to the caller's list do not reach the preview; a null
        // input stays null.
        this.previewList = images == null ? null : new ArrayList<>(images);
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * 取出后清空，只供一次预览使用
     */
    public ArrayList<ImageItem> takePreviewList() {
        ArrayList<ImageItem> list = previewList;
        previewList = null;
        return list;
    }
}
