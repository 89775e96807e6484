/*
 * Serializable description of a resource to publish. It holds text (name, content, image and cover
 * URLs), int type and upload-type codes, and the author's user id and school code. It also holds
 * three int column levels, a visibility range with chosen teachers, attached files and target
 * classes. All state is plain fields behind getters and setters, and nothing is validated or
 * derived here.
 */
package com.elbevik.app.child.modules.gardencourse.model;

import java.io.Serializable;
import java.util.List;

/**
 * The resource AddResourceInfo posts (as DataJson): text, files, column path, visibility and classes.
 */
public class PublishInfo implements Serializable {
    private String name;
    /**
     * Like every int field in this class, these read as 0 when never set.
     */
    private int type;
    private int uploadType;
    private String userId;
    private String schoolCode;
    private String content;
    private String imageUrl;
    private String coverUrl;
    /**
     * Three int levels of a column path, held as separate fields rather than a list; any level
     * left unset reads as 0.
     */
    private int categoryId;
    private int categoryId2;
    private int categoryId3;
    private int visibleRange;
    /**
     * Reuses VisibleUserInfo.TeacherListBean, so each chosen teacher carries its userId, trueName
     * and select flag.
     */
    private List<VisibleUserInfo.TeacherListBean> visibleUserList;
    /**
     * Attached files, each entry a URL with an int type.
     */
    private List<FileInfo> fileList;
    /**
     * Target classes, each given by class, grade and school codes.
     */
    private List<PublishClassList> classList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId2() {
        return categoryId2;
    }

    public void setCategoryId2(int categoryId2) {
        this.categoryId2 = categoryId2;
    }

    public int getCategoryId3() {
        return categoryId3;
    }

    public void setCategoryId3(int categoryId3) {
        this.categoryId3 = categoryId3;
    }

    public int getVisibleRange() {
        return visibleRange;
    }

    public void setVisibleRange(int visibleRange) {
        this.visibleRange = visibleRange;
    }

    public List<VisibleUserInfo.TeacherListBean> getVisibleUserList() {
        return visibleUserList;
    }

    public void setVisibleUserList(List<VisibleUserInfo.TeacherListBean> visibleUserList) {
        this.visibleUserList = visibleUserList;
    }

    public List<FileInfo> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileInfo> fileList) {
        this.fileList = fileList;
    }

    public List<PublishClassList> getClassList() {
        return classList;
    }

    public void setClassList(List<PublishClassList> classList) {
        this.classList = classList;
    }

    /**
     * Static nested file entry made of a URL and an int type code; the type reads as 0 when not
     * set.
     */
    public static class FileInfo implements Serializable {
        private String url;
        private int type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
}
