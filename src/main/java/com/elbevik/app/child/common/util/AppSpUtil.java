/*
 * Static helpers that read and write app settings and cached values. Most go through
 * SharedPreferencesUtil, using a fixed key string, a key from SharedPrefKey, or a key formatted
 * with a user id so that each account keeps its own value. The navigation bar and function
 * privilege strings go instead to MMKV stores opened by id. Every SharedPreferencesUtil read
 * passes a default value, so a getter returns something sensible before its setter has ever run.
 * Some calls depend on order: setSameAdVersion must run before setAdVersion, and getDeviceId gives
 * a stable id only after storeDeviceId.
 */
package com.elbevik.app.child.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.SharedPrefKey;
import com.elbevik.app.child.modules.timeline.model.FilterUserRole;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.SharedPreferencesUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.tencent.mmkv.MMKV;

import java.util.UUID;

public class AppSpUtil {
    /**
     * Private constructor, because every member of this class is static.
     */
    private AppSpUtil() {
    }

    /**
     * Opens the MMKV instance for the given id on each call; this class keeps no cached instance.
     */
    private static MMKV getMMKV(String mmkvId) {
        return MMKV.mmkvWithID(mmkvId);
    }


    /**
     * 设置最后一次加载数据时间
     *
     * @param context
     * @param key
     * @param time
     */
    public static void setTime(Context context, String key, long time) {
        // Stores under the caller's own key; getLastSaveTime must use the same key, and it reads 0
        // when nothing was stored.
        SharedPreferencesUtil.put(context, key, time);
    }

    /**
     * 获取上次加载数据时间
     *
     * @param context
     * @return
     */
    public static long getLastSaveTime(Context context, String key) {
        return SharedPreferencesUtil.get(context, key, 0L);
    }


    /**
     * 保存个人空间主页背景
     *
     * @param context
     * @param userid
     * @param filepath
     */
    public static void setPersonalHeaderBg(Context context, String userid, String filepath) {
        // Writes only when userid is non-empty, so an empty id leaves stored values untouched; the
        // key is the PERSONAL_HEADER_BG prefix with the id appended.
        if (!StringUtil.isEmpty(userid))
            SharedPreferencesUtil.put(context, SharedPrefKey.PERSONAL_HEADER_BG + userid, filepath);
    }

    /**
     * 获取个人空间主页背景
     *
     * @param context
     * @param userid
     */
    public static String getPersonalHeaderBg(Context context, String userid) {
        // Mirrors the setter: an empty userid returns "" without reading, and a missing entry also
        // reads as "".
        if (!StringUtil.isEmpty(userid)) {
            return SharedPreferencesUtil.get(context, SharedPrefKey.PERSONAL_HEADER_BG + userid, "");
        }
        return "";
    }


    /**
     * 设置 成长轨迹(ICON)发布短信开关
     *
     * @param isOn true:开启 false:关闭
     */
    public static void setGrowPathPublishSms(Context context, boolean isOn) {
        SharedPreferencesUtil.put(context, "grow_path_send_sms", isOn);
    }

    /**
     * 获取 成长轨迹(ICON)发布短信开关
     *
     * @return true:开启 false:关闭
     */
    public static boolean getGrowPathPublishSms(Context context) {
        // Defaults differ by feature: the growth path SMS switch reads false until set, while the
        // recipe and week plan switches read true.
        return SharedPreferencesUtil.get(context, "grow_path_send_sms", false);
    }

    /**
     * 设置营养食谱发布短信开关
     *
     * @param isOn true:开启 false:关闭
     */
    public static void setRecipePublishSms(Context context, boolean isOn) {
        SharedPreferencesUtil.put(context, "recipe_send_sms", isOn);
    }

    /**
     * 获取营养食谱发布短信开关
     *
     * @return true:开启 false:关闭
     */
    public static boolean getRecipePublishSms(Context context) {
        return SharedPreferencesUtil.get(context, "recipe_send_sms", true);
    }

    /**
     * 设置周计划发布短信开关
     *
     * @param isOn true:开启 false:关闭
     */
    public static void setWeekPlanPublishSms(Context context, boolean isOn) {
        SharedPreferencesUtil.put(context, "week_plan_send_sms", isOn);
    }

    /**
     * 获取周计划发布短信开关
     *
     * @return true:开启 false:关闭
     */
    public static boolean getWeekPlanPublishSms(Context context) {
        return SharedPreferencesUtil.get(context, "week_plan_send_sms", true);
    }

    /**
     * 语音设置
     */
    public static boolean getPrefKeyIaShow(Context context) {
        // The key comes from the string resource pref_key_iat_show, so changing that resource
        // changes which stored entry is read; the default is true.
        return SharedPreferencesUtil.get(context, context.getResources().getString(R.string.pref_key_iat_show), true);
    }

    /**
     * read iat setting from prefences file
     *
     * @param context
     * @return the language of recognizer
     */
    public static String getIatLanguagePreference(Context context) {
        return SharedPreferencesUtil.get(context, "iat_language_preference", "mandarin");
    }

    public static String getIatVadbosPreference(Context context) {
        // These speech settings are kept as strings, including the numeric ones, so callers must
        // parse the result; each getter has its own default.
        return SharedPreferencesUtil.get(context, "iat_vadbos_preference", "4000");
    }

    public static String getIatVadeosPreference(Context context) {
        return SharedPreferencesUtil.get(context, "iat_vadeos_preference", "1000");
    }

    public static String getIatPuncPreference(Context context) {
        return SharedPreferencesUtil.get(context, "iat_punc_preference", "1");
    }

    /**
     * 保存上一个筛选对象
     *
     * @param context
     * @return
     */
    public static boolean setLastFilterRole(Context context, String uid, FilterUserRole role) {
        // A null role returns false without writing, so any role saved earlier for this uid stays
        // in place.
        if (role == null) {
            return false;
        }
        // The role is stored as its JSON text under a key built from uid, where a null uid is
        // formatted as "null"; the result of the put is returned to the caller.
        return SharedPreferencesUtil.put(context, String.format("user_%s.select.role", uid), JSON.toJSONString(role));
    }

    /**
     * 获取上一个筛选对象
     *
     * @param context
     * @return
     */
    public static FilterUserRole getLastFilterRole(Context context, String uid) {
        FilterUserRole lastFilterUser = null;
        // Any exception while reading or parsing is logged and the method returns null, so callers
        // must handle a null role.
        try {
            lastFilterUser = JSONObject.parseObject(SharedPreferencesUtil.get(context, String.format("user_%s.select.role", uid), ""), FilterUserRole.class);
        } catch (Exception e) {
            Log.d("sp", Log.getStackTraceString(e));
        }
        return lastFilterUser;
    }


    /**
     * 保存用户头像修改时间
     */
    public static void setAvatarChangeTime(Context context, long time) {
        // ImageGlideOptionsUtil reads this value into avatar cache signatures, so writing a new
        // time makes Glide load avatars under a new cache key.
        SharedPreferencesUtil.put(context, "avatar.change.time", time);
    }

    public static long getAvatarChangeTime(Context context) {
        return SharedPreferencesUtil.get(context, "avatar.change.time", 0L);
    }


    /**
     * 缓存是否启用wifi上传
     *
     * @return
     */
    public static void setUseNetWorkUpload(Context context, String uid, boolean isUse) {
        SharedPreferencesUtil.put(context, String.format("user_%s.setting.setUseNetwork", uid), isUse);
    }

    public static boolean getUseNetWorkUpload(Context context, String uid) {
        // Per-user flag that reads true until that user turns it off.
        return SharedPreferencesUtil.get(context, String.format("user_%s.setting.setUseNetwork", uid), true);
    }


    /**
     * 是否上传队列中有数据
     *
     * @param context
     * @param isHasData
     */
    public static void setUploadQueueListHasData(Context context, boolean isHasData, String userId) {
        // The key embeds userId, so each account tracks its own queue flag, which reads false
        // until set.
        SharedPreferencesUtil.put(context, String.format("user_%s.upload.queue.list.has.data", userId), isHasData);
    }

    public static boolean getUploadQueueListHasData(Context context, String userId) {
        return SharedPreferencesUtil.get(context, String.format("user_%s.upload.queue.list.has.data", userId), false);
    }


    /**
     * 是否停止心跳
     *
     * @param context
     * @param stopHeart
     */
    public static void setStopHeart(Context context, boolean stopHeart) {
        SharedPreferencesUtil.put(context, "stop_heart", stopHeart);
    }

    public static boolean getStopHeart(Context context) {
        return SharedPreferencesUtil.get(context, "stop_heart", false);
    }

    public static void storeDeviceId(Context context, String deviceId) {
        SharedPreferencesUtil.put(context, "device_id", deviceId);
    }

    public static String getDeviceId(Context context) {
        // The random UUID is only the default and is not written here, so until storeDeviceId
        // runs, each call returns a different id.
        return SharedPreferencesUtil.get(context, "device_id", UUID.randomUUID().toString());
    }

    public static void setHasClass(Context context, int hasClass, String userId) {
        // Stored as an int, not a boolean; reads 0 until set.
        SharedPreferencesUtil.put(context, String.format("user_%s_has_class", userId), hasClass);
    }

    public static int getHasClass(Context context, String userId) {
        return SharedPreferencesUtil.get(context, String.format("user_%s_has_class", userId), 0);
    }


    /**
     * 获取用户消息未读数上次同步时间
     *
     * @param context
     * @return
     */
    public static long getUserUnreadCountSyncTime(Context context, String uid, String clientId) {
        // The key combines uid and clientId, so each pair keeps its own time; with no stored value
        // the result is DateUtil.now() at call time.
        return SharedPreferencesUtil.get(context, String.format("user_%s_%s.sync_unread_count_lasttime", uid, clientId),
                DateUtil.now());
    }

    /**
     * 设置用户消息未读数上次同步时间
     *
     * @param context
     */
    public static void setUserUnreadCountSyncTime(Context context, String uid, String clientId, long time) {
        SharedPreferencesUtil.put(context, String.format("user_%s_%s.sync_unread_count_lasttime", uid, clientId), time);
    }


    /**
     * 设置启动广告版本号
     *
     * @param context
     * @param userId
     * @param version
     */
    public static void setAdVersion(Context context, String userId, String version) {
        // SharedPrefKey.AD_VERSION is a format pattern filled with userId, so versions are kept
        // per user.
        SharedPreferencesUtil.put(context, String.format(SharedPrefKey.AD_VERSION, userId), version);
    }

    public static String getAdVersion(Context context, String userId) {
        return SharedPreferencesUtil.get(context, String.format(SharedPrefKey.AD_VERSION, userId), "");
    }

    /**
     * 设置版本号是否一致
     *
     * @param context
     * @param userId
     * @param version
     */
    public static void setSameAdVersion(Context context, String userId, String version) {
        // Reads the version stored for this user before any update, so this must run before
        // setAdVersion stores the new one; run afterwards, it would compare the version with
        // itself.
        String lastVersion = getAdVersion(context, userId);

        boolean isSame = false;
        // Nothing stored yet counts as different. Example: stored "" gives false; stored "5" with
        // version "5" gives true; stored "5" with version "6" gives false.
        if (TextUtils.isEmpty(lastVersion)) {
            isSame = false;
        } else {
            isSame = lastVersion.equals(version);
        }
        SharedPreferencesUtil.put(context, String.format(SharedPrefKey.AD_VERSION_SAME, userId), isSame);
    }

    public static boolean isSameAdVersion(Context context, String userId) {
        // Returns the flag saved by setSameAdVersion, or false if that never ran for this user.
        return SharedPreferencesUtil.get(context, String.format(SharedPrefKey.AD_VERSION_SAME, userId), false);
    }


    /**
     * 设置是否关闭首页广告
     *
     * @param context
     * @param userId
     * @param isClose
     */
    public static void setCloseHomeAd(Context context, String userId, boolean isClose) {
        SharedPreferencesUtil.put(context, String.format(SharedPrefKey.CLOSE_HOME_AD, userId), isClose);
    }

    public static boolean isCloseHomeAd(Context context, String userId) {
        return SharedPreferencesUtil.get(context, String.format(SharedPrefKey.CLOSE_HOME_AD, userId), false);
    }


    /**
     * 保存底部一级导航
     *
     * @param context
     * @param userId
     * @param navigationbar 导航
     */
    public static boolean storeUserNavigationBar(Context context, String userId, String navigationbar) {

        // Any exception during the MMKV write is swallowed and reported only as false.
        try {
            getMMKV(SharedPrefKey.USER_NAVIGATIONBAR_ID).encode(String.format(SharedPrefKey.USER_NAVIGATIONBAR, userId), navigationbar);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取底部一级导航
     *
     * @param context
     * @param userId
     * @return
     */
    public static String getUserNavigationbar(Context context, String userId) {
        String navigationbar = null;
        try {
            // The result stays null when the key is absent or the read throws.
            navigationbar = getMMKV(SharedPrefKey.USER_NAVIGATIONBAR_ID).decodeString(String.format(SharedPrefKey.USER_NAVIGATIONBAR, userId));
        } catch (Exception e) {

        }
        return navigationbar;
    }

    /**
     * 保存功能权限
     *
     * @param context
     * @param userId
     * @param priv
     */
    public static boolean storeUserPrivList(Context context, String userId, String priv) {

        try {
            // Privileges live in their own MMKV store, separate from the navigation bar store.
            getMMKV(SharedPrefKey.USER_PRIV_ID).encode(String.format(SharedPrefKey.USER_PRIV_LIST, userId), priv);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * 删除功能权限
     */
    public static boolean removeUserPrivList(Context context, String userId) {

        try {
            // Returns true whenever the removal call does not throw; false comes only from an
            // exception.
            getMMKV(SharedPrefKey.USER_PRIV_ID).removeValueForKey(String.format(SharedPrefKey.USER_PRIV_LIST, userId));
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    public static String getUserPrivList(Context context, String userId) {
        String priv = null;
        try {
            // Null when nothing is stored for this user or the read throws.
            priv = getMMKV(SharedPrefKey.USER_PRIV_ID).decodeString(String.format(SharedPrefKey.USER_PRIV_LIST, userId));
        } catch (Exception e) {

        }
        return priv;
    }


    /**
     * 点评提交类型
     *
     * @param context
     * @param type
     */
    public static void setAppraiseScoreType(Context context, int type) {
        SharedPreferencesUtil.put(context, "appraise_score_type", type);
    }

    public static int getAppraiseScoreType(Context context) {
        // Defaults to 1 when no type has been saved.
        return SharedPreferencesUtil.get(context, "appraise_score_type", 1);
    }

    /**
     * 当前客户端是否老师端（园长/老师身份）
     */
    public static boolean isAppClientTeacher(Context context) {
        // Delegates to AccountPreferences; nothing is read from this class's keys.
        return com.elbevik.app.child.modules.common.cache.AccountPreferences.isMainRole(context);
    }

    /**
     * 当前客户端是否家长端
     */
    public static boolean isAppClientParent(Context context) {
        return com.elbevik.app.child.modules.common.cache.AccountPreferences.isOtherRole(context);
    }

    // 周计划/食谱列表需要刷新（发布、删除后）
    public static void setWeekPlanListRefreshState(Context context, boolean refresh) {
        // Each refresh flag reads false until set and stays true until something writes false, so
        // the screen that handles the refresh must clear it.
        SharedPreferencesUtil.put(context, "week_plan_list_refresh", refresh);
    }

    public static boolean getWeekPlanListNeedRefresh(Context context) {
        return SharedPreferencesUtil.get(context, "week_plan_list_refresh", false);
    }

    public static void setWeekPlanDelRefreshState(Context context, boolean refresh) {
        SharedPreferencesUtil.put(context, "week_plan_del_refresh", refresh);
    }

    public static boolean getWeekPlanDelNeedRefresh(Context context) {
        return SharedPreferencesUtil.get(context, "week_plan_del_refresh", false);
    }

    public static void setRecipeListRefreshState(Context context, boolean refresh) {
        SharedPreferencesUtil.put(context, "recipe_list_refresh", refresh);
    }

    public static boolean getRecipeListNeedRefresh(Context context) {
        return SharedPreferencesUtil.get(context, "recipe_list_refresh", false);
    }

    public static void setRecipeDelRefreshState(Context context, boolean refresh) {
        SharedPreferencesUtil.put(context, "recipe_del_refresh", refresh);
    }

    public static boolean getRecipeDelNeedRefresh(Context context) {
        return SharedPreferencesUtil.get(context, "recipe_del_refresh", false);
    }

    // 头像改变后需要刷新
    public static boolean getRefreshAvatar(Context context) {
        // Reads false until something writes true under refresh_avatar.
        return SharedPreferencesUtil.get(context, "refresh_avatar", false);
    }

    public static void removeRefreshAvatar(Context context) {
        // Clears the flag by writing false rather than removing the key, so later reads see false.
        SharedPreferencesUtil.put(context, "refresh_avatar", false);
    }

    // 门户首页背景图
    public static void setPortalImageBg(Context context, String url) {
        SharedPreferencesUtil.put(context, "portal_image_bg", url);
    }

    public static String getPortalImageBg(Context context) {
        return SharedPreferencesUtil.get(context, "portal_image_bg", "");
    }

    // 蓝牙体温计：是否使用、是否已连接
    public static void setUseBluetooth(Context context, boolean use) {
        SharedPreferencesUtil.put(context, "use_bluetooth", use);
    }

    public static boolean getUseBluetooh(Context context) {
        // Reads the same use_bluetooth key that setUseBluetooth writes; false until set.
        return SharedPreferencesUtil.get(context, "use_bluetooth", false);
    }

    public static void setBluetoothConnect(Context context, boolean connected) {
        // The connection state is persisted, so a value written before the app stopped is still
        // read on the next start.
        SharedPreferencesUtil.put(context, "bluetooth_connect", connected);
    }

    public static boolean getBluetoothConnect(Context context) {
        return SharedPreferencesUtil.get(context, "bluetooth_connect", false);
    }

}
