/*
 * Plain holder for a record with a numeric id, a code string, a user identity and mobile, and
 * three time values kept as strings.
 */
package com.elbevik.app.child.modules.account.model;

/**
 * Unlike the Serializable models beside it, this class implements neither Serializable nor
 * Parcelable, so it cannot go into a Bundle as an object extra directly.
 */
public class QrLoginInfoAtom {
	private long Id;
	private String Code;
	private String UserIdentity;
	private String UserMobile;
	/**
	 * The three time fields are stored unparsed, so any comparison of them relies on the format
	 * they arrived in.
	 */
	private String CreateTime;
	private String UpdateTime;
	private String EndTime;
	public long getId() {
		return Id;
	}
	public void setId(long id) {
		Id = id;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getUserIdentity() {
		return UserIdentity;
	}
	public void setUserIdentity(String userIdentity) {
		UserIdentity = userIdentity;
	}
	public String getUserMobile() {
		return UserMobile;
	}
	public void setUserMobile(String userMobile) {
		UserMobile = userMobile;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

}
