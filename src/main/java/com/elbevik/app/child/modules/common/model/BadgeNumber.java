/*
 * Room entity for badge counts in table badge_number, keyed by badge type alone. Each type packs a
 * navigation tab id into the high 16 bits and a category value into the low bits, and
 * getBadgeNumber maps a category code to such a row with its count, owner and display mode. Home
 * types use tab id 1 and me types use tab id 4, so the two groups never share a key as long as
 * category values stay below 65536.
 */
package com.elbevik.app.child.modules.common.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.elbevik.app.child.common.constant.enums.CategoryEnum;

/**
 * 角标数字数据库对应的java实体类
 */
@Entity(tableName = "badge_number")
public class BadgeNumber {
    // 角标数字显示模式为点
    public static final int DISPLAY_MODE_ON_PARENT_DOT = 0;
    // 角标数字显示模式为数字
    public static final int DISPLAY_MODE_ON_PARENT_NUMBER = 1;
    // AppNavigationEnum.NAVBAR_HOME / NAVBAR_ME 的 id（枚举引用各页面 Fragment，此处只取 id）
    private static final int NAVBAR_HOME_ID = 1, NAVBAR_ME_ID = 4;

    // 主页上面的通知
    public static final int TYPE_HOME_TZ = (NAVBAR_HOME_ID << 16) + CategoryEnum.NOTICE.getValue();
    // 主页上面的考勤
    public static final int TYPE_HOME_KQ = (NAVBAR_HOME_ID << 16) + CategoryEnum.ATTENDANCE.getValue();
    // 主页上面的食谱
    public static final int TYPE_HOME_SP = (NAVBAR_HOME_ID << 16) + CategoryEnum.FOOD.getValue();
    // 主页上面的周计划
    public static final int TYPE_HOME_ZJH = (NAVBAR_HOME_ID << 16) + CategoryEnum.PLAN.getValue();
    // 主页上面的请假条
    public static final int TYPE_HOME_QJ = (NAVBAR_HOME_ID << 16) + CategoryEnum.LEAVE.getValue();
    // 主页上面班级相册
    public static final int TYPE_HOME_BJXC = (NAVBAR_HOME_ID << 16) + CategoryEnum.CLASS_PHOTO.getValue();
    // 主页上面的开放课堂
    public static final int TYPE_HOME_KFKT = (NAVBAR_HOME_ID << 16) + CategoryEnum.OPEN_CLASS.getValue();
    // 主页上面的访客系统
    public static final int TYPE_HOME_FKXT = (NAVBAR_HOME_ID << 16) + CategoryEnum.VISITSIGN.getValue();
    // 主页上面的班级评价
    public static final int TYPE_HOME_BJPJ = (NAVBAR_HOME_ID << 16) + CategoryEnum.APPRISE.getValue();

    // 我的评论和点赞
    public static final int TYPE_ME_PLZ = (NAVBAR_ME_ID << 16) + CategoryEnum.MESSAGE_COMMENT_PRAISE.getValue();
    // 我的活动
    public static final int TYPE_ME_HD = (NAVBAR_ME_ID << 16) + CategoryEnum.MESSAGE_ACTIVITY.getValue();

    /**
     * Bounds for home badge types; a range check against them covers every home type only when the
     * notice value is the lowest and the class evaluation value the highest of the home
     * categories.
     */
    public static final int CATEGORY_NAV_HOME_MIN = BadgeNumber.TYPE_HOME_TZ;
    public static final int CATEGORY_NAV_HOME_MAX = BadgeNumber.TYPE_HOME_BJPJ;

    /**
     * Bounds for me badge types, with activity at the low end and comment and praise at the high
     * end, under the same condition on category values.
     */
    public static final int CATEGORY_NAV_ME_MIN = BadgeNumber.TYPE_ME_HD;
    public static final int CATEGORY_NAV_ME_MAX = BadgeNumber.TYPE_ME_PLZ;

    // 数据库主键
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "type")
    private long type;

    // 数据库字段(数量)
    @ColumnInfo(name = "count")
    private long count;

    // 数据库字段(显示模式)
    @ColumnInfo(name = "display_mode")
    private int displayMode;

    // 对应类型的枚举
    @ColumnInfo(name = "module")
    private int module;

    /**
     * Owner of the count; it is not part of the primary key, so it does not tell rows apart.
     */
    @ColumnInfo(name = "user_code")
    private String userCode;

    /**
     * Packs a tab id and a category id into one key: tab 1 and category 3 give 65536 + 3 = 65539.
     * Tab ids of 32768 or more overflow int, and a category id of 65536 or more spills into the
     * tab bits; the result is boxed as an Integer.
     */
    public static Integer getType(int navbarId, int categoryId) {
        return (navbarId << 16) + categoryId;
    }

    /**
     * Returns null when the module code matches no category; otherwise it builds a row with the
     * given user, module and count and picks its type by category. Every case below sets the dot
     * display mode, never the number mode.
     */
    public static BadgeNumber getBadgeNumber(String userCode, int module, int count) {
        BadgeNumber badgeNumber = null;
        CategoryEnum categoryEnum = CategoryEnum.get(module);
        if (categoryEnum != null) {
            badgeNumber = new BadgeNumber();
            badgeNumber.setUserCode(userCode);
            badgeNumber.setModule(module);
            // The int count widens to the long column.
            badgeNumber.setCount(count);
            switch (categoryEnum) {
                case NOTICE:
                    // 主页上面的通知
                    badgeNumber.setType(BadgeNumber.TYPE_HOME_TZ);
                    badgeNumber.setDisplayMode(BadgeNumber.DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case ATTENDANCE:
                    // 主页上面的考勤
                    badgeNumber.setType(BadgeNumber.TYPE_HOME_KQ);
                    badgeNumber.setDisplayMode(BadgeNumber.DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case FOOD:
                    // 主页上面的食谱
                    badgeNumber.setType(BadgeNumber.TYPE_HOME_SP);
                    badgeNumber.setDisplayMode(BadgeNumber.DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case PLAN:
                    // 主页上面的周计划
                    badgeNumber.setType(BadgeNumber.TYPE_HOME_ZJH);
                    badgeNumber.setDisplayMode(BadgeNumber.DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case LEAVE:
                    // 主页上面的请假条
                    badgeNumber.setType(BadgeNumber.TYPE_HOME_QJ);
                    badgeNumber.setDisplayMode(BadgeNumber.DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case CLASS_PHOTO:
                    // 主页上面班级相册
                    badgeNumber.setType(BadgeNumber.TYPE_HOME_BJXC);
                    badgeNumber.setDisplayMode(BadgeNumber.DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case OPEN_CLASS:
                    // 主页上面的开放课堂
                    badgeNumber.setType(BadgeNumber.TYPE_HOME_KFKT);
                    badgeNumber.setDisplayMode(BadgeNumber.DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case VISITSIGN:
                    // 主页上面的访客系统
                    badgeNumber.setType(BadgeNumber.TYPE_HOME_FKXT);
                    badgeNumber.setDisplayMode(BadgeNumber.DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case APPRISE:
                    // 主页上面的班级评价
                    badgeNumber.setType(BadgeNumber.TYPE_HOME_BJPJ);
                    badgeNumber.setDisplayMode(BadgeNumber.DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case MESSAGE_ACTIVITY:
                    // 我的活动
                    badgeNumber.setType(BadgeNumber.TYPE_ME_HD);
                    badgeNumber.setDisplayMode(BadgeNumber.DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                case MESSAGE_COMMENT_PRAISE:
                    // 我的评论和点赞
                    badgeNumber.setType(BadgeNumber.TYPE_ME_PLZ);
                    badgeNumber.setDisplayMode(BadgeNumber.DISPLAY_MODE_ON_PARENT_DOT);
                    break;
                // A recognised category with no badge slot returns null, dropping the object
                // already filled above.
                default:
                    return null;
            }
        }
        // Null here means the category lookup failed.
        return badgeNumber;
    }

    public long getType() {
        return type;
    }

    /**
     * Takes a long while the type constants are int, so they widen without loss.
     */
    public void setType(long type) {
        this.type = type;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * No check is made, so any int can be stored besides the two declared modes.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
