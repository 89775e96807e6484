/*
 * Holds one timeline entry's values as a plain mutable bean, with fifty private fields, each read
 * by one get method and replaced by one set method, and no other logic. Nothing in the class links
 * one field to another, so related values, such as a date and its string form or a count and the
 * items it counts, agree only if the caller sets them together. No constructor is declared, so the
 * implicit no-argument one leaves every String null and every int 0 until a setter runs. The class
 * is Serializable, so an instance can be written out and read back whole.
 */
package com.elbevik.app.child.modules.timeline.model;

import java.io.Serializable;

/**
 * 成长路径消息（里面的单个目标）
 */
public class GrowPathMessageTarget implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM computes one from the class's shape. Adding,
     * removing or renaming any field or method changes that value, and instances serialized before
     * the change then fail to deserialize with InvalidClassException. Default serialization also
     * records these exact field names.
     */
    private String AlbumnCover;
    private String AlbumnName;
    private String Avatar;
    private String BookName;
    /**
     * Category and the other int codes, such as UserType, PublishUserType, State, ShowState,
     * Source, Share and Sort, are stored exactly as given. No set of allowed values is checked,
     * and an unset code reads as 0, which cannot be told apart from an explicit 0.
     */
    private int Category;
    private String ClassCode;
    private String ClassName;
    private String Context;
    /**
     * CreateDate and CreateDateString are independent Strings, and neither is parsed from or
     * derived from the other. Setting one leaves the other unchanged, and the same holds for
     * RecordDate, UpdateDate and their String variants as well as SendDate.
     */
    private String CreateDate;
    private String CreateDateString;
    private String FamilyUserId;
    /**
     * GoodCount and the other counters, ObjectCount, UploadFileCount, ViewCount and
     * RewardsStartCount, accept any int, including negatives. A caller that increments one through
     * get and set wraps on overflow, so 2147483647 plus 1 stores -2147483648.
     */
    private int GoodCount;
    private String GroupId;
    private String Id;
    /**
     * IsMy and IsUploaded are ints rather than booleans, so any value fits. Code that reads them
     * as flags must decide what a value other than 0 or 1 means.
     */
    private int IsMy;
    private int IsUploaded;
    private int ObjectCount;
    private String Original;
    private String PhotoUrl;
    private String PublishUserId;
    private int PublishUserType;
    private String RecordDate;
    private String RecordDateString;
    private int RewardsStartCount;
    private String SchoolId;
    private String SendDate;
    private int Share;
    private int ShowState;
    private int Sort;
    private String SoundUrl;
    private int Source;
    private int State;
    /**
     * The Target-prefixed fields are held apart from UserId, PublishUserId and FamilyUserId.
     * Nothing here ties these fields together, so an instance can carry any combination of them,
     * including all of them null.
     */
    private String TargetFamilyUserId;
    private String TargetId;
    private String TargetTrueName;
    private int TargetUserAccountType;
    private String TargetUserId;
    private String Title;
    private String Truename;
    private String UpdateDate;
    private String UpdateDateString;
    private int UploadFileCount;
    /**
     * Url and the other link fields, PhotoUrl, SoundUrl, VideoUrl and VideoCoverUrl, are plain
     * Strings with no format check. An empty or malformed value is stored and returned unchanged.
     */
    private String Url;
    private int UserAccountType;
    private String UserId;
    private int UserType;
    private String VideoCoverUrl;
    private String VideoUrl;
    private int ViewCount;
    private int XVBaseCategory;

    /**
     * Each getter returns its field exactly as last set, or null or 0 if it was never set. No
     * getter here defaults, trims or converts a value, unlike GrowPathSelectClass.getName, which
     * trims.
     */
    public String getAlbumnCover() {
        return this.AlbumnCover;
    }

    public String getAlbumnName() {
        return this.AlbumnName;
    }

    public String getAvatar() {
        return this.Avatar;
    }

    public String getBookName() {
        return this.BookName;
    }

    public int getCategory() {
        return this.Category;
    }

    public String getClassCode() {
        return this.ClassCode;
    }

    public String getClassName() {
        return this.ClassName;
    }

    public String getContext() {
        return this.Context;
    }

    public String getCreateDate() {
        return this.CreateDate;
    }

    public String getCreateDateString() {
        return this.CreateDateString;
    }

    public String getFamilyUserId() {
        return this.FamilyUserId;
    }

    public int getGoodCount() {
        return this.GoodCount;
    }

    public String getGroupId() {
        return this.GroupId;
    }

    public String getId() {
        return this.Id;
    }

    public int getIsMy() {
        return this.IsMy;
    }

    public int getIsUploaded() {
        return this.IsUploaded;
    }

    public int getObjectCount() {
        return this.ObjectCount;
    }

    public String getOriginal() {
        return this.Original;
    }

    public String getPhotoUrl() {
        return this.PhotoUrl;
    }

    public String getPublishUserId() {
        return this.PublishUserId;
    }

    public int getPublishUserType() {
        return this.PublishUserType;
    }

    public String getRecordDate() {
        return this.RecordDate;
    }

    public String getRecordDateString() {
        return this.RecordDateString;
    }

    public int getRewardsStartCount() {
        return this.RewardsStartCount;
    }

    public String getSchoolId() {
        return this.SchoolId;
    }

    public String getSendDate() {
        return this.SendDate;
    }

    public int getShare() {
        return this.Share;
    }

    public int getShowState() {
        return this.ShowState;
    }

    public int getSort() {
        return this.Sort;
    }

    public String getSoundUrl() {
        return this.SoundUrl;
    }

    public int getSource() {
        return this.Source;
    }

    public int getState() {
        return this.State;
    }

    public String getTargetFamilyUserId() {
        return this.TargetFamilyUserId;
    }

    public String getTargetId() {
        return this.TargetId;
    }

    public String getTargetTrueName() {
        return this.TargetTrueName;
    }

    public int getTargetUserAccountType() {
        return this.TargetUserAccountType;
    }

    public String getTargetUserId() {
        return this.TargetUserId;
    }

    public String getTitle() {
        return this.Title;
    }

    public String getTruename() {
        return this.Truename;
    }

    public String getUpdateDate() {
        return this.UpdateDate;
    }

    public String getUpdateDateString() {
        return this.UpdateDateString;
    }

    public int getUploadFileCount() {
        return this.UploadFileCount;
    }

    public String getUrl() {
        return this.Url;
    }

    public int getUserAccountType() {
        return this.UserAccountType;
    }

    public String getUserId() {
        return this.UserId;
    }

    public int getUserType() {
        return this.UserType;
    }

    public String getVideoCoverUrl() {
        return this.VideoCoverUrl;
    }

    public String getVideoUrl() {
        return this.VideoUrl;
    }

    public int getViewCount() {
        return this.ViewCount;
    }

    public int getXVBaseCategory() {
        return this.XVBaseCategory;
    }

    /**
     * Each setter overwrites its field unconditionally, accepts null or any int, and has no other
     * effect. Because no setter reads another field, calling them in any order gives the same
     * final state.
     */
    public void setAlbumnCover(String albumnCover) {
        this.AlbumnCover = albumnCover;
    }

    public void setAlbumnName(String albumnName) {
        this.AlbumnName = albumnName;
    }

    public void setAvatar(String avatar) {
        this.Avatar = avatar;
    }

    public void setBookName(String bookName) {
        this.BookName = bookName;
    }

    public void setCategory(int category) {
        this.Category = category;
    }

    public void setClassCode(String classCode) {
        this.ClassCode = classCode;
    }

    public void setClassName(String className) {
        this.ClassName = className;
    }

    public void setContext(String context) {
        this.Context = context;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    public void setCreateDateString(String createDateString) {
        this.CreateDateString = createDateString;
    }

    public void setFamilyUserId(String familyUserId) {
        this.FamilyUserId = familyUserId;
    }

    public void setGoodCount(int goodCount) {
        this.GoodCount = goodCount;
    }

    public void setGroupId(String groupId) {
        this.GroupId = groupId;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setIsMy(int isMy) {
        this.IsMy = isMy;
    }

    public void setIsUploaded(int isUploaded) {
        this.IsUploaded = isUploaded;
    }

    public void setObjectCount(int objectCount) {
        this.ObjectCount = objectCount;
    }

    public void setOriginal(String original) {
        this.Original = original;
    }

    public void setPhotoUrl(String photoUrl) {
        this.PhotoUrl = photoUrl;
    }

    public void setPublishUserId(String publishUserId) {
        this.PublishUserId = publishUserId;
    }

    public void setPublishUserType(int publishUserType) {
        this.PublishUserType = publishUserType;
    }

    public void setRecordDate(String recordDate) {
        this.RecordDate = recordDate;
    }

    public void setRecordDateString(String recordDateString) {
        this.RecordDateString = recordDateString;
    }

    public void setRewardsStartCount(int rewardsStartCount) {
        this.RewardsStartCount = rewardsStartCount;
    }

    public void setSchoolId(String schoolId) {
        this.SchoolId = schoolId;
    }

    public void setSendDate(String sendDate) {
        this.SendDate = sendDate;
    }

    public void setShare(int share) {
        this.Share = share;
    }

    public void setShowState(int showState) {
        this.ShowState = showState;
    }

    public void setSort(int sort) {
        this.Sort = sort;
    }

    public void setSoundUrl(String soundUrl) {
        this.SoundUrl = soundUrl;
    }

    public void setSource(int source) {
        this.Source = source;
    }

    public void setState(int state) {
        this.State = state;
    }

    public void setTargetFamilyUserId(String targetFamilyUserId) {
        this.TargetFamilyUserId = targetFamilyUserId;
    }

    public void setTargetId(String targetId) {
        this.TargetId = targetId;
    }

    public void setTargetTrueName(String targetTrueName) {
        this.TargetTrueName = targetTrueName;
    }

    public void setTargetUserAccountType(int targetUserAccountType) {
        this.TargetUserAccountType = targetUserAccountType;
    }

    public void setTargetUserId(String targetUserId) {
        this.TargetUserId = targetUserId;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public void setTruename(String truename) {
        this.Truename = truename;
    }

    public void setUpdateDate(String updateDate) {
        this.UpdateDate = updateDate;
    }

    public void setUpdateDateString(String updateDateString) {
        this.UpdateDateString = updateDateString;
    }

    public void setUploadFileCount(int uploadFileCount) {
        this.UploadFileCount = uploadFileCount;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public void setUserAccountType(int userAccountType) {
        this.UserAccountType = userAccountType;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public void setUserType(int userType) {
        this.UserType = userType;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.VideoCoverUrl = videoCoverUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.VideoUrl = videoUrl;
    }

    public void setViewCount(int viewCount) {
        this.ViewCount = viewCount;
    }

    /**
     * The parameter xvBaseCategory and the field XVBaseCategory differ only in case, so Java
     * treats them as separate variables. The assignment copies the argument into the field just as
     * every other setter does.
     */
    public void setXVBaseCategory(int xvBaseCategory) {
        this.XVBaseCategory = xvBaseCategory;
    }
}
