/*
 * Describes one course entry: counts, labels, author, dates as raw Strings, and an int type
 * matched against the FILE_TYPE constants. Besides plain accessors, a few getters build display
 * text: the view count with a prefix, and the create date reformatted to a day or a month pattern
 * through DateUtil, returning an empty string when StringUtil finds the date empty. isFolder is
 * the only type check.
 */
package com.elbevik.app.child.modules.gardencourse.model;

import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.io.Serializable;

public class GardenCourseList implements Serializable {
    /**
     * FILE_TYPE values compared against type; they run 0 to 2, then 4 to 11, with -1 for other and
     * no constant for 3.
     */
    public static final int FILE_TYPE_IMAGE = 0;
    public static final int FILE_TYPE_AUDIO = 1;

    /**
     * categoryId is a String while categoryId2 and categoryId3 are ints, so the three cannot be
     * compared or stored uniformly without conversion.
     */
    private String categoryId;
    private int categoryId2;
    private int categoryId3;
    private int collectCount;
    private int commentCount;
    private String coverUrl;
    private String createDate;
    private String description;
    private int downloadCount;
    private String id;
    /**
     * These three flags default to false; their getters keep the is prefix (getIsLast) while the
     * setters drop it (setLast), so anything pairing accessors by name must use these exact pairs.
     */
    private boolean isLast;
    private boolean isNew;
    private boolean isSelect;
    private String label;
    private String lastModifyUserId;
    private String name;
    private int num;
    private int praiseCount;
    /**
     * An int here, but a String in Chart and Plate, so matching entries by school code across
     * those types needs a conversion.
     */
    private int schoolCode;
    private int shareCount;
    private int stageId;
    private int status;
    private int subjectId;
    private String trueName;
    /**
     * Defaults to 0, which equals FILE_TYPE_IMAGE, so an entry whose type is never set reads as an
     * image.
     */
    private int type;
    private String updateDate;
    private String url;
    private String userId;
    private int viewCount;

    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_OTHER = -1;
    public static final int FILE_TYPE_WORD = 4;
    public static final int FILE_TYPE_EXCEL = 5;
    public static final int FILE_TYPE_PPT = 6;
    public static final int FILE_TYPE_PDF = 7;
    public static final int FILE_TYPE_TXT = 8;
    public static final int FILE_TYPE_HTML = 9;
    public static final int FILE_TYPE_DOCUMENT = 10;
    public static final int FILE_TYPE_FOLDER = 11;

    /**
     * Puts 浏览 and one space before the view count, so a viewCount of 12 yields "浏览 12".
     */
    public String getBrowseCount() {
        return "浏览 " + getViewCount();
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getCategoryId2() {
        return categoryId2;
    }

    public int getCategoryId3() {
        return categoryId3;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDescription() {
        return description;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getId() {
        return id;
    }

    public boolean getIsLast() {
        return isLast;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public String getLabel() {
        return label;
    }

    public String getLastModifyUserId() {
        return lastModifyUserId;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * Returns "" when StringUtil.isEmpty reports the create date empty; otherwise the text goes
     * through DateUtil.parse and is reformatted with the pattern yyyy-MM-dd, keeping only year,
     * month and day. What text parse accepts, and how it fails, is decided by DateUtil.
     */
    public String getPublishDate() {
        if (StringUtil.isEmpty(getCreateDate())) return "";
        return DateUtil.format(DateUtil.parse(getCreateDate()), "yyyy-MM-dd");
    }

    /**
     * Joins the author name, the literal 发布于 and the publish date; a null trueName appears as the
     * text "null" through string concatenation, and an empty create date leaves the result ending
     * in 发布于.
     */
    public String getPublishInfo() {
        return getTrueName() + "发布于" + getPublishDate();
    }

    /**
     * Same empty guard and parse as getPublishDate, but the pattern yyyy年MM月 keeps only the year
     * and the zero-padded month.
     */
    public String getPublishMonth() {
        if (StringUtil.isEmpty(getCreateDate())) return "";
        return DateUtil.format(DateUtil.parse(getCreateDate()), "yyyy年MM月");
    }

    public int getSchoolCode() {
        return schoolCode;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getStageId() {
        return stageId;
    }

    public int getStatus() {
        return status;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getTrueName() {
        return trueName;
    }

    public int getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUploadCountTip() {
        return getViewCount() + "篇";
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * True only when type is 11; every other value, including the unset default 0, counts as not a
     * folder.
     */
    public boolean isFolder() {
        return getType() == FILE_TYPE_FOLDER;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryId2(int categoryId2) {
        this.categoryId2 = categoryId2;
    }

    public void setCategoryId3(int categoryId3) {
        this.categoryId3 = categoryId3;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setLastModifyUserId(String lastModifyUserId) {
        this.lastModifyUserId = lastModifyUserId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setSchoolCode(int schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }
}
