/*
 * Holds one camera's settings and state as a plain serializable bean; apart from the setters, only
 * two getters add logic, and both supply a fallback when a string field is empty. The isCheck flag
 * is what the camera list adapters read to mark the selected row, either by showing a playing
 * overlay or by ticking a checkbox. So whoever changes the selection must update this flag and
 * then rebind the rows for the change to show.
 */
package com.elbevik.app.child.modules.videoclass.model;

import com.elbevik.app.library.support.util.StringUtil;

import java.io.Serializable;

public class LiveCameraInfo implements Serializable{

	/**
	 * A fixed serial version lets serialized instances be read back after compatible class
	 * changes; this matters because a camera list can travel inside a serialized open classroom.
	 */
	private static final long serialVersionUID = 2260769455035248334L;
	
	/**
	 * 设备公司
	 */
	private int Company;
	
	/**
	 * 设备通道号
	 */
	private String CameraNo;

	private String CKId;

	private String Id;

	/**
	 * 学校ID
	 */
	private String School;

	/**
	 * 摄像头ID
	 */
	private String CameraId;

	/**
	 * 摄像头名称
	 */
	private String CameraName;

	private String AddUserId;

	/**
	 * 是否开启录播
	 */
	private int IfLuBo;

	/**
	 * 是否使用中
	 */
	private int IfUsing;

	/**
	 * 审核状态
	 */
	private int IfAudit;

	/**
	 * 设备识别码
	 */
	private String DeviceSerial;

	private String Token;

	/**
	 * 设置时间
	 */
	private String CreateDate;

	/**
	 * 是否选中
	 */
	private boolean isCheck;

	/**
	 * 摄像头缩略图地址
	 */
	private String VideoPicURL;

	private String DeviceId;
	
	/**
	 * Starts at 1 instead of the int default 0, so an instance that never receives a status
	 * reports 1.
	 */
	private int Status = 1;
	
	/**
	 * 摄像头密码
	 */
	private String CameraPass;
	
	/**
	 * 摄像头标题
	 */
	private String cameraTitle;
	
	/**
	 * 是否允许播放声音
	 */
	private boolean isVoiceEnable;
	
	/**
	 * 视频通道
	 */
	private int channelNo;

	public int getCompany() {
		return Company;
	}

	public void setCompany(int company) {
		Company = company;
	}

	/**
	 * Falls back to "1" when the stored channel string is empty according to StringUtil.isEmpty,
	 * so callers get a value even when none was set; the int channelNo field is separate and is
	 * not consulted here.
	 */
	public String getCameraNo() {
		if(StringUtil.isEmpty(CameraNo)){
			return "1";
		}
		return CameraNo;
	}

	public void setCameraNo(String cameraNo) {
		CameraNo = cameraNo;
	}

	public String getCKId() {
		return CKId;
	}

	public void setCKId(String CKId) {
		this.CKId = CKId;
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

	public String getCameraId() {
		return CameraId;
	}

	public void setCameraId(String cameraId) {
		CameraId = cameraId;
	}

	public String getCameraName() {
		return CameraName;
	}

	public void setCameraName(String cameraName) {
		CameraName = cameraName;
	}

	public String getAddUserId() {
		return AddUserId;
	}

	public void setAddUserId(String addUserId) {
		AddUserId = addUserId;
	}

	public int getIfLuBo() {
		return IfLuBo;
	}

	public void setIfLuBo(int ifLuBo) {
		IfLuBo = ifLuBo;
	}

	public int getIfUsing() {
		return IfUsing;
	}

	public void setIfUsing(int ifUsing) {
		IfUsing = ifUsing;
	}

	public int getIfAudit() {
		return IfAudit;
	}

	public void setIfAudit(int ifAudit) {
		IfAudit = ifAudit;
	}

	public String getDeviceSerial() {
		return DeviceSerial;
	}

	public void setDeviceSerial(String deviceSerial) {
		DeviceSerial = deviceSerial;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	/**
	 * CameraListAdapter shows its playing overlay, and LiveCameraAdapter ticks its checkbox, only
	 * while this is true.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getVideoPicURL() {
		return VideoPicURL;
	}

	public void setVideoPicURL(String videoPicURL) {
		VideoPicURL = videoPicURL;
	}

	public String getDeviceId() {
		return DeviceId;
	}

	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getCameraPass() {
		return CameraPass;
	}

	public void setCameraPass(String cameraPass) {
		CameraPass = cameraPass;
	}

	/**
	 * Uses the camera name when no title is set; because CameraName is returned as is, the result
	 * can still be null when both are unset.
	 */
	public String getCameraTitle() {
		if(StringUtil.isEmpty(cameraTitle)){
			return CameraName;
		}
		return cameraTitle;
	}

	public void setCameraTitle(String cameraTitle) {
		this.cameraTitle = cameraTitle;
	}

	public boolean isVoiceEnable() {
		return isVoiceEnable;
	}

	public void setVoiceEnable(boolean isVoiceEnable) {
		this.isVoiceEnable = isVoiceEnable;
	}

	public int getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}

}
