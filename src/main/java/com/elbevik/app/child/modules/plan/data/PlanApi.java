/*
 * Sends week-plan requests to the server. Each method builds a JSON body, posts it to a named
 * endpoint through the inherited postEventJson, and passes a TypeToken that describes the response
 * to parse for the callback. File upload instead goes through the inherited uploadFileV2. The tag
 * argument is handed on unchanged to those helpers in every method.
 */
package com.elbevik.app.child.modules.plan.data;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.modules.plan.model.WeekPlan;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: PlanApi
 * Description: 周计划接口
 */
public class PlanApi extends WebApiClient {
    /**
     * Sends the teacher's user id and type along with school and class. The page size is fixed at
     * 15 here and in loadStudentParentPlans, so callers that page through results must assume 15
     * items per page.
     */
    public void loadTeacherPlans(String tag, String school, String classCode, String userid, int usertype, int pageIndex, ApiCallback<ApiResponse<PageResult<WeekPlan>>> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", school);
        jsonObject.put("classCode", classCode);
        jsonObject.put("userid", userid);
        jsonObject.put("usertype", usertype);
        jsonObject.put("pagesize", 15);
        jsonObject.put("pageindex", pageIndex);
        // The empty anonymous subclass is what lets TypeToken keep the full generic type
        // ApiResponse<PageResult<WeekPlan>> at runtime for parsing.
        postEventJson(tag, "GetTeacherPlanList", jsonObject, new TypeToken<ApiResponse<PageResult<WeekPlan>>>() {
            // default empty.
        }, callback);
    }

    /**
     * Unlike the teacher list, this request carries no user id or user type, only school, class
     * and paging.
     */
    public void loadStudentParentPlans(String tag, String school,  String classCode, int pageIndex, ApiCallback<ApiResponse<PageResult<WeekPlan>>> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", school);
        jsonObject.put("classCode", classCode);
        jsonObject.put("pagesize", 15);
        jsonObject.put("pageindex", pageIndex);
        postEventJson(tag, "GetStudentParentPlanList", jsonObject, new TypeToken<ApiResponse<PageResult<WeekPlan>>>() {
            // default empty.
        }, callback);
    }

    public void removePlan(String tag, String id, ApiCallback<ApiResponse<String>> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        postEventJson(tag, "RemovePlan", jsonObject, new TypeToken<ApiResponse<String>>() {
            // default empty.
        }, callback);
    }

    /**
     * The keys come from the JSON names, not the parameter names. userShool is sent as "userid"
     * and context as "content". The class list and class name list each go as a single string, in
     * whatever format the caller builds.
     */
    public void addPlan(String tag, String school, String userShool, String classcodelist, String title, String context, String truename,
                           String classnamelist, String fileurl, String issms, ApiCallback<ApiResponse<String>> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", school);
        jsonObject.put("userid", userShool);
        jsonObject.put("classcodelist", classcodelist);
        jsonObject.put("title", title);
        jsonObject.put("content", context);
        jsonObject.put("truename", truename);
        jsonObject.put("classnamelist", classnamelist);
        jsonObject.put("fileurl", fileurl);
        jsonObject.put("issms", issms);
        postEventJson(tag, "AddPlan", jsonObject, new TypeToken<ApiResponse<String>>() {
            // default empty.
        }, callback);
    }

    public void uploadPlanFiles(String tag, ArrayList<ImageItem> files, String domainName, String sch,
                            int usertype, String businessDomain, UploadCallback<ApiResponse<List<String>>> callback) {
        // Uploads with UploadType.DEFUALT and passes null for the options this method does not
        // use; only the school, domain, user type and business domain values come from the caller.
        uploadFileV2(tag, UploadType.DEFUALT, files, null, null, sch, domainName, null, null,
                usertype, businessDomain, null, callback);
    }

    /**
     * The school is sent as "school" and the plan id as "id"; the response is a single WeekPlan,
     * not a page.
     */
    public void loadPlanDetail(String tag, String sch, String userId, String weekPlanId, ApiCallback<ApiResponse<WeekPlan>> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("school", sch);
        jsonObject.put("userid", userId);
        jsonObject.put("id", weekPlanId);
        postEventJson(tag, "GetXQPlanDetail", jsonObject, new TypeToken<ApiResponse<WeekPlan>>() {
            // default empty.
        }, callback);
    }
}
