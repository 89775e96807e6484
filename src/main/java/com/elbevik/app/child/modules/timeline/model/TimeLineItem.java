/*
 * Represents one timeline post two ways: as a Room row in bxh_timeline_item, and as a multi-type
 * list item. Room stores each column field. The like and comment lists are marked @Ignore, so they
 * live only in memory and are created empty on first get. getItemType reads Category,
 * XVBaseCategory and the photo and video address strings to pick one of the ITEM_VIEW_TYPE codes.
 * The is and has helpers turn 0/1 int flags, resendType values and an id prefix into booleans.
 * changeGoodCount and changeCommentCount adjust the like and comment counters in place and never
 * let them drop below zero.
 */
package com.elbevik.app.child.modules.timeline.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.common.constant.enums.PublishCategory;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.library.support.base.BaseItemEntity;
import com.elbevik.app.library.support.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 朋友圈列表视图 数据
 */
@Entity(tableName = "bxh_timeline_item")
public class TimeLineItem extends BaseItemEntity implements Serializable, com.chad.library.adapter.base.entity.MultiItemEntity {

    /**
     * Row layout codes. getItemType returns codes 1 to 6 from its chain of checks but never
     * returns HEADER, which is only defined here.
     */
    public static final int ITEM_VIEW_TYPE_HEADER = 0;

    public static final int ITEM_VIEW_TYPE_NORMAL = 1;

    public static final int ITEM_VIEW_TYPE_IMAGE = 2;

    public static final int ITEM_VIEW_TYPE_VIDEO = 3;

    public static final int ITEM_VIEW_TYPE_GROWTH_ARCHIVES = 4;

    public static final int ITEM_VIEW_TYPE_FIND_RECOMMEND = 5;

    public static final int ITEM_VIEW_TYPE_LONG_ARTICLE = 6;

    @ColumnInfo(name = "db_id")
    @PrimaryKey(autoGenerate = true)
    @NonNull
    private Long dbId;

    /**
     * 数据编号
     */
    @NonNull
    @ColumnInfo(name = "id")
    private String Id;
    /**
     * 学校编号
     */
    @ColumnInfo(name = "school_id")
    private String SchoolId;
    /**
     * 发布人
     */
    @ColumnInfo(name = "user_id")
    private String UserId;
    /**
     * 发布人姓名
     */
    @ColumnInfo(name = "true_name")
    private String Truename;
    /**
     * 头像
     */
    @ColumnInfo(name = "avatar")
    private String Avatar;
    @ColumnInfo(name = "user_type")
    private int UserType;
    /**
     * 标题
     */
    @ColumnInfo(name = "title")
    private String Title;
    /**
     * 内容
     */
    @ColumnInfo(name = "context")
    private String Context;
    /**
     * 状态，0删除，1审核，2公开，3私有
     */
    @ColumnInfo(name = "state")
    private int State;
    /**
     * 是否为当前用户，1是，0否
     */
    @ColumnInfo(name = "is_my")
    private int IsMy;
    /**
     * 分享级别
     */
    @ColumnInfo(name = "share")
    private int Share;
    /**
     * 排序码
     */
    @ColumnInfo(name = "sort")
    private int Sort;
    /**
     * 记录编号(班级空间)
     */
    @ColumnInfo(name = "group_Id")
    private String GroupId;
    /**
     * 来源
     */
    @ColumnInfo(name = "come_from")
    private String From;
    /**
     * 本文类型，0无,1记录，2话题
     */
    @ColumnInfo(name = "category")
    private int Category;
    /**
     * 班级编号
     */
    @ColumnInfo(name = "class_code")
    private String ClassCode;
    /**
     * 班级名称
     */
    @ColumnInfo(name = "class_name")
    private String ClassName;
    /**
     * 与话题的关联编号
     */
    @ColumnInfo(name = "book_name")
    private String BookName;
    /**
     * 本文包含图片，多个图片用竖线分隔
     */
    @ColumnInfo(name = "photo_url")
    private String PhotoUrl;
    /**
     * 本文包含视频
     */
    @ColumnInfo(name = "video_url")
    private String VideoUrl;
    /**
     * 本文包含语音
     */
    @ColumnInfo(name = "sound_url")
    private String SoundUrl;
    /**
     * 浏览次数
     */
    @ColumnInfo(name = "view_count")
    private long ViewCount;
    /**
     * 点赞次数
     */
    @ColumnInfo(name = "good_count")
    private long GoodCount;
    /**
     * 评论或回复次数
     */
    @ColumnInfo(name = "object_count")
    private long ObjectCount;
    /**
     * 关联的数据编号，回复关联评论编号
     */
    @ColumnInfo(name = "target_id")
    private String TargetId;
    /**
     * 关联的数据编号，回复关联评论的人编号
     */
    @ColumnInfo(name = "target_user_id")
    private String TargetUserId;
    /**
     * 关联的数据编号，回复关联评论的人姓名
     */
    @ColumnInfo(name = "target_true_name")
    private String TargetTrueName;
    /**
     * 记录日期
     */
    @ColumnInfo(name = "record_date")
    private String RecordDate;
    /**
     * 创建日期
     */
    @ColumnInfo(name = "create_date")
    private String CreateDate;
    /**
     * 修改日期
     */
    @ColumnInfo(name = "update_date")
    private String UpdateDate;
    /**
     * 发送日期
     */
    @ColumnInfo(name = "send_date")
    private String SendDate;
    /**
     * 相册名称
     */
    @ColumnInfo(name = "albumn_name")
    private String AlbumnName;
    /**
     * 相册封面
     */
    @ColumnInfo(name = "albumn_cover")
    private String AlbumnCover;
    /**
     * 是否已上传
     */
    @ColumnInfo(name = "is_uploaded")
    private int IsUploaded;
    /**
     * 是否显示
     */
    @ColumnInfo(name = "show_state")
    private int ShowState;
    /**
     * 发表成长
     */
    @ColumnInfo(name = "publish_user_id")
    private String PublishUserId;
    /**
     * 五星宝贝标签
     */
    @ColumnInfo(name = "rewards_start_count")
    private int RewardsStartCount;
    /**
     * 上传文件数
     */
    @ColumnInfo(name = "upload_file_count")
    private long UploadFileCount;
    /**
     * 标记网站
     */
    @ColumnInfo(name = "url")
    private String Url;
    /**
     * 成长分类背景颜色 例：#FFFF00
     */
    @ColumnInfo(name = "category_background_color")
    private String CategoryBackgroundColor;
    /**
     * 分类名称
     */
    @ColumnInfo(name = "category_name")
    private String CategoryName;
    /**
     * 分享连接
     */
    @ColumnInfo(name = "share_url")
    private String ShareUrl;
    /**
     * 用户登录账户类型
     */
    @ColumnInfo(name = "user_account_type")
    private int UserAccountType;
    /**
     * 目标用户帐号类型
     */
    @ColumnInfo(name = "target_user_account_type")
    private int TargetUserAccountType;
    /**
     * 存放点赞的用户信息
     */
    @Ignore
    private ArrayList<GrowPathLike> ZanList;
    /**
     * 存放评论用户信息
     */
    @Ignore
    private ArrayList<Comment> CommentList;
    /**
     * 视频封面地址
     */
    @ColumnInfo(name = "video_cover_url")
    private String VideoCoverUrl;
    /**
     * 是否已赞，1是，0否
     */
    @ColumnInfo(name = "is_zan")
    private int IsZan;
    /**
     * 数据来源
     */
    @ColumnInfo(name = "timeLine_src")
    private int timeLineSrc;
    /**
     * 是否代发
     */
    @ColumnInfo(name = "is_teacher_daifa")
    private int IsTeacherDaiFa;
    /**
     * 是否可审核
     */
    @ColumnInfo(name = "is_can_audit")
    private int IsCanAudit;
    /**
     * 是否可删除
     */
    @ColumnInfo(name = "is_can_delete")
    private int IsCanDelete;
    /**
     * 是否可以隐藏
     */
    @ColumnInfo(name = "is_can_hidden")
    private int IsCanHidden;
    /**
     * 用户对应的家长编号
     */
    @ColumnInfo(name = "family_user_id")
    private String FamilyUserId;
    /**
     * 目标用户对应的家长编号
     */
    @ColumnInfo(name = "target_family_user_id")
    private String TargetFamilyUserId;
    /**
     * 重发类型
     */
    @ColumnInfo(name = "resend_type")
    private int resendType;
    /**
     * 是否需要发送短信（0:不需要,1:需要）
     */
    @ColumnInfo(name = "is_send_sms")
    private int isSendSMS;
    /**
     * 短信标题
     */
    @ColumnInfo(name = "sms_title")
    private String smsTitle;
    /**
     * 短信内容
     */
    @ColumnInfo(name = "sms_content")
    private String smsContent;
    /**
     * 对应成长列表里用户的code
     */
    @ColumnInfo(name = "owner_user_code")
    private String ownerUserCode;
    /**
     * 分类类型
     */
    @ColumnInfo(name = "XV_base_category")
    private int XVBaseCategory;

    /**
     * 判断当前朋友圈id 是否相同
     */
    public boolean equals(TimeLineItem timeLineItem) {

        // An exact id match returns true at once; the substring test runs only when that fails.
        if (timeLineItem.getId().equals(this.Id)) {
            return true;
        } else {
            // Here the other id only has to contain this id. For example, this id 12 matches
            // another item whose id is local:12.
            return timeLineItem.getId().contains(this.Id);
        }
    }

    /**
     * The multi-item adapter interface reads this code to pick a row layout. Checks run in a fixed
     * order and the first hit wins. The three category checks come before the media checks, so a
     * growth-archive post with photos still gets GROWTH_ARCHIVES. A post with both PhotoUrl and
     * VideoUrl set gets IMAGE, not VIDEO.
     */
    public int getItemType() {
        if (isCZDA()) {
            return ITEM_VIEW_TYPE_GROWTH_ARCHIVES;
        } else if (isFindRecommend()) {
            return ITEM_VIEW_TYPE_FIND_RECOMMEND;
        } else if (isLongArticle()) {
            return ITEM_VIEW_TYPE_LONG_ARTICLE;
        } else if (!StringUtil.isEmpty(getPhotoUrl())) {
            return ITEM_VIEW_TYPE_IMAGE;
        } else if (!StringUtil.isEmpty(getVideoUrl())) {
            return ITEM_VIEW_TYPE_VIDEO;
        } else {
            // Reached only when no category check matches and both media strings are empty, i.e. a
            // text-only post.
            return ITEM_VIEW_TYPE_NORMAL;
        }
    }

    /**
     * 是否成长档案
     */
    public boolean isCZDA() {
        // Compares the Category field. isLongArticle compares XVBaseCategory instead, and the two
        // fields are set separately.
        return getCategory() == PublishCategory.YOUER_CZDA.getValue();
    }

    /**
     * 是否班级相册
     */
    public boolean isBJXC() {
        return getCategory() == PublishCategory.CLASSPHOTO.getValue();
    }

    /**
     * 是否为发现广告
     */
    public boolean isFindRecommend() {
        // Tests a CategoryEnum value, not a PublishCategory value, against the same Category field
        // used by isCZDA and isBJXC.
        return getCategory() == CategoryEnum.XUEQU_AD.getValue();
    }

    /**
     * 是否为广告或推荐 (the find-recommend category is the feed's ad / recommend item)
     */
    public boolean isAdvOrRecommend() {
        // Only delegates, so a change to isFindRecommend changes both checks.
        return isFindRecommend();
    }

    /**
     * 是否为长文
     */
    public boolean isLongArticle() {
        return getXVBaseCategory() == CategoryEnum.LONG_ARTICLE.getValue();
    }

    /**
     * Reads the field directly, so this check does not create the empty list that getZanList
     * would.
     */
    public boolean hasFavort() {
        return ZanList != null && ZanList.size() > 0;
    }

    public boolean hasComment() {
        return CommentList != null && CommentList.size() > 0;
    }

    /**
     * True at 50 or more, not only above 50: exactly 50 loaded comments returns true. It counts
     * the loaded CommentList, not ObjectCount.
     */
    public boolean hasMoreThan50() {
        return CommentList != null && CommentList.size() >= 50;
    }

    /**
     * Same empty test that getItemType uses to choose the image layout.
     */
    public boolean hasImages() {
        return !StringUtil.isEmpty(PhotoUrl);
    }

    public boolean hasVideo() {
        return !StringUtil.isEmpty(VideoUrl);
    }

    /**
     * Only the stored value 1 counts as true; 0, 2 or -1 all read as false. The other int-flag
     * helpers below follow the same rule.
     */
    public boolean isTeacherDaiFa() {
        return this.IsTeacherDaiFa == 1;
    }

    public boolean isLiked() {
        return this.IsZan == 1;
    }

    public ArrayList<String> getImageList() {
        // Splits PhotoUrl on the escaped vertical bar that separates image addresses. The result
        // is copied into a new ArrayList, so editing the returned list never touches PhotoUrl.
        return new ArrayList<>(StringUtil.splitToList(PhotoUrl, "\\|"));
    }

    /**
     * Prefers the stored cover; if there is none, it derives one from the video address. If
     * VideoUrl is empty too, it returns VideoUrl unchanged, whatever empty value it holds.
     */
    public String getVideoPic() {
        if (!StringUtil.isEmpty(VideoCoverUrl)) {
            return VideoCoverUrl;
        }

        // Every ".mp4" in the address becomes ".jpg": for example, v/123.mp4 gives v/123.jpg. An
        // address without ".mp4" comes back unchanged.
        if (!StringUtil.isEmpty(VideoUrl)) {
            // 无封面时由视频地址推出封面地址
            return VideoUrl.replace(".mp4", ".jpg");
        }

        return VideoUrl;
    }

    /**
     * 改变点赞数量
     *
     * @param isAdd 增加or减少
     */
    public void changeGoodCount(boolean isAdd) {
        // Changes only this object's counter; nothing here saves the row or sends the change
        // anywhere.
        if (isAdd) {
            this.GoodCount += 1;
        } else {
            // Decrements first and then clamps: a count of 0 becomes -1 and is reset to 0, so
            // removing a like from zero leaves 0.
            this.GoodCount -= 1;
            this.GoodCount = this.GoodCount < 0 ? 0 : this.GoodCount;
        }
    }

    /**
     * 改变评论数量
     *
     * @param isAdd 增加or减少
     */
    public void changeCommentCount(boolean isAdd) {
        // Same rules as changeGoodCount, applied to ObjectCount, the comment and reply count.
        if (isAdd) {
            this.ObjectCount += 1;
        } else {
            this.ObjectCount -= 1;
            this.ObjectCount = this.ObjectCount < 0 ? 0 : this.ObjectCount;
        }
    }

    /**
     * 是否自己发布的朋友圈
     */
    public static boolean isPublishByMySelf(String currentUserCode, String userCode, String familyUserId, String targetFamilyUserId) {
        // currentUserCode must not be null, because equals is called on it. The other three
        // arguments may be null, since String.equals(null) returns false. A match with any one of
        // the three counts as the current user's own post.
        if (currentUserCode.equals(userCode)
                || currentUserCode.equals(familyUserId)
                || currentUserCode.equals(targetFamilyUserId)) {
            return true;
        }
        return false;
    }

    /**
     * 是否上传成功
     */
    public boolean isUploaded() {
        return this.IsUploaded == 1;
    }

    /**
     * 是否可删除
     */
    public boolean isCanDelete() {
        return this.IsCanDelete == 1;
    }
    /**
     * 是否可以审核
     */
    public boolean isCanAudit() {
        return this.IsCanAudit == 1;
    }
    /**
     * 是否可以隐藏
     */
    public boolean isCanHide() {
        return this.IsCanHidden == 1;
    }

    /**
     * 百度文库重发
     */
    public boolean isBaiDuObjectResend() {
        // Compares resendType with 4. isTrendsResend tests 1 and isBatchUpload accepts 0 or 2, so
        // any one resendType value makes at most one of these three checks true.
        return this.resendType == 4;
    }

    /**
     * 动态重发
     */
    public boolean isTrendsResend() {
        return this.resendType == 1;
    }

    /**
     * 批量上传
     */
    public boolean isBatchUpload() {
        // All three must hold: PhotoUrl is not empty, IsUploaded is still 0, and resendType is 0
        // or 2. For example, an unuploaded photo post with resendType 1 returns false here, while
        // isTrendsResend returns true.
        return !StringUtil.isEmpty(PhotoUrl) && IsUploaded == 0 && (resendType == 0 || resendType == 2);
    }

    /**
     * 本地未上传的视频
     */
    public boolean isLocalVideo() {
        // Local items are the ones whose Id begins with "local:". Id must be non-null here, since
        // startsWith is called on it.
        return this.IsUploaded == 0 && this.Id.startsWith("local:");
    }

    /**
     * Creates and keeps an empty list on the first call, so callers never get null, and items
     * added to the returned list stay on this object. hasComment reads the field and does not
     * trigger this.
     */
    public ArrayList<Comment> getCommentList() {
        if (CommentList == null) {
            CommentList = new ArrayList<>();
        }

        return CommentList;
    }

    /**
     * Stores the given list as is; if it is null, the next getCommentList replaces it with an
     * empty list.
     */
    public void setCommentList(ArrayList<Comment> commentList) {
        CommentList = commentList;
    }

    public int getIsZan() {
        return IsZan;
    }

    public void setIsZan(int isZan) {
        IsZan = isZan;
    }

    /**
     * Same lazy creation as getCommentList. hasFavort reads the field without creating the list.
     */
    public ArrayList<GrowPathLike> getZanList() {
        if (ZanList == null) {
            ZanList = new ArrayList<>();
        }
        return ZanList;
    }

    public void setZanList(ArrayList<GrowPathLike> zanList) {
        ZanList = zanList;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public int getIsTeacherDaiFa() {
        return IsTeacherDaiFa;
    }

    public void setIsTeacherDaiFa(int isTeacherDaiFa) {
        IsTeacherDaiFa = isTeacherDaiFa;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public int getIsCanDelete() {
        return IsCanDelete;
    }

    public void setIsCanDelete(int isCanDelete) {
        IsCanDelete = isCanDelete;
    }

    public int getIsCanAudit() {
        return IsCanAudit;
    }

    public void setIsCanAudit(int isCanAudit) {
        IsCanAudit = isCanAudit;
    }

    public int getIsCanHidden() {
        return IsCanHidden;
    }

    public void setIsCanHidden(int isCanHidden) {
        IsCanHidden = isCanHidden;
    }

    /**
     * 数据编号
     */
    public String getId() {
        return Id;
    }

    /**
     * Changing Id leaves dbId alone, so the same Room row is still the one updated.
     */
    public void setId(String id) {
        this.Id = id;
    }

    /**
     * 学校编号
     */
    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        this.SchoolId = schoolId;
    }

    /**
     * 发布人编号
     */
    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    /**
     * 发布人姓名
     */
    public String getTruename() {
        return Truename;
    }

    public void setTruename(String truename) {
        this.Truename = truename;
    }

    /**
     * 发送人头像
     */
    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        this.Avatar = avatar;
    }

    /**
     * 用户类别
     */
    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        this.UserType = userType;
    }

    /**
     * 标题
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    /**
     * 内容
     */
    public String getContext() {
        return Context;
    }

    public void setContext(String context) {
        this.Context = context;
    }

    /**
     * 状态，0删除，1审核，2公开，3私有
     */
    public int getState() {
        return State;
    }

    public void setState(int state) {
        this.State = state;
    }

    /**
     * 是否为当前用户，1是，0否
     */
    public int getIsMy() {
        return IsMy;
    }

    public void setIsMy(int isMy) {
        this.IsMy = isMy;
    }

    /**
     * 分享级别
     */
    public int getShare() {
        return Share;
    }

    public void setShare(int share) {
        this.Share = share;
    }

    /**
     * 排序码
     */
    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        this.Sort = sort;
    }

    /**
     * 记录编号，班级空间
     */
    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        this.GroupId = groupId;
    }

    /**
     * 本文类型，0无,1记录，2话题
     */
    public int getCategory() {
        // Read by isCZDA, isBJXC and isFindRecommend, and through them by getItemType.
        return Category;
    }

    public void setCategory(int category) {
        this.Category = category;
    }

    /**
     * 班级编号
     */
    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        this.ClassCode = classCode;
    }

    /**
     * 班级名称
     */
    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        this.ClassName = className;
    }

    /**
     * 与话题的关联编号
     */
    public String getBookName() {
        return BookName;
    }

    public void setBookName(String BookName) {
        this.BookName = BookName;
    }

    /**
     * 本文包含图片，多个图片用竖线分隔
     */
    public String getPhotoUrl() {
        // Read by getItemType, hasImages, getImageList and isBatchUpload, so a change here can
        // alter the row layout and the upload check.
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.PhotoUrl = photoUrl;
    }

    /**
     * 本文包含视频
     */
    public String getVideoUrl() {
        // Read by getItemType, hasVideo and getVideoPic.
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.VideoUrl = videoUrl;
    }

    /**
     * 本文包含语音
     */
    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.SoundUrl = soundUrl;
    }

    /**
     * 浏览次数
     */
    public long getViewCount() {
        return ViewCount;
    }

    public void setViewCount(long viewCount) {
        this.ViewCount = viewCount;
    }

    /**
     * 点赞次数
     */
    public long getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(long goodCount) {
        // Overwrites the counter directly. Unlike changeGoodCount, it does not clamp, so any value
        // is kept, negatives included.
        this.GoodCount = goodCount;
    }

    /**
     * 评论或回复次数
     */
    public long getObjectCount() {
        return ObjectCount;
    }

    public void setObjectCount(long objectCount) {
        // Overwrites ObjectCount directly, with no zero clamp, unlike changeCommentCount.
        this.ObjectCount = objectCount;
    }

    /**
     * 关联的数据编号，回复关联评论编号
     */
    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String targetId) {
        this.TargetId = targetId;
    }

    /**
     * 关联的数据编号，回复关联评论的人编号
     */
    public String getTargetUserId() {
        return TargetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.TargetUserId = targetUserId;
    }

    /**
     * 关联的数据编号，回复关联评论的人姓名
     */
    public String getTargetTrueName() {
        return TargetTrueName;
    }

    public void setTargetTrueName(String targetTrueName) {
        this.TargetTrueName = targetTrueName;
    }

    /**
     * 记录日期
     */
    public String getRecordDate() {
        return RecordDate;
    }

    public void setRecordDate(String recordDate) {
        this.RecordDate = recordDate;
    }

    /**
     * 创建日期
     */
    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    /**
     * 修改日期
     */
    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.UpdateDate = updateDate;
    }

    /**
     * 发送日期
     */
    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        this.SendDate = sendDate;
    }

    /**
     * 相册名称
     */
    public String getAlbumnName() {
        return AlbumnName;
    }

    public void setAlbumnName(String albumnName) {
        this.AlbumnName = albumnName;
    }

    /**
     * 相册封面
     */
    public String getAlbumnCover() {
        return AlbumnCover;
    }

    public void setAlbumnCover(String albumnCover) {
        this.AlbumnCover = albumnCover;
    }

    /**
     * 是否已上传
     */
    public int getIsUploaded() {
        return IsUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        // isUploaded compares this with 1, and isBatchUpload and isLocalVideo compare it with 0. A
        // value such as 2 therefore makes all three false.
        this.IsUploaded = isUploaded;
    }

    /**
     * 是否显示
     */
    public int getShowState() {
        return ShowState;
    }

    public void setShowState(int showState) {
        this.ShowState = showState;
    }

    /**
     * 发表成长
     */
    public String getPublishUserId() {
        return PublishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.PublishUserId = publishUserId;
    }

    /**
     * 五星宝贝标签
     */
    public int getRewardsStartCount() {
        return RewardsStartCount;
    }

    public void setRewardsStartCount(int rewardsStartCount) {
        this.RewardsStartCount = rewardsStartCount;
    }

    /**
     * 上传文件数
     */
    public long getUploadFileCount() {
        return UploadFileCount;
    }

    public void setUploadFileCount(long uploadFileCount) {
        this.UploadFileCount = uploadFileCount;
    }

    /**
     * 用户登录账户类型
     */
    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        this.UserAccountType = userAccountType;
    }

    public int getTargetUserAccountType() {
        return TargetUserAccountType;
    }

    public void setTargetUserAccountType(int targetUserAccountType) {
        this.TargetUserAccountType = targetUserAccountType;
    }

    public String getTargetFamilyUserId() {
        return TargetFamilyUserId;
    }

    public void setTargetFamilyUserId(String targetFamilyUserId) {
        TargetFamilyUserId = targetFamilyUserId;
    }

    public String getFamilyUserId() {
        return FamilyUserId;
    }

    public void setFamilyUserId(String familyUserId) {
        FamilyUserId = familyUserId;
    }

    public int getResendType() {
        return resendType;
    }

    public void setResendType(int resendType) {
        // 0, 1, 2 and 4 are the only values the resend and batch checks test; any other value
        // makes all of them false.
        this.resendType = resendType;
    }

    public int getTimeLineSrc() {
        return timeLineSrc;
    }

    public void setTimeLineSrc(int timeLineSrc) {
        this.timeLineSrc = timeLineSrc;
    }

    public int getIsSendSMS() {
        return isSendSMS;
    }

    public void setIsSendSMS(int isSendSMS) {
        this.isSendSMS = isSendSMS;
    }

    public String getSmsTitle() {
        return smsTitle;
    }

    public void setSmsTitle(String smsTitle) {
        this.smsTitle = smsTitle;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public String getOwnerUserCode() {
        return ownerUserCode;
    }

    public void setOwnerUserCode(String ownerUserCode) {
        this.ownerUserCode = ownerUserCode;
    }

    public int getXVBaseCategory() {
        return XVBaseCategory;
    }

    public void setXVBaseCategory(int XVBaseCategory) {
        // Read only by isLongArticle, which getItemType checks after the two Category-based tests.
        this.XVBaseCategory = XVBaseCategory;
    }

    public String getCategoryBackgroundColor() {
        return CategoryBackgroundColor;
    }

    public void setCategoryBackgroundColor(String categoryBackgroundColor) {
        CategoryBackgroundColor = categoryBackgroundColor;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getVideoCoverUrl() {
        return VideoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        // Left empty, getVideoPic derives a cover path from VideoUrl instead.
        VideoCoverUrl = videoCoverUrl;
    }

    @NonNull
    public Long getDbId() {
        return dbId;
    }

    public void setDbId(@NonNull Long dbId) {
        // Sets the Room key, which decides which stored row an update or delete targets.
        this.dbId = dbId;
    }
}
