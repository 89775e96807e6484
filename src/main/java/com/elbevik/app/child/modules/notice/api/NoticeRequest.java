/*
 * Builds the request bodies for the notice feature and hands each one to the inherited
 * postEventJson or uploadFileV2 of WebApiClient. Each method copies its arguments into a fastjson
 * JSONObject under the server's field names and picks a fixed event name. It also passes an
 * anonymous Gson TypeToken, so the generic response type survives erasure and reaches the caller's
 * ApiCallback typed. The class keeps no state, so its calls are independent and may come in any
 * order. The presenters in this module each create their own instance and pass their TAG as
 * requestId.
 */
package com.elbevik.app.child.modules.notice.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.modules.account.model.Employee;
import com.elbevik.app.child.modules.notice.model.Notice;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageList;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一封信
 */
public class NoticeRequest extends WebApiClient {
    /**
     * Fetches one page of the notices the user sent and received, 15 per page, with p as the page
     * index, so callers advance p themselves. Several arguments go out under different keys: user
     * as usercode, groupName as mailnum, type as schoolType, schoolCode as cmd and userCode as
     * smallCmd.
     */
    public void getSendAndReceivedNotes(String requestId, int bVersion, String user, String groupName, String school,
                                        String type, int accountType, String studentUserId, int p, String schoolCode,
                                        String userCode, ApiCallback<ApiResponse<PageList<Notice>>> callback) {
        JSONObject params = new JSONObject();
        params.put("usercode", user);
        params.put("mailnum", groupName);
        params.put("schoolType", type);
        params.put("userAccountType", accountType);
        params.put("studentUserId", studentUserId);
        params.put("school", school);
        params.put("buildVersion", bVersion);
        params.put("p", p);
        params.put("ps", 15);
        params.put("cmd", schoolCode);
        params.put("smallCmd", userCode);
        postEventJson(requestId, "GetUserSendAndRecivedNoteList", params,
                new TypeToken<ApiResponse<PageList<Notice>>>() {
                }, callback);
    }

    /**
     * Reports that user viewed noteId. Both presenters treat any success of this call as a change
     * in the notice unread count.
     */
    public void addNoteView(String requestId, String user, String noteId, String type, int accountType,
                            String studentUserId, ApiCallback<ApiResponse<String>> callback) {
        JSONObject jbo = new JSONObject();
        jbo.put("noteid", noteId);
        jbo.put("vuser", user);
        jbo.put("schoolType", type);
        jbo.put("userAccountType", accountType);
        jbo.put("studentUserId", studentUserId);
        postEventJson(requestId, "AddUserNoteView", jbo,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * Sends a view-state update keyed by the numeric notice id, which goes out as oldNoteId.
     * Unlike addNoteView, it carries the school code but no account type or student id.
     */
    public void addNoteViewState(String requestId, String user, String school, Long noteId,
                                 ApiCallback<ApiResponse<String>> callback) {
        JSONObject jbo = new JSONObject();
        jbo.put("school", school);
        jbo.put("userId", user);
        jbo.put("oldNoteId", noteId);
        postEventJson(requestId, "AddNoteViewState", jbo,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 获取内容
     */
    public void getNoteInfo(String requestId, String user, String groupName, String school,
                            String noteId, String type, int accountType, String studentUserId,
                            ApiCallback<ApiResponse<Notice>> callback) {
        // Fetches one notice's full content. resetcount is always sent as yes, and groupName goes
        // out under mailnum as in the list request.
        JSONObject params = new JSONObject();
        params.put("noteid", noteId);
        params.put("school", school);
        params.put("user", user);
        params.put("mailnum", groupName);
        params.put("resetcount", "yes");
        params.put("schoolType", type);
        params.put("userAccountType", accountType);
        params.put("studentUserId", studentUserId);
        postEventJson(requestId, "GetNoteInfo", params,
                new TypeToken<ApiResponse<Notice>>() {
                }, callback);
    }

    /**
     * 发送/群发邮件
     */
    public void sendNote(String requestId, String user, String mailNum, String school, String trueName,
                         String title, String context, String pictures, String classCodeList,
                         String deptCodeList, String cdeptCodeList, String mailList, String userMustSign,
                         String important, ApiCallback<ApiResponse<Notice>> callback) {
        // pictures is sent as one string under photourls; this method uploads nothing itself.
        JSONObject params = new JSONObject();
        params.put("usercode", user);
        params.put("school", school);
        params.put("mailnum", mailNum);
        params.put("truename", trueName);
        params.put("title", title);
        params.put("context", context);
        // sendtime is fixed here rather than taken from the caller.
        params.put("sendtime", "");
        params.put("photourls", pictures);
        params.put("userMustSign", userMustSign);
        params.put("important", important);
        // Each recipient list is added only when non-empty, so an empty list leaves its key out of
        // the body rather than sending it blank.
        if (!StringUtil.isEmpty(classCodeList)) {
            params.put("classcodelist", classCodeList);
        }
        if (!StringUtil.isEmpty(deptCodeList)) {
            params.put("deptcodelist", deptCodeList);
        }
        if (!StringUtil.isEmpty(cdeptCodeList)) {
            params.put("cdeptcodelist", cdeptCodeList);
        }
        if (!StringUtil.isEmpty(mailList)) {
            params.put("maillist", mailList);
        }
        postEventJson(requestId, "SendNote", params,
                new TypeToken<ApiResponse<Notice>>() {
                }, callback);
    }

    /**
     * Only uploads the images, through uploadFileV2 with UploadType.DEFUALT, and reports a list of
     * strings to the UploadCallback; no SendNote event is posted here, and the null arguments
     * leave the other upload fields unset.
     */
    public void sendNoteWithImages(String requestId, ArrayList<ImageItem> imageDatas, String user,
                                   String groupName, int accountType, String studentUserId,
                                   UploadCallback<ApiResponse<List<String>>> callback) {
        uploadFileV2(requestId, UploadType.DEFUALT, imageDatas, null, null, groupName,
                user, null, null, accountType, studentUserId, null, callback);
    }

    /**
     * 查看用户列表
     */
    public void getNoteGroupUsers(String requestId, NoticeStatusEnum noticeStatus, String user,
                                  String school, String group, String noteId, int pageIndex,
                                  ApiCallback<ApiResponse<PageList<Employee>>> callback) {
        // Lists a notice's users filtered by notestate, 20 per page; noticeStatus must be non-null
        // because getValue is called on it directly.
        JSONObject params = new JSONObject();
        params.put("user", user);
        params.put("school", school);
        params.put("notestate", noticeStatus.getValue());
        params.put("noteid", noteId);
        params.put("group", group);
        params.put("p", pageIndex);
        params.put("ps", 20);
        postEventJson(requestId, "GetNoteGroupUserList", params,
                new TypeToken<ApiResponse<PageList<Employee>>>() {
                }, callback);
    }

    /**
     * Records a required signature for user on noteId; fromUserId travels under mailnum.
     */
    public void addNoteUserMustSign(String requestId, String user, String school, String fromUserId,
                                    String noteId, ApiCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("user", user);
        params.put("school", school);
        params.put("noteid", noteId);
        params.put("mailnum", fromUserId);
        postEventJson(requestId, "AddNoteUserMustSignTx", params,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * 发送邀请
     */
    public void sendInvitation(String requestId, String user, String bSchool, String trueName,
                               List<String> userList, List<String> mailList, ApiCallback<ApiResponse<String>> callback) {
        // Both lists are joined with | into single strings, so the invited users and their
        // mailboxes each go out as one pipe-separated value.
        JSONObject params = new JSONObject();
        params.put("user", user);
        params.put("buser", StringUtil.join(userList, "|"));//受邀请人
        params.put("bmail", StringUtil.join(mailList, "|"));//受邀请人的信箱
        params.put("truename", trueName);//邀请人的名字
        params.put("bschool", bSchool);//受邀请人所在学校
        postEventJson(requestId, "SendYaoqing", params,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

}
