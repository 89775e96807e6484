/*
 * Builds request bodies for several server events and posts them through postEventJson. Each call
 * passes a Gson TypeToken naming the reply type handed to the callback. Every method fills a fresh
 * fastjson JSONObject with the keys its event expects and passes the caller's tag through
 * unchanged. Only getSchoolIndex alters an argument: an empty cut time is replaced by the current
 * time.
 */
package com.elbevik.app.child.modules.frame.manager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.modules.frame.model.InteractionItem;
import com.elbevik.app.child.modules.frame.model.XueQuAccount;
import com.elbevik.app.child.modules.frame.model.XueQuApps;
import com.elbevik.app.child.modules.frame.model.XueQuFind;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;
import com.elbevik.app.library.support.util.DateUtil;
import com.elbevik.app.library.support.util.StringUtil;

import java.util.List;

public class FrameApi extends WebApiClient {

    public void getSchoolIndex(String tag,  String cutTime, String userCode,String schoolCode,int userType,  String
                                     mail,String classCode,String funCode,String schoolType,int userAccountType, String
                                     studentCode,int kaoQingLevel, ApiCallback<ApiResponse<List<InteractionItem>>> callback) {
        // An empty cutTime becomes the current time in the pattern yyyy-MM-dd HH:mm:ss, so the
        // request always carries a cut time.
        if (StringUtil.isEmpty(cutTime)) {
            cutTime = DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        }
        // Key spelling differs between events: userCode goes under usercode here but under user in
        // GetUserNoteGroupList, and the school code goes under school in both.
        JSONObject param = new JSONObject();
        param.put("school", schoolCode);
        param.put("usercode", userCode);
        param.put("usertype", userType);
        param.put("funcode", funCode);
        param.put("classcode", classCode);
        param.put("mail", mail);
        param.put("cuttime", cutTime);
        param.put("studentUserId", studentCode);
        param.put("schoolType", schoolType);
        param.put("userAccountType", userAccountType);
        param.put("kaoQingLevel", kaoQingLevel);
        postEventJson(tag, "SchoolIndexPage", param,
                new TypeToken<ApiResponse<List<InteractionItem>>>() {
                }, callback);
    }

    public void getUserNoteGroupList(String tag, String userCode, String schoolCode, String schoolType,int userAccountType,
                                     String studentCode, int page, ApiCallback<ApiResponse<PageResult<InteractionItem>>> callback) {
        JSONObject param = new JSONObject();
        param.put("school", schoolCode);
        param.put("user", userCode);
        // The caller supplies the page number under p, and the page size is fixed at 15 under ps.
        param.put("p", page);
        param.put("ps", 15);
        param.put("studentUserId", studentCode);
        param.put("schoolType", schoolType);
        param.put("userAccountType", userAccountType);
        postEventJson(tag, "GetUserNoteGroupList", param,
                new TypeToken<ApiResponse<PageResult<InteractionItem>>>() {
                }, callback);
    }

    public void removeUserGroup(String tag, String userCode, String schoolCode, String group, ApiCallback<ApiResponse<String>>
            callback) {
        JSONObject param = new JSONObject();
        param.put("school", schoolCode);
        param.put("usercode", userCode);
        param.put("group", group);
        postEventJson(tag, "RemoveUserGroup", param,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    public void checkXueQuAccount(String tag, ApiCallback<ApiResponse<XueQuAccount>> callback) {
        JSONObject param = new JSONObject();
        // The account check sends an empty JSON object as its body.
        postEventJson(tag, "XueQuSSTCheck", param,
                new TypeToken<ApiResponse<XueQuAccount>>() {
                }, callback);
    }

    public void getXueQuFinds(String tag, ApiCallback<ApiResponse<List<XueQuFind>>> callback) {
        JSONObject param = new JSONObject();
        // The value is sent as the string "1", not a number. getXueQuApps does the same with
        // clientType "2".
        param.put("os", "1");
        postEventJson(tag, "XueQuGetQZJY", param, new TypeToken<ApiResponse<List<XueQuFind>>>() {
        }, callback);
    }

    public void getXueQuApps(String tag, ApiCallback<ApiResponse<List<XueQuApps>>> callback) {
        JSONObject param = new JSONObject();
        param.put("clientType", "2");
        postEventJson(tag, "XueQuAppsList", param, new TypeToken<ApiResponse<List<XueQuApps>>>() {
        }, callback);
    }
}
