/*
 * Binds a course list row with its name, publish date and block cover image, plus a "new" badge
 * shown only for items flagged new. Binding errors are caught and logged at debug level, so one
 * item cannot break the list.
 */
package com.elbevik.app.child.modules.gardencourse.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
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

public class GardenCourseListAdapter extends BaseQuickAdapter<GardenCourseList, BaseViewHolder> {

    public Context context;

    public GardenCourseListAdapter(Context context, @Nullable List<GardenCourseList> data) {
        super(R.layout.recycler_item_garden_course_list, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, final GardenCourseList item) {
        try {
            helper.setText(R.id.tv_title, item.getName());
            helper.setText(R.id.tv_create_date, item.getPublishDate());

            ImageView ivIcon = helper.getView(R.id.iv_icon);
            ImageLoader.displayImage(context, item.getCoverUrl(), ivIcon, ImageGlideOptionsUtil.optBlockImage());

            ImageView ivNew = helper.getView(R.id.iv_new);
            // Visibility is set both ways because rows are recycled, and a row that showed the
            // badge would otherwise keep it.
            ivNew.setVisibility(item.getIsNew() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }

    }
}
