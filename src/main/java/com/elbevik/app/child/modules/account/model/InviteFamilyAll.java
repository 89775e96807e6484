/*
 * Groups a list of InviteFamily entries with a separate IsManager flag as one serializable value;
 * getList returns null until setList is called.
 */
package com.elbevik.app.child.modules.account.model;

import java.io.Serializable;
import java.util.List;

public class InviteFamilyAll implements Serializable {

    //是否是管理员：1是，0否
    private int IsManager;
    private List<InviteFamily> List;

    public void setIsManager(int IsManager) {
        this.IsManager = IsManager;
    }

    public int getIsManager() {
        return IsManager;
    }

    public void setList(List<InviteFamily> List) {
        this.List = List;
    }

    public List<InviteFamily> getList() {
        return List;
    }
}
