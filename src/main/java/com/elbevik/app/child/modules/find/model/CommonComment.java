/*
 * Represents one comment. It is either built empty and filled through setters, or copied in one
 * step from a fastjson JSONObject. Every field is a String, including counts and flags, so the
 * JSON constructor needs no type handling and callers must convert values themselves. SubsetList
 * is held as raw text, so anything nested under that key is not turned into CommonComment objects.
 */
package com.elbevik.app.child.modules.find.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class CommonComment implements Serializable {
	private String SubsetList;
	private String reciveusername;
	private String catesid;
	private String mezan;
	/**
	 * zannum is a count kept as text. Parse it before any arithmetic, and expect null when the key
	 * is absent.
	 */
	private String zannum;
	private String zanuserid;
	private String zantruename;
	private String zanuserpic;
	private String Id;
	private String OrginId;
	private String Category;
	private String ReciveUserId;
	private String SendUserId;
	private String Content;
	private String Status;
	private String ParentCommentId;
	private String CreateDate;
	private String img;
	private String sendusername;
	private String senduserpic;
	private String del;

   /**
    * Leaves every field null. It is declared because writing the JSON constructor removes the
    * implicit no-arg constructor.
    */
   public CommonComment() {
   	}


	/**
	 * Copies 21 keys, one per field. getString returns null for an absent key and the text form of
	 * any non-string value, so numbers become strings and an array or object under SubsetList
	 * becomes its JSON text. Keys are matched case-sensitively and their casing is mixed (Id
	 * beside reciveusername), so each must be spelled exactly as in the JSON. A null json throws
	 * NullPointerException on the first getString.
	 */
	public CommonComment(JSONObject json) {
		this.SubsetList = json.getString("SubsetList");
		this.reciveusername = json.getString("reciveusername");
		this.catesid = json.getString("catesid");
		this.mezan = json.getString("mezan");
		this.zannum = json.getString("zannum");
		this.zanuserid = json.getString("zanuserid");
		this.zantruename = json.getString("zantruename");
		this.zanuserpic = json.getString("zanuserpic");
		this.Id = json.getString("Id");
		this.OrginId = json.getString("OrginId");
		this.Category = json.getString("Category");
		this.ReciveUserId = json.getString("ReciveUserId");
		this.SendUserId = json.getString("SendUserId");
		this.Content = json.getString("Content");
		// Status and del arrive as text, so compare them against strings, not ints.
		this.Status = json.getString("Status");
		this.ParentCommentId = json.getString("ParentCommentId");
		this.CreateDate = json.getString("CreateDate");
		this.img = json.getString("img");
		this.sendusername = json.getString("sendusername");
		this.senduserpic = json.getString("senduserpic");
		this.del = json.getString("del");
	}
	public String getSubsetList() {
		return SubsetList;
	}

	public void setSubsetList(String subsetList) {
		SubsetList = subsetList;
	}

	public String getReciveusername() {
		return reciveusername;
	}

	public void setReciveusername(String reciveusername) {
		this.reciveusername = reciveusername;
	}

	public String getCatesid() {
		return catesid;
	}

	public void setCatesid(String catesid) {
		this.catesid = catesid;
	}

	public String getMezan() {
		return mezan;
	}

	public void setMezan(String mezan) {
		this.mezan = mezan;
	}

	public String getZannum() {
		return zannum;
	}

	public void setZannum(String zannum) {
		this.zannum = zannum;
	}

	public String getZanuserid() {
		return zanuserid;
	}

	public void setZanuserid(String zanuserid) {
		this.zanuserid = zanuserid;
	}

	public String getZantruename() {
		return zantruename;
	}

	public void setZantruename(String zantruename) {
		this.zantruename = zantruename;
	}

	public String getZanuserpic() {
		return zanuserpic;
	}

	public void setZanuserpic(String zanuserpic) {
		this.zanuserpic = zanuserpic;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getOrginId() {
		return OrginId;
	}

	public void setOrginId(String orginId) {
		OrginId = orginId;
	}

	public String getCategory() {
		return Category;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public String getReciveUserId() {
		return ReciveUserId;
	}

	public void setReciveUserId(String reciveUserId) {
		ReciveUserId = reciveUserId;
	}

	public String getSendUserId() {
		return SendUserId;
	}

	public void setSendUserId(String sendUserId) {
		SendUserId = sendUserId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getParentCommentId() {
		return ParentCommentId;
	}

	public void setParentCommentId(String parentCommentId) {
		ParentCommentId = parentCommentId;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSendusername() {
		return sendusername;
	}

	public void setSendusername(String sendusername) {
		this.sendusername = sendusername;
	}

	public String getSenduserpic() {
		return senduserpic;
	}

	public void setSenduserpic(String senduserpic) {
		this.senduserpic = senduserpic;
	}

	public String getDel() {
		return del;
	}

	public void setDel(String del) {
		this.del = del;
	}
}
