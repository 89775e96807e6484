/*
 * Plain data holder for one published recipe record: string and int fields with matching getters
 * and setters, plus a list of RecipeInfo food entries that carry the per-food nutrient values. No
 * method derives or checks anything, so each getter returns the stored value, null for unset
 * objects and 0 for unset ints. Unlike RecipeInfo and RecipePreview it does not implement
 * Serializable, so it cannot travel as a Serializable Intent extra the way those two do.
 */
package com.elbevik.app.child.modules.recipe.model;

import java.util.List;

public class RecipeDetail {
    private String CreateDate;//创建时间
    private String FileUrl;//图片路径
    private String FoodInfoIds;//食谱ID
    /**
     * FoodType, Source and State are raw ints; this class gives their values no meaning, and an
     * unset one reads as 0.
     */
    private int FoodType;
    private String Id;
    private String School;
    private String SendDate;//发布时间

    private int Source;
    private int State;
    private String Title;//标题
    private String Truename;//发布者
    private String UpdateDate;
    private String UserId;
    private String WContext;//内容
    /**
     * Food entries for this recipe; null until setList is called, and getList hands back this same
     * list object, so a caller's changes to it show up here too.
     */
    private List<RecipeInfo> list;

    public String getCreateDate() {
        return CreateDate;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public String getFoodInfoIds() {
        return FoodInfoIds;
    }

    public int getFoodType() {
        return FoodType;
    }

    public String getId() {
        return Id;
    }

    public List<RecipeInfo> getList() {
        return list;
    }

    public String getSchool() {
        return School;
    }

    public String getSendDate() {
        return SendDate;
    }

    public int getSource() {
        return Source;
    }

    public int getState() {
        return State;
    }

    public String getTitle() {
        return Title;
    }

    public String getTruename() {
        return Truename;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public String getUserId() {
        return UserId;
    }

    public String getWContext() {
        return WContext;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public void setFoodInfoIds(String foodInfoIds) {
        FoodInfoIds = foodInfoIds;
    }

    public void setFoodType(int foodType) {
        FoodType = foodType;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setList(List<RecipeInfo> list) {
        this.list = list;
    }

    public void setSchool(String school) {
        School = school;
    }

    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }

    public void setSource(int source) {
        Source = source;
    }

    public void setState(int state) {
        State = state;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setTruename(String truename) {
        Truename = truename;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * The parameter shadows the field, so this. is needed here, unlike in the other setters.
     */
    public void setWContext(String WContext) {
        this.WContext = WContext;
    }
}
