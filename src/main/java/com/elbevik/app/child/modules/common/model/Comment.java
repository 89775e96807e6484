/*
 * Holds one comment record: its ids, the author and the target user, the text, category, state,
 * creation time and delete permission. Most accessors pass fields straight through; two differ:
 * the delete flag is read as a boolean test, and the user id getter rewrites a leading 3 to 4 and
 * keeps the rewritten value.
 */
package com.elbevik.app.child.modules.common.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Comment implements Serializable {
	/**
	 * Fixed serial version, so serialized forms stay readable while this number is unchanged.
	 */
	private static final long serialVersionUID = -6359644518188752187L;
    private String Id;// 评论id
	private String SchoolId;// 学校id
	private String ParentID;// 父评id
    private String UserId;// 评论人ID
	private String TrueName;// 评论人姓名
	private String UserAvatar;// 评论人头像
    private String TargetUserId;// 被评论亲友团id
	private String targetUserName;// 被评论亲友团姓名
	private String TargetId;// 评论的目标id
	private String Context;// 说说内容
	private int Category;// 亲情平台评论分类：0为说说评论；1为说说点赞评论；2为教育平台互动评论
    private int State;// 评论状态：1为正常；2为评论配置隐藏；3为后台管理隐藏
	private String CreateDate;// 创建时间
    private int IsCanDetele;// 是否可以删除
	private int UserAccountType; //用户性质
	private int TargetUserAccountType;
	private String FamilyUserId;
	private String TargetFamilyUserId;
	private String Content;

    /**
     * True only when the stored flag is exactly 1; 0, 2 or any other value counts as not
     * deletable.
     */
    public boolean isCanDelete() {
        return IsCanDetele == 1;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSchoolId() {
		return SchoolId;
	}

	public void setSchoolId(String schoolId) {
		SchoolId = schoolId;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	/**
	 * Empty or null ids come back untouched; otherwise a first character of 3 becomes 4 and the
	 * field itself is overwritten, so the stored value changes on the first read. Example: 3001
	 * reads as 4001, and later reads return 4001 again since the pattern no longer matches.
	 */
	public String getUserId() {
		if (!TextUtils.isEmpty(UserId)) {
			// The ^ anchor limits the match to the very first character; a 3 later in the string
			// stays.
			UserId = UserId.replaceFirst("^3", "4");
		}
		return UserId;
	}

	/**
	 * Stores the raw value; the rewrite happens only when it is read back.
	 */
	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
	}

	public String getUserAvatar() {
		return UserAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		UserAvatar = userAvatar;
	}

	public String getTargetUserId() {
		return TargetUserId;
	}

	public void setTargetUserId(String targetUserId) {
		TargetUserId = targetUserId;
	}

	public String getTargetUserName() {
		return targetUserName;
	}

	public void setTargetUserName(String targetUserName) {
		this.targetUserName = targetUserName;
	}

	public String getTargetId() {
		return TargetId;
	}

	public void setTargetId(String targetId) {
		TargetId = targetId;
	}

	public String getContext() {
		return Context;
	}

	public void setContext(String context) {
		Context = context;
	}

	public int getCategory() {
		return Category;
	}

	public void setCategory(int category) {
		Category = category;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

    public int getIsCanDetele() {
        return IsCanDetele;
    }

    public void setIsCanDetele(int isCanDetele) {
        IsCanDetele = isCanDetele;
    }

    public int getUserAccountType() {
		return UserAccountType;
	}

	public void setUserAccountType(int userAccountType) {
		UserAccountType = userAccountType;
	}

	public int getTargetUserAccountType() {
		return TargetUserAccountType;
	}

	public void setTargetUserAccountType(int targetUserAccountType) {
		TargetUserAccountType = targetUserAccountType;
	}

	public String getFamilyUserId() {
		return FamilyUserId;
	}

	public void setFamilyUserId(String familyUserId) {
		FamilyUserId = familyUserId;
	}

	public String getTargetFamilyUserId() {
		return TargetFamilyUserId;
	}

	public void setTargetFamilyUserId(String targetFamilyUserId) {
		TargetFamilyUserId = targetFamilyUserId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
}
