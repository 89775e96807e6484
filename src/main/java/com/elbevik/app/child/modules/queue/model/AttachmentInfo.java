/*
 * Room entity for one file of an upload group, keyed by dbId in table attachment_info. dbId,
 * groupId, path and userCode are declared non-null, so each must be set before insert; url,
 * remoteId, the dates and the numeric columns may stay unset. generateDbId does not assign the
 * key, so it must be set through setDbId, for example with that method's result. Being
 * Serializable, an instance can be passed whole between components.
 */
package com.elbevik.app.child.modules.queue.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import com.elbevik.app.library.support.util.IdWorker;
import java.io.Serializable;

/**
 * One file of an upload group (table attachment_info); progress is the compression percent, not stored.
 */
@Entity(tableName = "attachment_info")
public class AttachmentInfo implements Serializable {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "db_id")
    private Long dbId;
    /**
     * Links the file to its group; declared non-null, so Room makes the column NOT NULL.
     */
    @NonNull
    @ColumnInfo(name = "group_id")
    private String groupId;
    @ColumnInfo(name = "type")
    private int type;
    @NonNull
    @ColumnInfo(name = "path")
    private String path;
    @ColumnInfo(name = "url")
    private String url;
    /**
     * current and total are stored as given; nothing here bounds current by total.
     */
    @ColumnInfo(name = "total")
    private long total;
    @ColumnInfo(name = "current")
    private long current;
    @ColumnInfo(name = "state")
    private int state;
    /**
     * The dates are kept as strings, in whatever form the caller writes.
     */
    @ColumnInfo(name = "create_date")
    private String createDate;
    @ColumnInfo(name = "update_date")
    private String updateDate;
    @ColumnInfo(name = "remote_id")
    private String remoteId;
    @NonNull
    @ColumnInfo(name = "user_code")
    private String userCode;
    @Ignore
    private int progress;

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * A new unique id, not assigned to dbId.
     */
    public long generateDbId() {
        // Each call draws a fresh id from the IdWorker singleton, so two calls give two different
        // ids; the result still has to be passed to setDbId.
        return IdWorker.getInstance().nextId();
    }

}
