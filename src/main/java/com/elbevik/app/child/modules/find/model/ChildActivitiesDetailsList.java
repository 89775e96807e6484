/*
 * Carries one submitted entry for an activity along with its author's display data, the Zan user
 * lists and count, and the comments attached to it as CommonComment objects. It is a Serializable
 * bean with no logic. Each getter returns the stored reference, so changing a list obtained from a
 * getter also changes this object.
 */
package com.elbevik.app.child.modules.find.model;

import java.io.Serializable;
import java.util.List;

public class ChildActivitiesDetailsList implements Serializable {
	/**
	 * Int fields default to 0 and list fields to null when the source never sets them.
	 */
	private int Userdj;
	private int Vip;
	private String UserAvatar;
	private String UserName;
	/**
	 * These are three separate lists. Nothing here keeps their lengths equal or keeps ZanNumber
	 * equal to their size, so code reading them by index must check each size.
	 */
	private List<String> ZanUserName;
	private List<String> ZanUserId;
	private List<String> ZanUserAvatar;
	private int ZanNumber;
	private int HasZan;
	/**
	 * For serialization to succeed, the List set here must be a serializable implementation such
	 * as ArrayList, because List itself is not Serializable. Its CommonComment elements already
	 * are Serializable.
	 */
	private List<CommonComment> Commentlist;
	private String Id;
	private String ActivityId;
	private String UserId;
	private String DoDate;
	private String Content;
	/**
	 * AttachmentType is a String here, while the stored activity entity keeps a similar value as
	 * an int.
	 */
	private String AttachmentType;
	private String Attachment;
	private int Orders;
	private int Zan;
	private int Plnum;

	public int getUserdj() {
		return Userdj;
	}

	public void setUserdj(int userdj) {
		Userdj = userdj;
	}

	public int getVip() {
		return Vip;
	}

	public void setVip(int vip) {
		Vip = vip;
	}

	public String getUserAvatar() {
		return UserAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		UserAvatar = userAvatar;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public List<String> getZanUserName() {
		return ZanUserName;
	}

	public void setZanUserName(List<String> zanUserName) {
		ZanUserName = zanUserName;
	}

	public List<String> getZanUserId() {
		return ZanUserId;
	}

	public void setZanUserId(List<String> zanUserId) {
		ZanUserId = zanUserId;
	}

	public List<String> getZanUserAvatar() {
		return ZanUserAvatar;
	}

	public void setZanUserAvatar(List<String> zanUserAvatar) {
		ZanUserAvatar = zanUserAvatar;
	}

	public int getZanNumber() {
		return ZanNumber;
	}

	public void setZanNumber(int zanNumber) {
		ZanNumber = zanNumber;
	}

	public int getHasZan() {
		return HasZan;
	}

	public void setHasZan(int hasZan) {
		HasZan = hasZan;
	}

	public List<CommonComment> getCommentlist() {
		return Commentlist;
	}

	public void setCommentlist(List<CommonComment> commentlist) {
		Commentlist = commentlist;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getActivityId() {
		return ActivityId;
	}

	public void setActivityId(String activityId) {
		ActivityId = activityId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getDoDate() {
		return DoDate;
	}

	public void setDoDate(String doDate) {
		DoDate = doDate;
	}

	public String getAttachmentType() {
		return AttachmentType;
	}

	public void setAttachmentType(String attachmentType) {
		AttachmentType = attachmentType;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getAttachment() {
		return Attachment;
	}

	public void setAttachment(String attachment) {
		Attachment = attachment;
	}

	public int getOrders() {
		return Orders;
	}

	public void setOrders(int orders) {
		Orders = orders;
	}

	public int getZan() {
		return Zan;
	}

	public void setZan(int zan) {
		Zan = zan;
	}

	public int getPlnum() {
		return Plnum;
	}

	public void setPlnum(int plnum) {
		Plnum = plnum;
	}
}
