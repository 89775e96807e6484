/*
 * Binds each class entry into a row of the attendance class list, showing the class name and one
 * string built from its kaoqing and no-kaoqing counts.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.attendance.model.AttendanceClassInfo;

import java.util.List;

public class AttenClassListAdapter extends BaseQuickAdapter<AttendanceClassInfo.ClassInfo, BaseViewHolder> {

    public Context context;

    public AttenClassListAdapter(Context context, @Nullable List<AttendanceClassInfo.ClassInfo> data) {
        super(R.layout.recycler_item_atten_more_class, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, AttendanceClassInfo.ClassInfo item) {
        helper.setText(R.id.tv_class_name, item.getClassName());
        // Both counts fill the string resource's placeholders in this order, kaoqing count first
        // and no-kaoqing count second, so the resource must follow that order.
        helper.setText(R.id.tv_atten_state, context.getString(R.string.attendance_more_class_item_count, item.getKaoqingCount(),item.getNoKaoqingCount()));
    }
}
