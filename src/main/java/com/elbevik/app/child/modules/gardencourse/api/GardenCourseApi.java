/*
 * Builds the garden course requests used by the app's presenters. Each method puts its arguments
 * into a fastjson JSONObject and passes it to postEventJson from WebApiClient, together with the
 * caller's tag, a server event name and an anonymous Gson TypeToken that names the ApiResponse
 * type the reply is expected in. The listener is the only way a result comes back. The class keeps
 * no state of its own, so the calls are independent and can be made in any order.
 */
package com.elbevik.app.child.modules.gardencourse.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.modules.common.model.WinChooseGrade;
import com.elbevik.app.child.modules.gardencourse.model.Chart;
import com.elbevik.app.child.modules.gardencourse.model.SearchInfo;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseHomeBean;
import com.elbevik.app.child.modules.gardencourse.model.GardenCourseList;
import com.elbevik.app.child.modules.gardencourse.model.PubBaseInfo;
import com.elbevik.app.child.modules.gardencourse.model.PublishInfo;
import com.elbevik.app.child.modules.gardencourse.model.VisibleUserInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.List;

public class GardenCourseApi extends WebApiClient {
    /**
     * Asks for the data the publish form needs; PublishPresenterImpl reads the category, stage and
     * subject lists out of the returned PubBaseInfo.
     */
    public void getBasicInfo(String tag, String uid, String schoolcode, final ApiCallback<ApiResponse<PubBaseInfo>> listener) {
        JSONObject param = new JSONObject();
        param.put("UserId", uid);
        param.put("School", schoolcode);
        // The empty braces create an anonymous TypeToken subclass, which keeps the full generic
        // type ApiResponse<PubBaseInfo> at run time instead of losing it to erasure; every method
        // here uses the same construct.
        postEventJson(tag, "GetResourceBasicInfo", param, new TypeToken<ApiResponse<PubBaseInfo>>() {
        }, listener);
    }

    /**
     * Returns the teacher groups that can be chosen as viewers of a resource; PublishPresenterImpl
     * later reads the select flag of each teacher in these groups when publishing.
     */
    public void getVisibleUserList(String tag, String uid, String schoolcode, final ApiCallback<ApiResponse<List<VisibleUserInfo>>> listener) {
        JSONObject param = new JSONObject();
        param.put("UserId", uid);
        param.put("School", schoolcode);
        postEventJson(tag, "GetResourceVisibleUserList", param, new TypeToken<ApiResponse<List<VisibleUserInfo>>>() {
        }, listener);
    }

    public void addResourceInfo(String tag, PublishInfo data, final ApiCallback<ApiResponse<String>> listener) {
        JSONObject param = new JSONObject();
        // JSON.toJSON turns the bean into a JSON object tree, so DataJson is sent as a nested
        // object built from the bean's properties rather than as a quoted string.
        param.put("DataJson", JSON.toJSON(data));
        postEventJson(tag, "AddResourceInfo", param, new TypeToken<ApiResponse<String>>() {
        }, listener);
    }

    /**
     * Three fields are optional. schoolType and studentUserId are sent only when non-empty, and
     * userAccountType only when it is above -1, so -1 leaves it out while 0 is still sent.
     * usercode, School and usertype are always sent.
     */
    public void getSchoolGradeClassList(String tag, String usercode, String schoolcode, int usertype, String schoolType, int userAccountType, String studentUserId, final ApiCallback<ApiResponse<List<WinChooseGrade>>> call) {
        JSONObject param = new JSONObject();
        if (!StringUtil.isEmpty(schoolType)) {
            param.put("schoolType", schoolType);
        }
        if (userAccountType > -1) {
            param.put("userAccountType", userAccountType);
        }
        if (!StringUtil.isEmpty(studentUserId)) {
            param.put("studentUserId", studentUserId);
        }
        param.put("usercode", usercode);
        param.put("School", schoolcode);
        param.put("usertype", usertype);
        postEventJson(tag, "SchoolGradeClassList", param, new TypeToken<ApiResponse<List<WinChooseGrade>>>() {
        }, call);
    }

    /**
     * 园本课程列表：type 为 GardenCourseTypeEnum 的值（分类、精选、最新、热门），folderId 非空时取该文件夹的内容
     */
    public void getCourseList(String tag, String userId, String schoolCode, int type, String categoryId, String folderId, int p, int ps, final ApiCallback<ApiResponse<PageInfo<GardenCourseList>>> listener) {
        JSONObject param = new JSONObject();
        param.put("UserId", userId);
        param.put("School", schoolCode);
        param.put("type", type);
        param.put("categoryId", categoryId);
        param.put("folderId", folderId);
        param.put("p", p);
        param.put("ps", ps);
        postEventJson(tag, "GetResourceList", param, new TypeToken<ApiResponse<PageInfo<GardenCourseList>>>() {
        }, listener);
    }

    /** 我的上传(type 0) / 我的收藏(type 1) */
    public void getMyResourceList(String tag, String userId, String schoolCode, int type, int p, int ps, final ApiCallback<ApiResponse<PageInfo<GardenCourseList>>> listener) {
        JSONObject param = new JSONObject();
        param.put("UserId", userId);
        param.put("School", schoolCode);
        param.put("type", type);
        param.put("p", p);
        param.put("ps", ps);
        postEventJson(tag, "GetMyResourceList", param, new TypeToken<ApiResponse<PageInfo<GardenCourseList>>>() {
        }, listener);
    }

    /** 删除我的上传(type 0)或取消收藏(type 1)，ids 以 "|" 分隔 */
    public void deleteMyResource(String tag, String userId, String schoolCode, String ids, int type, final ApiCallback<ApiResponse<String>> listener) {
        JSONObject param = new JSONObject();
        param.put("UserId", userId);
        param.put("School", schoolCode);
        // ids goes out as one string exactly as given; joining several ids with the separator is
        // the caller's job.
        param.put("ids", ids);
        param.put("type", type);
        postEventJson(tag, "DelMyResource", param, new TypeToken<ApiResponse<String>>() {
        }, listener);
    }

    /** 教师上传统计：month 为 0 时统计全年 */
    public void getUploadChartList(String tag, String userId, String schoolCode, int year, int month, final ApiCallback<ApiResponse<List<Chart>>> listener) {
        JSONObject param = new JSONObject();
        param.put("UserId", userId);
        param.put("School", schoolCode);
        param.put("year", year);
        // month is forwarded unchanged, with no range check here.
        param.put("month", month);
        postEventJson(tag, "GetResourceUploadStatistics", param, new TypeToken<ApiResponse<List<Chart>>>() {
        }, listener);
    }

    /** 某位教师在统计期内上传的资源 */
    public void getUploadChartDetail(String tag, String userId, String schoolCode, int year, int month, int p, int ps, final ApiCallback<ApiResponse<PageInfo<GardenCourseList>>> listener) {
        JSONObject param = new JSONObject();
        // The only user field sent is UserId, so the teacher whose uploads are listed is the one
        // identified by userId.
        param.put("UserId", userId);
        param.put("School", schoolCode);
        param.put("year", year);
        param.put("month", month);
        param.put("p", p);
        param.put("ps", ps);
        postEventJson(tag, "GetResourceUploadDetail", param, new TypeToken<ApiResponse<PageInfo<GardenCourseList>>>() {
        }, listener);
    }

    /** 搜索页：热门推荐与搜索记录 */
    public void getSearchInfo(String tag, String userId, String schoolCode, final ApiCallback<ApiResponse<SearchInfo>> listener) {
        JSONObject param = new JSONObject();
        param.put("UserId", userId);
        param.put("School", schoolCode);
        postEventJson(tag, "GetResourceSearchInfo", param, new TypeToken<ApiResponse<SearchInfo>>() {
        }, listener);
    }

    /**
     * Unlike the list calls above, search results come back as a plain List with no PageInfo, and
     * no paging values are sent.
     */
    public void searchResource(String tag, String userId, String schoolCode, String keyword, final ApiCallback<ApiResponse<List<GardenCourseList>>> listener) {
        JSONObject param = new JSONObject();
        param.put("UserId", userId);
        param.put("School", schoolCode);
        param.put("keyword", keyword);
        postEventJson(tag, "SearchResource", param, new TypeToken<ApiResponse<List<GardenCourseList>>>() {
        }, listener);
    }

    /** 记一条搜索记录；resourceId 为空时清空该用户的搜索记录 */
    public void saveSearchRecord(String tag, String userId, String schoolCode, String resourceId, final ApiCallback<ApiResponse<String>> listener) {
        JSONObject param = new JSONObject();
        param.put("UserId", userId);
        param.put("School", schoolCode);
        param.put("resourceId", resourceId);
        // The event name depends on resourceId: a value such as "abc" adds a record under
        // AddResourceSearchRecord, while null or an empty string selects
        // ClearResourceSearchRecord. resourceId is put in the body in both cases.
        postEventJson(tag, StringUtil.isEmpty(resourceId) ? "ClearResourceSearchRecord" : "AddResourceSearchRecord", param, new TypeToken<ApiResponse<String>>() {
        }, listener);
    }

    /** 园本首页：广告板块、园所精选、最新资源、热门推荐 */
    public void getHomeData(String tag, String userId, String schoolCode, final ApiCallback<ApiResponse<GardenCourseHomeBean>> listener) {
        // Takes no paging values; the whole home page comes back as one GardenCourseHomeBean.
        JSONObject param = new JSONObject();
        param.put("UserId", userId);
        param.put("School", schoolCode);
        postEventJson(tag, "GetResourceHomeData", param, new TypeToken<ApiResponse<GardenCourseHomeBean>>() {
        }, listener);
    }
}
