/*
 * Shows one row per time period with clock-in totals for a class, using the BaseQuickAdapter
 * library and a fixed row layout. The library calls convert for each bound row, and convert
 * forwards to convertStudent. convertStudent sets the timeline connector lines from the row's
 * place in mData, then fills the total, clocked, not-clocked and leave counts with their labels.
 * Any exception during binding is logged, and the row is left partly filled.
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
import com.elbevik.app.child.modules.attendance.model.SingleAttenStudentInfo;

import java.util.List;

public class ClassAttendaceAdapter extends BaseQuickAdapter<SingleAttenStudentInfo, BaseViewHolder> {

    /**
     * Used only to read the string resources for the three labels.
     */
    private Context context;


    @Override
    protected void convert(BaseViewHolder helper, SingleAttenStudentInfo item) {
        convertStudent(helper, item);

    }

    public ClassAttendaceAdapter(Context context, @Nullable List<SingleAttenStudentInfo> data) {
        super(R.layout.recycler_item_attendance_teacher_and_student, data);
        this.context = context;
    }

    protected void convertStudent(BaseViewHolder helper, SingleAttenStudentInfo dateKaoqingList) {
        try {
            View topLine = helper.getView(R.id.view_top_line);
            View bottomLine = helper.getView(R.id.view_bottom_line);
            // A single row hides both connector lines. Otherwise the first row hides its top line
            // and the last row hides its bottom line, so the line runs only between rows; rows in
            // between are not changed here.
            if (mData.size() == 1) {
                topLine.setVisibility(View.INVISIBLE);
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                // indexOf matches by equals, so the position is that of the first element equal to
                // this item.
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
            // The count is concatenated with "" to make a String, so setText shows the number
            // instead of treating the int as a resource id.
            helper.setText(R.id.tv_all_number,dateKaoqingList.getCount()+"");

            TextView tvCounnt1=helper.getView(R.id.tv_count1);
            TextView tvCounnt2=helper.getView(R.id.tv_count2);
            TextView tvCounnt3=helper.getView(R.id.tv_count3);

            TextView tvTip1=helper.getView(R.id.tv_tip1);
            TextView tvTip2=helper.getView(R.id.tv_tip2);
            TextView tvTip3=helper.getView(R.id.tv_tip3);


            tvCounnt1.setText(dateKaoqingList.getKaoqingCount()+"");
            tvCounnt2.setText(dateKaoqingList.getNoKaoqingCount()+"");
            tvCounnt3.setText(dateKaoqingList.getLeaveCount()+"");

            tvTip1.setText(context.getString(R.string.attendance_has_clock_tip));
            tvTip2.setText(context.getString(R.string.attendance_no_clock_tip));
            tvTip3.setText(context.getString(R.string.attendance_leave_tip));
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }

    }
}
