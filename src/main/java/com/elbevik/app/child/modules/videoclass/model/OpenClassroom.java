/*
 * Describes one scheduled open classroom session, stored by Room as a row of the
 * video_class_open_classroom table and also passed between screens as a Serializable. Room skips
 * the attached camera list, so it lives only in memory and a row read back from the database has
 * an empty list until setCameraList is called. The derived checks turn raw fields into booleans: a
 * non-empty next-play string, flag values equal to 1, and whether the current time falls between
 * the start and end strings.
 */
package com.elbevik.app.child.modules.videoclass.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.elbevik.app.library.support.base.BaseModel;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity(tableName = "video_class_open_classroom")
public class OpenClassroom extends BaseModel implements Serializable{

	/**
	 * This is Room's key column, so it must be non-null and unique per row; it is kept apart from
	 * the Id field, which is an ordinary column.
	 */
	@PrimaryKey
	@NonNull
	@ColumnInfo(name = "pk_id")
	private String pk_id;

	@ColumnInfo(name = "id")
	private String Id;

	@ColumnInfo(name = "school")
	private String School;

	@ColumnInfo(name = "add_user_id")
	private String AddUserId;

	@ColumnInfo(name = "class_code")
	private String ClassCode;

	@ColumnInfo(name = "class_name")
	private String ClassName;

	@ColumnInfo(name = "video_name")
	private String VideoName;

	@ColumnInfo(name = "start_date")
	private String StartDate;

	@ColumnInfo(name = "end_date")
	private String EndDate;

	@ColumnInfo(name = "if_play_voice")
	private int IfPlayvoice;

	@ColumnInfo(name = "if_record")
	private int IfRecord;

	@ColumnInfo(name = "if_public")
	private int IfPublic;

	@ColumnInfo(name = "if_audit")
	private int IfAudit;

	@ColumnInfo(name = "is_before")
	private int Isbefore;

	@ColumnInfo(name = "create_date")
	private String CreateDate;

	@ColumnInfo(name = "next_play_string")
	private String NextPlayString;

	@ColumnInfo(name = "user_code")
	private String userCode;

	/**
	 * Room ignores this field, so it is never written to or read from the table; it starts as an
	 * empty list, so getCameraList returns non-null unless setCameraList was given null.
	 */
	@Ignore
	private List<LiveCameraInfo> CameraList = new ArrayList<LiveCameraInfo>();

	@NonNull
	public String getPk_id() {
		return pk_id;
	}

	public void setPk_id(@NonNull String pk_id) {
		this.pk_id = pk_id;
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

	public String getAddUserId() {
		return AddUserId;
	}

	public void setAddUserId(String addUserId) {
		AddUserId = addUserId;
	}

	public String getClassCode() {
		return ClassCode;
	}

	public void setClassCode(String classCode) {
		ClassCode = classCode;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getVideoName() {
		return VideoName;
	}

	public void setVideoName(String videoName) {
		VideoName = videoName;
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

	public int getIfPlayvoice() {
		return IfPlayvoice;
	}

	public void setIfPlayvoice(int ifPlayvoice) {
		IfPlayvoice = ifPlayvoice;
	}

	public int getIfRecord() {
		return IfRecord;
	}

	public void setIfRecord(int ifRecord) {
		IfRecord = ifRecord;
	}

	public int getIfPublic() {
		return IfPublic;
	}

	public void setIfPublic(int ifPublic) {
		IfPublic = ifPublic;
	}

	public int getIfAudit() {
		return IfAudit;
	}

	public void setIfAudit(int ifAudit) {
		IfAudit = ifAudit;
	}

	public int getIsbefore() {
		return Isbefore;
	}

	public void setIsbefore(int isbefore) {
		Isbefore = isbefore;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getNextPlayString() {
		return NextPlayString;
	}

	public void setNextPlayString(String nextPlayString) {
		NextPlayString = nextPlayString;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public List<LiveCameraInfo> getCameraList() {
		return CameraList;
	}

	public void setCameraList(List<LiveCameraInfo> cameraList) {
		CameraList = cameraList;
	}

	/**
	 * True only for a non-null, non-empty string; a single space still counts as a next live entry
	 * because the text is not trimmed.
	 */
	public boolean hasNextLive() {
		return NextPlayString != null && !"".equals(NextPlayString);
	}

	/**
	 * 是否存在有录制
	 */
	public boolean hasPreviousRecord() {
		// Any value other than exactly 1, including 0 and 2, means there is no earlier recording.
		return Isbefore == 1;
	}

	/**
	 * 是否在直播时间段
	 */
	public boolean hasInOpenPeroid() {
		// Both bounds must be present, otherwise the answer is false without calling DateUtil. The
		// current time is formatted with seconds and compared with the stored start and end
		// strings as given, and any exception from formatting or comparing is swallowed, so a
		// malformed date also yields false.
		try {
			if (!StringUtil.isEmpty(StartDate) && !StringUtil.isEmpty(EndDate)) {
				String dateString = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
				return DateUtil.isBetween(dateString, StartDate, EndDate);
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * 是否允许播放声音
	 * 
	 * @return true:播放 false:取消播放
	 */
	public boolean isVoiceEnable() {
		// Only 1 enables sound; 0 or any other value disables it.
		return IfPlayvoice == 1;
	}

}
