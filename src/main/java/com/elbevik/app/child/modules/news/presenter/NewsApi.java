/*
 * Wraps the campus news and activity server commands. Each method packs its arguments into a
 * fastjson JSONObject and passes it to the inherited postEventJson with a command name and a Gson
 * TypeToken for the expected reply, so the callback receives an already parsed ApiResponse. The
 * tag is passed through unchanged. The two paged calls add p, the page number, and ps, which is
 * always PAGE_SIZE.
 */
package com.elbevik.app.child.modules.news.presenter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.modules.common.model.Comment;
import com.elbevik.app.child.modules.news.model.Activitis;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageList;

/**
 * 校园新闻 (type "0") 与校园活动 (type "1") 的服务端命令: 列表、发布、评论、点赞、删除。
 */
public class NewsApi extends WebApiClient {

    /**
     * Rows per page, sent as "ps" by both getList and getComments; changing it changes the page
     * size of both lists at once.
     */
    public static final int PAGE_SIZE = 15;

    /**
     * type selects news or activities, and p is sent unchanged. The anonymous TypeToken subclass
     * keeps the generic type PageList<Activitis>, which erasure would otherwise lose, so the reply
     * parses into typed rows.
     */
    public void getList(String tag, String school, String type, int p, ApiCallback<ApiResponse<PageList<Activitis>>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("type", type);
        params.put("p", p);
        params.put("ps", PAGE_SIZE);
        postEventJson(tag, "GetSchoolNewsList", params, new TypeToken<ApiResponse<PageList<Activitis>>>() {
        }, callback);
    }

    /**
     * Every field is sent even when it is empty. fileUrl carries image addresses joined by "|",
     * and NewsPublishPresenter passes "" when there are none. The reply is parsed as one
     * Activitis.
     */
    public void publish(String tag, String school, String type, String title, String content, String startDate,
                        String endDate, String address, String fileUrl, ApiCallback<ApiResponse<Activitis>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("type", type);
        params.put("title", title);
        params.put("content", content);
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("address", address);
        params.put("fileUrl", fileUrl);
        postEventJson(tag, "AddSchoolNews", params, new TypeToken<ApiResponse<Activitis>>() {
        }, callback);
    }

    /**
     * Pages the comments of one item by its id, using the same page size as the list.
     */
    public void getComments(String tag, String id, int p, ApiCallback<ApiResponse<PageList<Comment>>> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("p", p);
        params.put("ps", PAGE_SIZE);
        postEventJson(tag, "GetSchoolNewsCommentList", params, new TypeToken<ApiResponse<PageList<Comment>>>() {
        }, callback);
    }

    public void comment(String tag, String id, String content, ApiCallback<ApiResponse<Comment>> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("content", content);
        postEventJson(tag, "AddSchoolNewsComment", params, new TypeToken<ApiResponse<Comment>>() {
        }, callback);
    }

    /** 点赞, 答复为新的点赞数。 */
    public void zan(String tag, String id, ApiCallback<ApiResponse<Integer>> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        postEventJson(tag, "ZanSchoolNews", params, new TypeToken<ApiResponse<Integer>>() {
        }, callback);
    }

    public void delete(String tag, String id, ApiCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        postEventJson(tag, "DeleteSchoolNews", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }
}
