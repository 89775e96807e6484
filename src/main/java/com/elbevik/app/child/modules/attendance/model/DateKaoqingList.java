/*
 * Wraps a list of MineAttendance clock-in entries and turns each entry's codes into display
 * values. Each entry holds a period code (DayState), a time string, an attendance state code
 * (KqState) and a LogList. getTimePeriod maps DayState through AttendancePeriod. isOutSchool,
 * isLeave, getClockStateResource and getClockStateTip all read KqState and compare it with
 * AttendanceStateType constants, while getLeaveTime reformats the time string through DateUtil.
 */
package com.elbevik.app.child.modules.attendance.model;

import android.text.TextUtils;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.AttendancePeriod;
import com.elbevik.app.child.common.constant.enums.AttendanceStateType;
import com.elbevik.app.library.support.util.DateUtil;

import java.io.Serializable;
import java.util.List;

//打卡列表日志
public class DateKaoqingList implements Serializable {

	/**
	 * Null until setDateKaoqingList is called.
	 */
	private List<MineAttendance> DateKaoqingList;

	public List<MineAttendance> getDateKaoqingList() {
		return DateKaoqingList;
	}

	public void setDateKaoqingList(List<MineAttendance> dateKaoqingList) {
		DateKaoqingList = dateKaoqingList;
	}

	/**
	 * A non-static inner class, so every MineAttendance needs an enclosing DateKaoqingList
	 * instance, and serializing it also writes that enclosing object.
	 */
	public class MineAttendance implements Serializable {
		private int DayState;
		private String Time;
		private int KqState;
		private LogList logInfo;

		public int getDayState() {
			return DayState;
		}

		public void setDayState(int dayState) {
			DayState = dayState;
		}

		public String getTime() {
			return Time;
		}

		public void setTime(String time) {
			Time = time;
		}

		public int getKqState() {
			return KqState;
		}

		public void setKqState(int kqState) {
			KqState = kqState;
		}

		public LogList getLogInfo() {
			return logInfo;
		}

		public void setLogInfo(LogList logInfo) {
			this.logInfo = logInfo;
		}

		/**
		 * True only when KqState equals the out-of-school code; isLeave below does the same for
		 * the leave code.
		 */
		public boolean isOutSchool() {
			return getKqState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_OUT_SCHOOL.getValue();
		}

		public boolean isLeave() {
			return getKqState() == AttendanceStateType.ATTENDANCE_STUDENT_STATE_LEAVE.getValue();
		}

		public String getLeaveTime() {
			String time = "";
			// TextUtils.isEmpty covers both null and the empty string, so either one yields 无
			// without reaching DateUtil.
			if (TextUtils.isEmpty(getTime())) {
				time = "无";
			} else {
				// Parses with the pattern yyyy-MM-dd HH:mm and keeps only the hour and minute; for
				// a time part of 08:05 the result is 打卡时间 08:05.
				time = "打卡时间 " + DateUtil.format(DateUtil.parse(getTime(), "yyyy-MM-dd HH:mm"), "HH:mm");
			}
			return time;
		}

		public int getClockStateResource() {
			// The default drawable for every state except in-school and signed, including unknown
			// codes.
			int resouce = R.drawable.attendance_ff7b12_oval_bg;
			int clockState = getKqState();
			if (clockState == AttendanceStateType.ATTENDANCE_STUDENT_STATE_IN_SCHOOL.getValue()
					|| clockState == AttendanceStateType.ATTENDANCE_STUDENT_STATE_SIGN.getValue()) {
				resouce = R.drawable.attendance_98d433_oval_bg;
			}
			return resouce;
		}

		/**
		 * 获取打卡状态文字
		 */
		public String getClockStateTip() {
			// Stays empty when the code matches none of the eleven constants below.
			String tip = "";
			int clockState = getKqState();
			// In-school uses the fixed text 已打卡 instead of its constant's name; every later branch
			// returns the matching constant's own name.
			if (clockState == AttendanceStateType.ATTENDANCE_STUDENT_STATE_IN_SCHOOL.getValue()) {
				tip = "已打卡";
			} else if (clockState == AttendanceStateType.ATTENDANCE_STUDENT_STATE_LEAVE.getValue()) {
				tip = AttendanceStateType.ATTENDANCE_STUDENT_STATE_LEAVE.getName();
			} else if (clockState == AttendanceStateType.ATTENDANCE_STUDENT_STATE_OUT_SCHOOL.getValue()) {
				tip = AttendanceStateType.ATTENDANCE_STUDENT_STATE_OUT_SCHOOL.getName();
			} else if (clockState == AttendanceStateType.ATTENDANCE_STUDENT_STATE_HOLIDAY.getValue()) {
				tip = AttendanceStateType.ATTENDANCE_STUDENT_STATE_HOLIDAY.getName();
			} else if (clockState == AttendanceStateType.ATTENDANCE_STUDENT_STATE_BEFORE.getValue()) {
				tip = AttendanceStateType.ATTENDANCE_STUDENT_STATE_BEFORE.getName();
			} else if (clockState == AttendanceStateType.ATTENDANCE_STUDENT_STATE_LATE.getValue()) {
				tip = AttendanceStateType.ATTENDANCE_STUDENT_STATE_LATE.getName();
			} else if (clockState == AttendanceStateType.ATTENDANCE_STUDENT_STATE_LEAVE_EARLY.getValue()) {
				tip = AttendanceStateType.ATTENDANCE_STUDENT_STATE_LEAVE_EARLY.getName();
			} else if (clockState == AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_CONFIG.getValue()) {
				tip = AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_CONFIG.getName();
			} else if (clockState == AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_KQCARD.getValue()) {
				tip = AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_KQCARD.getName();
			} else if (clockState == AttendanceStateType.ATTENDANCE_STUDENT_STATE_SIGN.getValue()) {
				tip = AttendanceStateType.ATTENDANCE_STUDENT_STATE_SIGN.getName();
			} else if (clockState == AttendanceStateType.ATTENDANCE_STUDENT_STATE_LEAVE_SCHOOL.getValue()) {
				tip = AttendanceStateType.ATTENDANCE_STUDENT_STATE_LEAVE_SCHOOL.getName();
			}

			return tip;
		}

		/**
		 * 获取考勤时段
		 */
		public String getTimePeriod() {
			// The same nine-way mapping as AttenTeacherInfo.getTimePeriod, but it reads DayState;
			// unmatched codes give an empty string.
			String timePeriod = "";
			int state = getDayState();
			// First match wins; for example, a DayState equal to AFTERNOON's value falls through
			// all eight earlier tests and returns AFTERNOON's name.
			if (state == AttendancePeriod.ALL_DAY.getValue()) {
				timePeriod = AttendancePeriod.ALL_DAY.getName();
			} else if (state == AttendancePeriod.MORNING_IN.getValue()) {
				timePeriod = AttendancePeriod.MORNING_IN.getName();
			} else if (state == AttendancePeriod.MORNING_OUT.getValue()) {
				timePeriod = AttendancePeriod.MORNING_OUT.getName();
			} else if (state == AttendancePeriod.AFTERNOON_IN.getValue()) {
				timePeriod = AttendancePeriod.AFTERNOON_IN.getName();
			} else if (state == AttendancePeriod.AFTERNOON_OUT.getValue()) {
				timePeriod = AttendancePeriod.AFTERNOON_OUT.getName();
			} else if (state == AttendancePeriod.EVENING_IN.getValue()) {
				timePeriod = AttendancePeriod.EVENING_IN.getName();
			} else if (state == AttendancePeriod.EVENING_OUT.getValue()) {
				timePeriod = AttendancePeriod.EVENING_OUT.getName();
			} else if (state == AttendancePeriod.MORNING.getValue()) {
				timePeriod = AttendancePeriod.MORNING.getName();
			} else if (state == AttendancePeriod.AFTERNOON.getValue()) {
				timePeriod = AttendancePeriod.AFTERNOON.getName();
			}
			return timePeriod;
		}


	}

}
