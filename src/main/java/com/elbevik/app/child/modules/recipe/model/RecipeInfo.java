/*
 * Serializable food entry whose nutrient values are kept as strings, plus two UI flags: isManual
 * marks hand-entered entries and isSelect, true by default, marks ticked ones. The nutrient
 * getters trim the stored text and the ...Name getters append a unit, so a Fat of " 3.5 " reads
 * back as "3.5" and "3.5克". Equality and hashing both depend only on Id.
 */
package com.elbevik.app.child.modules.recipe.model;

import androidx.annotation.Nullable;

import com.elbevik.app.library.support.util.StringUtil;

import java.io.Serializable;

public class RecipeInfo implements Serializable {
    private String Carbohydrate;//碳水化合物
    private String CreateTime;//创建时间
    private String Energy;//热量
    private String Fat;//脂肪
    private String FoodImg;//食物图片
    private String FoodName;//食物名
    private String Id;
    private String Protein;//蛋白质

    private String State;//状态
    private boolean isManual;//标识手动输入
    private boolean isSelect = true;//标识是否选择

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null && getClass() == obj.getClass()) {
            if (obj instanceof RecipeInfo) {
                RecipeInfo obj_target = (RecipeInfo) obj;
                boolean isEquals = true;
                if (!StringUtil.isEmpty(obj_target.getId())) {
                    isEquals = obj_target.getId().equals(getId());
                } else if (obj_target.getId() != null || getId() != null) {
                    isEquals = false;
                }
                return isEquals;
            }
        }
        return false;
    }

    public String getCarbohydrate() {
        // trim() is called directly, so reading a nutrient that was never set throws
        // NullPointerException; Energy, Fat, Protein and FoodName behave the same way.
        return Carbohydrate.trim();
    }

    public String getCarbohydrateName() {
        return getCarbohydrate() + "克";
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getEnergy() {
        return Energy.trim();
    }

    public String getEnergyName() {
        // The unit here is kilocalories; carbohydrate, fat and protein use grams.
        return getEnergy() + "千卡";
    }

    public String getFat() {
        return Fat.trim();
    }

    public String getFatName() {
        return getFat() + "克";
    }

    public String getFoodImg() {
        return FoodImg;
    }

    public String getFoodName() {
        return FoodName.trim();
    }

    public String getId() {
        return Id;
    }

    public boolean getIsManual() {
        return isManual;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public String getProtein() {
        return Protein.trim();
    }

    public String getProteinName() {
        return getProtein() + "克";
    }

    public String getState() {
        return State;
    }

    @Override
    public int hashCode() {
        // hashCode is called on Id without a null check, so an entry needs an Id before it goes
        // into a hash-based set or map; this matches equals, which also keys on Id.
        return getId().hashCode();
    }

    public void setCarbohydrate(String carbohydrate) {
        Carbohydrate = carbohydrate;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setEnergy(String energy) {
        Energy = energy;
    }

    public void setFat(String fat) {
        Fat = fat;
    }

    public void setFoodImg(String foodImg) {
        FoodImg = foodImg;
    }

    public void setFoodName(String foodName) {
        FoodName = foodName;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setManual(boolean manual) {
        isManual = manual;
    }

    public void setProtein(String protein) {
        Protein = protein;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setState(String state) {
        State = state;
    }

}
