/*
 * Holds one plate record behind plain getters and setters with no derived values. Its id is an int
 * and its dates stay as unparsed Strings, unlike GardenCourseList, whose getters reformat its
 * create date.
 */
package com.elbevik.app.child.modules.gardencourse.model;

import java.io.Serializable;

public class Plate implements Serializable {
    private String coverUrl;
    private String createDate;
    /**
     * An int here but a String in GardenCourseList, so the two types cannot share one lookup key
     * without converting.
     */
    private int id;
    private String name;
    /**
     * The audio URL, text content and image URL fields are independent of one another, and any of
     * them stays null until set.
     */
    private String originalAudioUrl;
    private String originalContent;
    private String originalImgUrl;
    /**
     * A String here, as in Chart, but an int in GardenCourseList.
     */
    private String schoolCode;
    /**
     * Defaults to 0 when unset; no code in this class gives its values any meaning.
     */
    private int status;
    private String updateDate;
    private String url;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOriginalAudioUrl() {
        return originalAudioUrl;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUrl() {
        return url;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalAudioUrl(String originalAudioUrl) {
        this.originalAudioUrl = originalAudioUrl;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
