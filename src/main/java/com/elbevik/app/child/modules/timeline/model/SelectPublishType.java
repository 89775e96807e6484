/*
 * Holds one publish-to category as a Room row in the select_publish_type table: its display name,
 * background colour, count, growth and timeline category numbers, a mobile-add flag and a stored
 * selection flag. Plain getters and setters give the only access to the fields. createCategoryAll
 * builds an extra entry in memory that stands for every category at once. The class is also
 * Serializable, so an instance can be passed whole between screens.
 */
package com.elbevik.app.child.modules.timeline.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 发布到分类 实体类
 */
@Entity(tableName = "select_publish_type")
public class SelectPublishType implements Serializable {

    /**
     * Room primary key, marked non-null, so every stored row needs an Id; createCategoryAll fills
     * it with "-1".
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    private String Id;
    /**
     * 学校编号
     */
    @ColumnInfo(name = "school_code")
    private String SchoolCode;
    /**
     * 名称
     */
    @ColumnInfo(name = "name")
    private String Name;
    /**
     * 分类
     */
    @ColumnInfo(name = "growing_category")
    private int GrowingCategory;
    /**
     * 分类关联的朋友圈Category
     */
    @ColumnInfo(name = "xv_base_category")
    private int XVBaseCategory;
    /**
     * 背景颜色
     */
    @ColumnInfo(name = "background_color")
    private String BackgroundColor;
    /**
     * 数量
     */
    @ColumnInfo(name = "number")
    private int Number;
    /**
     * 1可用，0不可用
     */
    @ColumnInfo(name = "is_can_mobile_add_growing")
    private int IsCanMobileAddGrowing;
    /**
     * 是否选中
     */
    @ColumnInfo(name = "is_select")
    private boolean isSelect;

    /**
     * Kept with each row next to SchoolCode, so the same category can be saved once for each user
     * code.
     */
    @ColumnInfo(name = "user_code")
    private String userCode;

    /**
     * Builds an entry named 全部 ("All") with fixed marker values: Id "-1", GrowingCategory -1 and
     * XVBaseCategory -2. Only the selection flag comes from the caller. SchoolCode, userCode and
     * BackgroundColor stay null, and Number and IsCanMobileAddGrowing stay 0.
     */
    public static SelectPublishType createCategoryAll(boolean isSelect) {
        SelectPublishType selectPublishType = new SelectPublishType();
        selectPublishType.setId("-1");
        selectPublishType.setIsSelect(isSelect);
        selectPublishType.setGrowingCategory(-1);
        selectPublishType.setXVBaseCategory(-2);
        selectPublishType.setName("全部");

        return selectPublishType;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        SchoolCode = schoolCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getGrowingCategory() {
        return GrowingCategory;
    }

    public void setGrowingCategory(int growingCategory) {
        GrowingCategory = growingCategory;
    }

    public int getXVBaseCategory() {
        return XVBaseCategory;
    }

    public void setXVBaseCategory(int XVBaseCategory) {
        this.XVBaseCategory = XVBaseCategory;
    }

    public String getBackgroundColor() {
        return BackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        BackgroundColor = backgroundColor;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public int getIsCanMobileAddGrowing() {
        return IsCanMobileAddGrowing;
    }

    public void setIsCanMobileAddGrowing(int isCanMobileAddGrowing) {
        IsCanMobileAddGrowing = isCanMobileAddGrowing;
    }

    /**
     * Uses getIsSelect instead of isSelect to match the setter name setIsSelect.
     */
    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
