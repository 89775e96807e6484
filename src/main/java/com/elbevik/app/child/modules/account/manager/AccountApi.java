/*
 * Wraps the account-side server calls of the app. Each public method takes a base address plus
 * request values and copies them into a new fastjson JSONObject under the key names the server
 * expects. It then hands that object, an endpoint name and a Gson TypeToken to a post helper
 * inherited from WebApiClient. The result reaches the caller only through the callback, typed by
 * the TypeToken, so every method returns void and keeps no state between calls. The methods cover
 * login and account switching, passwords and verification codes, family and relation links, school
 * directory lists, attendance cards, payment orders, image upload and QR-code web login; image
 * upload alone builds no JSON and forwards to an inherited upload helper.
 */
package com.elbevik.app.child.modules.account.manager;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.AccountManagerInfo;
import com.elbevik.app.child.modules.account.model.AttendanceCard;
import com.elbevik.app.child.modules.account.model.Department;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.child.modules.account.model.InviteFamilyAll;
import com.elbevik.app.child.modules.account.model.QrLoginInfoAtom;
import com.elbevik.app.child.modules.account.model.WhoLinkMe;
import com.elbevik.app.child.modules.common.model.ConfigInfo;
import com.elbevik.app.child.modules.frame.model.AppNavbar;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageList;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own; every request is built from its arguments alone, so calls do not
 * depend on each other's order or on any earlier call.
 */
public class AccountApi extends WebApiClient {


    /**
     * 获取导航菜单
     *
     * @param baseAdress
     * @param usercode
     * @param school
     * @param callBack
     */
    public void getAppMenuList(String baseAdress, String usercode, String school, ApiCallback<ApiResponse<List<AppNavbar>>> callBack) {
        // Keys here are lowercase ("usercode"), while the directory calls further down send
        // "School" and "Deptcode" capitalised; the key spelling is part of what the server
        // receives and must be kept exactly as written.
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("usercode", usercode);

        // This is the only request posted through the timeout variant of the inherited helper. The
        // anonymous TypeToken subclass keeps the full generic type ApiResponse<List<AppNavbar>> at
        // run time, which a plain class literal would lose to erasure. The same pattern in every
        // method below tells the parser what to build for the callback.
        postEventJsonWithTimeout(baseAdress, "GetAppMenuList", params,
                new TypeToken<ApiResponse<List<AppNavbar>>>() {
                }, callBack);
    }


    /**
     * 多身份账号登录接口
     *
     * @param baseAdress
     * @param vertifyCode
     * @param userName
     * @param callBack
     */
    public void login(String baseAdress, String userName, String vertifyCode, ApiCallback<ApiResponse<ArrayList<Account>>> callBack) {
        JSONObject params = new JSONObject();
        // The second argument is the user name and the third the verification code, which is sent
        // under the key "password"; swapping the two String arguments still compiles but puts each
        // value under the wrong key.
        params.put("username", userName);
        params.put("password", vertifyCode);
        postEventJson(baseAdress, "Login", params,
                new TypeToken<ApiResponse<ArrayList<Account>>>() {
                }, callBack);
    }


    /**
     * 添加关联用户
     *
     * @param baseAdress
     */
    public void addRelationUser(String baseAdress, String userId, String school, int userAccountType, String studentUserId,
                                String relationUserId, String relationSchool, int relationUserAccountType, String relationStudentUserId,
                                ApiCallback<ApiResponse<String>> callBack) {
        // Both ends of the link are described with the same four fields (user id, school, account
        // type and student user id), first for the current user and then with a "relation" prefix
        // for the other one; the two account types are ints and the rest are strings.
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("school", school);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        params.put("relationUserId", relationUserId);
        params.put("relationSchool", relationSchool);
        params.put("relationUserAccountType", relationUserAccountType);
        params.put("relationStudentUserId", relationStudentUserId);
        postEventJson(baseAdress, "AddRelationUser", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }

    /**
     * 删除关联用户
     *
     * @param baseAdress
     * @param userId
     * @param relationUserId
     * @param callBack
     */
    public void removeRelationUser(String baseAdress, String userId, String relationUserId,
                                   ApiCallback<ApiResponse<String>> callBack) {
        // Only the two user ids identify the link to remove; unlike addRelationUser, no school,
        // account type or student user id is sent.
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("relationUserId", relationUserId);
        postEventJson(baseAdress, "RemoveRelationUser", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }

    /**
     * 切换到关联用户账号
     *
     * @param baseAdress
     * @param loginUserId     登录用户ID
     * @param loginUserType   登录用户身份
     * @param sourceUserId    源UID
     * @param loginStudentUserId    学生关联用户ID字段
     * @param loginType
     * @param callBack
     */
    public void changeAccount(String baseAdress, String loginUserId, int loginUserType, String sourceUserId, String loginStudentUserId, int loginType,
                              ApiCallback<ApiResponse<AccountManagerInfo>> callBack) {
        JSONObject params = new JSONObject();
        params.put("loginUserId", loginUserId);
        // The loginUserType argument goes out under "loginUserAccountType", the same key
        // checkRelationUser uses; the reply is a single AccountManagerInfo rather than a list of
        // Account.
        params.put("loginUserAccountType", loginUserType);
        params.put("sourceUserId", sourceUserId);
        params.put("loginStudentUserId", loginStudentUserId);
        params.put("loginType", loginType);
        postEventJson(baseAdress, "ChangeAccount", params,
                new TypeToken<ApiResponse<AccountManagerInfo>>() {
                }, callBack);
    }

    /**
     * 校验是否处于关联账号状态
     *
     * @param baseAdress
     * @param username
     * @param userid
     * @param callBack
     */
    public void checkRelationUser(String baseAdress, String username, String password,
                                  String userid, String loginschool,
                                  int loginUserAccountType, String loginStudentUserId,
                                  ApiCallback<ApiResponse<List<Account>>> callBack) {
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("password", password);
        // The userid argument is sent as lowercase "loginuserid", while loginUserAccountType and
        // loginStudentUserId keep camel case; each spelling is what this endpoint receives.
        params.put("loginuserid", userid);
        params.put("loginschool", loginschool);
        params.put("loginUserAccountType", loginUserAccountType);
        params.put("loginStudentUserId", loginStudentUserId);
        postEventJson(baseAdress, "CheckRelationUser", params,
                new TypeToken<ApiResponse<List<Account>>>() {
                }, callBack);
    }

    /**
     * 重置密码
     *
     * @param baseAdress
     * @param loginUserCode
     * @param newPass
     * @param oldPass
     * @param schoolType
     * @param userAccountType
     * @param studentUserId
     * @param callBack
     */
    public void resetUserPass(String baseAdress, String loginUserCode, String newPass, String oldPass,
                              String schoolType, int userAccountType, String studentUserId,
                              ApiCallback<ApiResponse<String>> callBack) {
        JSONObject params = new JSONObject();
        // The loginUserCode argument is sent under "username". resetUserPassByMail posts to the
        // same endpoint with the same keys plus one extra.
        params.put("username", loginUserCode);
        params.put("newpass", newPass);
        params.put("oldpass", oldPass);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        postEventJson(baseAdress, "ResetUserPass", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }

    /**
     * 修改密码
     *
     * @param baseAdress
     * @param newPass
     * @param loginUserCode
     * @param userAccountType
     * @param tel
     * @param code
     * @param isDeleteYzm
     * @param callBack
     */
    public void updateUserPassword(String baseAdress, String newPass, String loginUserCode, int userAccountType,
                                   String tel, String code, int isDeleteYzm, ApiCallback<ApiResponse<String>> callBack) {
        JSONObject params = new JSONObject();
        params.put("pwd", newPass);
        // Unlike resetUserPass, this request carries no old password: it pairs the new one with
        // the phone number and verification code, and sends loginUserCode under "userId" rather
        // than "username".
        params.put("userId", loginUserCode);
        params.put("userAccountType", userAccountType);
        params.put("tel", tel);
        params.put("code", code);
        params.put("isDeleteYzm", isDeleteYzm);
        postEventJson(baseAdress, "UpdateUserPassword", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }

    /**
     * 发送验证码
     *
     * @param baseAdress
     * @param tel
     * @param from
     * @param isSendMsg
     * @param callBack
     */
    public void sendVerificationCode(String baseAdress, String tel, String from, int isSendMsg, ApiCallback<ApiResponse<String>> callBack) {
        JSONObject params = new JSONObject();
        // The phone number, from and isSendMsg are passed through unchanged; nothing is checked
        // here, so an empty or malformed tel reaches the server as given.
        params.put("tel", tel);
        params.put("from", from);
        params.put("isSendMsg", isSendMsg);
        postEventJson(baseAdress, "SendVerificationCode", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }

    /**
     * 获取关联的用户信息
     *
     * @param baseAdress
     * @param tel
     * @param code
     * @param isDeleteYzm
     * @param callBack
     */
    public void getVerificationUserList(String baseAdress, String tel, String code, int isDeleteYzm,
                                        ApiCallback<ApiResponse<ArrayList<Account>>> callBack) {
        JSONObject params = new JSONObject();
        // Sends the same three keys as loginByVerificationCode further down, but to a different
        // endpoint; both answer with an ArrayList of Account.
        params.put("tel", tel);
        params.put("code", code);
        params.put("isDeleteYzm", isDeleteYzm);
        postEventJson(baseAdress, "GetVerificationUserList", params,
                new TypeToken<ApiResponse<ArrayList<Account>>>() {
                }, callBack);
    }

    /**
     * 重置密码
     *
     * @param baseAdress
     * @param loginUserCode
     * @param newPass
     * @param oldPass
     * @param schoolType
     * @param userAccountType
     * @param studentUserId
     * @param callBack
     */
    public void resetUserPassByMail(String baseAdress, String loginUserCode, String newPass, String oldPass,
                                    String schoolType, int userAccountType, String studentUserId,
                                    ApiCallback<ApiResponse<String>> callBack) {
        JSONObject params = new JSONObject();
        params.put("username", loginUserCode);
        params.put("newpass", newPass);
        params.put("oldpass", oldPass);
        // This request differs from resetUserPass by this key alone: the fixed literal "userMail"
        // is added under "mail", while the endpoint stays "ResetUserPass".
        params.put("mail", "userMail");
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        postEventJson(baseAdress, "ResetUserPass", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }


    /**
     * 获取好友，班级，学校消息开启状态
     *
     * @param baseAdress
     * @param account
     * @param bl_info
     * @param callBack
     */
    public void getUserConfigInfo(String baseAdress, Account account, boolean bl_info,
                                  ApiCallback<ApiResponse<ConfigInfo>> callBack) {
        JSONObject params = new JSONObject();
        // Every value except isOpen is read from the Account, so a null account throws
        // NullPointerException at this first getter before any request is built.
        params.put("userId", account.getUserId());
        params.put("userAccountType", account.getUserAccountType());
        // 学生关联字段
        params.put("studentUserId", account.getFamilyStudentUserId());
        params.put("schoolType", account.getSchoolType());
        params.put("school", account.getSchoolCode());
        params.put("classcode", account.getClassCode());
        // The current class code is sent both as "classcode" and as "oldclasscode", so the two
        // keys always carry the same value in this request.
        params.put("oldclasscode", account.getClassCode());
        // The flag is inverted: bl_info true sends isOpen 0, and false sends 1.
        params.put("isOpen", bl_info ? 0 : 1);
        // Sends 1 when the identity is 1, 2 or 5 and 0 otherwise; for example, identity 3 gives 0
        // and identity 5 gives 1.
        params.put("isSupplyTeacher", account.getIdentity() == 2 || account.getIdentity() == 5 || account.getIdentity() == 1 ? 1 : 0);
        postEventJson(baseAdress, "GetUserConfigInfo", params,
                new TypeToken<ApiResponse<ConfigInfo>>() {
                }, callBack);
    }

    /**
     * Sends the token given as personalTransmitter to SetUserToken, together with the account's
     * user, school, class, account type and student user id and a text describing this device.
     */
    public void setUserToken(String baseAdress, Account account, String personalTransmitter, String packageId,
                             ApiCallback<ApiResponse<String>> callBack) {
        // Joins Android's Build brand, model and OS release with single spaces; for example, brand
        // "X", model "Y" and release "13" give "X Y 13".
        String phoneModel = Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;

        JSONObject params = new JSONObject();
        // The user id goes under "user" here, not "userId" as in most other requests, and the
        // class code goes under the short key "wclas".
        params.put("user", account.getUserId());
        params.put("school", account.getSchoolCode());
        params.put("token", personalTransmitter);
        // Both "device" and "PushDevice" carry fixed values, the string "android" and the number
        // 2, and depend on neither the account nor the device.
        params.put("device", "android");
        params.put("phoneModel", phoneModel);
        params.put("wclas", account.getClassCode());
        params.put("userAccountType", account.getUserAccountType());
        params.put("studentUserId", account.getFamilyStudentUserId());
        params.put("PushDevice", 2);
        params.put("packageId", packageId);
        postEventJson(baseAdress, "SetUserToken", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }


    /**
     * 获取家长关联账号列表
     *
     * @param baseAdress
     * @param userId          用户ID
     * @param userAccountType 用户身份
     * @param schoolType      学校类型
     * @param studentUserId   学生关联ID
     * @param callBack
     */
    public void getFamilyUserList(String baseAdress, String userId, int userAccountType, String schoolType, String studentUserId,
                                  ApiCallback<ApiResponse<InviteFamilyAll>> callBack) {
        // Identifies the user by id, account type, school type and student user id.
        // removeFamilyUser sends the same four keys and adds a phone number.
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("userAccountType", userAccountType);
        params.put("schoolType", schoolType);
        params.put("studentUserId", studentUserId);
        postEventJson(baseAdress, "GetFamilyUserList", params,
                new TypeToken<ApiResponse<InviteFamilyAll>>() {
                }, callBack);
    }

    /**
     * 移除家长关联账号
     *
     * @param baseAdress
     * @param userId                用户ID
     * @param userAccountType       用户身份
     * @param schoolType            学校类型
     * @param studentUserId         学生关联ID
     * @param tel                   手机号
     * @param callBack
     */
    public void removeFamilyUser(String baseAdress, String userId, int userAccountType, String schoolType, String studentUserId, String tel,
                                 ApiCallback<ApiResponse<String>> callBack) {
        // Only the tel key distinguishes this payload from getFamilyUserList's, apart from the
        // endpoint name.
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        params.put("tel", tel);
        postEventJson(baseAdress, "RemoveFamilyUser", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }

    /**
     * 邀请新家长
     *
     * @param baseAdress
     * @param userId                用户ID
     * @param avatar                头像
     * @param trueName              真实名称
     * @param tel                   手机号
     * @param pwd                   密码
     * @param relatioship           父子关系
     * @param school                学校编码
     * @param schoolType            所属学校类别 0：学校； 1：教育局
     * @param studentUserId         子女userCode字段
     * @param userAccountType       用户身份
     * @param callBack
     */
    public void addFamilyUser(String baseAdress, String userId, String avatar, String trueName, String tel, String pwd,
                              String relatioship, String school, String schoolType, String studentUserId, int userAccountType,
                              ApiCallback<ApiResponse<String>> callBack) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("avatar", avatar);
        // The trueName argument is sent as "truename", and the relationship goes under the key
        // spelled "relatioship", which must stay as spelled because it is the key on the wire.
        params.put("truename", trueName);
        params.put("tel", tel);
        params.put("pwd", pwd);
        params.put("relatioship", relatioship);
        // isMaster is always the string "0", not a number, so every member added through this call
        // carries the same value.
        params.put("isMaster", "0");
        params.put("school", school);
        params.put("schoolType", schoolType);
        params.put("studentUserId", studentUserId);
        params.put("userAccountType", userAccountType);
        postEventJson(baseAdress, "AddFamilyUser", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }


    /**
     * 修改家长信息
     *
     * @param baseAdress
     * @param userId                用户ID
     * @param tel                   手机号
     * @param avatar                头像
     * @param relatioship           父子关系
     * @param schoolType            所属学校类别 0：学校； 1：教育局
     * @param studentUserId         子女userCode字段
     * @param userAccountType       用户身份
     * @param callBack
     */
    public void updateFamilyUser(String baseAdress, String userId, String tel, String avatar, String relatioship,
                                 String schoolType, String studentUserId, int userAccountType,
                                 ApiCallback<ApiResponse<String>> callBack) {
        JSONObject params = new JSONObject();
        // Uses the same key spellings as addFamilyUser, including "relatioship", but sends no
        // name, password, school or isMaster.
        params.put("userId", userId);
        params.put("tel", tel);
        params.put("avatar", avatar);
        params.put("relatioship", relatioship);
        params.put("schoolType", schoolType);
        params.put("studentUserId", studentUserId);
        params.put("userAccountType", userAccountType);
        postEventJson(baseAdress, "UpdateFamilyUser", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }


    /**
     * 获取卡片列表
     *
     * @param baseAdress
     * @param userId
     * @param callBack
     */
    public void getKaoqingCardList(String baseAdress, String userId, ApiCallback<ApiResponse<AttendanceCard>> callBack) {
        JSONObject params = new JSONObject();
        // Only the user id is sent; the reply is a single AttendanceCard object rather than a
        // list.
        params.put("userId", userId);
        postEventJson(baseAdress, "KaoqingCardList", params,
                new TypeToken<ApiResponse<AttendanceCard>>() {
                }, callBack);
    }


    /**
     * 更新卡状态
     *
     * @param baseAdress
     * @param userId
     * @param oldstate
     * @param callBack
     */
    public void updateCardActive(String baseAdress, String userId, int oldstate, ApiCallback<ApiResponse<String>> callBack) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        // Sends the opposite of the state passed in: oldstate 0 sends 1, and any other value, such
        // as 1 or 2, sends 0. Callers therefore pass the current state, not the one they want.
        params.put("state", oldstate == 0 ? 1 : 0);
        postEventJson(baseAdress, "UpdateCardActive", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }

    /**
     * 发送意见
     *
     * @param baseAdress
     * @param school
     * @param mailnumber
     * @param phone
     * @param user
     * @param truename
     * @param desc
     * @param callBack
     */
    public void sendSuggest(String baseAdress, String school, String mailnumber, String phone,
                            String user, String truename, String desc, ApiCallback<ApiResponse<String>> callBack) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        // The mailnumber argument is sent under "mailnum"; all six values are strings passed
        // through unchanged.
        params.put("mailnum", mailnumber);
        params.put("phone", phone);
        params.put("user", user);
        params.put("truename", truename);
        params.put("desc", desc);
        postEventJson(baseAdress, "SendSuggest", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }

    /**
     * 获取部门组织架构列表
     *
     * @param baseAdress
     * @param school
     * @param schoolType
     * @param callBack
     */
    public void getSchoolDepathList(String baseAdress, String school, String schoolType, int userAccountType, String studentUserId,
                                    ApiCallback<ApiResponse<List<Department>>> callBack) {
        // The three directory list requests (departments, classes, custom roles) add
        // userAccountType and studentUserId, but the three user-list requests that follow do not.
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        postEventJson(baseAdress, "SchoolDepathList", params,
                new TypeToken<ApiResponse<List<Department>>>() {
                }, callBack);
    }

    /**
     * 获取部门班级列表
     *
     * @param baseAdress
     * @param userCode
     * @param school
     * @param userType
     * @param schoolType
     * @param callBack
     */
    public void getSchoolClassList(String baseAdress, String userCode, String school, int userType, String schoolType, int userAccountType, String studentUserId,
                                   ApiCallback<ApiResponse<List<Department>>> callBack) {
        JSONObject params = new JSONObject();
        // userCode goes out as lowercase "usercode" and userType as "usertype", whereas
        // getSchoolCustomDepathList sends its user type as "Usertype"; each endpoint gets its own
        // spelling.
        params.put("usercode", userCode);
        params.put("school", school);
        params.put("usertype", userType);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        postEventJson(baseAdress, "SchoolClassList", params,
                new TypeToken<ApiResponse<List<Department>>>() {
                }, callBack);
    }

    /**
     * 获取自定义角色列表
     *
     * @param baseAdress
     * @param mailNum
     * @param school
     * @param userType
     * @param schoolType
     * @param callBack
     */
    public void getSchoolCustomDepathList(String baseAdress, String mailNum, String school, int userType, String schoolType, int userAccountType, String studentUserId,
                                          ApiCallback<ApiResponse<List<Department>>> callBack) {
        JSONObject params = new JSONObject();
        // Capitalised "Mailnum", "Usertype" and "School" sit beside camel-case "schoolType". The
        // mailNum argument takes the place that userCode has in getSchoolClassList.
        params.put("Mailnum", mailNum);
        params.put("Usertype", userType);
        params.put("School", school);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        postEventJson(baseAdress, "SchoolCustomDepathList", params,
                new TypeToken<ApiResponse<List<Department>>>() {
                }, callBack);
    }

    /**
     * 获取部门下人员列表
     *
     * @param baseAdress
     * @param school
     * @param deptCode
     * @param callBack
     */
    public void getSchoolDepathUserList(String baseAdress, String school, String deptCode,
                                        ApiCallback<ApiResponse<List<Employee>>> callBack) {
        JSONObject params = new JSONObject();
        // Both keys are capitalised, "School" and "Deptcode", and the department is chosen by
        // deptCode within that school.
        params.put("School", school);
        params.put("Deptcode", deptCode);
        postEventJson(baseAdress, "SchoolDepathUserList", params,
                new TypeToken<ApiResponse<List<Employee>>>() {
                }, callBack);
    }

    /**
     * 获取班级人员列表
     *
     * @param baseAdress
     * @param classCode
     * @param school
     * @param schoolType
     * @param callBack
     */
    public void getSchoolClassUserList(String baseAdress, String classCode, String school, String schoolType,
                                       ApiCallback<ApiResponse<List<Employee>>> callBack) {
        JSONObject params = new JSONObject();
        // Capitalised "Classcode" and "School" are mixed with camel-case "schoolType"; the class
        // is chosen by classCode within the school.
        params.put("Classcode", classCode);
        params.put("School", school);
        params.put("schoolType", schoolType);
        postEventJson(baseAdress, "SchoolClassUserList", params,
                new TypeToken<ApiResponse<List<Employee>>>() {
                }, callBack);
    }

    /**
     * 获取自定义角色人员列表
     *
     * @param baseAdress
     * @param ruleCode
     * @param school
     * @param callBack
     */
    public void getSchoolCustomDepathUserList(String baseAdress, String ruleCode, String school,
                                              ApiCallback<ApiResponse<List<Employee>>> callBack) {
        JSONObject params = new JSONObject();
        // The ruleCode argument is sent under "Deptcode", the same key getSchoolDepathUserList
        // uses for a department code, but to the custom-role endpoint.
        params.put("Deptcode", ruleCode);
        params.put("School", school);
        postEventJson(baseAdress, "SchoolCustomDepathUserList", params,
                new TypeToken<ApiResponse<List<Employee>>>() {
                }, callBack);
    }


    /**
     * 邀请关联朋友
     *
     * @param baseAdress
     * @param userId
     * @param bUserCode
     * @param bTel
     * @param bTrueName
     * @param bSchool
     * @param callBack
     */
    public void sendYaoqing(String baseAdress, String userId, String bUserCode, String bTel, String bTrueName, String bSchool,
                            ApiCallback<ApiResponse<String>> callBack) {
        JSONObject params = new JSONObject();
        // The caller's id goes under "user", and the phone number bTel goes under "bmail"; the
        // other values keep their b prefix on the wire.
        params.put("user", userId);
        params.put("buser", bUserCode);
        params.put("bmail", bTel);
        params.put("truename", bTrueName);
        params.put("bschool", bSchool);
        postEventJson(baseAdress, "SendYaoqing", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }


    /**
     * 更新用户审核状态
     *
     * @param baseAdress
     * @param codeOrTel
     * @param school
     * @param auditcode
     * @param callBack
     */
    public void updateUserAudit(String baseAdress, String codeOrTel, String school, int auditcode,
                                ApiCallback<ApiResponse<String>> callBack) {
        JSONObject params = new JSONObject();
        params.put("user", codeOrTel);
        params.put("school", school);
        params.put("auditcode", auditcode);
        // The fixed command "grow" is added to every request from this method; codeOrTel goes
        // under "user", and auditcode is sent as the int given.
        params.put("cmd", "grow");
        postEventJson(baseAdress, "UpdateUserAudit", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }

    /**
     * 获取关注状态列表
     *
     * @param baseAdress
     * @param userId
     * @param page
     * @param accountType
     * @param callBack
     */
    public void getRelationUser4MeList(String baseAdress, String userId, int page, int accountType,
                                       ApiCallback<ApiResponse<PageList<WhoLinkMe>>> callBack) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        // Pages are requested by number under "p", with the fixed value 15 under "ps"; the reply
        // is a PageList of WhoLinkMe, so each call returns one page.
        params.put("ps", 15);
        params.put("p", page);
        params.put("accountType", accountType);
        postEventJson(baseAdress, "GetRelationUser4MeList", params,
                new TypeToken<ApiResponse<PageList<WhoLinkMe>>>() {
                }, callBack);
    }

    /**
     * 删除关联用户
     *
     * @param baseAdress
     * @param userId
     * @param relationUserId
     * @param callBack
     */
    public void removeRelationUser4Me(String baseAdress, String userId, String relationUserId,
                                      ApiCallback<ApiResponse<String>> callBack) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("relationUserId", relationUserId);
        // Posts to the same "RemoveRelationUser" endpoint with the same two keys as
        // removeRelationUser above, so the two methods send identical requests for identical
        // arguments.
        postEventJson(baseAdress, "RemoveRelationUser", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }



    /**
     * ====================================== 付费相关 ==========================================
     */

    /**
     * 创建支付订单
     */
    public void createSSTPayOrder(String baseAdress, String school, String userId, String form,  String parts, String weixxinappid,
                                  ApiCallback<ApiResponse<String>> callBack) {
        JSONObject params = new JSONObject();
        // Sends school, user, form and parts plus weixxinappid, and the reply is a String.
        // payOrderCallBack below sends the same four values without the app id.
        params.put("userId", userId);
        params.put("school", school);
        params.put("form", form);
        params.put("parts", parts);
        params.put("weixxinappid", weixxinappid);
        postEventJson(baseAdress, "CreateSSTPayOrder", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }

    /**
     * 微信/支付宝支付后回调接口
     *
     * @param baseAdress
     * @param school
     * @param userId
     * @param form
     * @param parts
     * @param callBack
     */
    public void payOrderCallBack(String baseAdress, String school, String userId, String form, String parts,
                                 ApiCallback<ApiResponse<Account>> callBack) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("school", school);
        params.put("form", form);
        params.put("parts", parts);
        // Unlike createSSTPayOrder, this reply is typed as an Account rather than a String.
        postEventJson(baseAdress, "PayOrderCallBack", params,
                new TypeToken<ApiResponse<Account>>() {
                }, callBack);
    }

    /**
     * 上传图片
     */
    public void uploadImages(String baseAdress, UploadType type, List<ImageItem> imageItems,
                             String uploadUserId, String uploadSchool, String uploadSchoolType,
                             String uploadStudentUserId, String relateId, String relateSchoolCode,
                             int relateUserType, String relateStudentUserId, String schoolCode,
                             UploadCallback<ApiResponse<List<String>>> callBack) {
        // No JSON is built here. Every argument, including the UploadType and the image list, is
        // passed in the same order to the inherited uploadFileV2, and the result arrives through
        // an UploadCallback rather than an ApiCallback.
        uploadFileV2(baseAdress, type, imageItems, uploadUserId, uploadSchool, uploadSchoolType,
                uploadStudentUserId, relateId, relateSchoolCode, relateUserType, relateStudentUserId, schoolCode, callBack);
    }

    /**
     * Logs in with a phone number and verification code instead of a password, posting to the
     * lowercase endpoint "login2"; the reply is an ArrayList of Account, the same shape login
     * returns.
     */
    public void loginByVerificationCode(String baseAdress, String tel, String code, int isDeleteYzm,
                                        ApiCallback<ApiResponse<ArrayList<Account>>> callBack) {
        JSONObject params = new JSONObject();
        params.put("tel", tel);
        params.put("code", code);
        params.put("isDeleteYzm", isDeleteYzm);
        postEventJson(baseAdress, "login2", params,
                new TypeToken<ApiResponse<ArrayList<Account>>>() {
                }, callBack);
    }



    /**
     * 二维码信息解码
     *
     * @param baseAdress
     * @param qrcode
     * @param callBack
     */
    public void getQrLoginInfo(String baseAdress, String qrcode,
                           ApiCallback<ApiResponse<QrLoginInfoAtom>> callBack) {
        JSONObject params = new JSONObject();
        params.put("qrcode", qrcode);
        // The endpoint name is read from AppConstants.GET_QRCODE_WEB_LOGIN rather than written as
        // a literal, so changing that constant changes where this request goes.
        postEventJson(baseAdress, AppConstants.GET_QRCODE_WEB_LOGIN, params,
                new TypeToken<ApiResponse<QrLoginInfoAtom>>() {
                }, callBack);
    }


    /**
     * 二维码登录-- 确认登录
     *
     * @param baseAdress
     * @param qrcode
     * @param state
     * @param callBack
     */
    public void updateQrCodeWebLogin(String baseAdress, String qrcode, String state,
                                     ApiCallback<ApiResponse<String>> callBack) {
        JSONObject params = new JSONObject();
        params.put("qrcode", qrcode);
        // The state string chosen by the caller is sent as given, next to the same "qrcode" key
        // that getQrLoginInfo uses; nothing is checked here.
        params.put("state", state);
        postEventJson(baseAdress, "UpdateQRCodeWebLogin", params,
                new TypeToken<ApiResponse<String>>() {
                }, callBack);
    }
}
