/*
 * Serializable model for a class certification zone that holds five String properties: school
 * code, updating user, background image address, zone code and zone type.
 */
package com.elbevik.app.child.modules.frame.model;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

/**
 * @class describe 班级认证专区
 *
 */
public class Zone extends BaseModel implements Serializable {
	/**
	 * Every property is null until its setter runs, and the setters store their argument without
	 * validation.
	 */
	private String SchoolCode;
	private String UpdateUser;
	private String ZoneBGImgUrl;
	private String ZoneCode;
	private String ZoneType;

	public String getSchoolCode() {
		return SchoolCode;
	}

	public void setSchoolCode(String schoolCode) {
		SchoolCode = schoolCode;
	}

	public String getUpdateUser() {
		return UpdateUser;
	}

	public void setUpdateUser(String updateUser) {
		UpdateUser = updateUser;
	}

	public String getZoneBGImgUrl() {
		return ZoneBGImgUrl;
	}

	public void setZoneBGImgUrl(String zoneBGImgUrl) {
		ZoneBGImgUrl = zoneBGImgUrl;
	}

	public String getZoneCode() {
		return ZoneCode;
	}

	public void setZoneCode(String zoneCode) {
		ZoneCode = zoneCode;
	}

	public String getZoneType() {
		return ZoneType;
	}

	public void setZoneType(String zoneType) {
		ZoneType = zoneType;
	}

}
