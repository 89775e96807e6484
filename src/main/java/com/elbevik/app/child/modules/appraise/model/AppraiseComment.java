/*
 * Carries one comment text tied to a grade, with its grade name and its creation and update dates,
 * as Serializable data.
 */
package com.elbevik.app.child.modules.appraise.model;

import java.io.Serializable;

public class AppraiseComment implements Serializable {
    /**
     * The fields are public, so code can set them directly without the setters; the accessors only
     * read and write the same fields.
     */
    public int Id;
    public String Comment;

    /**
     * GradeGBK is an int here, while Appraise and AppraiseDetail keep it as a String.
     */
    public int GradeGBK;
    public String GradeName;
    public String CreateDate;
    public String UpdateDate;


    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public int getGradeGBK() {
        return GradeGBK;
    }

    public void setGradeGBK(int gradeGBK) {
        GradeGBK = gradeGBK;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }
}
