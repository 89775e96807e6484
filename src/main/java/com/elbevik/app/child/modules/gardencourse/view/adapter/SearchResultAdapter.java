/*
 * Binds each course search result row by putting its trimmed name into tv_name, after passing it
 * through RichTextUtil.getColorString with the current keyword and the common_color_ffb600 color;
 * setKeyword has to be called before rows bind for a keyword to be used.
 */
package com.elbevik.app.child.modules.gardencourse.view.adapter;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.util.RichTextUtil;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;

import java.util.List;

/**
 * 园本课程搜索结果适配器，名称中的关键词高亮显示
 */
public class SearchResultAdapter extends BaseQuickAdapter<GardenCourseList, BaseViewHolder> {

    public Context context;
    /**
     * Read by convert each time a row binds; it stays null until setKeyword is called.
     */
    public String keyword;

    public SearchResultAdapter(Context context, @Nullable List<GardenCourseList> data) {
        super(R.layout.recycler_item_garden_course_search_list, data);
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void convert(BaseViewHolder helper, GardenCourseList item) {
        // Any exception while binding is logged at debug level and tv_name is left unset for that
        // row, for example when a null name fails at trim.
        try {
            helper.setText(R.id.tv_name,
                    RichTextUtil.getColorString(item.getName().trim(), keyword, ContextCompat.getColor(context, R.color.common_color_ffb600)));
        } catch (Exception e) {
            Log.d(BaseQuickAdapter.TAG, Log.getStackTraceString(e));
        }
    }

}
