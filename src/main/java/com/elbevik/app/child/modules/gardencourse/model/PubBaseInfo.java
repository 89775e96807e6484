/*
 * Serializable container for three lists: top-level columns, grade stages and subjects. Any list
 * can be null, and the garden course presenters check getCategoryList for null before using it.
 */
package com.elbevik.app.child.modules.gardencourse.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of GetResourceBasicInfo: the columns, grades and themes a resource is published under.
 */
public class PubBaseInfo implements Serializable {
    /**
     * Each column here carries its own nested second and third levels.
     */
    private List<CategoryInfo> categoryList;
    private List<GardenGradeInfo> stageList;
    private List<SubjectInfo> subjectList;

    public List<CategoryInfo> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryInfo> categoryList) {
        this.categoryList = categoryList;
    }

    public List<GardenGradeInfo> getStageList() {
        return stageList;
    }

    public void setStageList(List<GardenGradeInfo> stageList) {
        this.stageList = stageList;
    }

    public List<SubjectInfo> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<SubjectInfo> subjectList) {
        this.subjectList = subjectList;
    }

}
