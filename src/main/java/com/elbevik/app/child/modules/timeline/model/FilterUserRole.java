/*
 * A selectable entry of the feed's role filter built from a TrendsFilterUserType. create copies
 * the type's value and description and sets the selected flag, and createUserRoleAll does the same
 * for DEFAULT.
 */
package com.elbevik.app.child.modules.timeline.model;

import com.elbevik.app.child.common.constant.enums.TrendsFilterUserType;

import java.io.Serializable;

/**
 * The role filter of the home feed: whose posts to show (TrendsFilterUserType values, 0 = all).
 */
public class FilterUserRole implements Serializable {

    private int roleValue;
    private String roleName;
    private boolean isSelect;

    public static FilterUserRole createUserRoleAll(boolean isSelect) {
        return create(TrendsFilterUserType.DEFAULT, isSelect);
    }

    /**
     * Returns a new instance on each call, so changing its selection affects only that entry.
     */
    public static FilterUserRole create(TrendsFilterUserType type, boolean isSelect) {
        FilterUserRole role = new FilterUserRole();
        role.setRoleValue(type.getValue());
        role.setRoleName(type.getDesc());
        role.setIsSelect(isSelect);
        return role;
    }

    public int getRoleValue() {
        return roleValue;
    }

    public void setRoleValue(int roleValue) {
        this.roleValue = roleValue;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
