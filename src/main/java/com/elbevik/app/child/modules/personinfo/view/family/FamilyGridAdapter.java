/*
 * Shows image paths as a grid of square thumbnails, optionally preceded by one header view that
 * spans a full row. When a header is set, adapter position 0 belongs to it and each data index is
 * the position minus one. getItemViewType, getItemCount, getDataPosition and the holder
 * constructor all branch on headerView to keep that offset. Tapping a thumbnail reports its
 * position and path to the registered listener.
 */
package com.elbevik.app.child.modules.personinfo.view.family;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FamilyGridAdapter extends RecyclerView.Adapter {

    /**
     * Optional header. When it is null there is no header row, and positions map directly to data
     * indices.
     */
    private View headerView;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * The adapter's own list; setData copies the contents into it, so later changes to the
     * caller's list do not show here.
     */
    private List<String> data = new ArrayList<>();
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header and the items both use GridViewHolder, so this cast holds for both view
        // types.
        bindItemView((GridViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public FamilyGridAdapter(Context context){
        this.context = context;
    }

    /**
     *  设置头部View
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Tells RecyclerView that a row appeared at position 0, which shifts every item down by
        // one.
        notifyItemInserted(0);
    }

    /**
     * 获取头部View
     */
    public View getHeaderView() {
        return headerView;
    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<String> data){
        // Clears first so the list mirrors the argument exactly, then redraws every row.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 返回Item布局类型
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return TYPE_ITEM;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * 根据ViewHolder获取实际数据的位置
     * @return 数据的位置
     */
    public int getDataPosition(RecyclerView.ViewHolder holder){
        int layoutPosition = holder.getLayoutPosition();
        // For example, with a header set, layout position 3 maps to data index 2.
        return headerView != null ? layoutPosition - 1 : layoutPosition;
    }

    @Override
    public int getItemCount() {
        if (headerView == null) {
            return data.size();
        }
        // One extra row for the header.
        return data.size() + 1;
    }

    public void bindItemView(@NonNull GridViewHolder holder, final int position) {
        // The header view arrives ready-made, so there is nothing to bind.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // The data index comes from the holder's layout position, not from the position argument.
        int dataPosition = getDataPosition(holder);
        final String path = data.get(dataPosition);
        ImageView imageView = holder.imageView;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The width is a third of the screen width minus 6 px, and the height matches it. A
        // 1080-wide screen gives 354 x 354.
        params.width = DeviceUtils.getScreenWidth(context)/3-6;
        params.height = params.width;
        // The computed cell size is passed to the loader so the image is sized to the cell.
        ImageLoader.loadImage(context, path, imageView, ImageGlideOptionsUtil.optImageSmallNoLoading(params.width,params.height));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Reports the adapter position, which is one more than the data index when a
                    // header is present, together with the path.
                    itemClickListener.onItemClick(position,path);
                }
            }
        });
    }

    @NonNull
    public GridViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header instance itself becomes the holder's view.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new GridViewHolder(headerView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item_all_family, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // the header takes a whole row
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header spans all columns, and each item takes one.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }


    class GridViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public GridViewHolder(View view) {
            super(view);
            // A header holder has no imageView; it stays null, and bindItemView returns before
            // reaching it.
            if (view == headerView){
                return;
            }
            imageView = (ImageView) view.findViewById(R.id.iv_family);
        }
    }

    private OnItemClickListener itemClickListener;
    public interface OnItemClickListener{
        void onItemClick(int position, String imgUrl);
    }
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
