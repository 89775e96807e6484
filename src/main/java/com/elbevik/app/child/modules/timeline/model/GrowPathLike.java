/*
 * Mutable bean for one liker, with a getter and setter per field and no logic; its String and int
 * fields serialize with no custom handling.
 */
package com.elbevik.app.child.modules.timeline.model;

import java.io.Serializable;

/**
 * 点赞人（动态的 ZanList 一项）
 */
public class GrowPathLike implements Serializable {

    private String UserId;// 点赞人ID
    private String TrueName;// 点赞人姓名
    /**
     * An unset account type reads 0, which callers cannot tell apart from a 0 that was sent.
     */
    private int UserAccountType;// 用户性质
    private String FamilyUserId;// 家长所属学生ID

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        UserAccountType = userAccountType;
    }

    public String getFamilyUserId() {
        return FamilyUserId;
    }

    public void setFamilyUserId(String familyUserId) {
        FamilyUserId = familyUserId;
    }
}
