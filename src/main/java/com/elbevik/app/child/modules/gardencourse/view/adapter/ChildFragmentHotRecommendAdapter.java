/*
 * Binds one hot-recommend course tile: a round-cornered cover image, the course name and its
 * label. GardenCourseHomeAdapter creates one instance for its hot-recommend section and lays the
 * tiles out in a three-column grid.
 */
package com.elbevik.app.child.modules.gardencourse.view.adapter;

import android.content.Context;
import android.util.Log;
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

public class ChildFragmentHotRecommendAdapter extends BaseQuickAdapter<GardenCourseList, BaseViewHolder> {

    public Context context;

    public ChildFragmentHotRecommendAdapter(Context context, @Nullable List<GardenCourseList> data) {
        super(R.layout.recycler_item_garden_course_hot_recommend, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, GardenCourseList item) {
        // A failure while binding one tile is only logged, so the other tiles still render.
        try {
            ImageView ivPics = helper.getView(R.id.iv_pics);
            ImageLoader.displayImage(context, item.getCoverUrl(), ivPics, ImageGlideOptionsUtil.optRoundCornerBlockImage());
            helper.setText(R.id.tv_title, item.getName());
            helper.setText(R.id.tv_label, item.getLabel());
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }
}
