/*
 * Persists the signed-in account, its role and permission flags, server-supplied config URLs and a
 * few app-wide markers in the app's shared preferences. It does this through static methods that
 * read or write named keys via SharedPreferencesUtil. saveAccount writes an Account field by field
 * and loadAccount rebuilds one from the same keys, while the single-value getters read those keys
 * with their own defaults, so a key must be spelled alike in the writer, the readers and
 * clearAccount. The stored identity code drives the role predicates, and the album checks near the
 * end are built from them. Login state comes either from the simulated-login success flag or from
 * the presence of a mail number and a user code, and clearAccount removes most account keys on
 * sign-out while leaving the credentials and the last-login snapshots in place.
 */
package com.elbevik.app.child.modules.common.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.constant.enums.LoginModeEnum;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.Config;
import com.elbevik.app.child.modules.account.model.UserAccountRule;
import com.elbevik.app.child.modules.account.model.Version;
import com.elbevik.app.child.modules.common.model.ConfigInfo;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.util.SharedPreferencesUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The class holds no fields; every method goes straight to the preference store, so two calls can
 * only share data through the keys they name.
 */
public class AccountPreferences {
    /**
     * The token is stored under a key outside the account.* group, and clearAccount does not
     * remove it.
     */
    public static boolean saveEzvizAccessToken(Context context, String accessToken) {
        return SharedPreferencesUtil.put(context, "ezviz.accessToken", accessToken);
    }

    public static boolean saveEzvizUserId(Context context, String userId) {
        return SharedPreferencesUtil.put(context, "ezviz.userId", userId);
    }

    /**
     * Returns an empty string until the paired save method has run.
     */
    public static String getEzvizAccessToken(Context context) {
        return SharedPreferencesUtil.get(context, "ezviz.accessToken", "");
    }

    public static String getEzvizUserId(Context context) {
        return SharedPreferencesUtil.get(context, "ezviz.userId", "");
    }

    /**
     * Reads a fixed string resource rather than preferences, so the value comes with the app build
     * and cannot be changed at run time through this class.
     */
    public static String getEzvizDevelopAccount(Context context) {
        return context.getString(R.string.EZVIZ_DEVELOP_ACCOUNT);
    }

    /**
     * The username is always overwritten, but an empty password is skipped, so saving again with a
     * blank password keeps the one stored before; savePassword, by contrast, writes whatever it is
     * given.
     */
    public static void saveCredentials(Context context, String username, String password) {
        SharedPreferencesUtil.put(context, "account.yhm", username);
        if (!StringUtil.isEmpty(password)) {
            SharedPreferencesUtil.put(context, "account.mm", password);
        }
    }

    /** 引导页已看过（按版本号记录） */
    public static boolean saveGuideShown(Context context) {
        // Records the running version code rather than a plain true, so the record is tied to the
        // version that was current when it was saved.
        return SharedPreferencesUtil.put(context, "app.guideShownVersion", DeviceUtils.getVersionCode(context));
    }

    public static String getUsername(Context context) {
        return SharedPreferencesUtil.get(context, "account.yhm", "");
    }

    public static String getPassword(Context context) {
        return SharedPreferencesUtil.get(context, "account.mm", "");
    }

    public static boolean savePassword(Context context, String password) {
        return SharedPreferencesUtil.put(context, "account.mm", password);
    }

    /**
     * Reads the same key as getRealName.
     */
    public static String getTrueName(Context context) {
        return SharedPreferencesUtil.get(context, "account.TrueName", "");
    }

    /**
     * Whatever the parameter is called, the value goes to the Avatar key and is read back by
     * getAvatar.
     */
    public static boolean saveAvatar(Context context, String realName) {
        return SharedPreferencesUtil.put(context, "account.Avatar", realName);
    }

    public static String getSchoolCode(Context context) {
        return SharedPreferencesUtil.get(context, "account.SchoolCode", "");
    }

    public static String getSchoolFunCode(Context context) {
        return SharedPreferencesUtil.get(context, "account.SchoolFunCode", "");
    }

    public static String getUserCode(Context context) {
        return SharedPreferencesUtil.get(context, "account.UserCode", "");
    }

    /**
     * Zero when no account has been saved yet.
     */
    public static int getUserType(Context context) {
        return SharedPreferencesUtil.get(context, "account.UserType", 0);
    }

    public static String getClassCode(Context context) {
        return SharedPreferencesUtil.get(context, "account.ClassCode", "");
    }

    /**
     * The fallback here is 3, not the -1 that getIdentity uses, but both give false when nothing
     * is stored because neither default equals 5.
     */
    public static boolean isIdentityFive(Context context) {
        return SharedPreferencesUtil.get(context, "account.Identity", 3) == 5;
    }

    public static String getRealName(Context context) {
        return SharedPreferencesUtil.get(context, "account.TrueName", "");
    }

    public static String getClassName(Context context) {
        return SharedPreferencesUtil.get(context, "account.ClassName", "");
    }

    public static String getAvatar(Context context) {
        return SharedPreferencesUtil.get(context, "account.Avatar", "");
    }

    public static String getSchoolType(Context context) {
        return SharedPreferencesUtil.get(context, "account.SchoolType", "");
    }

    public static String getSchoolName(Context context) {
        return SharedPreferencesUtil.get(context, "account.SchoolName", "");
    }

    public static String getMailNum(Context context) {
        return SharedPreferencesUtil.get(context, "account.MailNum", "");
    }

    /**
     * Identities 1, 2, 5 and 6 count as main role; 3, 4, 7 and a missing identity (-1) do not.
     * isIdentityGroupOne applies the same set to a value passed in.
     */
    public static boolean isMainRole(Context context) {
        return isIdentityTwoFiveSix(context) ||
                isIdentityOne(context);
    }

    /**
     * Covers identities 3, 4 and 7, the same set as isIdentityGroupTwo and
     * isIdentityThreeFourSeven; an identity falls in at most one of this and isMainRole, and -1 or
     * an unlisted code falls in neither.
     */
    public static boolean isOtherRole(Context context) {
        return isIdentityFour(context) || isIdentityThreeOrSeven(context);
    }

    public static boolean isIdentityOne(Context context) {
        return getIdentity(context) == 1;
    }

    public static boolean isIdentityTwoFiveSix(Context context) {
        int identity = getIdentity(context);
        return identity == 2 || identity == 5 || identity == 6;
    }

    public static boolean isIdentityTwoOrFive(Context context) {
        int identity = getIdentity(context);
        return identity == 2 || identity == 5;
    }

    public static boolean isIdentitySix(Context context) {
        return getIdentity(context) == 6;
    }

    public static boolean isIdentityThreeOrSeven(Context context) {
        int identity = getIdentity(context);
        return identity == 3 || identity == 7;
    }

    public static boolean isIdentityFour(Context context) {
        return getIdentity(context) == 4;
    }

    public static boolean isIdentitySeven(Context context) {
        return getIdentity(context) == 7;
    }

    /**
     * UserAccountType defaults to 0, so this is false until saveAccount or saveUserAccountType
     * stores a 1.
     */
    public static boolean isUserAccountTypeOne(Context context) {
        return getUserAccountType(context) == 1;
    }

    public static boolean isIdentityThreeFourSeven(Context context) {
        int identity = getIdentity(context);
        return identity == 4 || identity == 3 || identity == 7;
    }

    /**
     * Only the leading character is checked, not the length or the remaining characters: "4123"
     * passes, while "6123" and an empty string fail.
     */
    public static boolean isPhoneNumberValid(String phoneNum) {
        return !StringUtil.isEmpty(phoneNum) && (phoneNum.startsWith("3") || phoneNum.startsWith("4") ||
                phoneNum.startsWith("5"));
    }

    /**
     * Written by saveAccount only when its file argument is false; the value 1 means true and any
     * other value means false.
     */
    public static boolean isRelationAccount(Context context) {
        return SharedPreferencesUtil.get(context, "account.IsRelationAccount", 0) == 1;
    }

    /**
     * 判断是否是当前用户
     * 去掉首位后与当前用户code或家庭学生code比较
     */
    public static boolean isUserCodeMatch(Context context, String userCode) {
        // Example: a stored user code "T1001" and an argument "P1001" both reduce to "1001" and
        // match. An empty argument returns false without any comparison.
        boolean isMatch = false;
        String mainUserCode = getUserCode(context);
        if (!StringUtil.isEmpty(mainUserCode)) {
            mainUserCode = mainUserCode.substring(1);
        }
        // The family student code is a second candidate, so a code that matches it counts as the
        // current user as well; it is compared only when it is still non-empty after its first
        // character is dropped.
        String familyStudentCode = getFamilyStudentUserId(context);
        if (!StringUtil.isEmpty(familyStudentCode)) {
            familyStudentCode = familyStudentCode.substring(1);
        }
        if (!StringUtil.isEmpty(userCode)) {
            userCode = userCode.substring(1);
            if (userCode.equals(mainUserCode) || (!StringUtil.isEmpty(familyStudentCode) && familyStudentCode.equals(userCode))) {
                isMatch = true;
            }
        }
        return isMatch;
    }

    /**
     * Returns -1 when no identity has been saved, which isVersionChanged treats as a change,
     * whereas loadAccount falls back to 0 for the same key.
     */
    public static int getIdentity(Context context) {
        return SharedPreferencesUtil.get(context, "account.Identity", -1);
    }

    @SuppressLint("NewApi")
    public static void saveInvitedUserCode(Context context, String userCode) {
        // Invited codes last for one calendar day: if the stored date is not today's, the old list
        // is dropped before the new code is merged in.
        String dateStr = SharedPreferencesUtil.get(context, "invited.CreateDate", "");
        if (!StringUtil.isEmpty(dateStr)) {
            String todayDateStr = DateUtil.format(new Date(), "yyyy-MM-dd");
            if (!todayDateStr.equals(dateStr)) {
                SharedPreferencesUtil.remove(context, "invited.UserCodes");
            }
        }

        // The HashSet removes duplicates, so a code added twice in one day is stored once; the
        // set's iteration order, not insertion order, decides the order in the saved string.
        Set<String> userCodes = new HashSet<>();
        String usercodesStr = SharedPreferencesUtil.get(context, "invited.UserCodes", "");
        if (usercodesStr != null) {
            // The stored form ends in a comma; String.split drops trailing empty strings, so
            // "u1,u2," yields two elements.
            String[] tempArray = usercodesStr.split(",");
            Set<String> tempUserCodes = new HashSet<>(Arrays.asList(tempArray));
            userCodes.clear();
            userCodes.addAll(tempUserCodes);
        }

        userCodes.add(userCode);

        StringBuilder usercodesBuilder = new StringBuilder();
        for (String uc : userCodes) {
            // Skips null and empty entries, so a null argument or an empty stored string adds no
            // blank item to the saved list.
            if (uc != null && !"".equals(uc)) {
                usercodesBuilder.append(uc).append(",");
            }
        }
        // Example: today's stored "u1," plus "u2" saves "u1,u2," or "u2,u1," depending on hash
        // order, and the date is then stamped as today so the list lasts until the day changes.
        SharedPreferencesUtil.put(context, "invited.UserCodes", usercodesBuilder.toString());
        SharedPreferencesUtil.put(context, "invited.CreateDate", DateUtil.format(new Date(), "yyyy-MM-dd"));
    }

    @SuppressLint("NewApi")
    public static Set<String> getInvitedUserCodes(Context context) {
        Set<String> userCodes = new HashSet<>();
        // If no date was ever stored, nothing is read and an empty set is returned.
        String dateStr = SharedPreferencesUtil.get(context, "invited.CreateDate", "");
        if (!StringUtil.isEmpty(dateStr)) {
            String todayDateStr = DateUtil.format(new Date(), "yyyy-MM-dd");
            // Only a list stamped with today's date is returned; a list from an earlier day is
            // deleted here, so reading also clears stale codes.
            if (todayDateStr.equals(dateStr)) {
                String usercodesStr = SharedPreferencesUtil.get(context, "invited.UserCodes", "");
                if (usercodesStr != null) {
                    String[] tempArray = usercodesStr.split(",");
                    userCodes = new HashSet<>(Arrays.asList(tempArray));
                }
            } else {
                SharedPreferencesUtil.remove(context, "invited.UserCodes");
            }
        }
        return userCodes;
    }

    public static String getXueNian(Context context) {
        return SharedPreferencesUtil.get(context, "account.XueNian", "");
    }

    public static String getOldClassCode(Context context) {
        return SharedPreferencesUtil.get(context, "account.OldClassCode", "");
    }

    static public int getKaoqingViewDay(Context context) {
        return SharedPreferencesUtil.get(context, "account.KaoqingViewDay", 0);
    }

    public static void saveUserAccountType(Context context, int userAccountType) {
        SharedPreferencesUtil.put(context, "account.UserAccountType", userAccountType);
    }

    public static int getUserAccountType(Context context) {
        return SharedPreferencesUtil.get(context, "account.UserAccountType", 0);
    }

    public static String getRelationship(Context context) {
        return SharedPreferencesUtil.get(context, "account.Relationship", "");
    }

    /**
     * The same key is also written by saveAccount from the account's role, so whichever write runs
     * last wins.
     */
    public static void saveRole(Context context, String role) {
        SharedPreferencesUtil.put(context, "account.role", role);
    }

    public static String getRole(Context context) {
        return SharedPreferencesUtil.get(context, "account.role", "");
    }

    public static void saveKqState(Context context, int kqState) {
        SharedPreferencesUtil.put(context, "account.KqState", kqState);
    }

    public static int getKqState(Context context) {
        return SharedPreferencesUtil.get(context, "account.KqState", 0);
    }

    /**
     * Holds a value only after saveAccount has run with file set to false; isUserCodeMatch uses it
     * as a second code to match against.
     */
    public static String getFamilyStudentUserId(Context context) {
        return SharedPreferencesUtil.get(context, "account.FamilyStudentUserId", "");
    }

    /**
     * These three take an identity value directly, for codes that have not been stored; they
     * mirror isIdentityOne, isMainRole and isOtherRole.
     */
    public static boolean isOneIdentity(int identity) {
        return identity == 1;
    }

    public static boolean isIdentityGroupOne(int identity) {
        return identity == 2 || identity == 5 || identity == 6 || identity == 1;
    }

    public static boolean isIdentityGroupTwo(int identity) {
        return identity == 3 || identity ==4 || identity == 7;
    }

    /**
     * Copies the account into preferences field by field under the same account.* keys that
     * loadAccount reads. A null account writes nothing at all.
     */
    public static void saveAccount(final Context context, final Account account, boolean file) {
        if (account != null) {
            // One editor collects every write and the finally block applies it even when a getter
            // throws, so values put before the failure are saved and later keys keep their old
            // values.
            SharedPreferences.Editor editor = SharedPreferencesUtil.getPreferences(context).edit();
            try {
                editor.putString("account.UserCode", account.getUserId());
                editor.putString("account.MailNum", account.getMailNum());
                editor.putInt("account.UserVipExpTipState", account.getUserVipExpTipState());
                // commit persists the user code, mail number and tip state synchronously before
                // the remaining fields are queued; isLoggedIn checks only the first two of these.
                editor.commit();
                editor.putInt("account.UserType", account.getUserType());
                editor.putString("account.TrueName", account.getTrueName());
                editor.putString("account.Avatar", account.getAvatar());
                editor.putString("account.MailPass", account.getMailPass());
                editor.putString("account.ClassCode", account.getClassCode());
                editor.putString("account.ClassName", account.getClassName());
                editor.putString("account.Mobile", account.getMobile());
                editor.putString("account.SchoolFunCode", account.getSchoolFunCode());
                editor.putString("account.SchoolType", account.getSchoolType());
                editor.putString("account.SchoolCode", account.getSchoolCode());
                editor.putString("account.SchoolName", account.getSchoolName());
                editor.putInt("account.Sex", account.getSex());
                editor.putInt("account.IsVip", account.getIsVip());
                editor.putString("account.Birthday", account.getBirthday());
                editor.putString("account.Blood", account.getBlood());
                editor.putString("account.XueNian", account.getXueNian());
                editor.putString("account.XueQi", account.getXueQi());
                editor.putString("account.Grade", account.getGrade());
                editor.putString("account.GradeName", account.getGradeName());
                editor.putInt("account.GradeGBK", account.getGradeGBK());
                editor.putInt("account.Identity", account.getIdentity());
                editor.putString("account.GradeCode", account.getGradeCode());
                editor.putString("account.StudentAndFamilyCode", account.getStudentAndFamilyCode());
                editor.putInt("account.Jifen", account.getJifen());
                String[] studentTimeList = account.getStudentTimeList();
                String[] teacherTimeList = account.getTeacherTimeList();
                // Each time list is joined with commas and written only when it is non-empty, so a
                // null or empty list leaves any earlier stored list unchanged; loadAccount splits
                // it back.
                if (studentTimeList != null && studentTimeList.length > 0) {
                    editor.putString("account.StudentTimeList", StringUtil.join(studentTimeList, ","));
                }
                if (teacherTimeList != null && teacherTimeList.length > 0) {
                    editor.putString("account.TeacherTimeList", StringUtil.join(teacherTimeList, ","));
                }
                editor.putInt("account.SSTJsqxdtfx", account.getSSTJsqxdtfx());
                editor.putInt("account.SSTJsbjdtfx", account.getSSTJsbjdtfx());
                editor.putInt("account.SSTJzqxdtfx", account.getSSTJzqxdtfx());
                editor.putInt("account.SSTJzbjdtfx", account.getSSTJzbjdtfx());
                editor.putInt("account.SSTJzjp", account.getSSTJzjp());
                editor.putInt("account.GrowState", account.getGrowState());
                editor.putInt("account.CommmentState", account.getCommmentState());
                editor.putString("account.OldClassCode", account.getOldClassCode());
                editor.putInt("account.GrowthStatus", account.getGrowthStatus());
                editor.putInt("account.CloseSSTFoodDX", account.getCloseSSTFoodDX());
                editor.putInt("account.CloseSSTWekPlan", account.getCloseSSTWekPlan());
                editor.putInt("account.CloseSSTLeave", account.getCloseSSTLeave());
                editor.putInt("account.CloseSSTNote", account.getCloseSSTNote());
                editor.putInt("account.CloseSSTWork", account.getCloseSSTWork());
                editor.putInt("account.CloseSSTGroing", account.getCloseSSTGroing());
                editor.putBoolean("account.IsSendRecipes", account.isIsSendRecipes());
                editor.putBoolean("account.IsSendWeekPlan", account.isIsSendWeekPlan());
                editor.putInt("account.KaoqingViewDay", account.getKaoqingViewDay());
                editor.putString("account.role", account.getRole());
                editor.putInt("account.UserAccountType", account.getUserAccountType());
                // With file set to true, these five relation keys keep their previous values, so a
                // later loadAccount pairs the new profile with the older relation data.
                if (!file) {
                    editor.putString("account.Relationship", account.getRelationship());
                    editor.putString("account.RelationUserId", account.getRelationUserId());
                    editor.putString("account.RelationUserAccountType", account.getRelationUserAccountType());
                    editor.putString("account.FamilyStudentUserId", account.getFamilyStudentUserId());
                    editor.putInt("account.IsRelationAccount", account.getIsRelationAccount());
                }
                editor.putInt("account.UserRule.IsOnlyLookProfile", account.getUserRule().getIsOnlyLookProfile());
                editor.putInt("account.UserRule.IsOnlyLookUserFamily", account.getUserRule().getIsOnlyLookUserFamily());
                editor.putInt("account.UserRule.IsCanSendGrowth", account.getUserRule().getIsCanSendGrowth());
                editor.putInt("account.UserRule.IsShowNoticeSignInMessage", account.getUserRule().getIsShowNoticeSignInMessage());
                editor.putInt("account.KqState", account.getKqState());
                editor.putInt("account.IsShowVip", account.getIsShowVip());
                editor.putString("account.SExpDate", account.getSExpDate());
                // The end expiry date is written by its own call, outside this editor's batch,
                // after saveEExpDate normalises it to yyyy-MM-dd.
                saveEExpDate(context, account.getEExpDate());
                editor.putString("account.VIP", account.getVIP());
                editor.putString("account.VIP2", account.getVIP2());
                editor.putInt("account.IsClose", account.getIsClose());
                editor.putString("account.VipExpTipImgUrl", account.getVipExpTipImgUrl());
                editor.putString("account.SevenDayEndTipImgUrl", account.getSevenDayEndTipImgUrl());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                editor.apply();
            }
        }
    }

    /**
     * Builds a fresh Account from the stored keys. Anything never saved comes back as a default:
     * empty strings, 0 or false, except Sex, which defaults to 1, and GradeGBK, which defaults to
     * 16. Identity falls back to 0 here, unlike getIdentity's -1. Username and password come from
     * the keys that saveCredentials writes.
     */
    public static Account loadAccount(Context context) {
        SharedPreferences preferences = SharedPreferencesUtil.getPreferences(context);
        Account account = new Account();
        account.setYhm(preferences.getString("account.yhm", ""));
        account.setMm(preferences.getString("account.mm", ""));
        account.setUserType(preferences.getInt("account.UserType", 0));
        account.setTrueName(preferences.getString("account.TrueName", ""));
        account.setAvatar(preferences.getString("account.Avatar", ""));
        account.setMailNum(preferences.getString("account.MailNum", ""));
        account.setMailPass(preferences.getString("account.MailPass", ""));
        account.setUserId(preferences.getString("account.UserCode", ""));
        account.setClassCode(preferences.getString("account.ClassCode", ""));
        account.setClassName(preferences.getString("account.ClassName", ""));
        account.setMobile(preferences.getString("account.Mobile", ""));
        account.setSchoolFunCode(preferences.getString("account.SchoolFunCode", ""));
        account.setSchoolType(preferences.getString("account.SchoolType", ""));
        account.setSchoolCode(preferences.getString("account.SchoolCode", ""));
        // The school code is set through both setSchoolCode and setScholCode, so
        // saveLastLoginAccount, which reads getScholCode, gets the same value from a loaded
        // account.
        account.setScholCode(preferences.getString("account.SchoolCode", ""));
        account.setSchoolName(preferences.getString("account.SchoolName", ""));
        account.setSex(preferences.getInt("account.Sex", 1));
        account.setIsVip(preferences.getInt("account.IsVip", 0));
        account.setBirthday(preferences.getString("account.Birthday", ""));
        account.setBlood(preferences.getString("account.Blood", ""));
        account.setXueNian(preferences.getString("account.XueNian", ""));
        account.setXueQi(preferences.getString("account.XueQi", ""));
        account.setGrade(preferences.getString("account.Grade", ""));
        account.setGradeName(preferences.getString("account.GradeName", ""));
        account.setGradeGBK(preferences.getInt("account.GradeGBK", 16));
        account.setIdentity(preferences.getInt("account.Identity", 0));
        account.setGradeCode(preferences.getString("account.GradeCode", ""));
        account.setStudentAndFamilyCode(preferences.getString("account.StudentAndFamilyCode", ""));
        account.setJifen(preferences.getInt("account.Jifen", 0));
        // The isEmpty checks below leave the arrays unset when no list was stored, instead of
        // splitting an empty string into a one-element array.
        String studentTimeList = preferences.getString("account.StudentTimeList", null);
        String teacherTimeList = preferences.getString("account.TeacherTimeList", null);
        if (!StringUtil.isEmpty(studentTimeList)) {
            account.setStudentTimeList(studentTimeList.split(","));
        }
        if (!StringUtil.isEmpty(teacherTimeList)) {
            account.setTeacherTimeList(teacherTimeList.split(","));
        }
        account.setSSTJsqxdtfx(preferences.getInt("account.SSTJsqxdtfx", 0));
        account.setSSTJsbjdtfx(preferences.getInt("account.SSTJsbjdtfx", 0));
        account.setSSTJzqxdtfx(preferences.getInt("account.SSTJzqxdtfx", 0));
        account.setSSTJzbjdtfx(preferences.getInt("account.SSTJzbjdtfx", 0));
        account.setSSTJzjp(preferences.getInt("account.SSTJzjp", 0));
        account.setGrowState(preferences.getInt("account.GrowState", 0));
        account.setCommmentState(preferences.getInt("account.CommmentState", 0));
        account.setOldClassCode(preferences.getString("account.OldClassCode", ""));
        account.setGrowthStatus(preferences.getInt("account.GrowthStatus", 0));
        account.setCloseSSTFoodDX(preferences.getInt("account.CloseSSTFoodDX", 0));
        account.setCloseSSTWekPlan(preferences.getInt("account.CloseSSTWekPlan", 0));
        account.setCloseSSTLeave(preferences.getInt("account.CloseSSTLeave", 0));
        account.setCloseSSTNote(preferences.getInt("account.CloseSSTNote", 0));
        account.setCloseSSTWork(preferences.getInt("account.CloseSSTWork", 0));
        account.setCloseSSTGroing(preferences.getInt("account.CloseSSTGroing", 0));
        account.setIsSendRecipes(preferences.getBoolean("account.IsSendRecipes", false));
        account.setIsSendWeekPlan(preferences.getBoolean("account.IsSendWeekPlan", false));
        account.setKaoqingViewDay(preferences.getInt("account.KaoqingViewDay", 0));
        account.setUserAccountType(preferences.getInt("account.UserAccountType", 0));
        account.setRelationship(preferences.getString("account.Relationship", ""));
        account.setRelationUserId(preferences.getString("account.RelationUserId", ""));
        account.setRelationUserAccountType(preferences.getString("account.RelationUserAccountType", ""));
        account.setRole(preferences.getString("account.role", ""));
        UserAccountRule userRule = new UserAccountRule();
        userRule.setIsOnlyLookProfile(preferences.getInt("account.UserRule.IsOnlyLookProfile", 0));
        userRule.setIsOnlyLookUserFamily(preferences.getInt("account.UserRule.IsOnlyLookUserFamily", 0));
        userRule.setIsCanSendGrowth(preferences.getInt("account.UserRule.IsCanSendGrowth", 0));
        userRule.setIsShowNoticeSignInMessage(preferences.getInt("account.UserRule.IsShowNoticeSignInMessage", 0));
        account.setUserRule(userRule);
        account.setFamilyStudentUserId(preferences.getString("account.FamilyStudentUserId", ""));
        account.setIsRelationAccount(preferences.getInt("account.IsRelationAccount", 0));
        account.setSExpDate(preferences.getString("account.SExpDate", ""));
        account.setEExpDate(preferences.getString("account.EExpDate", ""));
        account.setIsShowVip(preferences.getInt("account.IsShowVip", 0));
        account.setVIP(preferences.getString("account.VIP", ""));
        account.setVIP2(preferences.getString("account.VIP2", ""));
        account.setIsClose(preferences.getInt("account.IsClose", 0));
        account.setVipExpTipImgUrl(preferences.getString("account.VipExpTipImgUrl", ""));
        account.setSevenDayEndTipImgUrl(preferences.getString("account.SevenDayEndTipImgUrl", ""));
        account.setUserVipExpTipState(preferences.getInt("account.UserVipExpTipState", 0));
        // MainUserId is written only by saveMainUserId, never by saveAccount.
        account.setMainUserId(preferences.getString("account.MainUserId",""));
        return account;
    }

    /**
     * Removes the account fields, the day's invited codes, the push token, a home request time,
     * the login mode and the simulator flags. It does not remove the saveCredentials keys,
     * TrueName, Avatar, SchoolCode, SchoolType, FamilyStudentUserId, IsRelationAccount, KqState,
     * UserAccountType, the time lists, the last-login and mf snapshots, or the config keys.
     */
    public static void clearAccount(Context context) {
        SharedPreferences.Editor editor = SharedPreferencesUtil.getPreferences(context).edit();

        editor.remove("account.UserCode");
        editor.remove("account.MailNum");
        // Commits the two keys that isLoggedIn checks synchronously, so in common mode the
        // signed-out state is persisted before the remaining removals are queued by apply.
        editor.commit();

        editor.remove("account.UserType");
        editor.remove("account.MailPass");
        editor.remove("account.ClassCode");
        editor.remove("account.ClassName");
        editor.remove("account.Mobile");
        editor.remove("account.SchoolFunCode");
        editor.remove("account.SchoolName");
        editor.remove("account.Sex");
        editor.remove("account.IsVip");
        editor.remove("account.Birthday");
        editor.remove("account.Blood");
        editor.remove("account.XueNian");
        editor.remove("account.XueQi");
        editor.remove("account.Grade");
        editor.remove("account.GradeName");
        editor.remove("account.GradeGBK");
        editor.remove("account.Identity");
        editor.remove("account.GradeCode");
        editor.remove("account.StudentAndFamilyCode");
        editor.remove("account.JiFen");
        editor.remove("account.SSTJsqxdtfx");
        editor.remove("account.SSTJsbjdtfx");
        editor.remove("account.SSTJzqxdtfx");
        editor.remove("account.SSTJzbjdtfx");
        editor.remove("account.SSTJzjp");
        editor.remove("account.GrowState");
        editor.remove("account.CommmentState");
        editor.remove("invited.CreateDate");
        editor.remove("invited.UserCodes");

        editor.remove("push.token");
        editor.remove("home.lastReqTime");

        editor.remove("account.OldClassCode");
        editor.remove("account.GrowthStatus");
        editor.remove("account.CloseSSTFoodDX");
        editor.remove("account.CloseSSTWekPlan");
        editor.remove("account.CloseSSTLeave");
        editor.remove("account.CloseSSTNote");
        editor.remove("account.CloseSSTWork");
        editor.remove("account.CloseSSTGroing");
        editor.remove("account.KaoqingViewDay");
        editor.remove("account.Relationship");
        editor.remove("account.RelationUserId");
        editor.remove("account.RelationUserAccountType");
        editor.remove("account.role");
        editor.remove("account.UserRule.IsOnlyLookProfile");
        editor.remove("account.UserRule.IsOnlyLookUserFamily");
        editor.remove("account.UserRule.IsCanSendGrowth");
        editor.remove("account.UserRule.IsShowNoticeSignInMessage");
        editor.remove("account.SExpDate");
        editor.remove("account.EExpDate");
        editor.remove("account.IsShowVip");
        editor.remove("account.VIP");
        editor.remove("account.VIP2");
        editor.remove("account.IsClose");
        editor.remove("account.VipExpTipImgUrl");
        editor.remove("account.SevenDayEndTipImgUrl");
        editor.remove("account.UserVipExpTipState");
        editor.remove("account.MainUserId");

        editor.remove("account.login.mode");
        editor.remove("account.beisimulator.login");
        editor.remove("account.beisimulator.login.success");
        editor.apply();
    }

    /**
     * Removes only this underscore-named key, which no other method in this class reads or writes.
     */
    public static void clearSimulateLoginType(Context context) {
        SharedPreferences.Editor editor = SharedPreferencesUtil.getPreferences(context).edit();
        try{
            editor.remove("account_simulate_login_type");
        }catch (Exception e){
            Log.d("AccountLogic", e.getMessage());
        }finally {
            editor.apply();
        }
    }

    /**
     * Keeps a five-field snapshot under mf-prefixed keys, separate from the main account keys, so
     * saveAccount and clearAccount leave it alone; loadMfAccount reads it back. A null account
     * applies an editor that holds no changes.
     */
    public static void saveMfAccount(Context context, Account account) {
        SharedPreferences.Editor editor = SharedPreferencesUtil.getPreferences(context).edit();
        try {
            if (account != null) {
                editor.putString("account.mfUserId", account.getUserId());
                editor.putString("account.mfRelationUserId", account.getRelationUserId());
                editor.putInt("account.mfUserAccountType", account.getUserAccountType());
                editor.putString("account.mfSchoolType", account.getSchoolType());
                editor.putString("account.mfFamilyStudentUserId", account.getFamilyStudentUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor.apply();
        }
    }

    /**
     * Returns an Account with only these five fields set; they are empty strings or 0 if
     * saveMfAccount has never run.
     */
    public static Account loadMfAccount(Context context) {
        SharedPreferences preferences = SharedPreferencesUtil.getPreferences(context);
        Account loadAccount = new Account();
        String userId = preferences.getString("account.mfUserId", "");
        String relationUserId = preferences.getString("account.mfRelationUserId", "");
        int userAccountType = preferences.getInt("account.mfUserAccountType", 0);
        String schoolType = preferences.getString("account.mfSchoolType", "");
        String familyStudentUserId = preferences.getString("account.mfFamilyStudentUserId", "");
        loadAccount.setUserId(userId);
        loadAccount.setRelationUserId(relationUserId);
        loadAccount.setUserAccountType(userAccountType);
        loadAccount.setSchoolType(schoolType);
        loadAccount.setFamilyStudentUserId(familyStudentUserId);
        return loadAccount;
    }

    /**
     * In simulated-login mode, only the success flag counts. Otherwise both MailNum and UserCode
     * must be non-empty; saveAccount writes them together and clearAccount removes them together.
     */
    public static boolean isLoggedIn(Context context) {
        if(isSimulateLogin(context)) {
            return isSimulatorLoginSuccess(context);
        }else{
            String mailNum = SharedPreferencesUtil.get(context, "account.MailNum", "");
            String userCode = SharedPreferencesUtil.get(context, "account.UserCode", "");
            return !StringUtil.isEmpty(mailNum) && !StringUtil.isEmpty(userCode);
        }
    }

    /**
     * Compares the stored mode with the simulate value, and a mode that was never saved reads as
     * common login. This is distinct from isSimulatorLogin, which reads a separate boolean flag.
     */
    public static boolean isSimulateLogin(Context context) {
        return  getLoginMode(context) == LoginModeEnum.SIMULATE_LOGIN.getValue();
    }

    /**
     * True on first launch (a stored 0 against the running code), after any version change until
     * saveAppVersion records the new code, and whenever no identity is stored. Example: stored 41
     * and running 42 gives true; stored 42, running 42 and identity 2 gives false.
     */
    public static boolean isVersionChanged(Context context) {
        int oldVersion = SharedPreferencesUtil.get(context, "app.newVersion", 0);
        int newversion = DeviceUtils.getVersionCode(context);
        boolean identityVerChanged = getIdentity(context) == -1;
        return oldVersion != newversion || identityVerChanged;
    }

    /**
     * The same key is also written by saveAccount from the account's tip state, so whichever write
     * runs last wins.
     */
    public static void saveVipExpTipState(Context context, int state) {
        try {
            SharedPreferencesUtil.put(context, "account.UserVipExpTipState", state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getVipExpTipState(Context context) {
        return SharedPreferencesUtil.get(context, "account.UserVipExpTipState", 0);
    }

    public static boolean saveAppVersion(Context context) {
        return SharedPreferencesUtil.put(context, "app.newVersion", DeviceUtils.getVersionCode(context));
    }

    public static void savePushToken(Context context, String token) {
        SharedPreferencesUtil.put(context, "push.token", token);
    }

    public static String getPushToken(Context context) {
        return SharedPreferencesUtil.get(context, "push.token", "");
    }

    /**
     * Snapshot under LastLogin-prefixed keys that clearAccount does not remove; the school code is
     * read through getScholCode, which loadAccount fills alongside getSchoolCode.
     */
    public static void saveLastLoginAccount(Context context, Account tempAccount) {
        if (tempAccount != null) {
            SharedPreferences.Editor editor = SharedPreferencesUtil.getPreferences(context).edit();
            editor.putString("account.LastLoginUserCode", tempAccount.getUserId());
            editor.putString("account.LastLoginSchoolCode", tempAccount.getScholCode());
            editor.putString("account.LastLoginClassCode", tempAccount.getClassCode());
            editor.putInt("account.LastLoginUserAccountType", tempAccount.getUserAccountType());
            editor.putString("account.LastLoginSchoolType", tempAccount.getSchoolType());
            editor.putString("account.LastLoginFamilyStudentUserId", tempAccount.getFamilyStudentUserId());
            editor.apply();
        }
    }

    /**
     * Returns only these six fields, which are empty strings or 0 if nothing was saved.
     */
    public static Account loadLastLoginAccount(Context context) {
        SharedPreferences preferences = SharedPreferencesUtil.getPreferences(context);
        String userCode = preferences.getString("account.LastLoginUserCode", "");
        String schoolCode = preferences.getString("account.LastLoginSchoolCode", "");
        String classCode = preferences.getString("account.LastLoginClassCode", "");
        int userAccountType = preferences.getInt("account.LastLoginUserAccountType", 0);
        String schoolType = preferences.getString("account.LastLoginSchoolType", "");
        String familyStudentUserId = preferences.getString("account.LastLoginFamilyStudentUserId", "");
        Account lastLoginAccount = new Account();
        lastLoginAccount.setUserId(userCode);
        lastLoginAccount.setClassCode(classCode);
        lastLoginAccount.setScholCode(schoolCode);
        lastLoginAccount.setUserAccountType(userAccountType);
        lastLoginAccount.setSchoolType(schoolType);
        lastLoginAccount.setFamilyStudentUserId(familyStudentUserId);
        return lastLoginAccount;
    }

    /**
     * Until saveUpdateVersion runs, this returns the running version code itself.
     */
    public static int getUpdateVersion(Context context) {
        return SharedPreferencesUtil.get(context, "app.updateVersion", DeviceUtils.getVersionCode(context));
    }

    public static void saveUpdateVersion(Context context, int version) {
        SharedPreferencesUtil.put(context, "app.updateVersion", version);
    }

    /**
     * Written by saveConfigInfo from the config's version block; 0 until then.
     */
    public static int getConfigAreaVersion(Context context) {
        return SharedPreferencesUtil.get(context, "ConfigInfo.AreaVersion", 0);
    }

    /**
     * Kept under its own key, apart from ConfigInfo.AreaVersion, which saveConfigInfo overwrites,
     * so an earlier value can be held alongside the latest one.
     */
    public static void saveLastConfigAreaVersion(Context context, int lastConfigAreaVersion) {
        SharedPreferencesUtil.put(context, "last.ConfigInfo.AreaVersion", lastConfigAreaVersion);
    }

    public static int getLastConfigAreaVersion(Context context) {
        return SharedPreferencesUtil.get(context, "last.ConfigInfo.AreaVersion", 0);
    }

    /**
     * 0 until saveConfigInfo stores a type.
     */
    public static int getThirdUploadServerType(Context context) {
        return SharedPreferencesUtil.get(context, "configInfo.thirdUploadServerType", 0);
    }

    /**
     * The text is parsed as yyyy-MM-dd and formatted back, so the stored value always has that
     * form; getEExpDate and loadAccount read it.
     */
    public static void saveEExpDate(Context context, String expDate) {
        SharedPreferencesUtil.put(context, "account.EExpDate", DateUtil.format(DateUtil.parseDate(expDate, "yyyy-MM-dd"), "yyyy-MM-dd"));
    }

    public static String getEExpDate(Context context) {
        return SharedPreferencesUtil.get(context, "account.EExpDate", "");
    }

    public static boolean saveIsVip(Context context, int isVip) {
        return SharedPreferencesUtil.put(context, "account.IsVip", isVip);
    }

    public static int getIsVip(Context context) {
        return SharedPreferencesUtil.get(context, "account.IsVip", 0);
    }

    public static String getUserProfileUrl(Context context) {
        return SharedPreferencesUtil.get(context, "ConfigInfo.Url.UserProfile", "");
    }

    public static String getGrowthManageUrl(Context context) {
        return SharedPreferencesUtil.get(context, "ConfigInfo.Url.GrowthManage", "");
    }

    public static String getTeacherGrowthManageUrl(Context context) {
        return SharedPreferencesUtil.get(context, "Teacher.Url.GrowthManage", "");
    }

    public static void saveTeacherGrowthManageUrl(Context context, String teacherGrowthManageUrl) {
        SharedPreferencesUtil.put(context, "Teacher.Url.GrowthManage", teacherGrowthManageUrl);
    }

    public static String getHomeSpaceAdUrl(Context context) {
        return SharedPreferencesUtil.get(context, "ConfigInfo.Url.HomeSpaceAD", "");
    }

    public static String getUserCardRecordUrl(Context context) {
        return SharedPreferencesUtil.get(context, "ConfigInfo.Url.UserCardRecordUrl", "");
    }

    /**
     * Appends the class code as one more query parameter, so the stored URL is expected to carry a
     * query already: "base?x=1" with class "C7" gives "base?x=1&classCode=C7". With no stored URL
     * the result is empty rather than a bare parameter.
     */
    public static String buildMorningCheckUrl(Context context, String classCode) {
        String machineUrl = SharedPreferencesUtil.get(context, "ConfigInfo.Url.MorningCheckMachineUrl", "");
        return !TextUtils.isEmpty(machineUrl) ? machineUrl + "&classCode=" + classCode : "";
    }

    /**
     * Each school code has its own key, so the version is tracked per school; 0 for a school that
     * has never been stored.
     */
    public static long getCategoryVersion(Context context, String schoolCode) {
        return SharedPreferencesUtil.get(context, "category.version." + schoolCode, 0L);
    }

    /** 发现页 H5 地址 */
    public static String getH5Url(Context context) {
        return SharedPreferencesUtil.get(context, "ConfigInfo.Url.FindH5", "");
    }

    public static String getXqTeacherResourceUrl(Context context) {
        return SharedPreferencesUtil.get(context, "ConfigInfo.Url.XQTeacherResourceAbsoluteUrl", "");
    }

    /**
     * 120 until saveConfigInfo stores a rate.
     */
    public static int getHeartbeatRate(Context context) {
        return SharedPreferencesUtil.get(context, "configInfo.HeartbeatRate", 120);
    }

    /**
     * A null config is ignored. All writes go into one editor that is applied in finally, so
     * fields put before an exception are still saved.
     */
    public static void saveConfigInfo(Context context, ConfigInfo configInfo) {
        if (configInfo == null) {
            return;
        }
        SharedPreferences.Editor editor = SharedPreferencesUtil.getPreferences(context).edit();
        try {
            editor.putInt("configInfo.HeartbeatRate", configInfo.getHeartbeatRate());
            editor.putInt("configInfo.thirdUploadServerType", configInfo.getThirdUploadServerType());
            Version version = configInfo.getVersion();
            if (version != null) {
                editor.putInt("ConfigInfo.AreaVersion", version.getAreaVersion());
                // The comparison reads the stored version, not the pending edit, so it sees the
                // previous value. A stored 3 and a new 4 set the flag to true, equal values set it
                // to false, and a school never stored (0) gives true for any non-zero version.
                boolean categoryNeedUpdate = getCategoryVersion(context, configInfo.getUserInfo().getSchoolCode()) != version.getCategoryVersion();
                editor.putBoolean("category.need.update", categoryNeedUpdate);
                editor.putLong("category.version." + configInfo.getUserInfo().getSchoolCode(), version.getCategoryVersion());
            }
            if (configInfo != null) {
                Config url = configInfo.getUrl();
                // The URL keys are rewritten only when the config carries a URL block; otherwise
                // the earlier URLs stay in place.
                if (url != null) {
                    editor.putString("ConfigInfo.Url.XQTeacherResourceAbsoluteUrl", url.getXQTeacherResourceAbsoluteUrl());
                    editor.putString("ConfigInfo.Url.UserProfile", url.getUserProfile());
                    editor.putString("ConfigInfo.Url.GrowthManage", url.getGrowthManage());
                    editor.putString("ConfigInfo.Url.HomeSpaceAD", url.getHomeSpaceAD());
                    editor.putString("ConfigInfo.Url.UserCardRecordUrl", url.getUserCardRecordUrl());
                    editor.putString("ConfigInfo.Url.MorningCheckMachineUrl", url.getMorningCheckMachineUrl());
                    editor.putString("ConfigInfo.Url.FindH5", url.getFindH5());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            editor.apply();
        }
    }

    /**
     * Copies the current UserCode into MainUserId, which loadAccount reads back; an empty user
     * code leaves any earlier MainUserId in place, and clearAccount removes it.
     */
    public static void saveMainUserId(Context context) {
        SharedPreferences preferences = SharedPreferencesUtil.getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            String userCode = preferences.getString("account.UserCode", "");
            if (!StringUtil.isEmpty(userCode)) {
                editor.putString("account.MainUserId", userCode);
            }
        } catch (Exception e) {
            Log.d("AccountLogic", e.getMessage());
        } finally {
            editor.apply();
        }
    }

    public static void saveLoginMode(Context context, int loginMode) {
        SharedPreferencesUtil.put(context, "account.login.mode", loginMode);
    }

    /**
     * Falls back to common login when no mode is stored, which is the state clearAccount leaves
     * behind.
     */
    public static int getLoginMode(Context context) {
        return SharedPreferencesUtil.get(context, "account.login.mode", LoginModeEnum.COMMON_LOGIN.getValue());
    }

    /**
     * This flag and the success flag below are separate from the login-mode key; isLoggedIn
     * consults only the success flag, and only when the mode is simulate.
     */
    public static void saveSimulatorLogin(Context context, boolean isSimulatorLogin) {
        SharedPreferencesUtil.put(context, "account.beisimulator.login", isSimulatorLogin);
    }

    public static boolean isSimulatorLogin(Context context) {
        return SharedPreferencesUtil.get(context, "account.beisimulator.login", false);
    }

    public static void saveSimulatorLoginSuccess(Context context, boolean success) {
        SharedPreferencesUtil.put(context, "account.beisimulator.login.success", success);
    }

    public static boolean isSimulatorLoginSuccess(Context context) {
        return SharedPreferencesUtil.get(context, "account.beisimulator.login.success", false);
    }

    public static String getGradeCode(Context context) {
        return SharedPreferencesUtil.get(context, "account.GradeCode", "");
    }

    /**
     * Written by saveAccount; false when never saved.
     */
    public static boolean isSendRecipes(Context context) {
        return SharedPreferencesUtil.get(context, "account.IsSendRecipes", false);
    }

    public static boolean isSendWeekPlan(Context context) {
        return SharedPreferencesUtil.get(context, "account.IsSendWeekPlan", false);
    }

    /**
     * saveAccount stores the rule flags as ints, and only the value 1 counts as true, so 0, a
     * missing key or any other number reads as false.
     */
    public static boolean isOnlyLookProfile(Context context) {
        return SharedPreferencesUtil.get(context, "account.UserRule.IsOnlyLookProfile", 0) == 1;
    }

    public static boolean isOnlyLookUserFamily(Context context) {
        return SharedPreferencesUtil.get(context, "account.UserRule.IsOnlyLookUserFamily", 0) == 1;
    }

    public static boolean isCanSendGrowth(Context context) {
        return SharedPreferencesUtil.get(context, "account.UserRule.IsCanSendGrowth", 0) == 1;
    }

    public static boolean isShowNoticeSignInMessage(Context context) {
        return SharedPreferencesUtil.get(context, "account.UserRule.IsShowNoticeSignInMessage", 0) == 1;
    }

    // 短信通知关闭标记（CloseSST*，1 为关闭）
    public static boolean isSstFoodDxClosed(Context context) {
        return SharedPreferencesUtil.get(context, "account.CloseSSTFoodDX", 0) == 1;
    }

    /**
     * As with the other close flags, a missing key reads as 0 and so as not closed.
     */
    public static boolean isSstWeekPlanClosed(Context context) {
        return SharedPreferencesUtil.get(context, "account.CloseSSTWekPlan", 0) == 1;
    }

    public static boolean isSstLeaveClosed(Context context) {
        return SharedPreferencesUtil.get(context, "account.CloseSSTLeave", 0) == 1;
    }

    public static boolean isSstGroingClosed(Context context) {
        return SharedPreferencesUtil.get(context, "account.CloseSSTGroing", 0) == 1;
    }

    // 第二项动态分享统计标记（SSTJsbjdtfx）
    public static int getSstStatTwo(Context context) {
        return SharedPreferencesUtil.get(context, "account.SSTJsbjdtfx", 0);
    }

    /**
     * Set by saveConfigInfo each time a config with a version block is saved, so it reflects only
     * the most recent comparison.
     */
    public static boolean isCategoryNeedUpdate(Context context) {
        return SharedPreferencesUtil.get(context, "category.need.update", false);
    }

    // 开放课堂权限（设备标记 522 可添加，526 可审核）
    public static void setLiveAdd(Context context, boolean liveAdd) {
        SharedPreferencesUtil.put(context, "account.live.add", liveAdd);
    }

    /**
     * False until setLiveAdd runs; clearAccount removes neither live flag.
     */
    public static boolean isLiveAdd(Context context) {
        return SharedPreferencesUtil.get(context, "account.live.add", false);
    }

    public static void setLiveAudit(Context context, boolean liveAudit) {
        SharedPreferencesUtil.put(context, "account.live.audit", liveAudit);
    }

    public static boolean isLiveAudit(Context context) {
        return SharedPreferencesUtil.get(context, "account.live.audit", false);
    }

    // 标记值：1 为开，0 为关
    public static boolean isOn(int flag) {
        return flag == 1;
    }

    /**
     * Calling equals on the literal keeps a null flag from throwing and returns false for it.
     */
    public static boolean isOn(String flag) {
        return "1".equals(flag);
    }

    /**
     * Only 0 counts as off, so a value such as 2 is neither on nor off under these helpers.
     */
    public static boolean isOff(int flag) {
        return flag == 0;
    }

    // 班级相册：主角色或相册本人可管理
    public static boolean canManageAlbum(Context context, String userCode) {
        // True for any main-role identity whatever the owner; otherwise true only when the owner's
        // code matches the current user or the family student once the first character of each is
        // dropped.
        return isMainRole(context) || isUserCodeMatch(context, userCode);
    }

    /**
     * This and isOriginalPhotoAllowed depend on isMainRole alone, that is, identities 1, 2, 5 and
     * 6.
     */
    public static boolean isAlbumCreateEnabled(Context context) {
        return isMainRole(context);
    }

    public static boolean isOriginalPhotoAllowed(Context context) {
        return isMainRole(context);
    }

    // 仅有旧班级（已毕业/升班）时为旧班级
    public static boolean isOldClass(Context context) {
        // True only when the current class code is empty and an old class code exists; a user with
        // both codes set, or with neither, is not treated as in an old class.
        return StringUtil.isEmpty(getClassCode(context)) && !StringUtil.isEmpty(getOldClassCode(context));
    }
}
