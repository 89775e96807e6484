/*
 * Holds one activity's detail as a plain Serializable object with no Room annotations, so it is
 * not a table of its own. It shares most property names with the stored activity entity, but some
 * types differ. Type, attachmenttype and status are Strings here and ints there, so copying
 * between the two needs a conversion. Score, DoStatus, Cyl and Fwl are int in both. It adds Html
 * and LingQu and lacks the entity's user id, image url and completion count.
 */
package com.elbevik.app.child.modules.find.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form changes whenever the field list changes.
 */
public class ChildActivitiesDetails implements Serializable {
	private String Id;
	private String Title;
	private String Description;
	private String Content;
	private String Filepath1;
	private String Filepath2;
	private String Filepath3;
	private String Filepath4;
	private String Filepath5;
	private String Filepath6;
	private String PromoterId;
	private String PromoterName;
	private String SchoolCode;
	private String AcceptGrade;
	private String AcceptClass;
	private String AcceptClassName;
	/**
	 * Kept as text. Converting it to the entity's int with Integer.parseInt throws
	 * NumberFormatException on null or non-numeric text, so guard that step when mapping.
	 */
	private String Type;
	private String attachmenttype;
	/**
	 * Primitive int fields like this one read 0 when never set, so a missing value and a real zero
	 * look the same.
	 */
	private int Score;
	private String CreateDate;
	private String StratDate;
	private String EndDate;
	private String status;
	private int Cyl;
	private int Fwl;
    /**
     * Html holds text that is neither parsed nor escaped in this class. Whoever displays it
     * decides how it is rendered.
     */
    private String Html;
	private String LingQu;
	private int DoStatus;
	private String Avatar;

	public int getDoStatus() {
		return DoStatus;
	}

	public void setDoStatus(int doStatus) {
		DoStatus = doStatus;
	}

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String avatar) {
		Avatar = avatar;
	}

	public String getLingQu() {
		return LingQu;
	}

	public void setLingQu(String lingQu) {
		LingQu = lingQu;
	}

	/**
	 * Id here carries no non-null rule, so unlike the entity's primary key it may be null.
	 */
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getPromoterId() {
		return PromoterId;
	}

	public void setPromoterId(String promoterId) {
		PromoterId = promoterId;
	}

	public String getPromoterName() {
		return PromoterName;
	}

	public void setPromoterName(String promoterName) {
		PromoterName = promoterName;
	}

	public String getSchoolCode() {
		return SchoolCode;
	}

	public void setSchoolCode(String schoolCode) {
		SchoolCode = schoolCode;
	}

	public String getAcceptGrade() {
		return AcceptGrade;
	}

	public void setAcceptGrade(String acceptGrade) {
		AcceptGrade = acceptGrade;
	}

	public String getAcceptClass() {
		return AcceptClass;
	}

	public void setAcceptClass(String acceptClass) {
		AcceptClass = acceptClass;
	}

	public String getAcceptClassName() {
		return AcceptClassName;
	}

	public void setAcceptClassName(String acceptClassName) {
		AcceptClassName = acceptClassName;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getAttachmenttype() {
		return attachmenttype;
	}

	public void setAttachmenttype(String attachmenttype) {
		this.attachmenttype = attachmenttype;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		Score = score;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getStratDate() {
		return StratDate;
	}

	public void setStratDate(String stratDate) {
		StratDate = stratDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getCyl() {
		return Cyl;
	}

	public void setCyl(int cyl) {
		Cyl = cyl;
	}

	public int getFwl() {
		return Fwl;
	}

	public void setFwl(int fwl) {
		Fwl = fwl;
	}

	public String getFilepath1() {
		return Filepath1;
	}

	public void setFilepath1(String filepath1) {
		Filepath1 = filepath1;
	}

	public String getFilepath2() {
		return Filepath2;
	}

	public void setFilepath2(String filepath2) {
		Filepath2 = filepath2;
	}

	public String getFilepath3() {
		return Filepath3;
	}

	public void setFilepath3(String filepath3) {
		Filepath3 = filepath3;
	}

	public String getFilepath4() {
		return Filepath4;
	}

	public void setFilepath4(String filepath4) {
		Filepath4 = filepath4;
	}

	public String getFilepath5() {
		return Filepath5;
	}

	public void setFilepath5(String filepath5) {
		Filepath5 = filepath5;
	}

	public String getFilepath6() {
		return Filepath6;
	}

	public void setFilepath6(String filepath6) {
		Filepath6 = filepath6;
	}

	/**
	 * Returns the stored text unchanged, or null if setHtml was never called.
	 */
	public String getHtml() {
		return Html;
	}

	public void setHtml(String html) {
		Html = html;
	}
}
