/*
 * Serializable reference to one target class by its class, grade and school codes, all plain
 * strings. PublishInfo keeps a list of these in classList.
 */
package com.elbevik.app.child.modules.gardencourse.model;

import java.io.Serializable;
import java.util.List;

/**
 * A target class of a published resource (PublishInfo.classList).
 */
public class PublishClassList implements Serializable {
    private String classCode;
    private String gradeCode;
    private String schoolCode;

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

}
