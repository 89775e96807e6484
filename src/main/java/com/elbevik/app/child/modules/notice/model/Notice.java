/*
 * Maps one row of the Room table "notice" to an object that can also be Java-serialized; each
 * column-annotated field is stored under the column name given beside it. The getters and setters
 * are plain field access, with two exceptions. getSendDateStr re-parses the stored send-date
 * string and reformats it for display. getTotalViewUserCount caps the viewer count at the total
 * user count. NoReadCount is marked to be ignored by Room, so it is never saved and lives only on
 * the in-memory or serialized object.
 */
package com.elbevik.app.child.modules.notice.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.elbevik.app.library.support.base.BaseEntity;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 公告实体
 */
@Entity(tableName = "notice")
public class Notice extends BaseEntity implements Serializable {

    /**
     * Row key stored as "_id"; it is a boxed Long, so it can be null on an object that has not
     * come from the table.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private Long id;
    /**
     * Notice identifier kept in its own column, apart from the row key above.
     */
    @ColumnInfo(name = "notice_id")
    private Long NoteID;
    @ColumnInfo(name = "sender_usermail")
    private String SenderUserMail;
    /**
     * Kept as one string, and never split by this class.
     */
    @ColumnInfo(name = "accept_mails")
    private String AcceptMailS;
    @ColumnInfo(name = "title")
    private String Title;
    @ColumnInfo(name = "content")
    private String Context;
    /**
     * Expected in "yyyy-MM-dd HH:mm:ss" form, because getSendDateStr parses it with that pattern.
     */
    @ColumnInfo(name = "send_date")
    private String SendDate;
    @ColumnInfo(name = "end_date")
    private String EndDate;
    /**
     * Stored as an int flag; nothing in this class reads its value.
     */
    @ColumnInfo(name = "is_our")
    private int IsOur;
    /**
     * NoticeAdapter treats this as one or more image URLs joined by '|'.
     */
    @ColumnInfo(name = "file_url")
    private String FileUrl;
    @ColumnInfo(name = "send_avater")
    private String SendAvater;

    @ColumnInfo(name = "s_id")
    private String SID;

    /**
     * NoticeAdapter hides a notice's bottom layout when this is empty.
     */
    @ColumnInfo(name = "new_notice_id")
    private String NewNoteId;
    /**
     * NoticeAdapter treats 1 as viewed and 0 as not yet viewed, and sets it to 1 when the user
     * taps or signs.
     */
    @ColumnInfo(name = "is_view_note")
    private int IsViewNote;

    /**
     * Not a column: Room skips this field, so it is 0 on any object loaded from the table until it
     * is set.
     */
    @Ignore
    private int NoReadCount;
    @ColumnInfo(name = "total_user_count")
    private int TotalUserCount;
    /**
     * The stored value may go above TotalUserCount; only the getter caps it.
     */
    @ColumnInfo(name = "total_view_user_count")
    private int TotalViewUserCount;

    @ColumnInfo(name = "send_truename")
    private String SendTrueName;
    @ColumnInfo(name = "accept_names")
    private String AcceptNames;
    /**
     * NoticeAdapter uses 0 for no signing, 1 for signing still pending and 2 for already signed.
     */
    @ColumnInfo(name = "user_must_sign")
    private int UserMustSign;
    @ColumnInfo(name = "xvbase_category")
    private int XVBaseCategory;
    @ColumnInfo(name = "growing_category")
    private int GrowingCategory;

    @ColumnInfo(name = "user_code")
    private String userCode;
    @ColumnInfo(name = "group_id")
    private String GroupId;
    @ColumnInfo(name = "group_name")
    private String GroupName;
    @ColumnInfo(name = "img_url")
    private String ImgUrl;

    /**
     * 获取发布时间字符串
     * @param dateFormat 输出的日期格式
     */
    public String getSendDateStr(String dateFormat) {
        // An empty or missing send date skips parsing and falls through to the empty string.
        if (!StringUtil.isEmpty(SendDate)) {
            try {
                String sDate;
                // Parsing uses a fixed pattern whatever output format the caller asks for; a value
                // in any other layout throws and is caught below.
                Date date = DateUtil.parseDate(SendDate, "yyyy-MM-dd HH:mm:ss");
                sDate = DateUtil.formatDate(date, dateFormat);
                return sDate;
            } catch (Exception e) {
            }
        }
        // Reached when the date is empty or when parsing or formatting threw, because the catch
        // block is empty.
        return "";
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIsViewNote() {
        return IsViewNote;
    }

    public void setIsViewNote(int isViewNote) {
        IsViewNote = isViewNote;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getNoReadCount() {
        return NoReadCount;
    }

    public void setNoReadCount(int noReadCount) {
        NoReadCount = noReadCount;
    }

    public int getTotalUserCount() {
        return TotalUserCount;
    }

    public void setTotalUserCount(int totalUserCount) {
        TotalUserCount = totalUserCount;
    }

    public int getTotalViewUserCount() {
        // Caps the value at the total, so a stored 12 with a total of 10 returns 10; the stored
        // field itself is not changed.
        if (TotalViewUserCount > getTotalUserCount()) {
            return getTotalUserCount();
        }
        return TotalViewUserCount;
    }

    public void setTotalViewUserCount(int totalViewUserCount) {
        TotalViewUserCount = totalViewUserCount;
    }

    public String getNewNoteId() {
        return NewNoteId;
    }

    public void setNewNoteId(String newNoteId) {
        NewNoteId = newNoteId;
    }

    public Long getNoteID() {
        return NoteID;
    }

    public void setNoteID(Long noteID) {
        NoteID = noteID;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public String getSenderUserMail() {
        return SenderUserMail;
    }

    public void setSenderUserMail(String senderUserMail) {
        SenderUserMail = senderUserMail;
    }

    public String getSendTrueName() {
        return SendTrueName;
    }

    public void setSendTrueName(String sendTrueName) {
        SendTrueName = sendTrueName;
    }

    public String getAcceptMailS() {
        return AcceptMailS;
    }

    public void setAcceptMailS(String acceptMailS) {
        AcceptMailS = acceptMailS;
    }

    public String getAcceptNames() {
        return AcceptNames;
    }

    public void setAcceptNames(String acceptNames) {
        AcceptNames = acceptNames;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContext() {
        return Context;
    }

    public void setContext(String context) {
        Context = context;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getIsOur() {
        return IsOur;
    }

    public void setIsOur(int isOur) {
        IsOur = isOur;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getUserMustSign() {
        return UserMustSign;
    }

    public void setUserMustSign(int userMustSign) {
        UserMustSign = userMustSign;
    }

    public int getXVBaseCategory() {
        return XVBaseCategory;
    }

    public void setXVBaseCategory(int XVBaseCategory) {
        this.XVBaseCategory = XVBaseCategory;
    }

    public int getGrowingCategory() {
        return GrowingCategory;
    }

    public void setGrowingCategory(int growingCategory) {
        GrowingCategory = growingCategory;
    }

    public String getSendAvater() {
        return SendAvater;
    }

    public void setSendAvater(String sendAvater) {
        SendAvater = sendAvater;
    }


}
