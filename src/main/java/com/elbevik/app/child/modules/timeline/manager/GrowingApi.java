/*
 * Builds request bodies for the timeline ("growing") server endpoints and sends them through the
 * inherited WebApiClient helpers. Nearly every method copies its arguments into a fresh fastjson
 * JSONObject and adds fixed flags and paging values. It then calls postEventJson with a command
 * name and a Gson TypeToken for the expected ApiResponse shape, and the callback receives the
 * parsed result. The one exception is getPublishTypes, which returns its result directly. It reads
 * cached categories from the local database and account preferences, and calls the server
 * synchronously only when that cache is missing or flagged for update. No instance state is kept,
 * so the methods can be called in any order.
 */
package com.elbevik.app.child.modules.timeline.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.common.db.AppDatabase;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.model.SingleClassPersonal;
import com.elbevik.app.child.modules.timeline.dao.SelectPublishTypeDao;
import com.elbevik.app.child.modules.timeline.model.ActorInfoEntity;
import com.elbevik.app.child.modules.timeline.model.GrowFootBean;
import com.elbevik.app.child.modules.timeline.model.GrowPathClassList;
import com.elbevik.app.child.modules.timeline.model.GrowPathInterfaceExtra;
import com.elbevik.app.child.modules.timeline.model.GrowPathMessage;
import com.elbevik.app.child.modules.timeline.model.IntrgralRankInfo;
import com.elbevik.app.child.modules.timeline.model.SelectPublishType;
import com.elbevik.app.child.modules.timeline.model.TimeLineItem;
import com.elbevik.app.child.modules.timeline.model.UserPushMessage;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin wrapper around WebApiClient: each method maps its parameters onto the JSON keys the server
 * expects, and the key spelling and case (for example "Loginuser", "School", "isbanzhuren") must
 * be kept exactly, since JSON keys are case-sensitive.
 */
public class GrowingApi extends WebApiClient {
    /**
     * Fetches one timeline item. "from" is added only when non-empty, so an empty or null value
     * leaves the key out entirely. Unlike the list methods, banzhurenoldclasscode is always sent
     * here, whatever isBanzhuren is.
     */
    public void getGrowingDetail(String apiUrl, String growingId, String from, String loginUser,
                                 String oldClassCode, boolean isBanzhuren, int commentCount,
                                 int loginUserAccountType, String loginStudentUserId, ApiCallback<ApiResponse<TimeLineItem>> impl){
        JSONObject
                params = new JSONObject();
        params.put("id", growingId);
        if (!StringUtil.isEmpty(from)) {
            params.put("from", from);
        }
        params.put("Loginuser", loginUser);
        params.put("Commentcount", commentCount);
        params.put("loginUserAccountType", loginUserAccountType);
        params.put("loginStudentUserId", loginStudentUserId);
        params.put("isbanzhuren", isBanzhuren ? 1 : 0);
        params.put("banzhurenoldclasscode", oldClassCode);
        // The empty anonymous subclass of TypeToken keeps the full generic type
        // ApiResponse<TimeLineItem> available at runtime despite erasure, so the response can be
        // parsed into that shape; every call in this class uses the same idiom.
        postEventJson(apiUrl, "GetGrowingDetailV2", params, new TypeToken<ApiResponse<TimeLineItem>>() {
        }, impl);
    }


    //获取成长边动态头像和姓名
    public void getUserActiveList(String apiUrl,  String userCode, String schoolCode,
                                  String schoolType, int userAccountType,
                                  String studentUserId, ApiCallback<ApiResponse<ActorInfoEntity>> impl){
        // Each optional field is skipped rather than sent empty. schoolType and studentUserId are
        // added only when non-empty, and userAccountType only when above -1. For example, 0 is
        // sent but -1 is omitted, so callers pass -1 to mean "no account type".
        JSONObject
                params = new JSONObject();
        if (!StringUtil.isEmpty(schoolType)) {
            params.put("schoolType", schoolType);
        }
        if (userAccountType > -1) {
            params.put("userAccountType", userAccountType);
        }
        if (!StringUtil.isEmpty(studentUserId)) {
            params.put("studentUserId", studentUserId);
        }
        params.put("school", schoolCode);
        params.put("user", userCode);
        postEventJson(apiUrl, "UserActiveList", params, new TypeToken<ApiResponse<ActorInfoEntity>>() {
        }, impl);
    }

    /**
     * School-wide feed page. Paging is fixed at 15 items per page with up to 50 comments per item,
     * and from is 1. Only pageIndex, the category pair and the login and account fields come from
     * the caller.
     */
    public void getGrowingListForSchool(String apiUrl, String loginUser, String school,
                                        int pageIndex, boolean isBanzhuren, String oldClassCode,
                                        String schoolType, int loginUserAccountType,
                                        String loginFamilyStudentUserId, int category,
                                        int xvBaseCategory, int userType,
                                        ApiCallback<ApiResponse<PageResult<TimeLineItem>>> impl){
        JSONObject
                params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("loginUserAccountType", loginUserAccountType);
        params.put("loginFamilyStudentUserId", loginFamilyStudentUserId);
        params.put("isbanzhuren", isBanzhuren ? 1 : 0);
        // When isBanzhuren is false the key is left out instead of being sent as null, while
        // isbanzhuren itself is still sent as 0.
        if(isBanzhuren)
            params.put("banzhurenoldclasscode", oldClassCode);
        params.put("school", school);
        params.put("IsHasUploadWhere", 1);
        params.put("Loginuser", loginUser);
        params.put("Iscomment", 1);
        params.put("Ispraised", 1);
        params.put("Category", category);
        params.put("xvbaseCategory", xvBaseCategory);
        params.put("userType", userType);
        params.put("Commentcount", 50);
        params.put("Pagesize", 15);
        params.put("Pageindex", pageIndex);
        params.put("from", 1);
        postEventJson(apiUrl, "GetGrowingListForSchoolV2", params, new TypeToken<ApiResponse<PageResult<TimeLineItem>>>() {
        }, impl);
    }

    /**
     * Class feed page, built almost the same as getGrowingListForSchool but with Classcode in
     * place of school. It uses the GetGrowingListV2 command, which getGrowingListByUser also uses.
     */
    public void getGrowingListByClass(String apiUrl,   String loginUser, String classCode,
                                      int pageIndex, boolean isBanzhuren, String oldClassCode,
                                      String schoolType, int loginUserAccountType,
                                      String loginFamilyStudentUserId, int category,
                                      int xvBaseCategory, int userType,
                                      ApiCallback<ApiResponse<PageResult<TimeLineItem>>> impl){
        JSONObject
                params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("loginUserAccountType", loginUserAccountType);
        params.put("loginFamilyStudentUserId", loginFamilyStudentUserId);
        params.put("isbanzhuren", isBanzhuren ? 1 : 0);
        if(isBanzhuren)
            params.put("banzhurenoldclasscode", oldClassCode);
        // Userid is sent as an empty string here. getGrowingListByUser sends the same command with
        // Userid set and from 0, so these fields are what tell the two requests apart.
        params.put("Userid", "");
        params.put("Classcode", classCode);
        params.put("Loginuser", loginUser);
        params.put("IsHasUploadWhere", 1);
        params.put("Iscomment", 1);
        params.put("Ispraised", 1);
        params.put("Category", category);
        params.put("xvbaseCategory", xvBaseCategory);
        params.put("userType", userType);
        params.put("Commentcount", 50);
        params.put("Pagesize", 15);
        params.put("Pageindex", pageIndex);
        params.put("from", 1);
        postEventJson(apiUrl, "GetGrowingListV2", params, new TypeToken<ApiResponse<PageResult<TimeLineItem>>>() {
        }, impl);
    }

    /**
     * One user's feed page inside a class. The user's account type and student id go under
     * userAccountType and familyStudentUserId, separate from the login user's loginUserAccountType
     * and loginFamilyStudentUserId.
     */
    public void getGrowingListByUser(String apiUrl, String userCode,
                                     String classCode, String oldClassCode, int pageIndex,
                                     String schoolType, int userAccountType,
                                     String studentUserId, String loginUser,
                                     int loginUserAccountType, String loginFamilyStudentUserId,
                                     boolean isBanzhuren, ApiCallback<ApiResponse<PageResult<TimeLineItem>>> impl){
        JSONObject
                params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("familyStudentUserId", studentUserId);
        params.put("Userid",userCode);
        params.put("IsHasUploadWhere", 1);
        params.put("Iscomment", 1);
        params.put("Ispraised", 1);
        // Category and xvbaseCategory are fixed here and put as Java strings, so they serialize as
        // the JSON strings "-1" and "-2". The class and school feeds instead send the caller's int
        // values as numbers.
        params.put("Category", "-1");
        params.put("xvbaseCategory", "-2");
        params.put("Classcode", classCode);
        params.put("Loginuser", loginUser);
        params.put("loginUserAccountType", loginUserAccountType);
        params.put("loginFamilyStudentUserId", loginFamilyStudentUserId);
        params.put("isbanzhuren", isBanzhuren?1:0);
        if(isBanzhuren)
            params.put("banzhurenoldclasscode", oldClassCode);
        // from is 0 for this per-user feed, where the school and class feeds send 1.
        params.put("from", 0);
        params.put("Commentcount", 50);
        params.put("Pagesize", 15);
        params.put("Pageindex", pageIndex);
        postEventJson(apiUrl, "GetGrowingListV2", params, new TypeToken<ApiResponse<PageResult<TimeLineItem>>>() {
        }, impl);
    }

    /**
     * Deletes a timeline item by Id. groupid is sent only when groupId is non-empty, and
     * growingCategory is always sent.
     */
    public void removeGrowing(String apiUrl,boolean ismy, String id, String groupId, int growingCategory,
                              ApiCallback<ApiResponse<String>> impl){
        JSONObject
                params = new JSONObject();
        params.put("Id", id);
        if (!StringUtil.isEmpty(groupId)) {
            params.put("groupid", groupId);
        }
        params.put("growingCategory", growingCategory);
        postEventJson(apiUrl, "RemoveGrowing", params, new TypeToken<ApiResponse<String>>() {
        }, impl);
    }

    //评论点赞
    public void updateGrowing(String apiUrl, String cmd, String cmdCode, String target,
                              String userId, String classCode, String schoolType,
                              int userAccountType, String studentUserId, ApiCallback<ApiResponse<String>> impl){
        // The action is whatever the caller passes in cmd and cmdCode, sent verbatim. Target
        // carries the item the action applies to, together with the acting user's class and
        // account fields.
        JSONObject
                params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        params.put("Target",target);
        params.put("Userid", userId);
        params.put("Classcode", classCode);
        params.put("Cmd", cmd);
        params.put("Cmdcode", cmdCode);
        postEventJson(apiUrl, "UpdateGrowing", params, new TypeToken<ApiResponse<String>>() {
        }, impl);
    }

    //获取推送消息
    public void getUserPushMessage(String apiUrl, String userCode, String schoolCode,
                                   String schoolType, int userAccountType,
                                   String studentUserId, ApiCallback<ApiResponse<UserPushMessage>> impl){
        JSONObject
                params = new JSONObject();
        // Same account trio (schoolType, userAccountType, studentUserId) as the other per-user
        // calls, plus school and the lowercase key usercode.
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        params.put("school", schoolCode);
        params.put("usercode", userCode);
        postEventJson(apiUrl, "GetUserPushMessage", params, new TypeToken<ApiResponse<UserPushMessage>>() {
        }, impl);
    }
    /**
     * Parameters do not map to keys by name, so check the mapping before changing a caller.
     * oldClassCode goes to classcode, oldClassCode2 goes to targetId, cardCode goes to photourl,
     * and unix is sent as a long.
     */
    public void addGrowing2(String apiUrl, String cmd, int growingType, String userId, String schoolCode,
                            String oldClassCode, String oldclassName, String cardCode,
                            String schoolType, int userAccountType, String studentUserId,
                            String familyRelationship, int category, int xvBaseCategory,
                            String oldClassCode2, long unix, ApiCallback<ApiResponse<String>> impl){

        JSONObject
                params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        params.put("relationship", familyRelationship);
        params.put("school", schoolCode);
        params.put("userid", userId);
        params.put("growingType", growingType);
        params.put("classcode", oldClassCode);
        params.put("classname",oldclassName);
        params.put("photourl", cardCode);
        params.put("unix",unix);//发布时间
        params.put("cmd", cmd);
        params.put("category", category);
        params.put("xvbaseCategory", xvBaseCategory);
        params.put("targetId", oldClassCode2);
        postEventJson(apiUrl, "AddGrowing2", params, new TypeToken<ApiResponse<String>>() {
        }, impl);
    }

    //获取消息列表
    public void getUserPushMessageList(String apiUrl,   String schoolCode, String userCode,
                                       int currentPage, String schoolType, int userAccountType,
                                       String studentUserId, ApiCallback<ApiResponse<PageResult<GrowPathMessage>>> impl){
        // Message list paging uses the short keys ps (fixed at 15) and p (the caller's
        // currentPage), and reset is always "yes".
        JSONObject
                params = new JSONObject();
        params.put("school", schoolCode);
        params.put("usercode", userCode);
        params.put("reset", "yes");
        params.put("ps", 15);
        params.put("p", currentPage);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        postEventJson(apiUrl, "GetUserPushMessageList", params, new TypeToken<ApiResponse<PageResult<GrowPathMessage>>>() {
        }, impl);
    }

    //清空消息
    public void removeAllUserPushMessages(String apiUrl, String school, String usercode,
                                          ApiCallback<ApiResponse<String>> impl){
        // Sends only school and usercode, without the account type fields that the message list
        // request includes.
        JSONObject
                params = new JSONObject();
        params.put("school", school);
        params.put("usercode", usercode);
        postEventJson(apiUrl, "RemoveAllUserPushMessage", params, new TypeToken<ApiResponse<String>>() {
        }, impl);
    }

    /**
     * 发布成长边
     */
    public void addGrowingV2(String apiUrl, String ismy, String share, String school, String userid,
                             int category, int xvbaseCategory, String classcodelist, String content,
                             String photoUrl, String trueName, String videourl,
                             String classNameList, String publishUserId, int ratingCount,
                             int userAccountType, String studentUserId, String relationship,
                             String schoolType, String issms, int isBatchUpload,
                             int uploadCount, ApiCallback<ApiResponse<List<String>>> impl){

        // title and soundurl are always sent empty. photoUrl and videourl are passed through as
        // the caller built them.
        JSONObject
                params = new JSONObject();
        params.put("ismy", ismy);//个人可见 ismy ：0：所有人，1：自己
        params.put("share", share);//分享至微信朋友圈 0不分享 share ：0（不分享），1（分享）
        params.put("school", school);
        params.put("userid", userid);
        params.put("category", category);
        params.put("xvbaseCategory", xvbaseCategory);
        params.put("classcodelist", classcodelist);//班级代码集合 classcodelist ：选择了几个班级就传几个
        params.put("title", "");//title ：标题描述，可能为空
        params.put("content", content);
        params.put("photoUrl", photoUrl);//上传图片路径 photoUrl ：可能多个，用逗号分隔
        params.put("trueName", trueName);
        params.put("soundurl", "");//语音路径 soundurl ：可能多个，用逗号分隔
        params.put("videourl", videourl);//视频路径 videourl ：可能多个，用逗号分隔
        params.put("classnamelist", classNameList);
        params.put("publishUserId", publishUserId);
        // ratingCount is turned into its decimal text and parsed back with StringUtil.toInt before
        // being stored under rewardsStartCount.
        params.put("rewardsStartCount", StringUtil.toInt("" + ratingCount));
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        params.put("relationship", relationship);
        params.put("schoolType", schoolType);
        params.put("issms", issms);
        params.put("isBatchUpload", isBatchUpload);//是否是批量上传
        // uploadCount is forced to 0 unless isBatchUpload is exactly 1. For example, isBatchUpload
        // 0 with uploadCount 5 sends 0, and isBatchUpload 1 with uploadCount 5 sends 5.
        params.put("uploadCount", isBatchUpload == 1 ? uploadCount : 0);//批量上传的文件数量
        postEventJson(apiUrl, "AddGrowingV2", params, new TypeToken<ApiResponse<List<String>>>() {
        }, impl);
    }
    /**
     * Same AddGrowingV2 body as addGrowingV2, filled from a GrowPathInterfaceExtra, with some
     * differences. photoUrl comes from getUploadUrlSuc. rewardsStartCount is not passed through
     * StringUtil.toInt. uploadCount is sent as stored, with no isBatchUpload check. A key added to
     * one builder has to be added to the other as well.
     */
    public void addGrowingV2FromExtra(String apiUrl, GrowPathInterfaceExtra growPathInterfaceExtra,
                                      ApiCallback<ApiResponse<List<String>>> impl){

        JSONObject
                params = new JSONObject();
        params.put("ismy", growPathInterfaceExtra.getIsMy());//个人可见 ismy ：0：所有人，1：自己
        params.put("share", growPathInterfaceExtra.getShare());//分享至微信朋友圈 0不分享 share ：0（不分享），1（分享）
        params.put("school", growPathInterfaceExtra.getSchoolCode());
        params.put("userid", growPathInterfaceExtra.getUserCode());
        params.put("category", growPathInterfaceExtra.getCategory());
        params.put("xvbaseCategory", growPathInterfaceExtra.getXvBaseCategory());
        params.put("classcodelist", growPathInterfaceExtra.getClassCode());//班级代码集合 classcodelist ：选择了几个班级就传几个
        params.put("title", "");//title ：标题描述，可能为空
        params.put("content", growPathInterfaceExtra.getContent());
        params.put("photoUrl", growPathInterfaceExtra.getUploadUrlSuc());//上传图片路径 photoUrl ：可能多个，用逗号分隔
        params.put("trueName", growPathInterfaceExtra.getTrueName());
        params.put("soundurl", "");//语音路径 soundurl ：可能多个，用逗号分隔
        params.put("videourl", growPathInterfaceExtra.getVideoPath());//视频路径 videourl ：可能多个，用逗号分隔
        params.put("classnamelist", growPathInterfaceExtra.getClassName());
        params.put("publishUserId", growPathInterfaceExtra.getPublishUserId());
        params.put("rewardsStartCount", growPathInterfaceExtra.getRatingCount());
        params.put("userAccountType", growPathInterfaceExtra.getUserAccountType());
        params.put("studentUserId", growPathInterfaceExtra.getStudentUserId());
        params.put("relationship", growPathInterfaceExtra.getRelationship());
        params.put("schoolType", growPathInterfaceExtra.getSchoolType());
        params.put("issms", growPathInterfaceExtra.getIsSms());
        params.put("isBatchUpload", growPathInterfaceExtra.getIsBatchUpload());//是否是批量上传
        params.put("uploadCount", growPathInterfaceExtra.getUploadCount());//批量上传的文件数量
        postEventJson(apiUrl, "AddGrowingV2", params, new TypeToken<ApiResponse<List<String>>>() {
        }, impl);
    }
    /**
     * The caller owns the whole body: nothing is added or checked here, so it must already hold
     * every AddGrowingV2 key the other two builders send.
     */
    public void addGrowingV2FromParams(String apiUrl, JSONObject params,
                                       ApiCallback<ApiResponse<List<String>>> impl){
        postEventJson(apiUrl, "AddGrowingV2", params, new TypeToken<ApiResponse<List<String>>>() {
        }, impl);
    }

    //获取班级列表
    public void getSchoolClassList(String apiUrl, String school, String usercode, int usertype,
                                   ApiCallback<ApiResponse<List<GrowPathClassList>>> impl){
        // Uses the capitalized key "School" but lowercase usercode and usertype, exactly as sent.
        JSONObject
                params = new JSONObject();
        params.put("School", school);
        params.put("usercode", usercode);
        params.put("usertype", usertype);
        postEventJson(apiUrl, "SchoolClassList", params, new TypeToken<ApiResponse<List<GrowPathClassList>>>() {
        }, impl);
    }



    /**
     * 签到
     */
    public void isSign(String apiUrl, String userId,String schoolType,int userAccountType,
                       String studentUserId,ApiCallback<ApiResponse<String>> callback){
        // Check-in status query. Its body is identical to addSign's; only the command name differs
        // (IsSign versus AddSign).
        JSONObject
                params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        params.put("userId", userId);
        postEventJson(apiUrl, "IsSign", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }
    /**
     * Records a check-in with the same four fields that isSign sends.
     */
    public void addSign(String apiUrl, String userId,String schoolType,int userAccountType,
                        String studentUserId,ApiCallback<ApiResponse<String>> callback){
        JSONObject
                params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        params.put("userId", userId);
        postEventJson(apiUrl, "AddSign", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    //脚印
    public void getGrowStatisticsByClass(String apiUrl, String schoolCode, String classCode,
                                         String classOldCode, String termTime, String startTime,
                                         String endTime, ApiCallback<ApiResponse<ArrayList<GrowFootBean>>> callback){
        // Class statistics over a time window. All three time values are passed as strings:
        // termTime under xuenian, and startTime and endTime under unixbegin and unixend. No
        // conversion or range check is done here.
        JSONObject
                params = new JSONObject();
        params.put("school", schoolCode);
        params.put("classcode", classCode);
        params.put("oldclasscode", classOldCode);
        params.put("xuenian", termTime);
        params.put("unixbegin", startTime);
        params.put("unixend", endTime);
        postEventJson(apiUrl, "GetGrowStatisticsByClass", params, new TypeToken<ApiResponse<ArrayList<GrowFootBean>>>() {
        }, callback);
    }

    /**
     * userIdList is sent as one string under userList, so the caller must join the ids in whatever
     * form the server expects. The sender goes under loginUserId.
     */
    public void addGrowNotice(String apiUrl, String userIdList, String schoolCode,
                              String schoolName, String userId, ApiCallback<ApiResponse<String>> callback){
        JSONObject
                params = new JSONObject();
        params.put("userList", userIdList);
        params.put("schoolCode", schoolCode);
        params.put("schoolName", schoolName);
        params.put("loginUserId", userId);
        postEventJson(apiUrl, "AddGrowNotice", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

      /**
     * 上传成长边图片和视频
     */
    public  void uploadGrowingImages(String serverUrl, ArrayList<ImageItem> mediaList,
                                     String schoolCode, String userCode, String classCode, int category,
                                     String tag, UploadCallback<ApiResponse<List<String>>> callback) {
        // Arguments are positional: schoolCode, null, classCode, userCode, then nulls around
        // category and tag. Keep this order if uploadFileV2's signature changes, because classCode
        // comes before userCode in this call but after it in this method's own parameters.
        uploadFileV2(serverUrl, UploadType.DEFUALT, mediaList, schoolCode, null,
                classCode, userCode, null,
                null, category, tag, null, callback);
    }

    //成长路点头像
    public void getSchoolClassUserList(String apiUrl, String school, String classCode,
                                       ApiCallback<ApiResponse<List<SingleClassPersonal>>> callback){
        // Both keys are capitalized here ("School", "Classcode").
        JSONObject
                params = new JSONObject();
        params.put("School", school);
        params.put("Classcode", classCode);

        postEventJson(apiUrl, "SchoolClassUserList", params, new TypeToken<ApiResponse<List<SingleClassPersonal>>>() {
        }, callback);
    }

    //获取成长边状态及类型
    public void getGrowingCategoryList(String apiUrl, ApiCallback<ApiResponse<List<SelectPublishType>>> callback){

        // Sends an empty body. getPublishTypes uses the same command through postEventJsonSync to
        // refresh the local cache.
        JSONObject
                params = new JSONObject();
        postEventJson(apiUrl, "GetGrowingCategoryList", params, new TypeToken<ApiResponse<List<SelectPublishType>>>() {
        }, callback);
    }

    /**
     * Returns the publish categories for a school and waits on the database and, when needed, the
     * network before returning. Cached rows are returned unless the preferences report no sync
     * time, an update flag, or no rows for this school. In those cases the server list is fetched,
     * stored and returned, or null is returned when the request fails.
     */
    public List<SelectPublishType> getPublishTypes(Context context, String apiUrl, String schoolCode) {
        SelectPublishTypeDao dao = AppDatabase.getDatabase(context).selectPublishTypeDao();

        // A stored value of 0 is treated as "never synced" and forces a server fetch even when
        // rows exist. This method only reads the value and does not write it back after a fetch.
        long lastSyncTime = AccountPreferences.getCategoryVersion(context, schoolCode);
        boolean isNeedUpdate = AccountPreferences.isCategoryNeedUpdate(context);

        // Rows are read before the staleness check because an empty result is itself one of the
        // refresh triggers.
        List<SelectPublishType> localTypes = dao.getBySchoolCode(schoolCode);

        // 如果本地无缓存 或 需要更新
        if (lastSyncTime == 0 ||
                isNeedUpdate ||
                StringUtil.isEmptyCollection(localTypes) ||
                localTypes.size() == 0) {

            // 调用接口同步
            ApiResponse<List<SelectPublishType>> result = postEventJsonSync(apiUrl, "GetGrowingCategoryList",
                    new JSONObject(), new TypeToken<ApiResponse<List<SelectPublishType>>>() {
                    }
            );
            // A null response or one that is not ok returns null straight away, and the cached
            // localTypes are not returned in that case.
            if (result != null && result.isOk()) {
                List<SelectPublishType> types = result.getValue();
                // 清空原有并插入新数据
                if (types != null && types.size() > 0) {
                    // Old rows for the school are deleted before the new list is inserted, so they
                    // are replaced rather than merged. Both steps run only when the server list is
                    // non-empty, which keeps the cache when the server returns nothing.
                    dao.deleteBySchoolCode(schoolCode);
                    dao.insertAll(types);
                }
                // An ok response is returned as is. For example, an ok response with an empty list
                // returns that empty list while the old rows stay in the database, and a null
                // value returns null.
                return types;
            }
            return null;
        }
        return localTypes;
    }

    //成长值排行榜
    public void getGrowRankingList(String apiUrl, int type, int userType, String schoolCode,
                                   int orderKey, ApiCallback<ApiResponse<ArrayList<IntrgralRankInfo>>> callback){

        // type and orderKey are sent as decimal strings, so 3 becomes "3". userType is always the
        // string "2".
        JSONObject
                params = new JSONObject();
        params.put("type", type+"");
        params.put("userType", "2");//固定为2
        params.put("schoolCode", schoolCode);
        params.put("orderKey", orderKey+"");

        postEventJson(apiUrl, "GetGrowRankingList", params, new TypeToken<ApiResponse<ArrayList<IntrgralRankInfo>>>() {
        }, callback);
    }

}
