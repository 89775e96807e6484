/*
 * Serializable two-level selection tree. A department has an id, a name and a select flag, and
 * holds a list of TeacherListBean entries. Each entry has a user id, a real name and its own
 * select flag. The two flags are separate fields, and nothing in this class keeps a department's
 * flag in step with its teachers'.
 */
package com.elbevik.app.child.modules.gardencourse.model;

import java.io.Serializable;
import java.util.List;

/**
 * A team (department) of GetResourceVisibleUserList with its teachers; select marks the chosen ones.
 */
public class VisibleUserInfo implements Serializable {
    private String departId;
    private String departName;
    /**
     * Reads as false until set.
     */
    private boolean select;
    private List<TeacherListBean> teacherList;

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<TeacherListBean> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherListBean> teacherList) {
        this.teacherList = teacherList;
    }

    /**
     * Also used directly as the element type of PublishInfo.visibleUserList, so the select flag
     * travels with each chosen teacher.
     */
    public static class TeacherListBean implements Serializable {
        private String userId;
        private String trueName;
        private boolean select;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTrueName() {
            return trueName;
        }

        public void setTrueName(String trueName) {
            this.trueName = trueName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

    }
}
