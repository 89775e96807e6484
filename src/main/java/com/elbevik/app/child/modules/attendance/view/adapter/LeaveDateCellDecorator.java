/*
 * Decorates cells of a timessquare calendar so that any day whose leave entry has both the morning
 * and the afternoon disabled can't be selected or clicked. For each cell it picks the this-month,
 * last-month or next-month list from StudentLeaveDateInfo by comparing the cell's year and month
 * with the current ones.
 */
package com.elbevik.app.child.modules.attendance.view.adapter;

import android.content.Context;

import com.elbevik.app.child.modules.attendance.model.StudentLeaveDateInfo;
import com.elbevik.app.library.support.util.DateUtil;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LeaveDateCellDecorator implements CalendarCellDecorator {

    private Context context;
    private StudentLeaveDateInfo leaveInfo;
    /**
     * Reused for every decorate call to read the cell's year and month.
     */
    Calendar calendar;

    public LeaveDateCellDecorator(Context context, StudentLeaveDateInfo leaveInfo) {
        this.context = context;
        this.leaveInfo = leaveInfo;
        calendar = Calendar.getInstance();
    }


    @Override
    public void decorate(CalendarCellView cellView, Date date) {
        // Matched with equals against getDateStr, so both must use the exact yyyy-MM-dd form.
        final String curr = DateUtil.format(date, "yyyy-MM-dd");
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; adding 1 turns March into 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        List<StudentLeaveDateInfo.StudentLeaveDate> leaveDates;
        // The current month uses this month's list, and any earlier month (including earlier
        // years) uses the last-month list. Everything else, including a month two ahead, uses the
        // next-month list.
        if ((year == DateUtil.getCurrentYear() && month == DateUtil.getCurrentMonth())) {
            leaveDates = leaveInfo.getThisMonthList();
        } else if ((year == DateUtil.getCurrentYear() && month < DateUtil.getCurrentMonth()) || year < DateUtil.getCurrentYear()) {
            leaveDates = leaveInfo.getLastMonthList();
        } else {
            leaveDates = leaveInfo.getNextMonthList();
        }

        // Cells are only disabled here, never re-enabled, and only on an exact date match.
        for (StudentLeaveDateInfo.StudentLeaveDate leaveDate : leaveDates) {
            //如果时间相同，且上午状态与下午状态都是未选中，不可选择
            if (leaveDate.getDateStr().equals(curr) &&
                    !leaveDate.isAfternooneEnable() &&
                    !leaveDate.isMorningEnable()) {
                cellView.setSelected(false);
                cellView.setSelectable(false);
                cellView.setClickable(false);
            }
        }
    }

}
