/*
 * Holds one activity record as plain String fields with getters and setters. The xUtils @Table
 * annotation maps it to the bxh_activitis table, and Serializable lets ActivitiesDetailAct pass it
 * as an Intent extra. Counts, flags and dates are all kept as text, so each reader parses what it
 * needs.
 */
package com.elbevik.app.child.modules.news.model;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "bxh_activitis")
public class Activitis implements Serializable {

	/**
	 * ActivitiesDetailAct treats only the exact text "1" as set. Null, empty or any other value
	 * counts as not set, and onPraiseSuccess writes "1" back.
	 */
	private String IsZan;
	/**
	 * Kept as text. The detail screen parses it with a fallback of 0, and after a praise it stores
	 * the raised value back as a string, e.g. "4" becomes "5".
	 */
	private String ZanCount;
	private String Address;
	private String StartDate;
	/**
	 * The detail screen shows only the first 10 characters, so a non-empty value shorter than that
	 * makes substring throw.
	 */
	private String EndDate;
	private String Id;
	private String School;
	private String Type;
	private String Title;
	private String Content;
	/**
	 * May hold several image locations. The detail screen splits it with StringUtils.split, skips
	 * empty parts and uses the first part as the cover.
	 */
	private String FileUrl;
	private String Username;
	private String TrueName;
	private String CreateDate;
	private String CreateDateString;

	public String getIsZan() {
		return IsZan;
	}

	public void setIsZan(String isZan) {
		IsZan = isZan;
	}

	public String getZanCount() {
		return ZanCount;
	}

	public void setZanCount(String zanCount) {
		ZanCount = zanCount;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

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

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getFileUrl() {
		return FileUrl;
	}

	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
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
	
}
