/*
 * Each public method builds a JSON body from its arguments and posts it through the inherited
 * postEventJson under the caller's tag, naming a server method and the response type to parse. The
 * three paged list calls share the page helper for school, user, type and paging keys, and two
 * public methods end in the same server method. Results come back only through the ApiCallback;
 * nothing is cached or returned here.
 */
package com.elbevik.app.child.modules.videoclass.data;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.modules.videoclass.model.LiveCameraInfo;
import com.elbevik.app.child.modules.videoclass.model.OpenClassroom;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResult;
import com.elbevik.app.library.network.model.ClassroomResponse;
import com.elbevik.app.library.network.model.PageResult;

import java.util.List;

/**
 * 视频课堂接口：班级开放时段、摄像头、开放时段的新增与审核。
 * 回调按 ApiResult 取值，所以各请求以 ApiResult 解析。
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CameraRepository extends WebApiClient {

    // Builds the body shared by the paged calls; for example page("S1", "U1", 2, 1, 20) gives
    // {"school":"S1","userId":"U1","type":2,"p":1,"ps":20}, with the short keys p and ps for page
    // and page size.
    private static JSONObject page(String school, String userId, int type, int page, int pageSize) {
        JSONObject obj = new JSONObject();
        obj.put("school", school);
        obj.put("userId", userId);
        obj.put("type", type);
        obj.put("p", page);
        obj.put("ps", pageSize);
        return obj;
    }

    /** 班级当前/下次开放时段(含摄像头) */
    public void getClassrooms(String tag, String userId, String school, int type, String classCode, int page, int pageSize, ApiCallback callback) {
        JSONObject obj = page(school, userId, type, page, pageSize);
        // Only this call adds a class code to the shared paging body.
        obj.put("classCode", classCode);
        // The raw TypeToken cast is why the class suppresses rawtypes and unchecked warnings; the
        // anonymous subclass still records the full generic type for parsing.
        postEventJson(tag, "GetOpenClassroomList", obj, (TypeToken) new TypeToken<ApiResult<ClassroomResponse<OpenClassroom>>>() {
        }, callback);
    }

    /** 开放课堂权限码(522 可新增, 526 可审核) */
    public void getDeviceFlags(String tag, String school, String userId, ApiCallback callback) {
        JSONObject obj = new JSONObject();
        obj.put("school", school);
        obj.put("userId", userId);
        postEventJson(tag, "GetOpenClassroomRights", obj, (TypeToken) new TypeToken<ApiResult<String>>() {
        }, callback);
    }

    /** 历史开放记录 */
    public void getVisualClassrooms(String tag, String school, String userId, int type, String classCode, int page, int pageSize, ApiCallback callback) {
        // This method takes (school, userId) but getClassrooms takes (userId, school); the call
        // swaps them back, so keep both orders in step when editing either signature.
        getClassrooms(tag, userId, school, type, classCode, page, pageSize, callback);
    }

    /** 开放时段管理列表：0 待审核, 1 已通过, 2 未通过 */
    public void getOpenDateClassrooms(String tag, String school, String userId, int pageType, int page, int pageSize, ApiCallback callback) {
        // pageType fills the shared "type" key.
        postEventJson(tag, "GetOpenDateList", page(school, userId, pageType, page, pageSize), (TypeToken) new TypeToken<ApiResult<PageResult<OpenClassroom>>>() {
        }, callback);
    }

    /** 学校的直播摄像头 */
    public void getLiveCameraList(String tag, String school, String userId, int page, int pageSize, ApiCallback callback) {
        // Type is always sent as 0 for this list.
        postEventJson(tag, "GetLiveCameraList", page(school, userId, 0, page, pageSize), (TypeToken) new TypeToken<ApiResult<PageResult<LiveCameraInfo>>>() {
        }, callback);
    }

    /** 新增开放时段；cameraCodes 为所选摄像头编号，逗号分隔 */
    public void addClassroom(String tag, String school, String userId, String classCode, String videoName, String startDate, String endDate,
                             int ifPlayVoice, int ifRecord, int ifPublic, String cameraCodes, ApiCallback callback) {
        JSONObject obj = new JSONObject();
        obj.put("school", school);
        obj.put("userId", userId);
        obj.put("classCode", classCode);
        obj.put("videoName", videoName);
        obj.put("startDate", startDate);
        obj.put("endDate", endDate);
        // The wire key is spelled ifPlayvoice with a lower-case v, unlike the parameter; keep the
        // key spelling as is when renaming the parameter.
        obj.put("ifPlayvoice", ifPlayVoice);
        obj.put("ifRecord", ifRecord);
        obj.put("ifPublic", ifPublic);
        // Sent as one comma-separated string, not a JSON array, so callers join the codes first.
        obj.put("cameraCodes", cameraCodes);
        postEventJson(tag, "AddOpenClassroom", obj, (TypeToken) new TypeToken<ApiResult<String>>() {
        }, callback);
    }

    /** 审核开放时段：1 通过, 2 驳回 */
    public void updateClassroomState(String tag, String school, String userId, String id, String state, ApiCallback callback) {
        JSONObject obj = new JSONObject();
        obj.put("school", school);
        obj.put("userId", userId);
        obj.put("id", id);
        // State travels as a String, so callers pass "1" or "2" as text rather than numbers.
        obj.put("state", state);
        postEventJson(tag, "AuditOpenClassroom", obj, (TypeToken) new TypeToken<ApiResult<String>>() {
        }, callback);
    }

    /** 补全回放用摄像头信息 */
    public void updateCamera(String tag, String mcId, String cid, String cameraId, String deviceId, String deviceSerial,
                             String videoPicURL, String userId, String schoolId, ApiCallback callback) {
        JSONObject obj = new JSONObject();
        obj.put("mcId", mcId);
        obj.put("cid", cid);
        obj.put("cameraId", cameraId);
        obj.put("deviceId", deviceId);
        obj.put("deviceSerial", deviceSerial);
        obj.put("videoPicURL", videoPicURL);
        obj.put("userId", userId);
        // The schoolId argument goes out under the key "school", matching the other calls.
        obj.put("school", schoolId);
        postEventJson(tag, "UpdateLiveCamera", obj, (TypeToken) new TypeToken<ApiResult<String>>() {
        }, callback);
    }

    /** 回放地址列表 */
    public void requestCameraUrls(String tag, String url, String schoolId, String userId, Context context, ApiCallback callback) {
        JSONObject obj = new JSONObject();
        obj.put("url", url);
        obj.put("school", schoolId);
        obj.put("userId", userId);
        postEventJson(tag, "GetCameraPlayUrls", obj, (TypeToken) new TypeToken<ApiResult<List<String>>>() {
        }, callback);
    }
}
