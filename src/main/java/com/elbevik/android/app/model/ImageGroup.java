package com.elbevik.android.app.model;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.app.library.image.model.ImageItem;

import java.util.ArrayList;

/**
 * 同一天的图片
 */
public class ImageGroup {

    private final String time;
    private final ArrayList<ImageItem> imageLists = new ArrayList<>();
    private boolean allcheck;

    public ImageGroup(String time) {
        this.time = time == null ? "" : time;
    }

    /**
     * 今天的分组，首项为拍照入口；原首组也是今天时并入其图片
     */
    public static ImageGroup getCameraGroup(ImageGroup firstGroup) {
        ImageGroup group = new ImageGroup(DateUtils.getCurrentTime("yyyy-MM-dd"));
        group.imageLists.add(new ImageItem(true));
        if (firstGroup != null && group.time.equals(firstGroup.time)) {
            for (ImageItem item : firstGroup.imageLists) {
                if (!item.isShowCamera()) {
                    group.imageLists.add(item);
                }
            }
        }
        return group;
    }

    public String getTime() {
        return time;
    }

    public ArrayList<ImageItem> getImageLists() {
        return imageLists;
    }

    public boolean isAllcheck() {
        return allcheck;
    }

    public void setAllcheck(boolean allcheck) {
        this.allcheck = allcheck;
    }
}
