/*
 * Shows image paths as grid thumbnails with an optional checkmark overlay for multi-selection.
 * Selection state lives in a separate list of ImageItem objects, one per path in the same order;
 * selectAll rebuilds it and restoreSelection matches it by path. Tapping a checkmark flips that
 * item's flag, updates the mark and mask at once, and tells the OnItemSelectListener the new
 * state. getSelectedPaths then collects the flagged paths.
 */
package com.elbevik.app.child.modules.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppAdapter;
import com.elbevik.app.child.common.constant.enums.ImageShowType;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：图片可选择
 */
public class ImageSelectAdapter extends BaseAppAdapter<String> {
    private List<String> paths;
    /**
     * Index i holds the flag for path i. Each bind reads it by position, so it must stay the same
     * length as paths.
     */
    private ArrayList<ImageItem> selectedItems = new ArrayList<ImageItem>();
    private boolean showCheckbox;//是否显示选择框
    private OnItemSelectListener selectListener;
    private int itemSize;

    public ImageSelectAdapter(Context context, List<String> fileNames, boolean showCheckbox) {
        super(context, fileNames);

        this.paths = fileNames;
        this.showCheckbox = showCheckbox;

        // Thumbnail height in pixels. For a 1080 px wide screen, integer division gives (1080 -
        // 25) / 4 = 263.
        this.itemSize = (DeviceUtils.getScreenWidth(context) - 25) / 4;
        // Creates one unselected item per path so that lookups by position work from the first
        // bind.
        selectAll(false);
    }

    public void setOnSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onInitView(View convertView, final int position) {
        ImageView imageview = get(convertView, R.id.imageview);
        LinearLayout ly_checkmark = get(convertView, R.id.ly_checkmark);
        final View mask = get(convertView, R.id.mask);
        final ImageView checkmark = get(convertView, R.id.checkmark);

        // The image fills the cell width and has its height fixed to itemSize.
        FrameLayout.LayoutParams mImagePictureLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemSize);
        imageview.setLayoutParams(mImagePictureLP);

        // Mark and mask are set from the model on every bind because views are reused.
        boolean isSelected = selectedItems.get(position).isSelected();
        if (isSelected) {
            checkmark.setImageResource(R.mipmap.btn_multiselect_sel);
            mask.setVisibility(View.VISIBLE);
        } else {
            checkmark.setImageResource(R.mipmap.btn_multiselect_def);
            mask.setVisibility(View.GONE);
        }

        if (showCheckbox) {
            ly_checkmark.setVisibility(View.VISIBLE);
        } else {
            ly_checkmark.setVisibility(View.GONE);
        }

        final String path = dataList.get(position);
        // Loads the small variant of the image, with loader options given itemSize for both
        // dimensions.
        String url = AppUtil.getImageForType(path, ImageShowType.SMALL);
        ImageLoader.displayImage(context, url, imageview, ImageGlideOptionsUtil.optImageSmallNoLoading(itemSize, itemSize));
        ly_checkmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the model first and then the views directly, so the change shows without
                // a full refresh.
                boolean isSelected = !selectedItems.get(position).isSelected();
                selectedItems.get(position).setSelected(isSelected);
                checkmark.setImageResource(isSelected ? R.mipmap.btn_multiselect_sel : R.mipmap.btn_multiselect_def);
                mask.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                if (null != selectListener) {
                    // Only the new state of this item is passed, not its position or a count.
                    selectListener.onSelect(isSelected);
                }
            }
        });
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_trends_collect;
    }

    /**
     * Discards all existing flags and creates one ImageItem per path, with the path in both of the
     * first two arguments, then redraws. A null or empty path list leaves the selection empty.
     */
    public void selectAll(boolean allSelected) {
        selectedItems.clear();
        if (null != paths && paths.size() > 0) {
            ImageItem imageItem;
            for (String path : paths) {
                imageItem = new ImageItem(path, path, "", 0l);
                imageItem.setSelected(allSelected);
                selectedItems.add(imageItem);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Paths are returned in grid order.
     */
    public List<String> getSelectedPaths() {
        List<String> selectedList = new ArrayList<>();
        for (ImageItem imageItem : selectedItems) {
            if (imageItem.isSelected()) {
                selectedList.add(imageItem.getPath());
            }
        }
        return selectedList;
    }

    /**
     * Each current item is cleared and then takes the flag of any restored item with the same
     * path, so a path missing from the input ends up unselected; with duplicate paths, the last
     * match wins. A null or empty input clears every flag through selectAll.
     */
    public void restoreSelection(ArrayList<ImageItem> selectedPaths) {
        if (null != selectedPaths && selectedPaths.size() > 0) {
            for (ImageItem contentBean : selectedItems) {
                contentBean.setSelected(false);
                for (ImageItem path : selectedPaths) {
                    if (contentBean.getPath().equals(path.getPath())) {
                        contentBean.setSelected(path.isSelected());
                    }
                }
            }
            notifyDataSetChanged();
        } else {
            selectAll(false);
        }
    }

    /**
     * Returns the live list, so a caller's changes affect what the grid shows on the next bind.
     */
    public ArrayList<ImageItem> getSelectedItems() {
        return selectedItems;
    }

    public interface OnItemSelectListener {
        public void onSelect(boolean isSelect);
    }
}
