/*
 * Holds every value one publish request needs as a flat mutable bean, with one getter and setter
 * per field, no constructor, no checks and nothing derived. Every field is a String or int, so the
 * Java serialization it implements covers the whole object with no custom handling, and a stored
 * copy comes back with the same values. A field nobody sets goes out as null or 0, so callers must
 * fill every value the request needs before it is queued.
 */
package com.elbevik.app.child.modules.timeline.model;

import java.io.Serializable;

/**
 * 发动态 / 发足迹的发布参数（AddGrowingV2 的各字段，另存入上传队列）
 */
public class GrowPathInterfaceExtra implements Serializable {

    /**
     * isMy, isSms and isBatchUpload are ints rather than booleans, so any number can be stored;
     * this class does not limit them to 0 or 1.
     */
    private int isMy;
    /**
     * share and schoolType are Strings while similar flags are ints, so their values go out as
     * text exactly as set.
     */
    private String share;
    private String schoolCode;
    private String userCode;
    /**
     * category and xvBaseCategory are separate ints; setting one never changes the other.
     */
    private int category;
    private int xvBaseCategory;
    private String classCode;
    private String className;
    private String content;
    private String uploadUrlSuc;
    private String trueName;
    /**
     * videoPath and uploadUrlSuc are independent Strings; nothing here ties one to the other, so
     * clearing one leaves the other as it was.
     */
    private String videoPath;
    private String publishUserId;
    /**
     * Counts such as ratingCount and uploadCount are plain ints with no lower bound; a negative
     * value is kept as given.
     */
    private int ratingCount;
    private int userAccountType;
    /**
     * studentUserId and publishUserId are separate fields, so the publisher and the pupil can
     * differ; neither is copied from the other.
     */
    private String studentUserId;
    private String relationship;
    private String schoolType;
    private int isSms;
    private int isBatchUpload;
    private int uploadCount;

    public int getIsMy() {
        return isMy;
    }

    public void setIsMy(int isMy) {
        this.isMy = isMy;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getXvBaseCategory() {
        return xvBaseCategory;
    }

    public void setXvBaseCategory(int xvBaseCategory) {
        this.xvBaseCategory = xvBaseCategory;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUploadUrlSuc() {
        return uploadUrlSuc;
    }

    public void setUploadUrlSuc(String uploadUrlSuc) {
        this.uploadUrlSuc = uploadUrlSuc;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public int getUserAccountType() {
        return userAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        this.userAccountType = userAccountType;
    }

    public String getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(String studentUserId) {
        this.studentUserId = studentUserId;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public int getIsSms() {
        return isSms;
    }

    public void setIsSms(int isSms) {
        this.isSms = isSms;
    }

    public int getIsBatchUpload() {
        return isBatchUpload;
    }

    public void setIsBatchUpload(int isBatchUpload) {
        this.isBatchUpload = isBatchUpload;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }
}
