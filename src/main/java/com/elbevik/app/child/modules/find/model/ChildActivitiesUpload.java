/*
 * Bundles the text, attachment and type a user sends for an activity entry as six String fields
 * with getters and setters. Its fixed serialVersionUID keeps objects serialized earlier readable
 * after compatible field changes.
 */
package com.elbevik.app.child.modules.find.model;

import java.io.Serializable;

public class ChildActivitiesUpload implements Serializable {
	private static final long serialVersionUID = -4724955668663029873L;
	private String Id;	
	private String ActivityId;	
	private String UserId;
	private String Content;	
	private String Attachment;		
	/**
	 * Text here, unlike the int attachment type in the stored activity entity.
	 */
	private String AttachmentType;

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

	public String getAttachmentType() {
		return AttachmentType;
	}

	public void setAttachmentType(String attachmentType) {
		AttachmentType = attachmentType;
	}
}
