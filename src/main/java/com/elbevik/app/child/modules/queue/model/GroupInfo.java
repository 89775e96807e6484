/*
 * Room entity for one upload batch, stored in table group_info and Serializable so instances can
 * be put into Bundles. Its attachments list is not persisted with the row and has to be filled
 * separately. The counting, status-text, colour and title helpers all read that list together with
 * state, coverType, target and desc. State, target and dest are plain ints compared against the
 * constants below.
 */
package com.elbevik.app.child.modules.queue.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.elbevik.app.child.R;
import com.elbevik.app.library.support.util.IdWorker;
import com.elbevik.app.library.support.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

@Entity(tableName = "group_info")
public class GroupInfo implements Serializable {

    /**
     * Room skips this field, so a group read from the DAO carries only the empty list made by the
     * constructor until setAttachments is called; getTotalCount and getCompleteCount see nothing
     * else.
     */
    @Ignore
    private ArrayList<AttachmentInfo> attachments;

    /**
     * Primary key without autoGenerate, so a value must be set before insert; generateDbId only
     * produces one and does not store it.
     */
    @ColumnInfo(name = "db_id")
    @PrimaryKey
    @NonNull
    private Long dbId;

    @ColumnInfo(name = "group_id")
    private String groupId;

    @ColumnInfo(name = "name")
    private String name;

    /**
     * The column is named desx, not desc, so raw queries must use that name.
     */
    @ColumnInfo(name = "desx")
    private String desc;

    @ColumnInfo(name = "create_date")
    private String createDate;

    @ColumnInfo(name = "update_date")
    private String updateDate;

    @ColumnInfo(name = "cover")
    private String cover;

    @ColumnInfo(name = "cover_type")
    private int coverType;//1: 图片, 2: 视频

    @ColumnInfo(name = "state")
    private int state;

    @ColumnInfo(name = "target")
    private int target;//上传目标：0：个人空间，1：班级空间，2：学校空间，4.班级相册

    @ColumnInfo(name = "compressed")
    private int compressed;//1:已压缩,0:未压缩

    @ColumnInfo(name = "extra")
    private String extra;//备注字段

    @ColumnInfo(name = "dest")
    private int dest;//存储目标，普通:0, 百度云：1

    @ColumnInfo(name = "user_code")
    @NonNull
    private String userCode;

    @ColumnInfo(name = "category")
    private int category;

    @ColumnInfo(name = "priority")
    private int priority;

    /**
     * Starting with an empty list lets the size and loop helpers run on a fresh or Room-built
     * object without a null check.
     */
    public GroupInfo() {
        this.attachments = new ArrayList<>();
    }

    public static final int DEST_OUR_VIDEO = 0;
    public static final int DEST_BAIDU_VIDEO = 1;

    public static final int STATE_FAILURE_RETRY = -2;//失败重试中
    public static final int STATE_FAILURE = -1;//失败
    public static final int STATE_INIT = 0;
    public static final int STATE_COMPRESSING = 1;//压缩中
    public static final int STATE_WAITING = 2;//等待上传
    public static final int STATE_UPLOADING = 3;//上传中
    public static final int STATE_PAUSED = 4;//暂停
    public static final int STATE_SUCCESS = 5;//上传成功
    public static final int STATE_UPLOADING_DELETE = 6;//服务器删除中

    public static final int TARGET_PERSONAL_SPACE = 0;//上传目标：个人空间
    public static final int TARGET_CLASS_SPACE = 1;//上传目标：班级空间
    public static final int TARGET_SCHOOL_SPACE = 2;//上传目标：学校空间
    public static final int TARGET_CLASS_ALBUM = 4;//上传目标：班级相册

    /**
     * Returns a fresh id from the IdWorker singleton without assigning it; pass the result to
     * setDbId to use it as the key.
     */
    public long generateDbId() {
        return IdWorker.getInstance().nextId();
    }

    /**
     * Joins the album id and this row's dbId with an underscore, e.g. "42" and dbId 7 give "42_7";
     * getTypeAlbumId on such a string returns "42" as long as the album id has no underscore
     * itself.
     */
    public String getTypeAlbumGroupId(String typeAlbumId) {
        return typeAlbumId + "_" + dbId;
    }

    public String getTypeAlbumId() {
        String typeAlbumId = "";
        // Takes the text before the first underscore, and a groupId with none comes back whole.
        // The catch covers a null groupId (result null) and strings made only of underscores,
        // where split drops every empty piece, index 0 is out of bounds and the full groupId is
        // returned.
        try {
            typeAlbumId = groupId.split("_")[0];
        } catch (Exception e) {
            typeAlbumId = groupId;
        }
        return typeAlbumId;
    }

    public String getQueueFolderName() {
        return String.valueOf(dbId);
    }

    /**
     * Counts only attachments currently on the object, so a group loaded without them reports 0.
     */
    public int getTotalCount() {
        return attachments.size();
    }

    /**
     * Counts attachments whose own state equals 1; three attachments with states 1, 0, 1 give 2.
     */
    public int getCompleteCount() {
        int resourceCount = 0;
        for (AttachmentInfo info : attachments) {
            if (info.getState() == 1) {
                resourceCount++;
            }
        }
        return resourceCount;
    }

    /**
     * Returns the part of createDate before the first space, e.g. "day time" gives "day". A null
     * createDate, or one with no space (indexOf gives -1 and substring(0, -1) throws), is caught
     * and yields an empty string.
     */
    public String getUploadDateDesc() {
        String uploadDate = "";
        try {
            uploadDate = getCreateDate().substring(0, getCreateDate().indexOf(" "));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadDate;
    }

    /**
     * STATE_INIT, STATE_UPLOADING_DELETE and any unknown value match no case and return an empty
     * string.
     */
    public String getStateDesc() {
        String stateDesc = "";
        switch (state) {
            case STATE_SUCCESS: {
                stateDesc = "上传成功";
                break;
            }
            case STATE_PAUSED: {
                stateDesc = "已暂停";
                break;
            }
            case STATE_WAITING: {
                // Shows completed over total attachment counts, e.g. 2 of 5 done gives "(2/5)".
                stateDesc = String.format("排队中 (%d/%d)", getCompleteCount(), getTotalCount());
                break;
            }
            case STATE_FAILURE_RETRY: {
                stateDesc = "失败重试中";
                break;
            }
            case STATE_FAILURE: {
                stateDesc = "上传失败，重新上传";
                break;
            }
            case STATE_COMPRESSING: {
                stateDesc = "压缩中";
                break;
            }
            case STATE_UPLOADING: {
                // Video groups report progress summed over all attachments' current and total
                // values instead of a file count.
                if (isCoverVideo()) {
                    long total = 0;
                    long current = 0;
                    for (AttachmentInfo info : attachments) {
                        total += info.getTotal();
                        current += info.getCurrent();
                    }
                    // The percentage is shown only when both sums are positive, which also rules
                    // out dividing by a zero total. Example: current 30 of total 120 gives
                    // 30/120*100 = 25, shown as "(25%)", since the doubled percent sign prints
                    // one.
                    if (total > 0 && current > 0) {
                        stateDesc = String.format("上传中 (%d%%)", (int) ((float) current / (float) total * 100));
                    } else {
                        stateDesc = "上传中";
                    }
                } else {
                    stateDesc = String.format("上传中 (%d/%d)", getCompleteCount(), getTotalCount());
                }
                break;
            }
        }
        return stateDesc;
    }

    /**
     * Maps state to a colour resource id; STATE_FAILURE_RETRY, STATE_UPLOADING_DELETE and unknown
     * states return 0, which Android never assigns as a resource id.
     */
    public int getStateColor() {
        int colorResId = 0;
        switch (state) {
            case STATE_SUCCESS: {
                colorResId = R.color.queue_state_success;
                break;
            }
            case STATE_PAUSED: {
                colorResId = R.color.queue_state_normal;
                break;
            }
            case STATE_WAITING: {
                colorResId = R.color.queue_state_normal;
                break;
            }
            case STATE_INIT: {
                colorResId = R.color.queue_state_normal;
                break;
            }
            case STATE_FAILURE: {
                colorResId = R.color.queue_state_error;
                break;
            }
            case STATE_COMPRESSING: {
                colorResId = R.color.queue_state_normal;
                break;
            }
            case STATE_UPLOADING: {
                colorResId = R.color.queue_state_normal;
                break;
            }
        }
        return colorResId;
    }

    //存在视频封面的都是视频
    public boolean isCoverVideo() {
        return coverType == 2;
    }

    //显示名称，动态情况空文本返回默认描述（我发布了几张照片）
    public String getTitleName() {
        String content = getName();
        // Outside class albums, the name is followed by desc, or by a default phrase with the
        // attachment count when desc is empty. coverType 1 uses the photo phrase and 2 the video
        // phrase, while any other coverType leaves the bare name.
        if (getTarget() != TARGET_CLASS_ALBUM) {
            if (getCoverType() == 1) {
                content += (!StringUtil.isEmpty(getDesc()) ? getDesc()
                        : ("我发布了" + getTotalCount() + "张照片"));
            } else if (getCoverType() == 2) {
                content += (!StringUtil.isEmpty(getDesc()) ? getDesc() : ("我发布了"
                        + getTotalCount() + "视频"));
            }
        } else {
            // Class albums join name and desc directly, with no default text when desc is empty.
            content = getName() + getDesc();
        }
        return content;
    }

    public boolean isCompressed() {
        return compressed == 1;
    }

    /**
     * True for every state except STATE_SUCCESS, including failed, paused and waiting; the
     * presenter uses it to decide whether a group leaves the list.
     */
    public boolean isUnComplete() {
        return state != GroupInfo.STATE_SUCCESS;
    }

    public boolean isDestBaidu() {
        return dest == DEST_BAIDU_VIDEO;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public ArrayList<AttachmentInfo> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<AttachmentInfo> attachments) {
        this.attachments = attachments;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public int getCompressed() {
        return compressed;
    }

    public void setCompressed(int isCompressed) {
        this.compressed = isCompressed;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getDest() {
        return dest;
    }

    public void setDest(int dest) {
        this.dest = dest;
    }

    public String getUserCode() {
        return userCode;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
