/*
 * Binds one row of the newest-courses section: a round-cornered cover, the course name and its
 * publish info text. GardenCourseHomeAdapter owns the single instance, shows it as a vertical list
 * and copies new entries into its existing list on later binds.
 */
package com.elbevik.app.child.modules.gardencourse.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.elbevik.app.library.support.util.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.ImageGlideOptionsUtil;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;

import java.util.List;

/**
 * List适配器
 */

public class ChildFragmentNewListAdapter extends BaseQuickAdapter<GardenCourseList, BaseViewHolder> {

    public Context context;

    public ChildFragmentNewListAdapter(Context context, @Nullable List<GardenCourseList> data) {
        super(R.layout.recycler_item_garden_course_new, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, GardenCourseList item) {
        // Unlike most adapters here, binding is not wrapped in a try block, so an exception from
        // image loading or text setting propagates.
        ImageView ivPics = helper.getView(R.id.iv_pics);
        ImageLoader.displayImage(context, item.getCoverUrl(), ivPics, ImageGlideOptionsUtil.optRoundCornerBlockImage());
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_publish_info, item.getPublishInfo());
    }
}
