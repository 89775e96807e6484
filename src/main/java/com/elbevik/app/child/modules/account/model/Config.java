/*
 * Serializable bundle of seven string settings, each with a plain getter and setter. There are no
 * defaults, so any entry that was never set reads as null.
 */
package com.elbevik.app.child.modules.account.model;

import java.io.Serializable;

/**
 * Field names start with a capital letter and the accessors drop or lower that letter, so renaming
 * a field means updating both accessors by hand.
 */
public class Config implements Serializable {
	private String UserProfile;
	private String GrowthManage;
	private String HomeSpaceAD;
	private String XQTeacherResourceAbsoluteUrl;
	private String UserCardRecordUrl;
	private String MorningCheckMachineUrl;
	private String FindH5;

	/**
	 * Every accessor reads or writes its field directly, with no validation, trimming or fallback
	 * between entries.
	 */
	public String getUserProfile() {
		return UserProfile;
	}
	public void setUserProfile(String userProfile) {
		UserProfile = userProfile;
	}
	public String getGrowthManage() {
		return GrowthManage;
	}
	public void setGrowthManage(String growthManage) {
		GrowthManage = growthManage;
	}
	public String getHomeSpaceAD() {
		return HomeSpaceAD;
	}
	public void setHomeSpaceAD(String homeSpaceAD) {
		HomeSpaceAD = homeSpaceAD;
	}
	public String getXQTeacherResourceAbsoluteUrl() {
		return XQTeacherResourceAbsoluteUrl;
	}
	public void setXQTeacherResourceAbsoluteUrl(String xQTeacherResourceAbsoluteUrl) {
		XQTeacherResourceAbsoluteUrl = xQTeacherResourceAbsoluteUrl;
	}

	public String getUserCardRecordUrl() {
		return UserCardRecordUrl;
	}

	public void setUserCardRecordUrl(String userCardRecordUrl) {
		UserCardRecordUrl = userCardRecordUrl;
	}

	public String getMorningCheckMachineUrl() {
		return MorningCheckMachineUrl;
	}

	public void setMorningCheckMachineUrl(String morningCheckMachineUrl) {
		MorningCheckMachineUrl = morningCheckMachineUrl;
	}
	public String getFindH5() {
		return FindH5;
	}
	public void setFindH5(String findH5) {
		FindH5 = findH5;
	}
}
