/*
 * Holds one homework record as String fields with getters and setters. The xUtils @Table
 * annotation maps it to the bxh_homework table, and Serializable lets it be stored in an Intent
 * extra. Dates are kept both as a raw value and as a separate display string, and no setter keeps
 * such a pair in step.
 */
package com.elbevik.app.child.modules.news.model;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "bxh_homework")
public class HomeWork implements Serializable {

	private String Id;
	private String SID;
	/**
	 * Sender and recipient each come as a pair of fields, one for the mail value and one for the
	 * names. Setting one field of a pair leaves the other unchanged.
	 */
	private String SendMailS;
	private String SendNames;
	private String AcceptMailS;
	private String AcceptNames;
	private String Type;
	private String TypeName;
	private String Title;
	/**
	 * This is a plain String field, so getContext returns text, not an Android Context.
	 */
	private String Context;
	private String IsRead;
	/**
	 * SendDate and SendDateString are set independently. A caller that changes one must also set
	 * the other if both are to agree, and the same holds for EndDate and EndDateString.
	 */
	private String SendDate;
	private String SendDateString;
	private String EndDate;
	private String EndDateString;
	private String FileUrl;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getSID() {
		return SID;
	}

	/**
	 * The parameter sID differs from the field SID only by case. Java treats these as distinct
	 * names, so the assignment writes the field.
	 */
	public void setSID(String sID) {
		SID = sID;
	}

	public String getSendMailS() {
		return SendMailS;
	}

	public void setSendMailS(String sendMailS) {
		SendMailS = sendMailS;
	}

	public String getSendNames() {
		return SendNames;
	}

	public void setSendNames(String sendNames) {
		SendNames = sendNames;
	}

	public String getAcceptMailS() {
		return AcceptMailS;
	}

	public void setAcceptMailS(String acceptMailS) {
		AcceptMailS = acceptMailS;
	}

	public String getAcceptNames() {
		return AcceptNames;
	}

	public void setAcceptNames(String acceptNames) {
		AcceptNames = acceptNames;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContext() {
		return Context;
	}

	public void setContext(String context) {
		Context = context;
	}

	public String getIsRead() {
		return IsRead;
	}

	public void setIsRead(String isRead) {
		IsRead = isRead;
	}

	public String getSendDate() {
		return SendDate;
	}

	public void setSendDate(String sendDate) {
		SendDate = sendDate;
	}

	public String getSendDateString() {
		return SendDateString;
	}

	public void setSendDateString(String sendDateString) {
		SendDateString = sendDateString;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getEndDateString() {
		return EndDateString;
	}

	public void setEndDateString(String endDateString) {
		EndDateString = endDateString;
	}

	public String getFileUrl() {
		return FileUrl;
	}

	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}

}
