/*
 * Builds request payloads for a set of school-platform endpoints and caches some of their results
 * on the device. Most public methods fill a fastjson JSONObject with request fields and pass it,
 * with an endpoint name and a Gson TypeToken describing the expected ApiResponse shape, to the
 * inherited postEventJson, which reports through an ApiCallback. Three loaders run their work in
 * an AsyncTask and use postEventJsonSync instead. loadWinChooseGrades caches class lists in
 * GradeDao with a per-user timestamp in AppSpUtil. loadAddressList caches region tables in
 * AddressDao and uses version numbers kept in AccountPreferences. loadZoneBackground remembers the
 * last background image URL per user. Everything goes through one lazily created singleton and its
 * application context.
 */
package com.elbevik.app.child.modules.common.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.common.listener.OnGetDataListener;
import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.AccountDetail;
import com.elbevik.app.child.modules.account.model.Department;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.child.modules.common.dao.GradeDao;
import com.elbevik.app.child.modules.common.model.AppPermissionRootInfo;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.common.model.SingleClassPersonal;
import com.elbevik.app.component.share.model.UmShareBean;
import com.elbevik.app.child.modules.common.model.UnreadRemind;
import com.elbevik.app.child.modules.common.model.WinChooseGrade;
import com.elbevik.app.child.modules.frame.model.Zone;
import com.elbevik.app.child.modules.personinfo.dao.AddressDao;
import com.elbevik.app.child.modules.personinfo.model.AddressObj;
import com.elbevik.app.child.modules.personinfo.model.City;
import com.elbevik.app.child.modules.personinfo.model.Country;
import com.elbevik.app.child.modules.personinfo.model.Province;
import com.elbevik.app.child.modules.timeline.model.Grade;
import com.elbevik.app.child.modules.timeline.model.GrowPathSelectClass;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageData;
import com.elbevik.app.library.network.update.UpdateInfo;
import com.elbevik.app.library.network.update.UpdateManager;
import com.elbevik.app.library.network.update.UpdateUtil;
import com.elbevik.app.library.network.update.parser.UpdateParser;
import com.elbevik.app.library.support.util.StringUtil;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 通用的网络接口
 */

public class CommonApi extends WebApiClient {
    /**
     * Used as the log tag and as the request tag for the synchronous calls made inside
     * loadWinChooseGrades and loadZoneBackground.
     */
    static final String TAG = "CommonApi";
    /**
     * Holds the single shared object that getInstance creates on first use.
     */
    private static CommonApi instance;
    /**
     * Evaluated when the singleton is constructed, so ChildApplication.application must already be
     * set by then; every preference, database and device-id lookup in the class uses this context.
     */
    private Context appContext = ChildApplication.application.getApplicationContext();
    /**
     * Fetched once at construction and reused by both the cached branch of loadAddressList and
     * saveAddressData.
     */
    private AddressDao regionDao = AppDatabase.getDatabase(appContext).regionDao();
    /**
     * Written by loadAddressList's onPreExecute on the calling thread and read by its
     * doInBackground; because they live on the singleton, every loadAddressList call overwrites
     * them.
     */
    private int localVersion;
    /**
     * Holds the version last saved by getAddressArea, read back through getLastConfigAreaVersion;
     * zero is treated as "region data never fetched".
     */
    private int serverVersion;

    /**
     * Private so instances only come from getInstance.
     */
    private CommonApi() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops a second thread that was waiting on the lock from building another
     * instance.
     */
    public static CommonApi getInstance() {
        if (instance == null) {
            synchronized (CommonApi.class) {
                if (instance == null) {
                    instance = new CommonApi();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the server for the newest app version and lets UpdateManager decide whether to prompt;
     * showHintDialog is passed straight to setShowDialog, while silent mode is always off.
     */
    public void checkAppUpdate(final Context context, boolean showHintDialog) {
        // Stays null if anything in the try block throws, which makes the emptiness check below
        // end the method quietly.
        String url = null;
        try {
            JSONObject orgValue = new JSONObject();
            orgValue.put("device", "android");
            orgValue.put("appsource", AppConstants.getAppSource(context));
            // The request entity is serialized and URL-encoded as UTF-8 so it can travel as a
            // single query parameter of a GET-style URL, unlike the other calls here, which post
            // JSON.
            url = "https://webapi.example/v1/rat/EventHandle?json="
                    + URLEncoder.encode(JSONObject.toJSONString(buildRequestEntity("GetAppVersion", orgValue)), "UTF-8");
        } catch (Exception e) {
            /* ignore */
        }

        // TextUtils.isEmpty covers both null and "", so a failed build returns before
        // UpdateManager is touched.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Log.d("AppUpdate", url);

        // Captured as final so the anonymous parser can compare against it; it is also passed as
        // the fallback argument when parsing Versioncode.
        final int currentVersion = UpdateUtil.getVersionCode(context);
        // Combined with the forced flag further down: an update can be dismissed only when the app
        // allows cancelling and the server did not mark it required.
        final boolean cancelAble = UpdateUtil.isCancelable(context);

        // The notification id comes from an integer resource, so every update notification from
        // this check reuses the same id.
        UpdateManager.create(context).setUrl(url).setSilent(false).setShowDialog(showHintDialog)
                .setNotifyId(context.getResources().getInteger(R.integer.update_notify_id))
                .setParser(new UpdateParser() {
                    @Override
                    public UpdateInfo parse(String s) throws Exception {
                        // Created before the try so that any parse failure still returns an
                        // UpdateInfo with its default field values instead of throwing into
                        // UpdateManager.
                        UpdateInfo entity = new UpdateInfo();
                        try {
                            Gson gson = new Gson();
                            // An anonymous TypeToken subclass keeps the nested generic type
                            // ApiResponse<HashMap<String,String>> available at runtime for Gson.
                            Type type = new TypeToken<ApiResponse<HashMap<String, String>>>() {
                            }.getType();
                            ApiResponse<HashMap<String, String>> result = gson.fromJson(s, type);
                            // If the response has no value, the map lookups below throw and the
                            // catch returns the default entity.
                            HashMap<String, String> hashMap = result.getValue();
                            // For example, with currentVersion 42 and Versioncode "45",
                            // serverVersion becomes 45 and hasUpdate is true; if the parse yields
                            // the fallback 42, hasUpdate is false.
                            int serverVersion = StringUtil.parseInt(hashMap.get("Versioncode"), currentVersion);
                            // The server version is saved whether or not it is newer than the
                            // installed one.
                            AccountPreferences.saveUpdateVersion(context, serverVersion);
                            entity.hasUpdate = serverVersion > currentVersion;
                            entity.updateContent = hashMap.get("Description");
                            entity.versionCode = serverVersion;
                            entity.versionName = hashMap.get("Version");
                            entity.url = hashMap.get("Url");
                            // Only an IsReq that parses to 1 makes the update forced; any other
                            // value, or the fallback 0, leaves it optional.
                            entity.isForce = StringUtil.parseInt(hashMap.get("IsReq"), 0) == 1;
                            // For example, cancelAble true and isForce false gives isIgnorable
                            // true; a forced update is never ignorable, whatever cancelAble says.
                            entity.isIgnorable = cancelAble && !entity.isForce;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return entity;
                    }
                }).check();
    }

    /**
     * Requests an access token and user id for the account stored in AccountPreferences and saves
     * them back into AccountPreferences; the result goes only to preferences, not to the caller.
     */
    public void fetchEzvizAccessToken(String tag) {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(Object o) {
                // Raw cast of the callback argument; its value is read as a JSONObject because the
                // TypeToken posted below declares ApiResponse<JSONObject>.
                ApiResponse respResult = (ApiResponse) o;
                handleTokenResult(respResult);
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }

            // Reads AccessToken and UserId from the response value; a null value or a non-String
            // field throws and is caught below, leaving stored values unchanged.
            public void handleTokenResult(ApiResponse<JSONObject> respResult) {
                try {
                    JSONObject valueEntity = respResult.getValue();
                    String accessToken = (String) valueEntity.get("AccessToken");
                    String userId = (String) valueEntity.get("UserId");
                    // Each value is stored only when non-empty, so an empty field in the response
                    // does not overwrite a previously saved token or user id.
                    if (!StringUtil.isEmpty(accessToken)) {
                        AccountPreferences.saveEzvizAccessToken(appContext, accessToken);
                    }
                    if (!StringUtil.isEmpty(userId)) {
                        AccountPreferences.saveEzvizUserId(appContext, userId);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Errors are dropped: on failure the previously stored token and user id simply
            // remain.
            @Override
            public void onError(int errorCode, String message, String requestId) {
            }

            @Override
            public void onStart() {
            }
        };

        try {
            String requestUrl = "GetEZVIZAccessToken";
            JSONObject orgValue = new JSONObject();
            // The phone field is filled from a stored development account rather than from the
            // signed-in user.
            orgValue.put("phone", AccountPreferences.getEzvizDevelopAccount(appContext));
            TypeToken<ApiResponse<JSONObject>> respType = new TypeToken<ApiResponse<JSONObject>>() {};
            // Any exception while building or posting is swallowed, so the caller gets no signal
            // that the request was not sent.
            postEventJson(tag, requestUrl, orgValue, respType, callback);
        } catch (Exception e) {
            /* ignore */
        }
    }

    /**
     * 班级学校班级接口
     *
     * @param tag            标签
     * @param userCode       用户code
     * @param school         所在学校
     * @param userType       usertype
     * @param schoolType     学校类型
     * @param userAccountType 用户身份 0 不是家长 1 是家长
     * @param studentUserId  学生userid
     */
    public List<WinChooseGrade> getWinChooseGrades(String tag,
                                                   String userCode,
                                                   String school,
                                                   int userType,
                                                   String schoolType,
                                                   int userAccountType,
                                                   String studentUserId) {
        // Synchronous: it returns the decoded list directly and is called from the background work
        // in loadWinChooseGrades. The three optional fields are sent only when set, while
        // usercode, School and usertype are always sent.
        JSONObject orgValue = new JSONObject();
        if (!StringUtil.isEmpty(schoolType)) {
            orgValue.put("schoolType", schoolType);
        }
        // A negative userAccountType, such as -1, leaves the field out; 0 and 1 are sent.
        if (userAccountType > -1) {
            orgValue.put("userAccountType", userAccountType);
        }
        if (!StringUtil.isEmpty(studentUserId)) {
            orgValue.put("studentUserId", studentUserId);
        }
        orgValue.put("usercode", userCode);
        orgValue.put("School", school);
        orgValue.put("usertype", userType);
        String requestUrl = "SchoolGradeClassList";
        TypeToken<ApiResponse<List<WinChooseGrade>>> type = new TypeToken<ApiResponse<List<WinChooseGrade>>>() {
        };

        ApiResponse<List<WinChooseGrade>> gradeList = postEventJsonSync(tag, requestUrl, orgValue, type);
        // Returns null when postEventJsonSync gives no response, and otherwise whatever value it
        // holds, which may itself be null or empty; callers check for both.
        return gradeList == null ? null : gradeList.getValue();
    }

    /**
     * 获取个人信息
     *
     * @param tag
     * @param userCode
     * @param schoolType
     * @param userAccountType
     * @param studentUserId
     * @param callback
     */
    public void getUserInfo(String tag,
                            String userCode,
                            String schoolType,
                            int userAccountType,
                            String studentUserId,
                            ApiCallback<ApiResponse<AccountDetail>> callback) {
        // Unlike getWinChooseGrades, every field is sent unconditionally, including a null
        // studentUserId or a negative userAccountType; userex is always "yes".
        String requestUrl = "GetUserInfoMation";
        JSONObject orgValue = new JSONObject();
        orgValue.put("schoolType", schoolType);
        orgValue.put("userAccountType", userAccountType);
        orgValue.put("studentUserId", studentUserId);
        orgValue.put("userex", "yes");
        orgValue.put("usercode", userCode);
        TypeToken<ApiResponse<AccountDetail>> type = new TypeToken<ApiResponse<AccountDetail>>() {
        };
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    public void updateMasterUserRelationship(String tag,
                                             String userid,
                                             String role,
                                             ApiCallback<ApiResponse<String>> callback) {
        // Sends the user id and role as given; the server's string reply goes to the callback.
        String requestUrl = "UpdateMasterUserRelationship";
        JSONObject orgValue = new JSONObject();
        orgValue.put("userId", userid);
        orgValue.put("role", role);
        TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {
        };
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }


    /**
     * 学校人的查询  老师和班级
     *
     * @param tag        标签
     * @param type       操作类型 1:学校人员列表 2:班级人员列表 3:自定义学校人员列表
     * @param school     所在学校
     * @param code       操作类型对应的 code （学校code 或者 班级code 或者 自定义部门的code）
     * @param userCode   用户code
     * @param callback   回调
     */
    public void getEmployeeList(String tag,
                                int type,
                                String school,
                                String code,
                                String userCode,
                                ApiCallback<ApiResponse<ArrayList<Employee>>> callback) {
        // The type argument picks both the endpoint and the keys. For a type other than 1, 2 or 3,
        // requestUrl stays "" and only usercode is put before posting.
        String requestUrl = "";
        JSONObject orgValue = new JSONObject();
        // Types 1 and 3 put code under Deptcode and type 2 puts it under Classcode; all three also
        // send School.
        if (type == 1) {
            requestUrl = "SchoolDepathUserList";
            orgValue.put("School", school);
            orgValue.put("Deptcode", code);
        } else if (type == 2) {
            requestUrl = "SchoolClassUserList";
            orgValue.put("Classcode", code);
            orgValue.put("School", school);
        } else if (type == 3) {
            requestUrl = "SchoolCustomDepathUserList";
            orgValue.put("Deptcode", code);
            orgValue.put("School", school);
        }
        // usercode is added after the branch, so every type carries it.
        orgValue.put("usercode", userCode);
        TypeToken<ApiResponse<ArrayList<Employee>>> responseType = new TypeToken<ApiResponse<ArrayList<Employee>>>() {
        };
        postEventJson(tag, requestUrl, orgValue, responseType, callback);
    }


    /**
     * 获取部门
     *
     * @param tag        标签
     * @param type       操作类型 1.学校部门列表 SchoolDepathList;2.学校班级列表 SchoolClassList; 3.自定义学校部门列表 SchoolCustomDepathList
     * @param usertype   用户当前身份type
     * @param mailNum    Mailnum 参数
     * @param school     当前登录用户所在学校
     * @param userCode   用户code
     * @param callback   回调
     */
    public void getDepartmentList(String tag,
                                  int type,
                                  String school,
                                  int usertype,
                                  String mailNum,
                                  String userCode,
                                  ApiCallback<ApiResponse<ArrayList<Department>>> callback) {
        // Same pattern as getEmployeeList: type chooses the endpoint. usertype is sent only for
        // types 2 and 3, mailNum only for type 3, and an unknown type leaves requestUrl as "".
        String requestUrl = "";
        JSONObject orgValue = new JSONObject();
        if (type == 1) {
            requestUrl = "SchoolDepathList";
            orgValue.put("School", school);
        } else if (type == 2) {
            requestUrl = "SchoolClassList";
            orgValue.put("School", school);
            orgValue.put("Usertype", usertype);
        } else if (type == 3) {
            requestUrl = "SchoolCustomDepathList";
            orgValue.put("Mailnum", mailNum);
            orgValue.put("Usertype", usertype);
            orgValue.put("School", school);
        }
        orgValue.put("usercode", userCode);
        TypeToken<ApiResponse<ArrayList<Department>>> responseType = new TypeToken<ApiResponse<ArrayList<Department>>>() {
        };
        postEventJson(tag, requestUrl, orgValue, responseType, callback);
    }

    /**
     * Calls the same endpoint as getDepartmentList with type 1 but sends no usercode and decodes
     * the reply into GrowPathSelectClass items.
     */
    public void getGrowPathDepartments(String tag,
                                       String school,
                                       ApiCallback<ApiResponse<ArrayList<GrowPathSelectClass>>> callback) {
        JSONObject orgValue = new JSONObject();
        orgValue.put("School", school);
        String requestUrl = "SchoolDepathList";
        TypeToken<ApiResponse<ArrayList<GrowPathSelectClass>>> type = new TypeToken<ApiResponse<ArrayList<GrowPathSelectClass>>>() {
        };
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    /**
     * Calls the same endpoint as getDepartmentList with type 2 but spells the user key "Usercode"
     * with a capital U and decodes into GrowPathSelectClass.
     */
    public void getGrowPathClassList(String tag,
                                     String userCode,
                                     String school,
                                     int userType,
                                     ApiCallback<ApiResponse<ArrayList<GrowPathSelectClass>>> callback) {
        JSONObject orgValue = new JSONObject();
        orgValue.put("Usercode", userCode);
        orgValue.put("School", school);
        orgValue.put("Usertype", userType);
        String requestUrl = "SchoolClassList";
        TypeToken<ApiResponse<ArrayList<GrowPathSelectClass>>> type = new TypeToken<ApiResponse<ArrayList<GrowPathSelectClass>>>() {
        };
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    /**
     * 班级人员
     *
     * @param tag        标签
     * @param classCode  classCode
     * @param school     schoolCode
     * @param callback   回调
     */
    public void getSingleClassPersonalList(String tag,
                                           String classCode,
                                           String school,
                                           ApiCallback<ApiResponse<ArrayList<SingleClassPersonal>>> callback) {
        // Calls the same endpoint as getEmployeeList with type 2 but sends no usercode and decodes
        // into SingleClassPersonal.
        String requestUrl = "SchoolClassUserList";
        JSONObject orgValue = new JSONObject();
        orgValue.put("Classcode", classCode);
        orgValue.put("School", school);

        TypeToken<ApiResponse<ArrayList<SingleClassPersonal>>> type = new TypeToken<ApiResponse<ArrayList<SingleClassPersonal>>>() {
        };
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    /**
     * @param tag               标签
     * @param userId            当前用户code
     * @param school            schoolCode
     * @param target            信息id
     * @param category          点赞模块Category
     * @param growingCategory   类别
     * @param pageIndex         第几页
     * @param pageSize          每一页加载的数量
     * @param userAccountType   用户身份 0 不是家长 1 是家长
     * @param studentUserId     学生userId
     * @param callback          接口回调
     */
    public void getCommentList(String tag,
                               String userId,
                               String school,
                               String target,
                               final int category,
                               final int growingCategory,
                               int pageIndex,
                               int pageSize,
                               int userAccountType,
                               String studentUserId,
                               ApiCallback<ApiResponse<PageData<Comment>>> callback) {
        // Paged comment query; pageIndex and pageSize go out as given, and the reply is decoded
        // into a PageData of Comment.
        String requestUrl = "GetCommentList";
        JSONObject orgValue = new JSONObject();
        // userAccountType and studentUserId are optional here in the same way as in
        // getWinChooseGrades: negative or empty values leave the key out.
        if (userAccountType > -1) {
            orgValue.put("userAccountType", userAccountType);
        }
        if (!StringUtil.isEmpty(studentUserId)) {
            orgValue.put("studentUserId", studentUserId);
        }

        orgValue.put("userId", userId);
        orgValue.put("school", school);
        orgValue.put("target", target);
        orgValue.put("category", category);
        orgValue.put("growingCategory", growingCategory);
        orgValue.put("pagesize", pageSize);
        orgValue.put("pageindex", pageIndex);
        TypeToken<ApiResponse<PageData<Comment>>> type = new TypeToken<ApiResponse<PageData<Comment>>>() {
        };
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    public void addComment(String tag,
                           String target,
                           String userId,
                           String studentUserId,
                           int userAccountType,
                           String content,
                           int category,
                           int growingCategory,
                           String schoolType,
                           String school,
                           Comment targetComment,
                           ApiCallback<ApiResponse<String>> callback) {
        // Posts a comment; when targetComment is null the request carries no target keys and reads
        // as a top-level comment rather than a reply.
        String requestUrl = "AddComment";
        JSONObject orgValue = new JSONObject();
        orgValue.put("target", target);
        orgValue.put("userid", userId);
        orgValue.put("school", school);
        orgValue.put("schoolType", schoolType);
        orgValue.put("studentUserId", studentUserId);
        orgValue.put("userAccountType", userAccountType);
        orgValue.put("content", content);
        // For a reply, the target's own userAccountType decides who is addressed. If it is 1,
        // targetuserid is the comment's family user id and targetStudentUserId is the comment's
        // user id; otherwise targetuserid is the comment's user id and targetStudentUserId is "".
        if (targetComment != null) {
            orgValue.put("targetUserAccountType", targetComment.getUserAccountType());
            if (targetComment.getUserAccountType() == 1) {
                orgValue.put("targetuserid", targetComment.getFamilyUserId());
                orgValue.put("targetStudentUserId", targetComment.getUserId());
            }else{
                orgValue.put("targetuserid", targetComment.getUserId());
                orgValue.put("targetStudentUserId", "");
            }
        }
        // category and growingCategory are always sent, in both the reply and non-reply cases.
        orgValue.put("category", category);
        orgValue.put("growingCategory", growingCategory);
        TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {
        };

        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    public void removeComment(String tag,
                              String targetId,
                              String commentId,
                              String userId,
                              ApiCallback<ApiResponse<String>> callback) {
        // Only the comment id is always sent; targetId and userid are added only when non-empty.
        String requestUrl = "RemoveComment";
        JSONObject orgValue = new JSONObject();
        if (!StringUtil.isEmpty(targetId)) {
            orgValue.put("targetId", targetId);
        }
        if (!StringUtil.isEmpty(userId)) {
            orgValue.put("userid", userId);
        }
        orgValue.put("id", commentId);
        TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {
        };
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    /**
     * @param tag
     * @param userId
     * @param school
     * @param target            信息id
     * @param category          点赞模块Category
     * @param growingCategory   类别
     * @param schoolType        schoolType
     * @param userAccountType   用户身份 0 不是家长 1 是家长
     * @param studentUserId     学生userId
     * @param callback
     */
    public void addPraised(String tag,
                           String userId,
                           String school,
                           String target,
                           int category,
                           int growingCategory,
                           String schoolType,
                           int userAccountType,
                           String studentUserId,
                           ApiCallback<ApiResponse<String>> callback) {
        // Builds the same payload as removePraised; the two differ only in endpoint name. The
        // optional fields follow the usual rule: empty strings and negative userAccountType are
        // left out.
        String requestUrl = "AddPraised";
        JSONObject orgValue = new JSONObject();
        if (!StringUtil.isEmpty(schoolType)) {
            orgValue.put("schoolType", schoolType);
        }
        if (userAccountType > -1) {
            orgValue.put("userAccountType", userAccountType);
        }
        if (!StringUtil.isEmpty(studentUserId)) {
            orgValue.put("studentUserId", studentUserId);
        }
        orgValue.put("target", target);
        orgValue.put("school", school);
        orgValue.put("userid", userId);
        orgValue.put("category", category);
        orgValue.put("growingCategory", growingCategory);
        TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {
        };
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    /**
     * @param tag
     * @param userId
     * @param school
     * @param target            信息id
     * @param category          点赞模块Category
     * @param growingCategory   类别
     * @param schoolType        schoolType
     * @param userAccountType   用户身份 0 不是家长 1 是家长
     * @param studentUserId     学生userId
     * @param callback
     */
    public void removePraised(String tag,
                              String userId,
                              String school,
                              String target,
                              int category,
                              int growingCategory,
                              String schoolType,
                              int userAccountType,
                              String studentUserId,
                              ApiCallback<ApiResponse<String>> callback) {
        // Mirror of addPraised, sending identical fields to the RemovePraised endpoint.
        String requestUrl = "RemovePraised";
        JSONObject orgValue = new JSONObject();
        if (!StringUtil.isEmpty(schoolType)) {
            orgValue.put("schoolType", schoolType);
        }
        if (userAccountType > -1) {
            orgValue.put("userAccountType", userAccountType);
        }
        if (!StringUtil.isEmpty(studentUserId)) {
            orgValue.put("studentUserId", studentUserId);
        }
        orgValue.put("target", target);
        orgValue.put("school", school);
        orgValue.put("userid", userId);
        orgValue.put("category", category);
        orgValue.put("growingCategory", growingCategory);
        TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {
        };
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    /**
     * @param tag          标签
     * @param bean         UmShareBean
     * @param classCode    classCode
     * @param cmdcode      操作code
     * @param callback     接口回调
     */
    public void recommendGrowing(String tag,
                                 UmShareBean bean,
                                 String classCode,
                                 String cmdcode,
                                 ApiCallback<ApiResponse<String>> callback) {
        // bean must be non-null because its user id and target are read straight away; the cmd
        // field is always "recommend" and the caller supplies cmdcode.
        String requestUrl = "UpdateGrowing";
        JSONObject orgValue = new JSONObject();
        orgValue.put("userid", bean.getUserid());
        orgValue.put("target", bean.getTarget());
        orgValue.put("cmd", "recommend");
        orgValue.put("cmdcode", cmdcode);

        // classcode is added only when a class code is given.
        if (!StringUtil.isEmpty(classCode)) {
            orgValue.put("classcode", classCode);
        }
        // category is forwarded only when the bean's category equals 20; for any other value the
        // key is absent.
        if (bean.getCategory() == 20) {
            orgValue.put("category", bean.getCategory());
        }
        TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {
        };
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    /**
     * 更新心跳状态
     *
     * @param tag           标签
     * @param oldAccount    旧用户
     * @param newAccount    新用户
     * @param isOnline      用户在线  0 线下 1 在线
     * @param callback      接口回调
     */
    public void updateHeartbeatStatus(String tag,
                                      Account oldAccount,
                                      Account newAccount,
                                      int isOnline,
                                      ApiCallback<ApiResponse<String>> callback) {
        // Reports the new account's online state and, in the same request, marks a previous
        // different account offline. newAccount must be non-null because its fields are always
        // read.
        String requestUrl = "UpdateHeartbeatStatus";
        JSONObject orgValue = new JSONObject();
        // 如果存在老用户则，需要将处理掉线的老用户 否则传空 如果老用户跟新用户是同一个人也一样
        String oldUserId = "";
        String oldSchoolCode = "";
        String oldSchoolType = "";
        int oldUserAccountType = 0;
        String oldStudentUserId = "";
        // For example, old U1 and new U2 fill the old fields from U1. Old U1 and new U1, or an old
        // account with an empty id, reset oldUserId to "" and keep the defaults. A null oldAccount
        // sends all defaults.
        if (oldAccount != null) {
            oldUserId = oldAccount.getUserId();
            if (!StringUtil.isEmpty(oldUserId) && !oldUserId.equals(newAccount.getUserId())) {
                oldSchoolCode = oldAccount.getScholCode();
                oldSchoolType = oldAccount.getSchoolType();
                oldUserAccountType = oldAccount.getUserAccountType();
                oldStudentUserId = oldAccount.getFamilyStudentUserId();
            } else {
                oldUserId = "";
            }
        }
        // heartbeatType is fixed at 1 and must match the value getHeartbeatStatus sends.
        orgValue.put("heartbeatType", 1);
        orgValue.put("userId", newAccount.getUserId());
        orgValue.put("school", newAccount.getScholCode());
        orgValue.put("schoolType", newAccount.getSchoolType());
        orgValue.put("userAccountType", newAccount.getUserAccountType());
        orgValue.put("isOnline", isOnline);
        orgValue.put("studentUserId", newAccount.getFamilyStudentUserId());

        orgValue.put("oldUserId", oldUserId);
        orgValue.put("oldSchool", oldSchoolCode);
        orgValue.put("oldSchoolType", oldSchoolType);
        orgValue.put("oldUserAccountType", oldUserAccountType);
        // The old account is always reported offline; only the new account uses the isOnline
        // argument.
        orgValue.put("oldIsOnline", 0);
        orgValue.put("oldStudentUserId", oldStudentUserId);

        // The same device id is sent both as uuid and as remark.
        orgValue.put("clientType", 2);
        orgValue.put("uuid", AppSpUtil.getDeviceId(appContext));
        orgValue.put("remark", AppSpUtil.getDeviceId(appContext));
        TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {
        };
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    /**
     * 获取心跳状态
     *
     * @param tag       标签
     * @param account   当前账号
     * @param callback  回调
     */
    public void getHeartbeatStatus(String tag,
                                   Account account,
                                   ApiCallback<ApiResponse<String>> callback) {
        // Queries the state recorded by updateHeartbeatStatus for this account, using the same
        // heartbeatType, clientType and device id.
        String requestUrl = "GetHeartbeatStatus";
        JSONObject orgValue = new JSONObject();
        orgValue.put("heartbeatType", 1);
        orgValue.put("userId", account.getUserId());
        orgValue.put("userAccountType", account.getUserAccountType());
        orgValue.put("school", account.getScholCode());
        orgValue.put("schoolType", account.getSchoolType());
        orgValue.put("studentUserId", account.getFamilyStudentUserId());
        orgValue.put("clientType", 2);
        orgValue.put("uuid", AppSpUtil.getDeviceId(appContext));
        TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {
        };
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    /**
     * 检验马上有消息接口 记录token
     *
     * @param tag       标签
     * @param msgId     消息id
     * @param pushTime  点击推送时间
     * @param callback  回调
     */
    public void submitPushValidate(String tag,
                                   String msgId,
                                   String pushTime,
                                   ApiCallback<ApiResponse<String>> callback) {
        // User and school come from AccountPreferences rather than parameters, so the report
        // always names the currently stored account.
        String userId = AccountPreferences.getUserCode(appContext);
        String school = AccountPreferences.getSchoolCode(appContext);
        // The push registration id from the JPush library is sent as the device token together
        // with the message id and click time.
        String token = JPushInterface.getRegistrationID(appContext);
        String requestUrl = "SubmitPushValidate";
        JSONObject orgValue = new JSONObject();
        orgValue.put("userId", userId);
        orgValue.put("school", school);
        orgValue.put("msgId", msgId);
        orgValue.put("pushDevice", 2);
        orgValue.put("device", "android");
        orgValue.put("token", token);
        orgValue.put("PushTime", pushTime);
        TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {
        };
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    /**
     * @param tag           请求标签
     * @param school        学校code
     * @param userId        用户id
     * @param callback      接口回调
     */
    public void getGotoPayUrl(String tag,
                              String school,
                              String userId,
                              ApiCallback<ApiResponse<String>> callback) {
        // Sends only school and user id; the reply's string value goes to the callback.
        String requestUrl = "GetGotoPayUrl";
        JSONObject orgValue = new JSONObject();
        orgValue.put("school", school);
        orgValue.put("userId", userId);
        TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>() {
        };
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    /**
     * 组织账号获取功能接口
     *
     * @param tag           请求标签
     * @param callback      接口回调
     */
    public void getAppFunctionModuleList(String tag,
           ApiCallback<ApiResponse<AppPermissionRootInfo>> callback) {
        // Sends an empty field object; only the endpoint name and the decoded type set this
        // request apart.
        String requestUrl = "GetAppFunctionModuleList";
        JSONObject orgValue = new JSONObject();
        TypeToken<ApiResponse<AppPermissionRootInfo>> type = new TypeToken<ApiResponse<AppPermissionRootInfo>>() {
        };
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    /**
     * 获取班级接口
     *
     * @param shouldCallRemote  是否需要强制更新
     * @param listener          加载数据
     */
    public void loadWinChooseGrades(final boolean shouldCallRemote,  final OnGetDataListener<List<WinChooseGrade>> listener) {
        (new AsyncTask<Void, Void, List<WinChooseGrade>>() {
            // Runs on the thread that called execute, before the background work, so
            // listener.onStart comes first.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if(listener != null){
                    listener.onStart();
                }
            }

            @Override
            protected synchronized List<WinChooseGrade> doInBackground(Void... params) {
                List<WinChooseGrade> resultList = new ArrayList<>();
                GradeDao gradeDao =  AppDatabase.getDatabase(appContext).gradeDao();
                String userId = AccountPreferences.getUserCode(appContext);
                String school = AccountPreferences.getSchoolCode(appContext);
                final int userType = AccountPreferences.getUserType(appContext);
                final String schoolType = AccountPreferences.getSchoolType(appContext);
                final int userAccountType = AccountPreferences.getUserAccountType(appContext);
                final String studentUserId = AccountPreferences.getFamilyStudentUserId(appContext);

                // The cache timestamp key is the user id with "_userId" appended, so each user on
                // the device has separate freshness tracking.
                long lastSaveTime = AppSpUtil.getLastSaveTime(appContext,  userId + "_userId");

                // Integer division gives whole elapsed days. For example, 30 hours gives 1, which
                // is not greater than 1, so the cache is tried; 49 hours gives 2 and forces a
                // network load.
                long xx = 1000 * 60 * 60 * 24; //代表一天
                long space = (System.currentTimeMillis() - lastSaveTime) / xx;

                // 是否请求
                boolean shouldLoadFromNet = shouldCallRemote ? true : space > 1;

                // Cache path: try the stored JSON first and fall back to the network when it is
                // missing, unreadable or empty, even inside the freshness window.
                if (!shouldLoadFromNet) {
                    List<WinChooseGrade> localList = null;

                    String json = "";
                    try {
                        // A database failure leaves json as "", which then leads to the network
                        // fallback below.
                        json = gradeDao.getGradeJson(school, userId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (!TextUtils.isEmpty(json)) {
                        try {
                            // fastjson turns the stored array back into WinChooseGrade objects; a
                            // parse failure leaves localList null.
                            localList = com.alibaba.fastjson.JSONArray.parseArray(json, WinChooseGrade.class);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (localList != null && localList.size() > 0) {
                        resultList.addAll(localList);
                    } else {
                        // The network result is stored and the timestamp refreshed only when the
                        // list is non-empty, so an empty reply leaves both cache and timestamp
                        // untouched.
                        List<WinChooseGrade> remoteList = getWinChooseGrades(TAG,
                                userId, school, userType, schoolType, userAccountType, studentUserId);
                        if (remoteList != null && remoteList.size() > 0) {
                            resultList.addAll(remoteList);
                            try {
                                // The list is serialized before the timestamp is written, so a
                                // serialization failure here leaves the timestamp unchanged.
                                String jsonStr = com.alibaba.fastjson.JSON.toJSONString(resultList);
                                saveGradeJson(gradeDao, jsonStr, userId, school);
                                AppSpUtil.setTime(appContext, userId + "_userId", System.currentTimeMillis());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Network path, taken when forced or stale; an empty or null reply produces an
                    // empty result and leaves the old cache in place.
                    List<WinChooseGrade> remoteList = getWinChooseGrades(TAG,
                            userId, school, userType, schoolType, userAccountType, studentUserId);
                    if (remoteList != null && remoteList.size() > 0) {
                        resultList.addAll(remoteList);
                        try {
                            // Here the timestamp is written before serializing, so it is refreshed
                            // even if serialization then fails.
                            AppSpUtil.setTime(appContext, userId + "_userId", System.currentTimeMillis());
                            String jsonStr = com.alibaba.fastjson.JSON.toJSONString(resultList);
                            saveGradeJson(gradeDao, jsonStr, userId, school);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // Never null; the listener receives an empty list when neither cache nor network
                // produced entries.
                return resultList;
            }

            @Override
            protected void onPostExecute(List<WinChooseGrade> data) {
                deliverResult(data);
            }

            // Passes the list to the listener with 0 as the second argument, on the same thread
            // that runs onPostExecute.
            protected void deliverResult(List<WinChooseGrade> data) {
                super.onPostExecute(data);
                if (listener != null) {
                    listener.onGetData(data, 0);
                }
            }
        }).execute();
    }

    /**
     * Upsert keyed by school and user: inserts a Grade row when none exists, updates when the
     * stored JSON differs, and does nothing when it is identical. A failed read leaves json as ""
     * and leads to an insert.
     */
    private void saveGradeJson(GradeDao gradeDao,String jsonStr,String userId,String school) {
        String json = "";
        try {
            json = gradeDao.getGradeJson(school, userId);
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        if (StringUtil.isEmpty(json)) {
            Grade grade = new Grade();
            grade.setSchoolId(school);
            grade.setUserId(userId);
            grade.setGradeJson(jsonStr);
            try {
                gradeDao.insert(grade);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!json.equals(jsonStr)) {
            try {
                gradeDao.updateGradeJson(jsonStr,userId,school);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从网络请求获取的最新的地区数据
     * @param tag           请求标签
     * @param context       Context
     * @param version       版本号
     * @return
     */
    private AddressObj getAddressArea(String tag, Context context, int version) {
        // Synchronous fetch of province, city and county lists starting from the given version; 0
        // asks from the beginning, as loadAddressList uses it.
        String requestUrl = "GetAreaList";
        JSONObject orgValue = new JSONObject();
        orgValue.put("version", version);
        TypeToken<ApiResponse<AddressObj>> type = new TypeToken<ApiResponse<AddressObj>>() {
        };
        ApiResponse<AddressObj> addressArr = postEventJsonSync(tag, requestUrl, orgValue, type);

        // No response gives null, which loadAddressList passes on to its listener.
        if (addressArr == null) {
            return null;
        }

        // A null value makes the getters below throw; loadAddressList catches that and delivers
        // null.
        AddressObj obj = addressArr.getValue();

        //解析prvList
        List<Province> prvObjs = obj.getPrvList();
        List<City> cityObjs = obj.getCityList();
        List<Country> countyObjs = obj.getCountyList();
        // The server's version is saved with saveLastConfigAreaVersion, which is what
        // loadAddressList later reads back as serverVersion.
        AccountPreferences.saveLastConfigAreaVersion(context, obj.getVersion());
        // The return value is built from the freshly downloaded lists, so the caller does not wait
        // on the database write.
        AddressObj addressObj = buildAddressObj(prvObjs, cityObjs, countyObjs);

        // Replaces the stored tables in a separate AsyncTask.
        saveAddressData(prvObjs, cityObjs, countyObjs);

        return addressObj;
    }

    /**
     * 获取地区数据
     * @param tag                   请求标签
     * @param shouldCallRemote      是否更新
     * @param listener              接口回调
     * @param context               Context
     */
    public void loadAddressList(final String tag, final boolean shouldCallRemote,
                                final OnGetDataListener<AddressObj> listener, final Context context) {
        (new AsyncTask<Void, Void, AddressObj>() {
            // Both versions are read on the calling thread into the shared fields before
            // doInBackground uses them.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                localVersion = AccountPreferences.getConfigAreaVersion(context);
                serverVersion = AccountPreferences.getLastConfigAreaVersion(context);
                if(listener != null){
                    listener.onStart();
                }
            }

            @Override
            protected AddressObj doInBackground(Void... params) {
                // Goes to the network when forced, when no server version was ever saved, or when
                // the two saved versions differ.
                if (shouldCallRemote//强制请求远程服务器
                        || serverVersion == 0 //第一次访问
                        || localVersion != serverVersion) {//版本不相同，代表有更新
                    // The version sent is 0 on first use and otherwise localVersion; for example,
                    // local 3 and server 5 request from version 3.
                    int version = 0;
                    if(serverVersion != 0){
                        version = localVersion;
                    }
                    AddressObj addressObj = null;
                    try {
                        addressObj = getAddressArea(tag, context, version);
                    } catch (Exception e) {
                        Log.d(tag, Log.getStackTraceString(e));
                    }
                    return addressObj;
                } else {//本地有远程数据库
                    List<Province> prvObjs = null;
                    try {
                        prvObjs = regionDao.getAllProvinces();
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                    List<City> cityObjs = null;
                    try {
                        cityObjs = regionDao.getAllCities();
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                    List<Country> countyObjs = null;
                    try {
                        countyObjs = regionDao.getAllCounties();
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                    // If any table is null or empty, the cache counts as incomplete and a full
                    // fetch from version 0 is made.
                    if (StringUtil.isCollectionEmpty((Collection) prvObjs) || StringUtil.isCollectionEmpty((Collection) cityObjs) || StringUtil.isCollectionEmpty((Collection) countyObjs)) {
                        AddressObj addressObj = null;
                        try {
                            addressObj = getAddressArea(tag, context, 0);
                        }  catch (Exception e) {
                            Log.d(tag, Log.getStackTraceString(e));
                        }
                        return addressObj;
                    }
                    AddressObj addressObj = null;
                    try {
                        // A build failure, for example a null name, is logged and null is
                        // delivered.
                        addressObj = buildAddressObj(prvObjs, cityObjs, countyObjs);
                    } catch (Exception e) {
                        Log.d(tag, Log.getStackTraceString(e));
                    }
                    return addressObj;
                }
            }

            @Override
            protected void onPostExecute(AddressObj data) {
                deliverResult(data);
            }

            // Passes the result, possibly null, to the listener with 0 as the second argument.
            protected void deliverResult(AddressObj data) {
                if (listener != null) {
                    listener.onGetData(data, 0);
                }
            }
        }).execute();
    }

    /**
     * Wipes and rewrites the three region tables off the calling thread; if any list is null,
     * nothing is deleted or written.
     */
    private void saveAddressData(final List<Province> prvObjs, final List<City> cityObjs, final List<Country> countyObjs) {
        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if (prvObjs == null || cityObjs == null || countyObjs == null) {
                        return null;
                    }

                    //清空本地数据
                    try {
                        // Deletion runs counties, then cities, then provinces, and insertion runs
                        // in the reverse order; each step has its own try, so a failure is logged
                        // and the remaining steps still run.
                        regionDao.deleteAllCounties();
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }

                    try {
                        regionDao.deleteAllCities();
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }

                    try {
                        regionDao.deleteAllProvinces();
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }

                    //向本地插入最新数据
                    try {
                        regionDao.insertProvinces(prvObjs);
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }

                    try {
                        regionDao.insertCities(cityObjs);
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }

                    try {
                        regionDao.insertCounties(countyObjs);
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        }).execute();
    }

    /**
     * 拼装地区数据
     * @param prvObjs
     * @param cityObjs
     * @param countyObjs
     * @return
     */
    private AddressObj buildAddressObj(List<Province> prvObjs, List<City> cityObjs, List<Country> countyObjs) {
        // Builds parallel, index-aligned lists for a picker. For province i, provinceList[i] holds
        // its label, cityLists[i] its city labels, distinctList[i][j] the county labels of city j,
        // cityObjs[i] its City objects and countyObjs[i][j] the County objects of city j.
        AddressObj addressObj = new AddressObj();
        addressObj.clearObj();
        if (prvObjs != null && prvObjs.size() > 0) {
            for (Province province : prvObjs) {
                // Names longer than three characters are cut to their first three plus "...": a
                // five-character name becomes three characters followed by "...", while a
                // three-character name is kept whole. A null name throws.
                String provinceStr = province.getPrvname();
                //省份数据
                ArrayList<String> provinceList = addressObj.getProvinceList();
                if (provinceStr.length() > 3) {
                    provinceStr = provinceStr.substring(0, 3) + "...";
                }
                provinceList.add(provinceStr);

                //当前省份数据
                //市级汇总结果
                ArrayList<String> cityLists = new ArrayList<>();
                //区级汇总结果
                ArrayList<ArrayList<String>> zoneLists = new ArrayList<>();
                //市级对象和区对象汇总结果
                List<List<Country>> curCountryObjLists = new ArrayList<>();
                //根据省份筛选市级数据
                List<City> filtetedCityLists = filterCitiesByProvince(cityObjs, province.getPrvcode());
                // filterCitiesByProvince always returns a list, and every city in it already
                // matches the province code, so each one is processed.
                if (filtetedCityLists != null) {
                    for (City city : filtetedCityLists) {
                        if (city.getPrvcode().equals(province.getPrvcode())) {
                            String currCityStr = city.getCityname();
                            String cityStr = null;
                            if (currCityStr.length() > 3) {
                                cityStr = currCityStr.substring(0, 3) + "...";
                            } else {
                                cityStr = currCityStr;
                            }
                            cityLists.add(cityStr);

                            //根据市级筛选出区级数据
                            //区级对象集合
                            List<Country> filteredCountryObjs = filterCountiesByCity(countyObjs, city.getCitycode());
                            // When a city has no counties, an empty list is still added to both
                            // county collections so that index j stays aligned with the city list.
                            if (filteredCountryObjs != null && filteredCountryObjs.size() > 0) {
                                curCountryObjLists.add(filteredCountryObjs);
                                //区级数据集合
                                ArrayList<String> currZoneLists = new ArrayList<>();
                                for (Country country : filteredCountryObjs) {
                                    // Counties with an empty city code are skipped when building
                                    // the label list.
                                    if (!StringUtil.isEmpty(country.getCitycode())) {
                                        if (country.getCitycode().equals(city.getCitycode())) {
                                            String locZoneStr = country.getCountyname();
                                            String zoneStr = null;
                                            if (locZoneStr.length() > 3) {
                                                zoneStr = locZoneStr.substring(0, 3) + "...";
                                            } else {
                                                zoneStr = locZoneStr;
                                            }
                                            currZoneLists.add(zoneStr);
                                        }
                                    }
                                }

                                zoneLists.add(currZoneLists);

                            } else {
                                curCountryObjLists.add(filteredCountryObjs);
                                zoneLists.add(new ArrayList<String>());
                            }

                        }
                    }

                    //市级数据汇总结果
                    addressObj.getCityLists().add(cityLists);
                    //区级数据集合集合
                    addressObj.getDistinctList().add(zoneLists);
                    //当前省份下的市级对象集合
                    addressObj.getCityObjs().add(filtetedCityLists);
                    //当前省份下的区级对象集合
                    addressObj.getCountyObjs().add(curCountryObjLists);
                }
            }

            //省级对象集合
            addressObj.getPrvObjs().addAll(prvObjs);
        }

        return addressObj;
    }

    /**
     * 根据省级对象从市级集合中筛选出对应的市级集合
     * @param cityList
     * @param prvCode
     * @return
     */
    private List<City> filterCitiesByProvince(List<City> cityList, String prvCode) {
        // Linear scan that keeps cities whose province code equals prvCode; cityList and each
        // city's code must be non-null, or this throws.
        List<City> resultList = new ArrayList<>();
        for (City city : cityList) {
            if (city.getPrvcode().equals(prvCode)) {
                resultList.add(city);
            }
        }
        return resultList;
    }

    /**
     * 根据市级对象从区级集合中筛选出对应的区级集合
     * @param countryList
     * @param cityCode
     * @return
     */
    private List<Country> filterCountiesByCity(List<Country> countryList, String cityCode) {
        // Same linear filter for counties by city code; countryList and each county's city code
        // must be non-null.
        List<Country> resultList = new ArrayList<>();
        for (Country country : countryList) {
            if (country.getCitycode().equals(cityCode)) {
                resultList.add(country);
            }
        }
        return resultList;
    }

    /**
     * 获取未读消息
     * @param tag               标签
     * @param userId            userId
     * @param classCode         classCode
     * @param schoolCode        schoolCode
     * @param userAccountType   用户身份 0 不是家长 1 是家长
     * @param appcodes          应用code
     * @param lastVisitDate     上次访问时间
     * @param callback          回调
     */
    public void getUnreadRemindList(String tag,
                                    String userId,
                                    String classCode,
                                    String schoolCode,
                                    int userAccountType,
                                    String appcodes,
                                    long lastVisitDate,
                                    ApiCallback<ApiResponse<List<UnreadRemind>>> callback) {
        // Asks for unread counts per app code since lastVisitDate; appcodes is passed through as a
        // single string and the millisecond value is sent as a number.
        String requestUrl = "GetUserLazyStatisticsMessageCountList";
        JSONObject orgValue = new JSONObject();
        orgValue.put("school", schoolCode);
        orgValue.put("classcode", classCode);
        orgValue.put("userId", userId);
        orgValue.put("userAccountType", userAccountType);

        orgValue.put("appcode", appcodes);
        orgValue.put("lastVisitDate", lastVisitDate);

        TypeToken<ApiResponse<List<UnreadRemind>>> type = new TypeToken<ApiResponse<List<UnreadRemind>>>() {};
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

    /**
     * 获取个人主页背景图
     *
     * @param zoneType
     * @param accData
     * @param defaultValue
     * @param listener
     */
    public void loadZoneBackground(final String zoneType, final Account accData, final String defaultValue,
                                   final OnGetDataListener<String> listener) {
        (new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                // The user id fills both userCode and zoneCode, so this asks for the user's own
                // zone image.
                String requestUrl = "GetSSTZoneImage";
                JSONObject orgValue = new JSONObject();
                orgValue.put("zoneType", zoneType);
                orgValue.put("schoolCode", accData.getScholCode());
                orgValue.put("userCode", accData.getUserId());
                orgValue.put("zoneCode", accData.getUserId());

                ApiResponse<Zone> zone = null;

                try {
                    TypeToken<ApiResponse<Zone>> type = new TypeToken<ApiResponse<Zone>>() {
                    };
                    // A request failure is printed and leaves zone null, which makes the task
                    // return "".
                    zone = postEventJsonSync(TAG, requestUrl, orgValue, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Decides between the new URL and the stored one. With nothing stored, the server
                // URL is saved and returned, even if empty. A non-empty URL that differs is saved
                // and returned. Otherwise the stored URL is returned; for example, a server reply
                // with an empty URL keeps the last known image.
                if (zone != null && zone.getValue() != null) {
                    Zone zoneObj = zone.getValue();
                    if (zoneObj != null) {
                        String zoneBGImgUrl = zoneObj.getZoneBGImgUrl();

                        final String lastZoneBGImg = AppSpUtil.getPersonalHeaderBg(appContext, accData.getUserId());
                        if (StringUtil.isEmpty(lastZoneBGImg)) {// 第一次存储
                            AppSpUtil.setPersonalHeaderBg(appContext, accData.getUserId(), zoneBGImgUrl);
                            return zoneBGImgUrl;
                        } else {
                            if (!StringUtil.isEmpty(zoneBGImgUrl) && !lastZoneBGImg.equals(zoneBGImgUrl)) {
                                AppSpUtil.setPersonalHeaderBg(appContext, accData.getUserId(), zoneBGImgUrl);
                                return zoneBGImgUrl;
                            } else {
                                return lastZoneBGImg;
                            }
                        }
                    }
                }
                // Reached when there is no response or no value; the stored URL is not consulted
                // in this case.
                return "";
            }

            @Override
            protected void onPostExecute(String data) {
                deliverResult(data);
            }

            // Passes the URL, or "", to the listener with 0 as the second argument.
            protected void deliverResult(String data) {
                super.onPostExecute(data);
                if (listener != null) {
                    listener.onGetData(data, 0);
                }
            }

        }).execute();
    }


    /**
     * 打点同步接口
     */
    public void syncBuryingPoint(String tag,ApiCallback<ApiResponse<String>> callback){
        // The loginType field is always 1; the reply's string value goes to the callback.
        JSONObject orgValue = new JSONObject();
        orgValue.put("loginType", 1);
        String requestUrl = "SyncKunPengBuryingPoint";
        TypeToken<ApiResponse<String>> type = new TypeToken<ApiResponse<String>>(){};
        postEventJson(tag, requestUrl, orgValue, type, callback);
    }

}
