/*
 * Shows a user's course list with the same row layout as GardenCourseListAdapter, plus two
 * switches. In chart mode it shows the "new" badge and a month header on the first row of each
 * publish month; otherwise both are hidden. Select mode shows a checkbox per row bound to each
 * item's selected flag, and hasSelected and removeSelected work on those flags across the whole
 * data list.
 */
package com.elbevik.app.child.modules.gardencourse.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;

import java.util.Iterator;
import java.util.List;

/**
 * List适配器
 */

public class PersonalInfoListAdapter extends BaseQuickAdapter<GardenCourseList, BaseViewHolder> {

    /**
     * Fixed at construction, this decides whether month headers and new badges appear.
     */
    public boolean chartMode;

    /**
     * Toggled through setSelectMode, which rebinds every row so the checkboxes appear or
     * disappear.
     */
    public boolean selectMode;

    public Context context;

    public PersonalInfoListAdapter(Context context, @Nullable List<GardenCourseList> data, boolean chartMode) {
        super(R.layout.recycler_item_garden_course_list, data);
        this.context = context;
        this.chartMode = chartMode;
    }

    @Override
    public void convert(BaseViewHolder helper, final GardenCourseList item) {
        try {
            // The position comes from the data list so the previous item can be read for the month
            // comparison.
            int position = mData.indexOf(item);

            TextView tvDate = helper.getView(R.id.tv_date);

            helper.setText(R.id.tv_title, item.getName());
            helper.setText(R.id.tv_create_date, item.getPublishDate());

            ImageView ivIcon = helper.getView(R.id.iv_icon);
            ImageLoader.displayImage(context, item.getCoverUrl(), ivIcon, ImageGlideOptionsUtil.optBlockImage());

            ImageView ivNew = helper.getView(R.id.iv_new);
            CheckBox checkBox = helper.getView(R.id.cb_select);
            helper.getView(R.id.view_line);
            if (chartMode) {
                ivNew.setVisibility(item.getIsNew() ? View.VISIBLE : View.GONE);

                tvDate.setText(item.getPublishMonth());
                // show the month header on the first item of each month
                if (position == 0) {
                    tvDate.setVisibility(View.VISIBLE);
                } else if (isDifferentMonth(item, mData.get(position - 1))) {
                    tvDate.setVisibility(View.VISIBLE);
                } else {
                    tvDate.setVisibility(View.GONE);
                }
            } else {
                ivNew.setVisibility(View.GONE);
                tvDate.setVisibility(View.GONE);
            }
            checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            // The checked state always comes from the model, so a recycled row never keeps another
            // item's tick.
            checkBox.setChecked(item.getIsSelect());
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Compares publish months with equals, so the first argument's month must not be null.
     */
    public final boolean isDifferentMonth(GardenCourseList item, GardenCourseList item2) {
        return !item.getPublishMonth().equals(item2.getPublishMonth());
    }


    /**
     * Returns true as soon as any item in the data list is selected. An empty list gives false.
     */
    public boolean hasSelected() {
        List<GardenCourseList> courseList = getData();
        for (GardenCourseList chart : courseList) {
            if (chart.getIsSelect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every selected item through the iterator, which allows removal during the loop, then
     * rebinds the whole list. It returns their ids, each followed by "|": ids 7 and 9 give "7|9|",
     * and no selection gives an empty string.
     */
    public String removeSelected() {
        StringBuilder ids = new StringBuilder();
        Iterator<GardenCourseList> iterator = getData().iterator();
        while (iterator.hasNext()) {
            GardenCourseList garden = iterator.next();
            if (garden.getIsSelect()) {
                ids.append(garden.getId());
                ids.append("|");
                iterator.remove();
            }
        }
        notifyDataSetChanged();
        return ids.toString();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }
}
