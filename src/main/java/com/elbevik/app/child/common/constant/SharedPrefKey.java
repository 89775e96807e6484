/*
 * Holds the string keys under which the app stores small values, such as login type, device id,
 * version flags and ad state, in key-value storage. Keys containing %s are templates: each %s has
 * to be filled, for example with String.format, before use, so one template gives a separate key
 * per user or per argument. The remaining keys are used exactly as written.
 */
package com.elbevik.app.child.common.constant;

import java.io.Serializable;

public class SharedPrefKey implements Serializable {

    public static final String ACCOUNT_NEW_VERSION = "app.newVersion";
    public static final String ACCOUNT_UPDATE_VERSION = "app.updateVersion";
    /**
     * 用户登录方式
     */
    public static final String ACCOUNT_LOGN_TYPE = "account_logn_type";

    /**
     * 模拟登录
     */
    public static final String ACCOUNT_SIMULATE_LOGIN_TYPE = "account_simulate_login_type";

    /**
     * 评价对象类型
     */
    public static final String APPRAISE_SCORE_TYPE = "appraise_score_type";

    /**
     * 描述：缓存设备ID.
     *
     */
    public static final String REQUEST_DEVICE_ID = "device_id";

    /**
     * 描述：缓存头像oss更新时间.
     *
     */
    public static final String AVATAR_CHANGE_TIME = "avatar.change.time";

    /**
     * 描述：缓存是否有数据需要上传.
     *
     */
    public static final String REQUEST_UPLOAD_QUEUE_LIST_HAS_DATA = "user_%s.upload.queue.list.has.data";

    /**
     * 描述：缓存是否停止心跳.
     *
     */
    public static final String REQUEST_STOP_HEART = "stop_heart";

    /**
     * 个人页顶部背景
     */
    public static String PERSONAL_HEADER_BG = "personal_header_bg";


    /**
     * The trailing dot makes this a prefix rather than a complete key: appending a suffix s gives
     * "category.version." + s, one key per suffix.
     */
    public static final String CATEGORY_VERSION = "category.version.";
    public static final String CATEGORY_NEED_UPDATE = "category.need.update";
    /*萤石云*/
    public static final String EZVIZ_ACCESS_TOKEN = "ezviz.accessToken";
    public static final String EZVIZ_USER_ID = "ezviz.userId";
    public static final String WEEK_PLAN_SEND_SMS = "week_plan_send_sms";
    public static final String GROW_PATH_SEND_SMS = "grow_path_send_sms";

    public static final String RECIPE_SEND_SMS = "recipe_send_sms";

    /**
     * Filling the one placeholder with 42 gives "user_42_has_class".
     */
    public static final String REQUEST_USER_HAS_CLASS = "user_%s_has_class";
    /**
     * 选择角色
     */
    public static final String USER_SELECT_ROLE = "user_%s.select.role";


    /**
     * 用户流量设置开关
     */
    public static final String USER_USE_NETWORK = "user_%s.setting.setUseNetwork";


    /**
     * Both placeholders need arguments: String.format(SYNC_USER_UNREAD_COUNT_TIME, 7, 3) gives
     * "user_7_3.sync_unread_count_lasttime", while passing only one argument throws
     * MissingFormatArgumentException.
     */
    public static final String SYNC_USER_UNREAD_COUNT_TIME = "user_%s_%s.sync_unread_count_lasttime";


    /**
     * The %s sits at the end, so filling it with 42 gives "user_priv_list_42".
     */
    public static String USER_PRIV_LIST = "user_priv_list_%s";

    public static String USER_NAVIGATIONBAR = "user_navationbar_%s";

    /**
     * Unlike USER_PRIV_LIST just above, this value has no placeholder and is a single fixed
     * string.
     */
    public static String USER_PRIV_ID = "UserPrivList";

    public static String USER_NAVIGATIONBAR_ID = "UserNavigationBar";

    /******************************************************************
     * 广告
     *****************************************************************/
    //app广告版本
    public static String AD_VERSION = "user_ad_version_%s";

    /**
     * Filled the same way as AD_VERSION, for example "user_ad_version_same_42" for an argument of
     * 42.
     */
    public static String AD_VERSION_SAME = "user_ad_version_same_%s";

    public static String CLOSE_HOME_AD = "user_close_home_ad_%s";
}
