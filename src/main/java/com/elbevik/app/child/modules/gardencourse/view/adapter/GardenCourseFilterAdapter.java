/*
 * Shows each garden course category as a row with only its name. Any click handling comes from the
 * base adapter's listeners, set by whoever creates this adapter.
 */
package com.elbevik.app.child.modules.gardencourse.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.frame.model.GardenCourseCategory;

import java.util.List;

public class GardenCourseFilterAdapter extends BaseQuickAdapter<GardenCourseCategory, BaseViewHolder> {

    public GardenCourseFilterAdapter(@Nullable List<GardenCourseCategory> data) {
        super(R.layout.recycler_item_garden_course_filter, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final GardenCourseCategory item) {
        helper.setText(R.id.tv_content, item.getName());
    }
}
