/*
 * Lets the user pick a leave day on a calendar, then a morning or afternoon half, and hands both
 * to a listener. newInstance stores the leave data, a preselected yyyy-MM-dd string and a period
 * value as arguments; initView reads them, sets the picker range and calls initDialog to wire the
 * picker and buttons. Each date change runs setDate, which picks this, last or next month's list,
 * then calcuTime, which finds that day's entry and updates selectLeaveDate, seletedAmPm and both
 * half-day buttons. Confirming needs a non-null selectLeaveDate and a non-zero seletedAmPm.
 */
package com.elbevik.app.child.common.popup.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.AttendancePeriod;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.util.SpecialCalendarUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.modules.attendance.model.StudentLeaveDateInfo;
import com.elbevik.app.child.modules.attendance.view.adapter.LeaveDateCellDecorator;
import com.elbevik.app.library.support.util.DateUtil;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LeaveTimeDialog extends BaseFragmentDialog {
    /**
     * Argument keys written by newInstance and read back in initView.
     */
    private final static String EXTRA_STUDENT_LEAVEDATE_INFO = "extra.student.leavedate.info";
    private final static String EXTRA_SELECTED_TIME = "extra.selected.time";
    private final static String EXTRA_SELETED_AMPM = "extra.seleted.amPm";
    /**
     * Picker range: first day of the previous month up to the day after the next month's last day.
     */
    private Date startDate;
    private Date endDate;
    private CalendarPickerView pickerView;
    private OnSelectedItemClickListener onClickListener;
    private CalendarPickerView.FluentInitializer fluentInitializer;
    private Date selectedDate;
    private TextView tvMorning;
    private TextView tvAfternoon;
    private TextView tvDay;
    /**
     * Chosen half-day as an AttendancePeriod value; 0 means none chosen and blocks confirming.
     */
    private int seletedAmPm;
    private StudentLeaveDateInfo studentLeaveDateInfo;
    /**
     * That day's entry from the leave data when at least one half is enabled, otherwise null; set
     * by calcuTime.
     */
    private StudentLeaveDateInfo.StudentLeaveDate selectLeaveDate;

    public static LeaveTimeDialog newInstance(StudentLeaveDateInfo studentLeaveDateInfo, String selectedTime, int seletedAmPm) {
        LeaveTimeDialog leaveTimeDialog = new LeaveTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_STUDENT_LEAVEDATE_INFO, studentLeaveDateInfo);
        bundle.putString(EXTRA_SELECTED_TIME, selectedTime);
        bundle.putInt(EXTRA_SELETED_AMPM, seletedAmPm);
        leaveTimeDialog.setArguments(bundle);
        return leaveTimeDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog window is created.
        setStyle(BaseFragmentDialog.STYLE_NO_TITLE, R.style.NiceDialog);
    }

    @Override
    public void onStart() {
        setGravity(Gravity.BOTTOM);
        initParams();
        super.onStart();
    }

    @Override
    public void initView(View view, BaseFragmentDialog dialogFragment) {
        studentLeaveDateInfo = (StudentLeaveDateInfo) getArguments().getSerializable(EXTRA_STUDENT_LEAVEDATE_INFO);
        String selectedTimeStr = (String) getArguments().getString(EXTRA_SELECTED_TIME);
        seletedAmPm = (int) getArguments().getInt(EXTRA_SELETED_AMPM);

        Calendar todayCalendar = Calendar.getInstance();
        Date today = new Date();
        todayCalendar.setTime(today);
        // Moves back one month and to day 1, keeping the current time of day; on month 3 day 15
        // this gives month 2 day 1, and in January the lenient Calendar rolls to December of the
        // previous year.
        todayCalendar.set(Calendar.MONTH, todayCalendar.get(Calendar.MONTH) - 1);
        todayCalendar.set(Calendar.DATE, 1);
        Date lastMonth = todayCalendar.getTime();

        SpecialCalendarUtil specialCalendarUtil = new SpecialCalendarUtil();
        Calendar nextMonthCalendar = Calendar.getInstance();
        nextMonthCalendar.setTime(DateUtil.parseDate(DateUtil.formatNow("yyyy-MM-dd"), "yyyy-MM"));
        // One month ahead of today; December plus one rolls into January of the next year.
        nextMonthCalendar.set(Calendar.MONTH, nextMonthCalendar.get(Calendar.MONTH) + 1);
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM");
        String standardStartDate = dft.format(nextMonthCalendar.getTime());
        String[] years = standardStartDate.split("-");
        int year = Integer.parseInt(years[0]);
        // month is 1-based here because it comes from the formatted text, and getDaysOfMonth
        // receives it that way.
        int month = Integer.parseInt(years[1]);
        boolean isLeapYear = specialCalendarUtil.isLeapYear(year);
        int daysOfMonth = specialCalendarUtil.getDaysOfMonth(isLeapYear, month);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        // The days-in-month count becomes the day part. For April with 30 days this builds
        // "yyyy-04-30", parsed as the picker's last selectable day.
        String nextMonth = dateFormat.format(nextMonthCalendar.getTime()) + "-" + daysOfMonth;
        Date nextMonthLastDay = DateUtil.parseDate(nextMonth, "yyyy-MM-dd");

        startDate = lastMonth;
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(nextMonthLastDay);
        // One day past the last selectable day, because TimesSquare's CalendarPickerView treats
        // its maximum date as exclusive.
        endCalendar.add(Calendar.DATE, 1);
        endDate = endCalendar.getTime();
        // Missing leave data only shows a toast: initDialog never runs, so the picker and click
        // handling stay unset.
        if (studentLeaveDateInfo == null) {
            CommonToast.showToast(getContext(), CommonToast.ToastType.ERROR, getString(R.string.attendance_leave_publish_no_data));
            return;
        }
        // An empty or absent preselected string falls back to today.
        if (TextUtils.isEmpty(selectedTimeStr)) {
            selectedDate = new Date();
        } else {
            selectedDate = DateUtil.parseDate(selectedTimeStr, "yyyy-MM-dd");
        }
        initDialog(view);
    }

    private void initDialog(View view) {
        pickerView = (CalendarPickerView) view.findViewById(R.id.calendar_view);
        tvMorning = (TextView) view.findViewById(R.id.tv_morning);
        tvAfternoon = (TextView) view.findViewById(R.id.tv_afternoon);
        tvDay = (TextView) view.findViewById(R.id.tv_day);
        // inMode and withSelectedDate act on the initializer returned here, so they must follow
        // init; the preselected date has to lie inside startDate..endDate for the picker to accept
        // it.
        fluentInitializer = pickerView.init(startDate, endDate);
        fluentInitializer.inMode(CalendarPickerView.SelectionMode.SINGLE);
        fluentInitializer.withSelectedDate(selectedDate);
        // Cell styling comes from LeaveDateCellDecorator built over the same leave data.
        pickerView.setDecorators(Collections.<CalendarCellDecorator>singletonList(new LeaveDateCellDecorator(getContext(), studentLeaveDateInfo)));
        pickerView.scrollToDate(selectedDate);
        // Syncs the half-day buttons and header with the preselected day before any tap.
        setDate(selectedDate);

        pickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                setDate(date);
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

        // This is the base-class click hook, not the public setOnClickListener overload below; ids
        // other than the four handled here are ignored.
        setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog dialog, View view) {
                int viewId = view.getId();
                switch (viewId) {
                    case R.id.tv_day:
                        // Jumps back to today, selects it and re-syncs the buttons through
                        // setDate.
                        pickerView.scrollToDate(new Date());
                        fluentInitializer.withSelectedDate(new Date());
                        setDate(new Date());
                        break;
                    case R.id.tv_morning:
                        // When selectLeaveDate is null, e.g. both halves disabled on that day, a
                        // toast is shown and nothing changes.
                        if (selectLeaveDate == null) {
                            CommonToast.showToast(getContext(), CommonToast.ToastType.ERROR, getString(R.string.attendance_leave_publish_already_leave));
                            return;
                        }
                        boolean morningEnable = selectLeaveDate.isMorningEnable();
                        // A disabled morning is greyed and made unclickable while seletedAmPm
                        // keeps its value.
                        if (!morningEnable) {
                            tvMorning.setBackgroundResource(R.drawable.rect_corner_radius_15_change_color);
                            tvMorning.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_666666));
                            tvMorning.setClickable(false);
                        } else {
                            tvMorning.setClickable(true);
                            // Records the period and highlights morning over afternoon.
                            seletedAmPm = AttendancePeriod.MORNING.getValue();
                            selectedMorning();
                        }
                        break;
                    case R.id.tv_afternoon:
                        if (selectLeaveDate == null) {
                            CommonToast.showToast(getContext(), CommonToast.ToastType.ERROR, getString(R.string.attendance_leave_publish_already_leave));
                            return;
                        }
                        boolean afternooneEnable = selectLeaveDate.isAfternooneEnable();
                        if (!afternooneEnable) {
                            tvAfternoon.setClickable(false);
                            tvAfternoon.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_666666));
                            tvAfternoon.setBackgroundResource(R.drawable.rect_corner_radius_15_change_color);
                        } else {
                            tvAfternoon.setClickable(true);
                            seletedAmPm = AttendancePeriod.AFTERNOON.getValue();
                            selectedAfternoon();
                        }
                        break;
                    case R.id.btn_sure:
                        // Confirming requires both a day entry and a chosen half.
                        if (selectLeaveDate == null) {
                            CommonToast.showToast(getContext(), CommonToast.ToastType.ERROR, getString(R.string.attendance_leave_publish_already_leave));
                            return;
                        }
                        if (seletedAmPm == 0) {
                            CommonToast.showToast(getContext(), CommonToast.ToastType.ERROR, getString(R.string.attendance_leave_publish_no_ampm));
                            return;
                        }
                        if (LeaveTimeDialog.this.onClickListener != null) {
                            // The listener gets the period value and the day's entry, then the
                            // dialog closes even when no listener is set.
                            LeaveTimeDialog.this.onClickListener.OnSelectedItemClickListener(seletedAmPm, selectLeaveDate);

                        }
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Chooses the month list by comparing the date with the current year and month: with the
     * current month 5, a date in month 5 uses getThisMonthList, month 4 or any earlier year uses
     * getLastMonthList, and later months use getNextMonthList.
     */
    private void setDate(Date date) {
        // nextMonth holds the day as yyyy-MM-dd, the key calcuTime matches against getDateStr().
        String nextMonth = DateUtil.formatDate(date, "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so one is added before comparing with DateUtil's current
        // month.
        int month = calendar.get(Calendar.MONTH) + 1;
        List<StudentLeaveDateInfo.StudentLeaveDate> leaveDateList = null;
        if (year == DateUtil.getCurrentYear() && month == DateUtil.getCurrentMonth()) {
            leaveDateList = studentLeaveDateInfo.getThisMonthList();
        } else if ((year == DateUtil.getCurrentYear() && month < DateUtil.getCurrentMonth()) || year < DateUtil.getCurrentYear()) {
            leaveDateList = studentLeaveDateInfo.getLastMonthList();
        } else {
            leaveDateList = studentLeaveDateInfo.getNextMonthList();
        }
        calcuTime(leaveDateList, nextMonth, tvMorning, tvAfternoon);
        // The header shows the year and month of the given date.
        tvDay.setText(DateUtil.formatDate(date, "yyyy年MM月"));
    }

    /**
     * Only the first entry whose date string equals dateStr is used. When none matches,
     * selectLeaveDate, seletedAmPm and both buttons keep their previous state; lists must not be
     * null.
     */
    private void calcuTime(List<StudentLeaveDateInfo.StudentLeaveDate> lists, String dateStr, TextView tvMorning, TextView tvAfternoon) {
        for (StudentLeaveDateInfo.StudentLeaveDate studentLeaveDate : lists) {
            if (!studentLeaveDate.getDateStr().equals(dateStr)) continue;
            boolean morningEnable = studentLeaveDate.isMorningEnable();
            boolean afternooneEnable = studentLeaveDate.isAfternooneEnable();
            if (!morningEnable && !afternooneEnable) {
                selectLeaveDate = null;
            } else {
                selectLeaveDate = studentLeaveDate;
            }
            // Clickability follows each half's enabled flag for that day.
            tvMorning.setClickable(morningEnable);
            tvAfternoon.setClickable(afternooneEnable);
            // A previous choice is kept only if that half is enabled on the new day; e.g. morning
            // chosen, then a day with only afternoon enabled, resets seletedAmPm to 0 and greys
            // both buttons until the user taps again.
            if (morningEnable && seletedAmPm == AttendancePeriod.MORNING.getValue()) {
                selectedMorning();
            } else if (afternooneEnable && seletedAmPm == AttendancePeriod.AFTERNOON.getValue()) {
                selectedAfternoon();
            } else {
                seletedAmPm = 0;
                tvMorning.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_666666));
                tvMorning.setBackgroundResource(R.drawable.rect_corner_radius_15_change_color);
                tvAfternoon.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_666666));
                tvAfternoon.setBackgroundResource(R.drawable.rect_corner_radius_15_change_color);
            }

            break;
        }
    }

    /**
     * Highlights morning and greys afternoon; selectedAfternoon does the reverse, so at most one
     * half appears chosen.
     */
    private void selectedMorning() {
        tvMorning.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        tvMorning.setBackgroundResource(R.drawable.rect_corner_red_radius_sel);
        tvAfternoon.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_666666));
        tvAfternoon.setBackgroundResource(R.drawable.rect_corner_radius_15_change_color);
    }

    private void selectedAfternoon() {
        tvMorning.setTextColor(ContextCompat.getColor(getContext(), R.color.common_color_666666));
        tvMorning.setBackgroundResource(R.drawable.rect_corner_radius_15_change_color);
        tvAfternoon.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        tvAfternoon.setBackgroundResource(R.drawable.rect_corner_red_radius_sel);
    }

    /**
     * Registers the receiver of the confirmed choice; distinct from the base-class
     * setOnClickListener used in initDialog.
     */
    public void setOnClickListener(OnSelectedItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int intLayoutId() {
        // The layout must provide calendar_view, tv_morning, tv_afternoon and tv_day, which
        // initDialog looks up by id.
        return R.layout.dialog_calendar_view;
    }

    /**
     * Called once on confirm with the AttendancePeriod value and the chosen day's entry.
     */
    public interface OnSelectedItemClickListener {
        void OnSelectedItemClickListener(int ampm, StudentLeaveDateInfo.StudentLeaveDate selectLeaveDate);
    }

}
