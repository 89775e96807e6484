/*
 * Holds one calendar day of attendance: day, month and year strings, a full date and a display
 * date, a description, today and holiday flags, a numeric state code and a selection flag.
 * getDayBackground maps the state code through AttendanceStateType to a drawable resource, and
 * isFirstDay tests the day string. Every other member is a plain accessor.
 */
package com.elbevik.app.child.modules.attendance.model;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.AttendanceStateType;
import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

public class Attendance extends BaseModel implements Serializable {

    private String id;

    private String Day;
    private String Month;
    private String Year;

    private String Date;
    private String Desc;
    private boolean IsToday;
    private boolean IsHoliday;
    private int State;
    private String DateStr;

    /**
     * Read through getIsSelect and written through setSelect.
     */
    private boolean isSelect;

    /**
     * Returns 0 for the before state, the first drawable when the state is in-school or signed,
     * and the second drawable for every other code, including codes that no constant defines.
     */
    public int getDayBackground() {
        if (getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_BEFORE.getValue()) {
            // 0 is not a valid Android resource id, so it marks the case with no background
            // drawable.
            return 0;
        } else if (getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_IN_SCHOOL.getValue()
                || getState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_SIGN.getValue()) {
            return R.drawable.attendance_98d433_round_bg;
        } else {
            return R.drawable.attendance_ff7b12_round_bg;
        }
    }

    public boolean isFirstDay() {
        // Exact match against the two-character string "01": a day stored as "1" returns false,
        // and a null Day throws NullPointerException.
        return getDay().equals("01");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDateStr() {
        return DateStr;
    }

    public void setDateStr(String dateStr) {
        DateStr = dateStr;
    }

    public boolean getIsHoliday() {
        return IsHoliday;
    }

    public void setIsHoliday(boolean isHoliday) {
        IsHoliday = isHoliday;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public boolean getIsToday() {
        return IsToday;
    }

    public void setIsToday(boolean isToday) {
        IsToday = isToday;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
