/*
 * Stores the logged-in account's fields in the app's default SharedPreferences under fixed string
 * keys, removes them again, and reads a few of them back. saveAccount, clearAccount and the
 * getters must use the same key strings, since a key spelled differently in one place is never
 * found by the others.
 */
package com.elbevik.app.child.modules.find.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbevik.app.child.modules.frame.model.XueQuAccount;
import com.elbevik.app.library.support.util.SharedPreferencesUtil;

public class AccountPrefs {

    /**
     * A null account writes nothing and leaves any earlier values in place.
     */
    public static void saveAccount(Context context, XueQuAccount entity) {
        if (entity == null)
            return;
        SharedPreferences.Editor editor = SharedPreferencesUtil.getPreferences(context).edit();
        try {
            // Each value is committed as soon as it is put, so an exception partway through leaves
            // the keys already written stored and skips the rest.
            editor.putString("xuequ.account.userid",
                    entity.getUserid()).commit();
            editor.putString("xuequ.account.truename",
                    entity.getTruename()).commit();
            editor.putString("xuequ.account.grade", entity.getGrade()).commit();
            editor.putString("xuequ.account.babypic",
                    entity.getBabypic()).commit();
            editor.putString("xuequ.account.babyname",
                    entity.getBabyname()).commit();
            editor.putString("xuequ.account.sex", entity.getSex()).commit();
            editor.putString("xuequ.account.casteid", entity.getCasteid())
                    .commit();
            editor.putString("xuequ.account.syscore", entity.getSyscore())
                    .commit();
            editor.putString("xuequ.account.vip", entity.getVip()).commit();
            editor.putString("xuequ.account.payendtime",
                    entity.getPayendtime()).commit();
            editor.putString("xuequ.account.haveprize",
                    entity.getHaveprize()).commit();
            editor.putString("xuequ.account.allscore",
                    entity.getAllscore()).commit();
            editor.putString("xuequ.account.nextscore",
                    entity.getNextscore()).commit();
            editor.putString("xuequ.account.usertype",
                    entity.getUsertype()).commit();
            editor.putString("xuequ.account.schoolname",
                    entity.getSchoolname()).commit();
            editor.putString("xuequ.account.schoolcode",
                    entity.getSchoolcode()).commit();
            editor.putString("xuequ.account.classid", entity.getClassid())
                    .commit();
            editor.putString("xuequ.account.teapower",
                    entity.getTeapower()).commit();
            editor.putString("xuequ.account.xxtclasscode",
                    entity.getXxtclasscode()).commit();
            editor.putString("xuequ.account.stuclass",
                    entity.getStuclass()).commit();
            // The editor is reused for every put; each commit writes what has been put since the
            // previous commit.
            editor.putString("xuequ.account.daynum",
                    entity.getDaynum()).commit();
        } catch (Exception e) {
            // saving is best effort
        }
    }

    /**
     * Removes all the keys that saveAccount writes with a single commit, after which every getter
     * returns its empty-string default.
     */
    public static void clearAccount(Context context) {
        SharedPreferences.Editor editor = SharedPreferencesUtil.getPreferences(context).edit();
        editor.remove("xuequ.account.userid");
        editor.remove("xuequ.account.truename");
        editor.remove("xuequ.account.grade");
        editor.remove("xuequ.account.babypic");
        editor.remove("xuequ.account.babyname");
        editor.remove("xuequ.account.sex");
        editor.remove("xuequ.account.casteid");
        editor.remove("xuequ.account.syscore");
        editor.remove("xuequ.account.vip");
        editor.remove("xuequ.account.payendtime");
        editor.remove("xuequ.account.haveprize");
        editor.remove("xuequ.account.allscore");
        editor.remove("xuequ.account.nextscore");
        editor.remove("xuequ.account.usertype");
        editor.remove("xuequ.account.schoolname");
        editor.remove("xuequ.account.schoolcode");
        editor.remove("xuequ.account.classid");
        editor.remove("xuequ.account.teapower");
        editor.remove("xuequ.account.xxtclasscode");
        editor.remove("xuequ.account.stuclass");
        editor.remove("xuequ.account.daynum");
        editor.commit();
    }

    /**
     * Returns an empty string when no account has been saved or after clearAccount, so callers
     * should check for empty rather than null.
     */
    public static String getUserId(Context context) {
        return SharedPreferencesUtil.get(context, "xuequ.account.userid", "");
    }

    /**
     * Same empty-string default as getUserId.
     */
    public static String getSchoolCode(Context context) {
        return SharedPreferencesUtil.get(context, "xuequ.account.schoolcode", "");
    }

    public static String getGrade(Context context) {
        return SharedPreferencesUtil.get(context, "xuequ.account.grade", "");
    }

    /**
     * 获取班级id
     *
     * @param context 上下文
     * @return 班级id
     */
    public static String getClassId(Context context) {
        return SharedPreferencesUtil.get(context, "xuequ.account.classid", "");
    }

    /**
     * 获取真实姓名
     *
     * @param context 上下文
     * @return 返回姓名
     */
    public static String getTrueName(Context context) {
        return SharedPreferencesUtil.get(context, "xuequ.account.truename", "");
    }

    /**
     * 获取用户头像
     *
     * @param context 上下文
     * @return 头像的url
     */
    public static String getBabyPic(Context context) {
        return SharedPreferencesUtil.get(context, "xuequ.account.babypic", "");
    }

}
