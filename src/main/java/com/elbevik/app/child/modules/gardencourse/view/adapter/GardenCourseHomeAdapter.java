/*
 * Builds the garden course home page as one list with four row types. Each row is backed by a
 * GardenCourseHomeMultiEntity whose getT() holds either a list of Plate or a list of
 * GardenCourseList. convert dispatches on the row's view type, and each section hides its root
 * when the entity reports no data. The hot, new and recommend sections each embed a RecyclerView
 * whose nested adapter is created on first bind, kept in a field and refreshed on later binds.
 * Item taps go to the GardenCourseHomeClickListener set through setClickListener, while the "more"
 * buttons go through the base adapter's child-click mechanism.
 */
package com.elbevik.app.child.modules.gardencourse.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevik.app.library.support.util.DeviceUtils;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.library.support.widget.recyclerviewstyle.GridSpacingItemDecoration;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseHomeMultiEntity;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;
import com.elbevik.app.child.modules.gardencourse.model.Plate;

import java.util.List;

/**
 * 教学园地首页适配器
 */

public class GardenCourseHomeAdapter extends BaseMultiItemQuickAdapter<GardenCourseHomeMultiEntity, BaseViewHolder> {

    public Context context;


    /**
     * One nested adapter per section is kept for the whole outer adapter, so every row of the same
     * type shares it. Each stays null until its section is first bound with data.
     */
    public ChildFragmentHotRecommendAdapter hotRecommendAdapter;

    public ChildFragmentNewListAdapter newListAdapter;

    public ChildFragmentRecommendListAdapter recommendListAdapter;

    public GardenCourseHomeAdapter(Context context, List<GardenCourseHomeMultiEntity> data) {
        super(data);
        this.context = context;
        // item types: 1 plate, 2 recommend, 3 new, 4 hot recommend
        addItemType(1, R.layout.layout_garden_course_plate);
        // These view type numbers must match the item types the entities report, since convert
        // switches on the same numbers.
        addItemType(2, R.layout.layout_garden_course_recommend);
        addItemType(3, R.layout.layout_garden_course_new);
        addItemType(4, R.layout.layout_garden_course_hot_recommend);
    }

    @Override
    public void convert(BaseViewHolder helper, GardenCourseHomeMultiEntity item) {
        // A type not registered above falls through the switch and its row is left unbound.
        switch (helper.getItemViewType()) {
            case 1:
                convertPlate(helper, item);
                break;
            case 4:
                convertHotRecommend(helper, item);
                break;
            case 2:
                convertRecommend(helper, item);
                break;
            case 3:
                convertNew(helper, item);
                break;
        }
    }

    /**
     * Shows only the first plate of the list, and tapping its image reports that plate.
     */
    public final void convertPlate(BaseViewHolder helper, GardenCourseHomeMultiEntity item) {
        CardView cardView = helper.getView(R.id.cv_plate);
        // With no banner data the whole card is hidden, so no earlier image shows on a recycled
        // row.
        if (!item.hasBannerList()) {
            cardView.setVisibility(View.GONE);
        } else {
            cardView.setVisibility(View.VISIBLE);

            ImageView ivPlate = helper.getView(R.id.iv_plate);
            @SuppressWarnings("unchecked")
            List<Plate> listPlate = (List<Plate>) item.getT();
            // For type 1 rows getT() must hold a list of Plate. The cast is unchecked, so a wrong
            // element type only fails here when the first element is read.
            final Plate plate = listPlate.get(0);
            ImageLoader.displayImage(context, plate.getCoverUrl(), ivPlate, ImageGlideOptionsUtil.optBlockImage());
            // The listener reads clickListener at tap time, so setting it after binding still
            // takes effect. A null listener makes the tap do nothing.
            ivPlate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPlateClick(plate);
                    }
                }
            });
        }
    }

    public final void convertHotRecommend(BaseViewHolder helper, GardenCourseHomeMultiEntity item) {
        LinearLayout layoutRoot = helper.getView(R.id.layout_root);
        if (!item.hasHotRecommendList()) {
            layoutRoot.setVisibility(View.GONE);
        } else {
            layoutRoot.setVisibility(View.VISIBLE);

            @SuppressWarnings("unchecked")
            final List<GardenCourseList> items = (List<GardenCourseList>) item.getT();
            // Registers the "more" text as a child-click target. Its tap is reported through the
            // outer adapter's item-child click listener, not through
            // GardenCourseHomeClickListener.
            helper.addOnClickListener(R.id.tv_hot_recommend_more);
            RecyclerView recyclerView = helper.getView(R.id.recycler_hot_recommend);
            // The click listener is set only once, and the layout manager and spacing decoration
            // once per list view. Adding the decoration on every bind would stack the spacing.
            if (hotRecommendAdapter == null) {
                hotRecommendAdapter = new ChildFragmentHotRecommendAdapter(context, items);
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DeviceUtils.dp2px(context, 10.0F), false, "GardenCourse"));
                recyclerView.setAdapter(hotRecommendAdapter);

                hotRecommendAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (clickListener != null) {
                            // Looks the tapped course up in the nested adapter's current data, so
                            // the result follows the list given by the latest setNewData.
                            GardenCourseList garden = hotRecommendAdapter.getItem(position);
                            clickListener.onHotRecommendClick(garden);
                        }
                    }
                });
            } else {
                // A different RecyclerView, such as a newly created row view, gets its own layout
                // manager and spacing before the shared adapter is attached. A view already
                // showing this adapter is left as it is.
                if (recyclerView.getAdapter() != hotRecommendAdapter) {
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DeviceUtils.dp2px(context, 10.0F), false, "GardenCourse"));
                    recyclerView.setAdapter(hotRecommendAdapter);
                }
                // Each later bind replaces the nested data with this entity's list.
                hotRecommendAdapter.setNewData(items);
            }
        }
    }

    /**
     * Fills the newest-courses section as a one-column vertical list.
     */
    public final void convertNew(BaseViewHolder helper, GardenCourseHomeMultiEntity item) {
        LinearLayout layoutRoot = helper.getView(R.id.layout_root);
        if (!item.hasNewList()) {
            layoutRoot.setVisibility(View.GONE);
        } else {
            layoutRoot.setVisibility(View.VISIBLE);
            @SuppressWarnings("unchecked")
            final List<GardenCourseList> items = (List<GardenCourseList>) item.getT();
            helper.addOnClickListener(R.id.tv_new_more);
            RecyclerView recyclerView = helper.getView(R.id.recycler_new);
            if (newListAdapter == null) {
                newListAdapter = new ChildFragmentNewListAdapter(context, items);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(newListAdapter);

                newListAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (clickListener != null) {
                            // The tap reads from the items list captured at first bind, not from
                            // the adapter. Later binds copy into the adapter's list in place
                            // instead of replacing it.
                            GardenCourseList garden = items.get(position);
                            clickListener.onNewItemClick(garden);
                        }
                    }
                });
            } else {
                if (recyclerView.getAdapter() != newListAdapter) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(newListAdapter);
                }
                // Copies the new entries into the adapter's current list instead of swapping
                // references. When both are already the same list, clearing first would empty
                // both, so the copy is skipped.
                List<GardenCourseList> oldList = newListAdapter.getData();
                if (oldList != items) {
                    oldList.clear();
                    oldList.addAll(items);
                }
                newListAdapter.setNewData(oldList);
            }
        }
    }

    /**
     * Fills the recommend section: entry 0 goes to the left card, entry 1 to the right card, and
     * entries from index 2 on to the nested list. For example, 5 entries give two cards and a
     * three-row list, and 2 entries give two cards and no list.
     */
    public final void convertRecommend(BaseViewHolder helper, GardenCourseHomeMultiEntity item) {
        LinearLayout layoutRoot = helper.getView(R.id.layout_root);
        if (!item.hasRecommendList()) {
            layoutRoot.setVisibility(View.GONE);
        } else {
            layoutRoot.setVisibility(View.VISIBLE);
            @SuppressWarnings("unchecked")
            final List<GardenCourseList> items = (List<GardenCourseList>) item.getT();
            final int size = items.size();
            helper.addOnClickListener(R.id.tv_recommend_more);
            CardView cardViewLeft = helper.getView(R.id.card_view_left);
            CardView cardViewRight = helper.getView(R.id.card_view_right);
            cardViewLeft.setVisibility(View.VISIBLE);
            // The left card is always filled when the section has data, so the list must hold at
            // least one entry.
            helper.setText(R.id.tv_title_left, items.get(0).getName());
            helper.setText(R.id.tv_browse_left, items.get(0).getBrowseCount());
            cardViewLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        GardenCourseList garden = items.get(0);
                        clickListener.onRecommendLeftClick(garden);
                    }
                }
            });
            // With fewer than two entries, the right card and the list are hidden.
            if (size < 2) {
                cardViewRight.setVisibility(View.GONE);
                helper.getView(R.id.recycler_recommend).setVisibility(View.GONE);
                // Returning here skips all nested list setup for this bind.
                return;
            }
            cardViewRight.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_title_right, items.get(1).getName());
            helper.setText(R.id.tv_browse_right, items.get(1).getBrowseCount());
            cardViewRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        GardenCourseList garden = items.get(1);
                        clickListener.onRecommendRightClick(garden);
                    }
                }
            });

            // Exactly two entries fill both cards and leave nothing for the list.
            if (size <= 2) {
                helper.getView(R.id.recycler_recommend).setVisibility(View.GONE);
                return;
            }

            RecyclerView recyclerView = helper.getView(R.id.recycler_recommend);
            recyclerView.setVisibility(View.VISIBLE);
            // subList is a view over items starting at index 2, so positions in the nested list
            // are two less than in the entity's list.
            final List<GardenCourseList> subList = items.subList(2, items.size());

            if (recommendListAdapter == null) {
                recommendListAdapter = new ChildFragmentRecommendListAdapter(subList);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(recommendListAdapter);

                recommendListAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (clickListener != null) {
                            // Reads from the nested adapter's data, so position 0 here is the
                            // entity's entry 2.
                            GardenCourseList garden = recommendListAdapter.getItem(position);
                            clickListener.onRecommendListClick(garden);
                        }
                    }
                });
            } else {
                if (recyclerView.getAdapter() != recommendListAdapter) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    recyclerView.setAdapter(recommendListAdapter);
                }
                // Later binds swap in the new sub-list.
                recommendListAdapter.setNewData(subList);
            }
        }
    }

    /**
     * Callbacks for taps inside the home page sections. Each receives the tapped model object.
     */
    public interface GardenCourseHomeClickListener {

        void onPlateClick(Plate plate);

        void onHotRecommendClick(GardenCourseList garden);

        void onRecommendLeftClick(GardenCourseList garden);

        void onRecommendRightClick(GardenCourseList garden);

        void onRecommendListClick(GardenCourseList garden);

        void onNewItemClick(GardenCourseList garden);
    }

    /**
     * May be null, and every click path checks it before calling.
     */
    public GardenCourseHomeClickListener clickListener;

    /**
     * Can be set before or after binding, since the click handlers read the field when tapped.
     */
    public void setClickListener(GardenCourseHomeClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
