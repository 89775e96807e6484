/*
 * Posts JSON requests about visitor sign-in records through the inherited postEventJson, each
 * naming a server action and the typed response that its callback receives.
 */
package com.elbevik.app.child.modules.visitor.repository;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.modules.visitor.model.Visitors;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;

public class VisitorNetwork extends WebApiClient {

    /**
     * 到访登记处理
     */
    public void updateVisitSignUser(String taskTag, String id, String school, String usercode,
                                    int ifleave, String number, ApiCallback<ApiResponse<String>> callback) {
        // Keys are sent exactly as written, with ifleave as a number and the other values as
        // strings; taskTag and callback pass straight through to postEventJson.
        JSONObject params = new JSONObject();

        params.put("id", id);
        params.put("school", school);
        params.put("usercode", usercode);
        params.put("ifleave", ifleave);
        params.put("number", number);
        // The anonymous TypeToken subclass keeps the full generic type ApiResponse<String>, which
        // a plain class literal cannot carry.
        postEventJson(taskTag, "UpdateVisitSignUser", params,
                new TypeToken<ApiResponse<String>>() {}, callback);
    }

    /**
     * 获取来访登记用户信息数据
     */
    public void getSchoolVisitSignUserList(String taskTag, String school, String usercode,
                                           String getme, String key, int p, int ps, ApiCallback<ApiResponse<PageInfo<Visitors>>> callback) {
        // p and ps are sent as integers next to the four string values; the response nests a
        // PageInfo of Visitors, the same model that VisitorDao stores.
        JSONObject params = new JSONObject();

        params.put("school", school);
        params.put("usercode", usercode);
        params.put("getme", getme);
        params.put("key", key);
        params.put("p", p);
        params.put("ps", ps);
        postEventJson(taskTag, "GetSchoolVisitSignUserList", params,
                new TypeToken<ApiResponse<PageInfo<Visitors>>>() {}, callback);
    }
}
