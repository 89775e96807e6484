/*
 * Builds the JSON bodies for the find module's requests, covering education lists, details and
 * comments, child activities and their completion records, and topic microblog posts, praise and
 * deletion. It sends each body through the private post helper to the inherited postEventJson,
 * together with a Gson TypeToken naming the expected response shape. The caller's tag and callback
 * pass straight through, and the callback's generic type has to match the TypeToken so values
 * parsed into ApiResponseInfo cast cleanly on the callback side. Image uploads go through
 * uploadXueQuFile rather than JSON.
 */
package com.elbevik.app.child.modules.find.manager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.modules.find.model.ChildActivities;
import com.elbevik.app.child.modules.find.model.ChildActivitiesDetails;
import com.elbevik.app.child.modules.find.model.ChildActivitiesDetailsList;
import com.elbevik.app.child.modules.find.model.EduDetails;
import com.elbevik.app.child.modules.find.model.EduDetailsList;
import com.elbevik.app.child.modules.find.model.EduList;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponseInfo;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.EncodeUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.net.URLEncoder;
import java.util.List;

/**
 * Thin wrappers over postEventJson, and every body carries os "1".
 */
public class FindApi extends WebApiClient {

    /**
     * TypeToken and ApiCallback are raw here so one helper serves every response type, which is
     * why unchecked and rawtypes warnings are suppressed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void post(String tag, String cmd, JSONObject jsonData, TypeToken type, ApiCallback callback) {
        // 响应按 ApiResponseInfo 解析
        postEventJson(tag, cmd, jsonData, type, callback);
    }

    /**
     * Education lists page with the short keys p and ps, while the comment and activity lists use
     * pageindex and pagesize.
     */
    public void getEduList(String TAG, int classId, String userId, int pageIndex, ApiCallback<ApiResponseInfo<PageInfo<EduList>>> callback) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("classId", classId);
        jsonData.put("userId", userId);
        jsonData.put("p", pageIndex);
        // Page size is fixed at 15 for every paged request in this class; page numbers are passed
        // through as the caller gives them.
        jsonData.put("ps", 15);
        jsonData.put("os", "1");
        // The anonymous TypeToken subclass keeps the full generic type so Gson can build
        // PageInfo<EduList> rather than a raw map.
        post(TAG, "XueQuMobileEduList", jsonData, new TypeToken<ApiResponseInfo<PageInfo<EduList>>>() {
        }, callback);
    }

    public void getEduDetail(String TAG, String id, String userId, ApiCallback<ApiResponseInfo<EduDetails>> callback) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("id", id);
        jsonData.put("userId", userId);
        jsonData.put("os", "1");
        post(TAG, "XueQuMobileEdu", jsonData, new TypeToken<ApiResponseInfo<EduDetails>>() {
        }, callback);
    }

    /**
     * eid is the education item's id; the response is a page of its comments.
     */
    public void getEduCommentList(String TAG, String eid, String userId, int pageIndex, ApiCallback<ApiResponseInfo<PageInfo<EduDetailsList>>> callback) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("eid", eid);
        jsonData.put("userId", userId);
        jsonData.put("pageindex", pageIndex);
        jsonData.put("pagesize", 15);
        jsonData.put("os", "1");
        post(TAG, "XueQuMobileEduCommentList", jsonData, new TypeToken<ApiResponseInfo<PageInfo<EduDetailsList>>>() {
        }, callback);
    }

    public void getActivityList(String TAG, String userId, String schoolCode, String classCode, int pageIndex, ApiCallback<ApiResponseInfo<PageInfo<ChildActivities>>> callback) {
        JSONObject jsonData = new JSONObject();
        // type is always sent as the string "1"; callers cannot change it.
        jsonData.put("type", "1");
        jsonData.put("schoolCode", schoolCode);
        jsonData.put("classCode", classCode);
        jsonData.put("userId", userId);
        jsonData.put("pageindex", pageIndex);
        jsonData.put("pagesize", 15);
        jsonData.put("os", "1");
        post(TAG, "XueQuGetActivityList", jsonData, new TypeToken<ApiResponseInfo<PageInfo<ChildActivities>>>() {
        }, callback);
    }

    public void getActivityDetail(String TAG, String activityId, String userId, ApiCallback<ApiResponseInfo<ChildActivitiesDetails>> callback) {
        JSONObject jsonData = new JSONObject();
        // The server keys here start with a capital letter (ActivityId), unlike the lowercase keys
        // of the education calls.
        jsonData.put("ActivityId", activityId);
        jsonData.put("userId", userId);
        jsonData.put("os", "1");
        post(TAG, "XueQuGetActivityById", jsonData, new TypeToken<ApiResponseInfo<ChildActivitiesDetails>>() {
        }, callback);
    }

    public void getActivityDetailList(String TAG, String activityId, String userId, int pageIndex, ApiCallback<ApiResponseInfo<PageInfo<ChildActivitiesDetailsList>>> callback) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("ActivityId", activityId);
        jsonData.put("userId", userId);
        jsonData.put("pageindex", pageIndex);
        jsonData.put("pagesize", 15);
        jsonData.put("os", "1");
        post(TAG, "XueQuDoCompletionInfoList", jsonData, new TypeToken<ApiResponseInfo<PageInfo<ChildActivitiesDetailsList>>>() {
        }, callback);
    }

    public void uploadImages(String TAG, UploadType uploadType, List<ImageItem> paths, String userId, String activityId,
                  UploadCallback<ApiResponseInfo<String>> callback) {
        // The typed callback is cast to raw UploadCallback to fit uploadXueQuFile's signature; its
        // result is still expected as ApiResponseInfo<String>.
        uploadXueQuFile(TAG, uploadType, paths, userId, activityId, (UploadCallback) callback);
    }

    /**
     * Deletion takes only the record id, with no user id in the body.
     */
    public void deleteDoCompletion(String TAG, String doCompletionId, ApiCallback<ApiResponseInfo<String>> callback) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("DoCompletionId", doCompletionId);
        jsonData.put("os", "1");
        post(TAG, "XueQuDelDoCompletion", jsonData,
                new TypeToken<ApiResponseInfo<String>>() {
                }, callback);
    }

    /**
     * Sends to the same command as addMicroblogReply but with lowercase userid and typeid keys and
     * typeId sent as a string.
     */
    public void addTopicMicroblog(String TAG, String tid, String userId, String pid, int typeId, String contents,
                  ApiCallback<ApiResponseInfo<String>> callback) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("tid", tid);
        jsonData.put("userid", userId);
        jsonData.put("typeid", "" + typeId);
        // contents must not be null, because trim throws on null; leading and trailing spaces are
        // removed before sending.
        jsonData.put("contents", contents.trim());
        // pid is only sent when replying to an existing post
        if (!StringUtil.isEmpty(pid)) {
            jsonData.put("pid", pid);
        }
        jsonData.put("os", "1");
        post(TAG, "XueQuGetTopicMicroblogADD", jsonData,
                new TypeToken<ApiResponseInfo<String>>() {
                }, callback);
    }

    /**
     * jsonDataStr is a JSON document the caller has already built; it is URL-encoded as UTF-8,
     * passed through EncodeUtil.encode, and sent as one field.
     */
    public void addDoCompletion(String TAG, String jsonDataStr, ApiCallback<ApiResponseInfo<String>> callback) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("jsondata", EncodeUtil.encode(URLEncoder.encode(
                    jsonDataStr, "UTF-8")));
            jsonData.put("os", "1");
            post(TAG, "XueQuAddDoCompletion", jsonData,
                    new TypeToken<ApiResponseInfo<String>>() {
                    }, callback);
        } catch (Exception e) {
            // If encoding throws, the request is never sent and the callback is never called, so
            // the caller gets neither onResponse nor onError.
            e.printStackTrace();
        }
    }

    /**
     * Content is sent untrimmed, unlike addTopicMicroblog.
     */
    public void addEduComment(String TAG, String eid, String userId, String content, ApiCallback<ApiResponseInfo<String>> callback) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("eid", eid);
        jsonData.put("userId", userId);
        jsonData.put("contents", content);
        jsonData.put("os", "1");
        post(TAG, "XueQuMobileEduAddComment", jsonData, new TypeToken<ApiResponseInfo<String>>() {
        }, callback);
    }

    /**
     * Both the comment id and the owning item's eid go into the body.
     */
    public void deleteEduComment(String TAG, String id, String eid, ApiCallback<ApiResponseInfo<String>> callback) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("id", id);
        jsonData.put("eid", eid);
        jsonData.put("os", "1");
        post(TAG, "XueQuMobileEduDelComment", jsonData, new TypeToken<ApiResponseInfo<String>>() {
        }, callback);
    }

    // 点赞
    public void praiseTopicDebate(String TAG, String id, String userId, int type, ApiCallback<ApiResponseInfo<String>> callback) {
        // type is sent as a number and its meaning is left to the caller.
        JSONObject jsonData = new JSONObject();
        jsonData.put("id", id);
        jsonData.put("userId", userId);
        jsonData.put("type", type);
        jsonData.put("os", "1");
        post(TAG, "XueQuGetTopicDebateZan", jsonData,
                new TypeToken<ApiResponseInfo<String>>() {
                }, callback);
    }

    // 评论/回复
    public void addMicroblogReply(String TAG, String userId, String contents, String tid, String pid, int typeId, ApiCallback<ApiResponseInfo<String>> callback) {
        // pid is always put, even when null or empty, unlike addTopicMicroblog, which drops an
        // empty pid.
        JSONObject jsonData = new JSONObject();
        jsonData.put("userId", userId);
        jsonData.put("contents", contents);
        jsonData.put("tid", tid);
        jsonData.put("pid", pid);
        jsonData.put("typeId", typeId);
        jsonData.put("os", "1");
        post(TAG, "XueQuGetTopicMicroblogADD", jsonData,
                new TypeToken<ApiResponseInfo<String>>() {
                }, callback);
    }

    // 基础微博-删除评论or微博
    public void deleteMicroblog(String TAG, String id, ApiCallback<ApiResponseInfo<String>> callback) {
        // A single id covers both comments and posts; the body carries nothing that tells them
        // apart.
        JSONObject jsonData = new JSONObject();
        jsonData.put("id", id);
        jsonData.put("os", "1");
        post(TAG, "XueQuGetTopicMicroblogDel", jsonData,
                new TypeToken<ApiResponseInfo<String>>() {
                }, callback);
    }

}
