/*
 * Shows one row per time period with teacher clock-in totals, using the BaseQuickAdapter library
 * and the same row layout as the class summary list. The library calls convert, which forwards to
 * convertTeacher. convertTeacher sets the timeline connector lines from the row's place in mData,
 * then fills the total along with the not-clocked, late and left-early counts and their labels.
 * Any exception while binding is logged, and the row is left partly filled.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.child.R;
import com.elbevik.app.child.modules.attendance.model.AttenTeacherInfo;

import java.util.List;

public class TeacherAttendanceAdapter extends BaseQuickAdapter<AttenTeacherInfo, BaseViewHolder> {

    private Context context;


    @Override
    protected void convert(BaseViewHolder helper, AttenTeacherInfo item) {
        convertTeacher(helper, item);

    }

    public TeacherAttendanceAdapter(Context context, @Nullable List<AttenTeacherInfo> data) {
        super(R.layout.recycler_item_attendance_teacher_and_student, data);
        this.context = context;
    }

    protected void convertTeacher(BaseViewHolder helper, AttenTeacherInfo dateKaoqingList) {
        try {
            View topLine = helper.getView(R.id.view_top_line);
            View bottomLine = helper.getView(R.id.view_bottom_line);
            // One row hides both lines. Otherwise the first row hides its top line and the last
            // row hides its bottom line; rows in between are left as they are.
            if (mData.size() == 1) {
                topLine.setVisibility(View.INVISIBLE);
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                // indexOf uses equals, so the first element equal to this item gives the position.
                int position = mData.indexOf(dateKaoqingList);
                if (position == 0) {
                    topLine.setVisibility(View.INVISIBLE);
                    bottomLine.setVisibility(View.VISIBLE);
                } else if (position == mData.size() - 1) {
                    topLine.setVisibility(View.VISIBLE);
                    bottomLine.setVisibility(View.INVISIBLE);
                }
            }

            helper.setText(R.id.tv_time_period,dateKaoqingList.getTimePeriod());
            // The "" concatenation makes a String, so setText shows the number instead of treating
            // the int as a resource id.
            helper.setText(R.id.tv_all_number,dateKaoqingList.getCount()+"");

            TextView tvCounnt1=helper.getView(R.id.tv_count1);
            TextView tvCounnt2=helper.getView(R.id.tv_count2);
            TextView tvCounnt3=helper.getView(R.id.tv_count3);

            TextView tvTip1=helper.getView(R.id.tv_tip1);
            TextView tvTip2=helper.getView(R.id.tv_tip2);
            TextView tvTip3=helper.getView(R.id.tv_tip3);


            // These slots hold the not-clocked, late and left-early counts, paired with the labels
            // below in the same order.
            tvCounnt1.setText(dateKaoqingList.getNoKaoqingCount()+"");
            tvCounnt2.setText(dateKaoqingList.getLateCount()+"");
            tvCounnt3.setText(dateKaoqingList.getLeaveEarlyCount()+"");

            tvTip1.setText(context.getString(R.string.attendance_no_clock_tip));
            tvTip2.setText(context.getString(R.string.attendance_late_tip));
            tvTip3.setText(context.getString(R.string.attendance_leave_early_tip));
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }

    }
}
