/*
 * Carries one day's attendance summary: a date string, an integer period code, several tallies and
 * a list of AttendanceUser rows, all set and read through plain accessors. getTimePeriod is the
 * only derived value. It reads the period code through getKdaystate and maps it to a display label
 * by comparing it against each AttendancePeriod constant in turn. Nothing here checks that the
 * tallies agree with the size or contents of UserList.
 */
package com.elbevik.app.child.modules.attendance.model;

import com.elbevik.app.child.common.constant.enums.AttendancePeriod;

import java.io.Serializable;
import java.util.List;

public class AttenTeacherInfo implements Serializable {

	private String Date;
	private int Kdaystate;
	private int Count;
	private int NoKaoqingCount;
	private int LateCount;
	private int LeaveCount;
	private int LeaveEarlyCount;
	/**
	 * Not initialised, so getUserList returns null until setUserList is called; the setter stores
	 * the given list itself.
	 */
	private List<AttendanceUser> UserList;


	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public int getKdaystate() {
		return Kdaystate;
	}

	public void setKdaystate(int kdaystate) {
		Kdaystate = kdaystate;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public int getNoKaoqingCount() {
		return NoKaoqingCount;
	}

	public void setNoKaoqingCount(int noKaoqingCount) {
		NoKaoqingCount = noKaoqingCount;
	}

	public int getLateCount() {
		return LateCount;
	}

	public void setLateCount(int lateCount) {
		LateCount = lateCount;
	}

	public int getLeaveCount() {
		return LeaveCount;
	}

	public void setLeaveCount(int leaveCount) {
		LeaveCount = leaveCount;
	}

	public int getLeaveEarlyCount() {
		return LeaveEarlyCount;
	}

	public void setLeaveEarlyCount(int leaveEarlyCount) {
		LeaveEarlyCount = leaveEarlyCount;
	}

	public List<AttendanceUser> getUserList() {
		return UserList;
	}

	public void setUserList(List<AttendanceUser> userList) {
		UserList = userList;
	}


	/**
	 * 获取打卡时间段字符串
	 */
	public String getTimePeriod() {
		// Starts empty so that a period code matching none of the nine constants below returns an
		// empty label rather than null.
		String timePeriod = "";
		int state = getKdaystate();
		// The comparisons run in this order and the first match wins; for example, a Kdaystate
		// equal to MORNING_OUT's value fails the first two tests and returns MORNING_OUT's name.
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
