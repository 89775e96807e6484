/*
 * Shows the chosen pictures of a form in a four-column grid, each with a delete mark, followed by
 * an add cell until nine are chosen. The grid keeps its own copy of the list, and the inner
 * adapter builds its cells from that copy and from the outer listener. Taps are reported by
 * position as a picture click, an add click or a delete request. The grid never removes a picture
 * on its own: the caller removes it and then calls removeIndexImage so both lists stay aligned.
 */
package com.elbevik.app.child.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elbevik.app.library.image.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of a publish form: the chosen pictures, each with a delete mark, then an "add"
 * cell while fewer than nine are chosen. It lays out all rows (no scrolling of its own).
 */
public class GridImageEditView extends GridView {

    /**
     * Once nine pictures are chosen, the add cell is no longer shown.
     */
    private static final int MAX_COUNT = 9;
    private final List<ImageItem> dataList = new ArrayList<>();
    private OnItemViewClickListener onItemViewClickListener;
    /**
     * The adapter is an inner class, so it reads dataList and the listener of this view directly.
     */
    private final ImageAdapter adapter = new ImageAdapter();

    public GridImageEditView(Context context) {
        this(context, null);
    }

    public GridImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        // The 5 dp gap between cells, in pixels; at density 3 it is 15.
        int gap = Math.round(getResources().getDisplayMetrics().density * 5);
        setHorizontalSpacing(gap);
        setVerticalSpacing(gap);
        setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height this large makes GridView measure every row at full height instead of
        // scrolling; shifting right by two keeps it within the size bits of a measure spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * The grid keeps its own copy; callers remove from their list and call removeIndexImage.
     */
    public void setDataList(List<ImageItem> list) {
        // The list is copied, so later changes to the caller's list do not show until it is set
        // again.
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void removeIndexImage(int index) {
        // Out-of-range indexes are ignored.
        if (index >= 0 && index < dataList.size()) {
            dataList.remove(index);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.onItemViewClickListener = listener;
    }

    public interface OnItemViewClickListener {
        void onItemClick(int position);

        void onAddClick();

        void onItemDelete(int position);
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell is added for adding while fewer than nine are chosen: 3 pictures give
            // 4 cells, 9 give 9.
            return dataList.size() < MAX_COUNT ? dataList.size() + 1 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item and returns null.
            return position < dataList.size() ? dataList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is built on every call; convertView is not reused.
            Context context = parent.getContext();
            // Before layout the column width is 0, so the cell fills its column instead.
            int size = getColumnWidth() > 0 ? getColumnWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new LayoutParams(size, size));
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(imageView, new FrameLayout.LayoutParams(size, size));
            // A position past the last picture can only be the trailing add cell.
            if (position >= dataList.size()) {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource(android.R.drawable.ic_menu_add);
                imageView.setBackgroundColor(0xFFF2F2F2);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemViewClickListener != null) {
                            onItemViewClickListener.onAddClick();
                        }
                    }
                });
                return cell;
            }
            ImageItem item = dataList.get(position);
            // The compressed file is preferred when its path is non-empty; otherwise the original
            // path is shown.
            String path = item.getCompressPath() != null && item.getCompressPath().length() > 0
                    ? item.getCompressPath() : item.getPath();
            Glide.with(context).load(path).into(imageView);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemViewClickListener != null) {
                        // The position is fixed when the cell is built; it stays right because
                        // every list change rebuilds the cells.
                        onItemViewClickListener.onItemClick(position);
                    }
                }
            });
            ImageView delete = new ImageView(context);
            delete.setImageResource(android.R.drawable.ic_delete);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The delete mark sits in the cell's top corner on the end side.
            params.gravity = android.view.Gravity.TOP | android.view.Gravity.END;
            cell.addView(delete, params);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemViewClickListener != null) {
                        // This only reports the request; the picture stays until removeIndexImage
                        // is called.
                        onItemViewClickListener.onItemDelete(position);
                    }
                }
            });
            return cell;
        }
    }
}
