/*
 * Defines the Room entity whose rows live in the child_activities table, one row per activity,
 * keyed by a string id. Each private field is bound to a column through @ColumnInfo. Room reads
 * and fills each field through its getter and setter pair. There is no explicit constructor, so
 * Room builds instances with the implicit no-arg constructor and then calls the setters. The class
 * is also Serializable, so a loaded row can be passed on as one whole object.
 */
package com.elbevik.app.child.modules.find.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

@Entity(tableName = "child_activities")
public class ChildActivities implements Serializable {
    /**
     * Primary key, so Room requires it to be non-null and setId must be called before insert. An
     * insert with an id already in the table is a conflict, and its outcome depends on the
     * conflict strategy of the inserting DAO.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey
    @NonNull
    private String Id;

    @ColumnInfo(name = "imgurl")
    private String Imgurl;

    /**
     * This and the other int fields are primitives, so Room stores their columns as NOT NULL. An
     * unset value reads back as 0, never null.
     */
    @ColumnInfo(name = "do_status")
    private int DoStatus;

    @ColumnInfo(name = "complet_num")
    private int CompletNum;

    @ColumnInfo(name = "title")
    private String Title;

    @ColumnInfo(name = "description")
    private String Description;

    @ColumnInfo(name = "content")
    private String Content;

    @ColumnInfo(name = "promoter_id")
    private String PromoterId;

    @ColumnInfo(name = "promoter_name")
    private String PromoterName;

    @ColumnInfo(name = "school_code")
    private String SchoolCode;

    @ColumnInfo(name = "accept_grade")
    private String AcceptGrade;

    @ColumnInfo(name = "accept_class")
    private String AcceptClass;

    @ColumnInfo(name = "accept_class_name")
    private String AcceptClassName;

    @ColumnInfo(name = "type")
    private int Type;

    /**
     * Unlike its neighbours, this field name is all lowercase. Room pairs it with
     * getAttachmenttype and setAttachmenttype, so those accessor names must keep matching it.
     */
    @ColumnInfo(name = "attachment_type")
    private int attachmenttype;

    @ColumnInfo(name = "score")
    private int Score;

    /**
     * The three date columns are plain strings with no parsing here. An SQL sort on them compares
     * text, not time.
     */
    @ColumnInfo(name = "create_date")
    private String CreateDate;

    @ColumnInfo(name = "strat_date")
    private String StratDate;

    @ColumnInfo(name = "end_date")
    private String EndDate;

    @ColumnInfo(name = "status")
    private int status;

    @ColumnInfo(name = "cyl")
    private int Cyl;

    @ColumnInfo(name = "fwl")
    private int Fwl;

    /**
     * These are six fixed slots, one column each, rather than a list. Whoever fills them decides
     * which slots are used, and unused slots stay null.
     */
    @ColumnInfo(name = "file_path1")
    private String Filepath1;

    @ColumnInfo(name = "file_path2")
    private String Filepath2;

    @ColumnInfo(name = "file_path3")
    private String Filepath3;

    @ColumnInfo(name = "file_path4")
    private String Filepath4;

    @ColumnInfo(name = "file_path5")
    private String Filepath5;

    @ColumnInfo(name = "file_path6")
    private String Filepath6;

    @ColumnInfo(name = "avatar")
    private String Avatar;

    /**
     * userId is a plain column, not part of the key. The same activity id therefore cannot be
     * stored once per user in this table.
     */
    @ColumnInfo(name = "user_id")
    private String userId;

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public int getCompletNum() {
        return CompletNum;
    }

    public void setCompletNum(int completNum) {
        CompletNum = completNum;
    }

    public int getDoStatus() {
        return DoStatus;
    }

    public void setDoStatus(int doStatus) {
        DoStatus = doStatus;
    }

    public String getImgurl() {
        return Imgurl;
    }

    public void setImgurl(String imgurl) {
        Imgurl = imgurl;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getPromoterId() {
        return PromoterId;
    }

    public void setPromoterId(String promoterId) {
        PromoterId = promoterId;
    }

    public String getPromoterName() {
        return PromoterName;
    }

    public void setPromoterName(String promoterName) {
        PromoterName = promoterName;
    }

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    public String getAcceptGrade() {
        return AcceptGrade;
    }

    public void setAcceptGrade(String acceptGrade) {
        AcceptGrade = acceptGrade;
    }

    public String getAcceptClass() {
        return AcceptClass;
    }

    public void setAcceptClass(String acceptClass) {
        AcceptClass = acceptClass;
    }

    public String getAcceptClassName() {
        return AcceptClassName;
    }

    public void setAcceptClassName(String acceptClassName) {
        AcceptClassName = acceptClassName;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getAttachmenttype() {
        return attachmenttype;
    }

    public void setAttachmenttype(int attachmenttype) {
        this.attachmenttype = attachmenttype;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getStratDate() {
        return StratDate;
    }

    public void setStratDate(String stratDate) {
        StratDate = stratDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCyl() {
        return Cyl;
    }

    public void setCyl(int cyl) {
        Cyl = cyl;
    }

    public int getFwl() {
        return Fwl;
    }

    public void setFwl(int fwl) {
        Fwl = fwl;
    }

    public String getFilepath1() {
        return Filepath1;
    }

    public void setFilepath1(String filepath1) {
        Filepath1 = filepath1;
    }

    public String getFilepath2() {
        return Filepath2;
    }

    public void setFilepath2(String filepath2) {
        Filepath2 = filepath2;
    }

    public String getFilepath3() {
        return Filepath3;
    }

    public void setFilepath3(String filepath3) {
        Filepath3 = filepath3;
    }

    public String getFilepath4() {
        return Filepath4;
    }

    public void setFilepath4(String filepath4) {
        Filepath4 = filepath4;
    }

    public String getFilepath5() {
        return Filepath5;
    }

    public void setFilepath5(String filepath5) {
        Filepath5 = filepath5;
    }

    public String getFilepath6() {
        return Filepath6;
    }

    public void setFilepath6(String filepath6) {
        Filepath6 = filepath6;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
