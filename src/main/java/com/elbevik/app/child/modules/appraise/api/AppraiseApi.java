/*
 * Builds request bodies for the appraisal feature and posts them through postEventJson, which it
 * inherits from WebApiClient. Each public method copies its arguments into a fresh fastjson
 * JSONObject under fixed key names. It then hands five things to that one shared method: the
 * caller's TAG, an operation name such as GetAppraiseUserList, the body, an anonymous Gson
 * TypeToken naming the expected ApiResponse payload, and the caller's ApiCallback. The class
 * declares no fields, so each call is independent of the others.
 */
package com.elbevik.app.child.modules.appraise.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.modules.appraise.model.Appraise;
import com.elbevik.app.child.modules.appraise.model.AppraiseComment;
import com.elbevik.app.child.modules.appraise.model.AppraiseDetail;
import com.elbevik.app.child.modules.appraise.model.AppraiseList;
import com.elbevik.app.child.modules.appraise.model.AppraiseParents;
import com.elbevik.app.child.modules.appraise.model.AppraisePieChart;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;

import java.util.List;

public class AppraiseApi extends WebApiClient {

    /**
     * Sends the current and former class codes under the operation GetAppraiseDateV2. The reply is
     * typed as a raw JSONObject, so the caller reads its fields by key rather than through a model
     * class.
     */
    public void getAppraiseDate(String TAG, String classcode, String oldclasscode, ApiCallback<ApiResponse<JSONObject>> apiCallback) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("classcode", classcode);
        jsonObj.put("oldclasscode", oldclasscode);
        // The empty anonymous subclass lets Gson's TypeToken keep the full generic type
        // ApiResponse<JSONObject> at runtime, which a plain class literal cannot carry. Every
        // method below uses the same pattern.
        postEventJson(TAG, "GetAppraiseDateV2", jsonObj, new TypeToken<ApiResponse<JSONObject>>() {
        }, apiCallback);
    }

    /**
     * 获取测评学生列表
     */
    public void getAppraiseUserList(String TAG, String unix, String appraiseType, String classcode, String oldclasscode, int titleType, ApiCallback<ApiResponse<List<AppraiseList>>> apiCallback) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("unix", unix);
        jsonObj.put("appraiseType", appraiseType);
        jsonObj.put("classcode", classcode);
        jsonObj.put("oldclasscode", oldclasscode);
        // titleType is an int and is boxed into the JSON object, so it travels as a number while
        // the other fields are strings.
        jsonObj.put("titleType", titleType);
        postEventJson(TAG, "GetAppraiseUserList", jsonObj, new TypeToken<ApiResponse<List<AppraiseList>>>() {
        }, apiCallback);
    }

    /**
     * 获取题目组
     */
    public void getGrowReportTitleList(String TAG, String unix, String classcode, String oldclasscode, String buserids, String gradeCodeGBK, int titleType, ApiCallback<ApiResponse<List<Appraise>>> apiCallback) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("unix", unix);
        jsonObj.put("classcode", classcode);
        jsonObj.put("oldclasscode", oldclasscode);
        // buserids is one string passed through as is, with no splitting or checking here.
        jsonObj.put("buserids", buserids);
        jsonObj.put("gradeCodeGBK", gradeCodeGBK);
        jsonObj.put("titleType", titleType);
        postEventJson(TAG, "GetGrowReportTitleList", jsonObj, new TypeToken<ApiResponse<List<Appraise>>>() {
        }, apiCallback);
    }

    //增加学生测评记录
    public void addAppraise(String TAG, String unix, String classcode, String oldclasscode, String buserids, String context, String appraises, int titleType, ApiCallback<ApiResponse<String>> apiCallback) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("unix", unix);
        jsonObj.put("classcode", classcode);
        jsonObj.put("oldclasscode", oldclasscode);
        jsonObj.put("buserids", buserids);
        jsonObj.put("context", context);
        // appraises arrives already serialized as a string, so it is stored as a string value, not
        // as a nested JSON array.
        jsonObj.put("appraises", appraises);
        jsonObj.put("titleType", titleType);
        postEventJson(TAG, "AddAppraise", jsonObj, new TypeToken<ApiResponse<String>>() {
        }, apiCallback);
    }

    //一键提醒
    public void remindAppraise(String TAG, String bUserIds, String bSchool, String bClassCode,String bOldClassCode, ApiCallback<ApiResponse<Integer>> apiCallback) {
        JSONObject jsonObj = new JSONObject();
        // This request uses b-prefixed lowercase keys (bschool, bclasscode, boldclasscode) instead
        // of the classcode/oldclasscode keys used elsewhere. Renaming them to match the other
        // methods would change the body that is sent.
        jsonObj.put("buserids", bUserIds);
        jsonObj.put("bschool", bSchool);
        jsonObj.put("bclasscode", bClassCode);
        jsonObj.put("boldclasscode", bOldClassCode);
        // The reply payload is an Integer, which the student list presenter passes to the view as
        // a count.
        postEventJson(TAG, "AppraiseRemind", jsonObj, new TypeToken<ApiResponse<Integer>>() {
        }, apiCallback);
    }

    //根据班级code查询测评学生列表
    public void getStudentAppraiseList(String TAG, String classcode,String oldclasscode, ApiCallback<ApiResponse<List<AppraiseParents>>> apiCallback) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("classcode", classcode);
        jsonObj.put("oldclasscode", oldclasscode);
        postEventJson(TAG, "GetStudentAppraiseList", jsonObj, new TypeToken<ApiResponse<List<AppraiseParents>>>() {
        }, apiCallback);
    }

    // 查询学生测评结果
    public void getStudentAppraiseDetail(String TAG, String unix, String bAppraiseUserId, String bAppraiseUserAccountType, String bAppraiseStudentUserId, int titleType, ApiCallback<ApiResponse<List<AppraisePieChart>>> apiCallback) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("unix", unix);
        // The body takes its key strings, which are all lowercase, not the camelCase parameter
        // names.
        jsonObj.put("bappraiseuserid", bAppraiseUserId);
        jsonObj.put("bappraiseuseraccounttype", bAppraiseUserAccountType);
        jsonObj.put("bappraisestudentuserid", bAppraiseStudentUserId);
        jsonObj.put("titleType", titleType);
        postEventJson(TAG, "GetStudentAppraiseDetail", jsonObj, new TypeToken<ApiResponse<List<AppraisePieChart>>>() {
        }, apiCallback);
    }

    // 学生测评 结果 详情 列表
    public void getStudentAppraiseDetailAnswerList(String TAG, String unix, String appraiseUserType, String bAppraiseUserId, String bAppraiseUserAccountType, String bAppraiseStudentUserId, int titleType, ApiCallback<ApiResponse<List<AppraiseDetail>>> apiCallback) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("unix", unix);
        // Same body as getStudentAppraiseDetail plus appraiseUserType, which alone among these
        // keys keeps camel case.
        jsonObj.put("appraiseUserType", appraiseUserType);
        jsonObj.put("bappraiseuserid", bAppraiseUserId);
        jsonObj.put("bappraiseuseraccounttype", bAppraiseUserAccountType);
        jsonObj.put("bappraisestudentuserid", bAppraiseStudentUserId);
        jsonObj.put("titleType", titleType);
        postEventJson(TAG, "GetStudentAppraiseDetailAnswerList", jsonObj, new TypeToken<ApiResponse<List<AppraiseDetail>>>() {
        }, apiCallback);
    }

    // 修改测评结果
    public void editAppraise(String TAG, String unix, String classcode, String oldclasscode, String buserids, String context, String appraises, int titleType, String pageId, ApiCallback<ApiResponse<String>> apiCallback) {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("unix", unix);
        jsonObj.put("classcode", classcode);
        jsonObj.put("oldclasscode", oldclasscode);
        jsonObj.put("buserids", buserids);
        jsonObj.put("context", context);
        jsonObj.put("appraises", appraises);
        jsonObj.put("titleType", titleType);
        // Apart from pageId and the operation name EditAppraise, the body matches addAppraise key
        // for key.
        jsonObj.put("pageId", pageId);
        postEventJson(TAG, "EditAppraise", jsonObj, new TypeToken<ApiResponse<String>>() {
        }, apiCallback);
    }

    /**
     * 获取点评列表
     * @param grade 年级代码
     */
    public void getAppraiseCommentList(String TAG, int grade, int p, int ps, ApiCallback<ApiResponse<PageInfo<AppraiseComment>>> apiCallback) {
        JSONObject jsonObj = new JSONObject();
        // p and ps are the page number and page size. The comment presenter sends a size of 15 and
        // resets p to 1 on refresh.
        jsonObj.put("grade", grade);
        jsonObj.put("p", p);
        jsonObj.put("ps", ps);
        postEventJson(TAG, "GetAppraiseCommentList", jsonObj, new TypeToken<ApiResponse<PageInfo<AppraiseComment>>>() {
        }, apiCallback);
    }

    /**
     * 获取点评年级
     */
    public void getAppraiseCommentGradeList(String TAG, ApiCallback<ApiResponse<JSONObject>> apiCallback) {
        // No arguments are needed, so an empty JSON object is posted. The grades come back inside
        // a JSONObject that the comment presenter reads under the GradeList key.
        JSONObject jsonObj = new JSONObject();
        postEventJson(TAG, "GetAppraiseCommentGradeList", jsonObj, new TypeToken<ApiResponse<JSONObject>>() {
        }, apiCallback);
    }

    /**
     * 获取点评类型
     */
    public void getAppraiseAnswerScoreType(String TAG, ApiCallback<ApiResponse<JSONObject>> apiCallback) {
        // Also posts an empty body, and leaves the reply as an untyped JSONObject.
        JSONObject jsonObj = new JSONObject();
        postEventJson(TAG, "GetAppraiseAnswerScoreType", jsonObj, new TypeToken<ApiResponse<JSONObject>>() {
        }, apiCallback);
    }
}
