/*
 * Binds the text-only recommend rows, each with a name and a browse count, that follow the two
 * recommend cards in GardenCourseHomeAdapter. That adapter passes in only the entries from index 2
 * on.
 */
package com.elbevik.app.child.modules.gardencourse.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;

import java.util.List;

/**
 * List适配器
 */

public class ChildFragmentRecommendListAdapter extends BaseQuickAdapter<GardenCourseList, BaseViewHolder> {


    public ChildFragmentRecommendListAdapter(@Nullable List<GardenCourseList> data) {
        super(R.layout.recycler_item_garden_course_recommend, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GardenCourseList item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_browse, item.getBrowseCount());
    }
}
