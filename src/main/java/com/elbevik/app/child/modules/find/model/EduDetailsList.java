/*
 * Holds one entry linked to its parent through the int EId. It carries the same author, Zan and
 * comment data as the activity entry class, but has text in Contents rather than an attachment.
 * Every getter returns the stored reference, so any list read from it is shared with this object.
 */
package com.elbevik.app.child.modules.find.model;

import java.io.Serializable;
import java.util.List;

public class EduDetailsList implements Serializable {
	private int Userdj;
	private int Vip;
	private String UserAvatar;
	private String UserName;
	/**
	 * The three Zan lists and ZanNumber are each set on their own, and nothing here keeps them
	 * consistent. Check a list's size before indexing into it.
	 */
	private List<String> ZanUserName;
	private List<String> ZanUserId;
	private List<String> ZanUserAvatar;
	private int ZanNumber;
	private int HasZan;
	/**
	 * Must be a serializable List implementation for the object to serialize. It is null until
	 * set.
	 */
	private List<CommonComment> Commentlist;
	private String Id;
	/**
	 * EId is an int while Id is a String, so an unset EId reads 0, not null.
	 */
	private int EId;
	private String UserId;
	private String DoDate;
	private String Contents;
	private int Orders;
	private int Zan;
	/**
	 * CommentNum is set on its own and is not derived from the size of Commentlist.
	 */
	private int CommentNum;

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

	public int getEId() {
		return EId;
	}

	public void setEId(int EId) {
		this.EId = EId;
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

	public String getContents() {
		return Contents;
	}

	public void setContents(String contents) {
		Contents = contents;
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

	public int getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(int commentNum) {
		CommentNum = commentNum;
	}
}
