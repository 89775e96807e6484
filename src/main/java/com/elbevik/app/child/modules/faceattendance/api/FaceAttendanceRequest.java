/*
 * Builds the JSON bodies for the face-attendance endpoints and posts each to its named event
 * through the shared web client. A TypeToken tells the client how to parse each reply into the
 * caller's ApiResponse type. The photo goes through the client's file upload instead, with a
 * List<String> result, and saveFace records a faceUrl against a record.
 */
package com.elbevik.app.child.modules.faceattendance.api;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.modules.faceattendance.model.FaceAttendanceList;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷脸考勤接口：家庭成员的刷脸记录（增删改查）与人脸照片
 */
public class FaceAttendanceRequest extends WebApiClient {

    /**
     * 我的刷脸记录（孩子 studentId 的家庭成员）
     */
    public void getFaceAttendanceList(String tag, String school, String studentId, ApiCallback<ApiResponse<List<FaceAttendanceList>>> callback) {
        // Keys are case-sensitive field names: the list and add calls send school and studentId in
        // lower camel case, while the per-record calls send a capitalized Id.
        JSONObject _obj = new JSONObject();
        _obj.put("school", school);
        _obj.put("studentId", studentId);
        // The anonymous TypeToken subclass keeps the generic reply type at runtime so the parser
        // can build the nested list.
        postEventJson(tag, "GetFaceAttendanceList", _obj, new TypeToken<ApiResponse<List<FaceAttendanceList>>>() {
        }, callback);
    }

    /**
     * 某条刷脸记录及其人脸照片
     */
    public void getFaceAttendanceDetail(String tag, int id, ApiCallback<ApiResponse<FaceAttendanceList>> callback) {
        JSONObject _obj = new JSONObject();
        _obj.put("Id", id);
        postEventJson(tag, "GetFaceAttendanceDetail", _obj, new TypeToken<ApiResponse<FaceAttendanceList>>() {
        }, callback);
    }

    /**
     * 新增刷脸记录（关系 appellation），返回新记录
     */
    public void addFaceAttendance(String tag, String school, String studentId, String username, String appellation,
                                  ApiCallback<ApiResponse<FaceAttendanceList>> callback) {
        JSONObject _obj = new JSONObject();
        _obj.put("school", school);
        _obj.put("studentId", studentId);
        // username is the name shown on the record; the edit presenter takes it from the account's
        // real name.
        _obj.put("username", username);
        _obj.put("appellation", appellation);
        postEventJson(tag, "AddFaceAttendance", _obj, new TypeToken<ApiResponse<FaceAttendanceList>>() {
        }, callback);
    }

    /**
     * 修改关系
     */
    public void updateFaceAttendance(String tag, int id, String appellation, ApiCallback<ApiResponse<String>> callback) {
        JSONObject _obj = new JSONObject();
        _obj.put("Id", id);
        _obj.put("appellation", appellation);
        // The reply value is a plain string, and the edit presenter ignores it.
        postEventJson(tag, "UpdateFaceAttendance", _obj, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 删除刷脸记录
     */
    public void deleteFaceAttendance(String tag, int id, ApiCallback<ApiResponse<String>> callback) {
        JSONObject _obj = new JSONObject();
        _obj.put("Id", id);
        postEventJson(tag, "DeleteFaceAttendance", _obj, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 保存人脸照片（已上传的地址）到刷脸记录 id；id 为 0 时为本人新建记录
     */
    public void saveFace(String tag, int id, String school, String studentId, String username, String faceUrl,
                         ApiCallback<ApiResponse<FaceAttendanceList>> callback) {
        JSONObject _obj = new JSONObject();
        _obj.put("Id", id);
        _obj.put("school", school);
        _obj.put("studentId", studentId);
        _obj.put("username", username);
        _obj.put("faceUrl", faceUrl);
        postEventJson(tag, "SaveFaceAttendanceFace", _obj, new TypeToken<ApiResponse<FaceAttendanceList>>() {
        }, callback);
    }

    /**
     * 上传人脸照片
     */
    public void uploadFace(String tag, String path, String school, String userCode, int userAccountType, String studentId,
                           UploadCallback<ApiResponse<List<String>>> callback) {
        // The file is named face.jpg and stamped with the current time, with both the source path
        // and the compress path pointing at the given file.
        ImageItem image = new ImageItem(path, "face.jpg", System.currentTimeMillis());
        image.setCompressPath(path);
        List<ImageItem> images = new ArrayList<>();
        images.add(image);
        // Sent as a one-item list with the school, user code, account type and student id; the
        // other arguments are passed as null.
        uploadFileV2(tag, UploadType.DEFUALT, images, null, null, school, userCode, null, null, userAccountType, studentId, null, callback);
    }
}
