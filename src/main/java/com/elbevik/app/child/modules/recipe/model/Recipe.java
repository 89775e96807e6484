/*
 * Room entity for the "recipe" table whose fields are all strings, with helpers that cut the send
 * and update date-time strings into day and time parts; Serializable, so a whole Recipe can travel
 * as an Intent extra.
 */
package com.elbevik.app.child.modules.recipe.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;

@Entity(tableName = "recipe")
public class Recipe extends BaseModel implements Serializable {

    /**
     * The key is not generated, so every Recipe must have its id set before Room inserts it.
     */
    @PrimaryKey(autoGenerate = false)
    @NonNull
    @ColumnInfo(name = "id")
    private String Id;
    @ColumnInfo(name = "create_date")
    private String CreateDate;
    @ColumnInfo(name = "file_url")
    private String FileUrl;
    @ColumnInfo(name = "school")
    private String School;
    @ColumnInfo(name = "state")
    private String State;
    @ColumnInfo(name = "title")
    private String Title;
    @ColumnInfo(name = "true_name")
    private String Truename;
    @ColumnInfo(name = "update_date")
    private String UpdateDate;
    @ColumnInfo(name = "user_id")
    private String UserId;
    @ColumnInfo(name = "wcontext")
    private String WContext;
    @ColumnInfo(name = "user_code")
    private String userCode;
    @ColumnInfo(name = "send_date")
    private String SendDate;
    @ColumnInfo(name = "food_type")
    private String FoodType;

    @NonNull
    public String getId() {
        return Id;
    }

    public void setId(@NonNull String id) {
        Id = id;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTruename() {
        return Truename;
    }

    public void setTruename(String truename) {
        Truename = truename;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getWContext() {
        return WContext;
    }

    public void setWContext(String WContext) {
        this.WContext = WContext;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }

    public String getFoodType() {
        return FoodType;
    }

    public void setFoodType(String foodType) {
        FoodType = foodType;
    }

    /**
     * Keeps everything after the last space of the update date-time, and the space itself: "<day>
     * 08:30:00" gives " 08:30:00"; with no space, lastIndexOf returns -1 and substring throws, and
     * a null update date throws a NullPointerException.
     */
    public String getTime(){
        return getUpdateDate().substring(getUpdateDate().lastIndexOf(" "));
    }

    /**
     * Keeps the part before the first space of the send date-time, so "<day> 08:30:00" gives
     * "<day>"; with no space, substring(0, -1) throws.
     */
    public String getDate() {
        return getSendDate().substring(0, getSendDate().indexOf(" "));
    }

    /**
     * Drops the seconds from getTime(), so " 08:30:00" becomes " 08:30" with the leading space
     * kept; it fails whenever getTime() fails or the time has no colon.
     */
    public String getTimeText() {
        return getTime().substring(0, getTime().lastIndexOf(":"));
    }
}
