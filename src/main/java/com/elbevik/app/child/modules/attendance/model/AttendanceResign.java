/*
 * Plain holder of four display strings, a user code and a check flag, with one getter and one
 * setter for each.
 */
package com.elbevik.app.child.modules.attendance.model;

import java.io.Serializable;

/**
 * 补签实体
 */
public class AttendanceResign implements Serializable {
	/**
	 * A fixed serialization id, so instances written by one build still deserialize in another as
	 * long as the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Read with isCheck and written with setCheck; false until set.
	 */
	private boolean isCheck;

	private String Avater;
	private String School;
	private String TrueName;
	private String UserCode;
	private String KTime;

	public String getAvater() {
		return Avater;
	}

	public void setAvater(String avater) {
		Avater = avater;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getUserCode() {
		return UserCode;
	}

	public void setUserCode(String userCode) {
		UserCode = userCode;
	}

	public String getKTime() {
		return KTime;
	}

	public void setKTime(String kTime) {
		KTime = kTime;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

}
