/*
 * Plain holder for one leave request. It holds ids and school, a name, avatar and class, the
 * teacher code and name, a reason, four card strings, integer flags and counts, start, end and
 * creation dates in several string forms, and a user code. Every member is a direct getter or
 * setter, so nothing here derives the string forms from the raw dates or LeaveDayStr from
 * LeaveDay, and no field is validated.
 */
package com.elbevik.app.child.modules.attendance.model;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

/**
 * 请假实体
 */
public class Leave extends BaseModel implements Serializable {

	private String Id;
	private String School;
	private String UserId;
	private String Truename;
	private String Avatar;
	private String ClasssCode;
	private String ClassName;
	private String TeaherCode;
	private String TeaherName;
	private String Reason;

	/**
	 * Four independent string slots rather than a list; each has its own getter and setter and may
	 * be null.
	 */
	private String Card1;
	private String Card2;
	private String Card3;
	private String Card4;

	/**
	 * Int fields read as 0 until set; no allowed range is enforced here.
	 */
	private int IfhaveLunch;
	private int IsAudit;
	private int QJSource;
	private int LeaveDay;//请假天数

	/**
	 * The start and end dates are each kept as a raw string and a String form, plus a second form
	 * further down. The setters are independent, so every form that is later read must be set on
	 * its own.
	 */
	private String LvStartDate;
	private String LvStartDateString;
	private String LvEndDate;
	private String LvEndDateString;

	private String LvStartDateString2;
	private String LvEndDateString2;

	/**
	 * The creation date follows the same raw-plus-String pattern as the leave dates.
	 */
	private String CreateDate;
	private String CreateDateString;


	/**
	 * The lowercase userCode is separate from UserId and Id; setting one leaves the others
	 * untouched.
	 */
	private String userCode;
	/**
	 * Text form of the day count, set separately from LeaveDay.
	 */
	private String LeaveDayStr;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getTruename() {
		return Truename;
	}

	public void setTruename(String truename) {
		Truename = truename;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public String getClasssCode() {
		return ClasssCode;
	}

	public void setClasssCode(String classsCode) {
		ClasssCode = classsCode;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getTeaherCode() {
		return TeaherCode;
	}

	public void setTeaherCode(String teaherCode) {
		TeaherCode = teaherCode;
	}

	public String getTeaherName() {
		return TeaherName;
	}

	public void setTeaherName(String teaherName) {
		TeaherName = teaherName;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}

	public String getCard1() {
		return Card1;
	}

	public void setCard1(String card1) {
		Card1 = card1;
	}

	public String getCard2() {
		return Card2;
	}

	public void setCard2(String card2) {
		Card2 = card2;
	}

	public String getCard3() {
		return Card3;
	}

	public void setCard3(String card3) {
		Card3 = card3;
	}

	public String getCard4() {
		return Card4;
	}

	public void setCard4(String card4) {
		Card4 = card4;
	}

	public int getIfhaveLunch() {
		return IfhaveLunch;
	}

	public void setIfhaveLunch(int ifhaveLunch) {
		IfhaveLunch = ifhaveLunch;
	}

	public String getLvStartDate() {
		return LvStartDate;
	}

	public void setLvStartDate(String lvStartDate) {
		LvStartDate = lvStartDate;
	}

	public String getLvStartDateString() {
		return LvStartDateString;
	}

	public void setLvStartDateString(String lvStartDateString) {
		LvStartDateString = lvStartDateString;
	}

	public String getLvEndDate() {
		return LvEndDate;
	}

	public void setLvEndDate(String lvEndDate) {
		LvEndDate = lvEndDate;
	}

	public String getLvEndDateString() {
		return LvEndDateString;
	}

	public void setLvEndDateString(String lvEndDateString) {
		LvEndDateString = lvEndDateString;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getCreateDateString() {
		return CreateDateString;
	}

	public void setCreateDateString(String createDateString) {
		CreateDateString = createDateString;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getLeaveDayStr() {
		return LeaveDayStr;
	}

	public void setLeaveDayStr(String leaveDayStr) {
		LeaveDayStr = leaveDayStr;
	}

	public String getLvStartDateString2() {
		return LvStartDateString2;
	}

	public void setLvStartDateString2(String lvStartDateString2) {
		LvStartDateString2 = lvStartDateString2;
	}

	public String getLvEndDateString2() {
		return LvEndDateString2;
	}

	public void setLvEndDateString2(String lvEndDateString2) {
		LvEndDateString2 = lvEndDateString2;
	}

	public int getIsAudit() {
		return IsAudit;
	}

	public void setIsAudit(int isAudit) {
		IsAudit = isAudit;
	}

	public int getQJSource() {
		return QJSource;
	}

	public void setQJSource(int QJSource) {
		// this. is required because the parameter shares the field's name; without it the
		// assignment would write the parameter to itself and leave the field unchanged.
		this.QJSource = QJSource;
	}

	public int getLeaveDay() {
		return LeaveDay;
	}

	public void setLeaveDay(int leaveDay) {
		LeaveDay = leaveDay;
	}
}
