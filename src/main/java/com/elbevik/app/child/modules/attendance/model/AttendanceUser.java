/*
 * Holds one person's attendance row: name, avatar, ids, department, a clock time string and an
 * integer state code. getStateContent combines the time with the state's label from
 * AttendanceStateType into one display string.
 */
package com.elbevik.app.child.modules.attendance.model;

import com.elbevik.app.child.common.constant.enums.AttendanceStateType;

import java.io.Serializable;

public class AttendanceUser implements Serializable {

	private String TrueName;
	private String Avater;
	private String UserId;
	private String DepartmentCode;
	private String DepartmentName;
	private String KqTime;
	private int State;

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getAvater() {
		return Avater;
	}

	public void setAvater(String avater) {
		Avater = avater;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getDepartmentCode() {
		return DepartmentCode;
	}

	public void setDepartmentCode(String departmentCode) {
		DepartmentCode = departmentCode;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public String getKqTime() {
		return KqTime;
	}

	public void setKqTime(String kqTime) {
		KqTime = kqTime;
	}

	/**
	 * 获取状态
	 */
	public String getStateContent() {
		String value = "";
		String state = AttendanceStateType.getPeriodName(State);
		// The no-config and no-card states show only the label. Every other state is prefixed with
		// KqTime and a space, so KqTime "08:05" with label L gives "08:05 L", and a null KqTime is
		// written as the text null.
		if (State == AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_CONFIG.getValue()
				|| State == AttendanceStateType.ATTENDANCE_STUDENT_STATE_NO_KQCARD.getValue()) {
			value = state;
		} else {
			value = KqTime + " " + state;
		}
		return value;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

}
