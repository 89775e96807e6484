/*
 * Holds one news record as String fields with getters and setters. The xUtils @Table annotation
 * maps it to the bxh_news table, and Serializable lets it be stored in an Intent extra. Its fields
 * match Activitis except for the start and end dates, which are kept only as display strings.
 */
package com.elbevik.app.child.modules.news.model;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "bxh_news")
public class News implements Serializable {

	/**
	 * A flag kept as text. Nothing here checks or converts its value, so readers must decide which
	 * strings count as set.
	 */
	private String IsZan;
	/**
	 * A count stored as a String. Callers must parse it and cope with empty or non-numeric text.
	 */
	private String ZanCount;
	private String Address;
	/**
	 * Only the display form of the start and end dates exists here. There is no raw StartDate or
	 * EndDate field beside it, unlike Activitis.
	 */
	private String StartDateString;
	private String EndDateString;
	private String Id;
	private String School;
	private String Type;
	private String Title;
	private String Content;
	private String FileUrl;
	private String Username;
	private String TrueName;
	/**
	 * CreateDate and CreateDateString are independent fields. Setting one does not update the
	 * other.
	 */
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

	public String getStartDateString() {
		return StartDateString;
	}

	public void setStartDateString(String startDateString) {
		StartDateString = startDateString;
	}

	public String getEndDateString() {
		return EndDateString;
	}

	public void setEndDateString(String endDateString) {
		EndDateString = endDateString;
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
