/*
 * Holds one entry of the interaction module list and builds such entries from server module info.
 * parseInteractions checks each AppModuleInfo against a static list of locally supported
 * CategoryEnum values. getAllLocalInteractionItem fills that list the first time it is needed. A
 * matching module becomes an item with its category, display name and count flag.
 * getCategoryEnumInfo maps a category number to an icon resource and a name for display, and it
 * does not use the static list.
 */
package com.elbevik.app.child.modules.frame.model;

import android.content.Context;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.CategoryEnum;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.AppModuleInfo;
import com.elbevik.app.library.support.base.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 互动
 */
public class InteractionItem extends BaseModel implements Serializable {
    private Long Id;
    private int Category;
    private String CategoryName;
    private int NoReadCount;
    private String Description;
    private String CreateTime;
    private String IconUrl;
    private String TagetID;
    private String userCode;
    /**
     * Starts false, and parseInteractions never changes it, so built items cannot be swiped unless
     * a caller sets this.
     */
    private boolean isCanSwipe = false;
    private int State;
    private int UserMustSign;
    /**
     * parseInteractions sets this to true only for the NOTICE category.
     */
    private boolean showCount;

    /**
     * 返回 [图标资源id, 名称]
     */
    public static Object[] getCategoryEnumInfo(int type) {
        // Element 0 receives the int resource id boxed as an Integer and element 1 receives the
        // name String, so callers must cast each slot.
        Object[] position = new Object[2];
        // Stays empty only when the type matches no CategoryEnum.
        String name = "";
        CategoryEnum categoryEnum = CategoryEnum.get(type);
        // Default for a known category that the switch does not list. For example, NEWS, ACTIVE
        // and HOMEWORK are in the local list but get stat_apply here, together with their enum
        // name.
        int module_res_id = R.mipmap.stat_apply;
        if (categoryEnum != null) {
            name = categoryEnum.getNameValue();
            switch (categoryEnum) {
                case NOTICE:
                    module_res_id = R.mipmap.more_icon_notice;
                    break;
                case ATTENDANCE:
                    module_res_id = R.mipmap.more_icon_checkwork;
                    break;
                case FOOD:
                    module_res_id = R.mipmap.more_icon_recipes;
                    break;
                case PLAN:
                    module_res_id = R.mipmap.more_icon_weeklyplan;
                    break;
                case LEAVE:
                    module_res_id = R.mipmap.more_icon_leave;
                    break;
                case OPEN_CLASS:
                    module_res_id = R.mipmap.more_icon_babyonline;
                    break;
                case VISITSIGN:
                    module_res_id = R.mipmap.more_icon_visitor;
                    break;
                case GARDE_NCOURSE:
                    module_res_id = R.mipmap.stat_course;
                    break;
                case CLASS_PHOTO:
                    module_res_id = R.mipmap.more_icon_classalbum;
                    break;
                case CLASS_SPACE_FILEMANAGEMENT:
                    module_res_id = R.mipmap.more_icon_management;
                    break;
                case APPRISE:
                    module_res_id = R.mipmap.more_icon_evaluation;
                    break;
                case MOUDLE_MORE:
                    module_res_id = R.mipmap.more_icon_more;
                    break;
                case MORNING_CHECK:
                    module_res_id = R.mipmap.more_icon_morningcheck;
                    break;
            }
        } else {
            // CategoryEnum.get returned null, so a type number with no enum yields [stat_friends,
            // ""].
            module_res_id = R.mipmap.stat_friends;
        }
        position[0] = module_res_id;
        position[1] = name;
        return position;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public int getNoReadCount() {
        return NoReadCount;
    }

    public void setNoReadCount(int noReadCount) {
        NoReadCount = noReadCount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getTagetID() {
        return TagetID;
    }

    public void setTagetID(String tagetID) {
        TagetID = tagetID;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public boolean isCanSwipe() {
        return isCanSwipe;
    }

    public void setCanSwipe(boolean canSwipe) {
        isCanSwipe = canSwipe;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getUserMustSign() {
        return UserMustSign;
    }

    public void setUserMustSign(int userMustSign) {
        UserMustSign = userMustSign;
    }

    public boolean isShowCount() {
        return showCount;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    /**
     * Returns a new list, never null. For each input module it adds one item per local list entry
     * whose value equals the module id, and it keeps the order of the input. Modules whose ids are
     * not in the local list are dropped.
     */
    public static List<InteractionItem> parseInteractions(Context mContext, List<AppModuleInfo> data) {
        List<InteractionItem> items = new ArrayList<InteractionItem>();
        // Null or empty input skips all work and returns the empty list.
        if (data != null && data.size() > 0) {
            // The list is filled only while it is empty because getAllLocalInteractionItem appends
            // rather than replaces. A second fill would put every category in twice, and each
            // matching module would then become two items.
            if (categoryEnumList.size() == 0)
                getAllLocalInteractionItem();
            for (AppModuleInfo moduleInfo : data) {
                // Null entries in the server list are skipped rather than failing.
                if (moduleInfo == null) continue;
                for (CategoryEnum categoryEnum : categoryEnumList) {
                    if (categoryEnum.getValue() == moduleInfo.getId()) {
                        InteractionItem item = new InteractionItem();
                        item.setCategory(moduleInfo.getId());
                        // APPRISE takes its name from string resources that depend on the account
                        // role: appraise_class when AccountPreferences.isMainRole is true,
                        // otherwise appraise_family. All other categories use the enum's own name.
                        if (moduleInfo.getId() == CategoryEnum.APPRISE.getValue()) {
                            item.setCategoryName(mContext.getString(AccountPreferences.isMainRole(mContext) ? R.string.appraise_class : R.string.appraise_family));
                        } else {
                            item.setCategoryName(CategoryEnum.getNameValue(moduleInfo.getId()));
                        }
                        // Only the count flag is set here. NoReadCount, Id and the other fields
                        // keep their defaults (0, null, false).
                        item.setShowCount(moduleInfo.getId() == CategoryEnum.NOTICE.getValue());
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    // 本地支持的模块
    private static List<CategoryEnum> categoryEnumList = new ArrayList<CategoryEnum>();

    /**
     * Appends the sixteen categories the app handles locally to the shared static list and returns
     * that same list. The shown caller ignores the returned value and reads the field directly.
     */
    private static List<CategoryEnum> getAllLocalInteractionItem() {
        categoryEnumList.add(CategoryEnum.NOTICE);
        categoryEnumList.add(CategoryEnum.NEWS);
        categoryEnumList.add(CategoryEnum.ACTIVE);
        categoryEnumList.add(CategoryEnum.ATTENDANCE);
        categoryEnumList.add(CategoryEnum.HOMEWORK);
        categoryEnumList.add(CategoryEnum.FOOD);
        categoryEnumList.add(CategoryEnum.PLAN);
        categoryEnumList.add(CategoryEnum.LEAVE);
        categoryEnumList.add(CategoryEnum.OPEN_CLASS);
        categoryEnumList.add(CategoryEnum.VISITSIGN);
        categoryEnumList.add(CategoryEnum.GARDE_NCOURSE);
        categoryEnumList.add(CategoryEnum.CLASS_PHOTO);
        categoryEnumList.add(CategoryEnum.CLASS_SPACE_FILEMANAGEMENT);
        categoryEnumList.add(CategoryEnum.APPRISE);
        categoryEnumList.add(CategoryEnum.MOUDLE_MORE);
        categoryEnumList.add(CategoryEnum.MORNING_CHECK);
        return categoryEnumList;
    }
}
