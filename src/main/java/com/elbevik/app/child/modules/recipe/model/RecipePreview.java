/*
 * Serializable carrier for a recipe being composed: its text, author and school codes, chosen
 * images, food entries and flags. RecipeNutritionEditAct receives it under "extra.data", replaces
 * its food list and hands it back the same way. Apart from plain accessors it derives one view,
 * getManualList, which picks out the food entries marked as hand-entered.
 */
package com.elbevik.app.child.modules.recipe.model;

import com.elbevik.app.library.support.util.StringUtil;

import com.elbevik.app.library.image.model.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecipePreview implements Serializable {
    /**
     * Publish-type codes 0, 1 and 2, declared static but not final; no method of this class reads
     * them.
     */
    public static int PUBLISH_TYPE_PUBLISH = 0;
    public static int PUBLISH_TYPE_PREVIEW = 1;
    public static int PUBLISH_TYPE_NO_PREVIEW_PUBLISH = 2;

    private String content;//菜谱内容
    private String createDate;//创建时间
    /**
     * Food entries; RecipeNutritionEditAct edits this same list object in place and then
     * overwrites it with the selected subset on save.
     */
    private List<RecipeInfo> dataList;
    private String foodInfoIds;
    private boolean isUseNutritionAnalysis;// 是否使用营养剖析
    private int isCheck;//是否选择预览
    private int publishSms;//是否发送短信
    private String schoolCode;// 学校码
    /**
     * Declared as ArrayList rather than List in both the field and its accessors, so the setter
     * accepts only an ArrayList.
     */
    private ArrayList<Image> selectImageList;//图片列表
    private String title;// 标题内容

    private String trueName;//姓名
    private String unixTime;//时间戳
    private String uploadImageUrl;
    private String userCode;// 用户码

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<RecipeInfo> getDataList() {
        return dataList;
    }

    public String getFoodInfoIds() {
        return foodInfoIds;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public boolean getIsUseNutritionAnalysis() {
        return isUseNutritionAnalysis;
    }

    public List<RecipeInfo> getManualList() {
        // Builds a new list on every call, so callers can change it without touching dataList. It
        // is empty, not null, when StringUtil.isListEmpty reports dataList empty, and it keeps
        // dataList's order: entries A (manual), B, C (manual) yield [A, C].
        List<RecipeInfo> manualList = new ArrayList<>();
        if (!StringUtil.isListEmpty(getDataList())) {
            for (RecipeInfo info : getDataList()) {
                if (info.getIsManual()){
                    manualList.add(info);
                }
            }
        }
        return manualList;
    }

    public int getPublishSms() {
        return publishSms;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public ArrayList<Image> getSelectImageList() {
        return selectImageList;
    }

    public String getTitle() {
        return title;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getUnixTime() {
        return unixTime;
    }

    public String getUploadImageUrl() {
        return uploadImageUrl;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDataList(List<RecipeInfo> dataList) {
        this.dataList = dataList;
    }

    public void setFoodInfoIds(String foodInfoIds) {
        this.foodInfoIds = foodInfoIds;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    /**
     * The setter drops the "Is" that the getter keeps; setUseNutritionAnalysis pairs with
     * getIsUseNutritionAnalysis.
     */
    public void setUseNutritionAnalysis(boolean useNutritionAnalysis) {
        isUseNutritionAnalysis = useNutritionAnalysis;
    }

    public void setPublishSms(int publishSms) {
        this.publishSms = publishSms;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setSelectImageList(ArrayList<Image> selectImageList) {
        this.selectImageList = selectImageList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    public void setUploadImageUrl(String uploadImageUrl) {
        this.uploadImageUrl = uploadImageUrl;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
