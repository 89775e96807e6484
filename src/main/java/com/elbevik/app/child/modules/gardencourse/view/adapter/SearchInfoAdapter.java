/*
 * Keeps a search history of courses, showing each name, with the most recent first. addToHistory
 * moves an entry already present, matched by id, to the front instead of adding a duplicate, and
 * trims one entry from the end when the list grows past maxSize.
 */
package com.elbevik.app.child.modules.gardencourse.view.adapter;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;

import java.util.Iterator;
import java.util.List;

/**
 * List适配器
 */

public class SearchInfoAdapter extends BaseQuickAdapter<GardenCourseList, BaseViewHolder> {

    public final int maxSize = 10;

    public SearchInfoAdapter(Context context, @Nullable List<GardenCourseList> data) {
        super(R.layout.recycler_item_garden_course_search_info, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GardenCourseList item) {
        try {
            helper.setText(R.id.tv_info, item.getName());
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }


    /**
     * With 10 entries and a new id, the course goes to index 0, making 11, and the last entry is
     * dropped, leaving 10. Re-adding an id already present removes the old entry first, so the
     * size stays 10.
     */
    public void addToHistory(GardenCourseList courseList) {
        List<GardenCourseList> listHistory = getData();
        if (getData().size() != 0) {
            Iterator<GardenCourseList> iterator = getData().iterator();
            while (iterator.hasNext()) {
                GardenCourseList info = iterator.next();
                // Only the first matching id is removed. Ids are compared with equals, so each
                // stored entry's id must not be null.
                if (info.getId().equals(courseList.getId())) {
                    iterator.remove();
                    break;
                }
            }
            listHistory.add(0, courseList);

            if (listHistory.size() > maxSize) {
                listHistory.remove(listHistory.size() - 1);
            }
        } else {
            // An empty history gets the course as its only entry, and no trimming is needed.
            listHistory.add(courseList);
        }
        notifyDataSetChanged();
    }
}
