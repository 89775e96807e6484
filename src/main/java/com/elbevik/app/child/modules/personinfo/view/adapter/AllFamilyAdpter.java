/*
 * Shows a list of image URLs as square grid thumbnails, with an optional header view that takes
 * adapter position 0 and spans a full grid row. Once a header is set, every adapter position is
 * one ahead of its index in datas, and getItemCount, getItemViewType and getDataPosition all apply
 * that shift. Taps on a thumbnail go to the optional OnItemListener with the adapter position and
 * the URL.
 */
package com.elbevik.app.child.modules.personinfo.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.library.support.util.DeviceUtils;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;

import java.util.ArrayList;
import java.util.List;

public class AllFamilyAdpter extends RecyclerView.Adapter<AllFamilyAdpter.AllFamilyViewHolder> {
  public final static int TYPE_HEADER = 0;  //说明是带有Header的
  public final static int TYPE_ITEM = 1;    //说明是不带有header和footer的
  /**
   * The adapter owns this list; setDatas copies into it and does not keep the caller's list.
   */
  public List<String> datas = new ArrayList<>();
  public Context context;
  //头部View
  public View headerView;
  public OnItemListener onItemListener;

  public AllFamilyAdpter(Context context) {
    this.context = context;
  }

  @Override
  public int getItemCount() {
    // The header adds one slot: 5 URLs plus a header gives 6 items.
    return headerView == null ? datas.size() : datas.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    if (headerView == null) {
      return TYPE_ITEM;
    }
    if (position == 0) {
      //第一个item应该加载Header
      return TYPE_HEADER;
    }
    return TYPE_ITEM;
  }

  /**
   * Replaces the contents and refreshes every row.
   */
  public void setDatas(ArrayList<String> datas) {
    this.datas.clear();
    this.datas.addAll(datas);
    notifyDataSetChanged();
  }

  public View getHeaderView() {
    return headerView;
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
    if (manager instanceof GridLayoutManager) {
      final GridLayoutManager gridManager = ((GridLayoutManager) manager);
      // The header spans every column so it sits alone on its row, and each thumbnail takes one
      // span. This only takes effect if the grid layout manager is set before the adapter is
      // attached.
      gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
        }
      });
    }
  }

  public int getDataPosition(RecyclerView.ViewHolder viewholder) {
    int layout_position = viewholder.getLayoutPosition();
    // With a header, layout position 3 maps to datas index 2. Without one, the two positions are
    // equal.
    return headerView != null ? (layout_position - 1) : layout_position;
  }

  @Override
  public void onBindViewHolder(@NonNull final AllFamilyViewHolder viewHolder, final int position) {
    if (getItemViewType(position) == TYPE_HEADER) {
      return;
    }
    // Header holders returned above have no imageView, so only data rows reach this point.
    final int datapos = getDataPosition(viewHolder);
    final String imgUrl = datas.get(datapos);
    ImageView imageView = viewHolder.imageView;
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
    // Sized for three columns: a screen 1080 px wide gives 1080 / 3 - 6 = 354 px. The height is
    // the same, so cells are square, and the image is requested at that size.
    int widthPixels = DeviceUtils.getScreenWidth(context) / 3 - 6;
    params.width = widthPixels;
    params.height = widthPixels;
    ImageLoader.displayImage(context, imgUrl, imageView, ImageGlideOptionsUtil.optImageSmallNoLoading(widthPixels, widthPixels));
    viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onItemListener != null) {
          // This is the adapter position, so with a header the first image reports 1, not 0.
          onItemListener.onItemClick(position, imgUrl);
        }
      }
    });
  }

  @NonNull
  @Override
  public AllFamilyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The header is the same View instance each time, wrapped in a new holder.
    if (headerView != null && viewType == TYPE_HEADER) {
      return new AllFamilyViewHolder(headerView);
    }
    View layout = LayoutInflater.from(context).inflate(R.layout.grid_item_all_family, parent, false);
    return new AllFamilyViewHolder(layout);
  }

  public void addHeaderView(View headView) {
    // The notify call below moves every existing row down by one position.
    headerView = headView;
    notifyItemInserted(0);
  }

  public void setOnItemListener(OnItemListener onItemListener) {
    this.onItemListener = onItemListener;
  }

  public interface OnItemListener {
    void onItemClick(int position, String imgUrl);
  }

  public class AllFamilyViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public AllFamilyViewHolder(View itemView) {
      super(itemView);
      // The header holder skips the lookup, so its imageView stays null.
      if (itemView == headerView) {
        return;
      }
      imageView = itemView.findViewById(R.id.iv_family);
    }
  }
}
