/*
 * Builds requests for the server's recipe endpoints. Most methods put their arguments into a
 * fastjson JSONObject under fixed keys and pass it to postEventJson, inherited from WebApiClient,
 * together with an event name, a Gson TypeToken for the expected reply and the caller's callback.
 * Image upload goes through the inherited uploadFileV2 instead. No method keeps state between
 * calls, and each forwards its tag unchanged with the request. Both publishing methods post to the
 * same AddFood event and differ only by the extra foodinfoids key.
 */
package com.elbevik.app.child.modules.recipe.data;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.modules.recipe.model.Recipe;
import com.elbevik.app.child.modules.recipe.model.RecipeInfo;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class RecipeApi extends WebApiClient {

    /**
     * 获取食谱列表
     *
     * @param school    学校编号
     * @param userId    用户id
     * @param pageIndex 页码
     * @param userType  人员类型
     * @param callback  接口响应回调
     */
    public void getFoodList(String tag, String school, String userId, int pageIndex,
                            int userType, ApiCallback<ApiResponse<PageInfo<Recipe>>> callback) {
        // The keys must match the server's names exactly. userid, usertype and pageindex come from
        // the caller, while pagesize is fixed.
        JSONObject args = new JSONObject();
        args.put("school", school);
        args.put("userid", userId);
        args.put("usertype", userType);
        // The page size is fixed at 15, so pageIndex counts blocks of fifteen recipes. The list
        // presenter sends 1 on refresh and otherwise sends its current page as it stands.
        args.put("pagesize", 15);
        args.put("pageindex", pageIndex);
        // The empty anonymous subclass keeps the full generic type ApiResponse<PageInfo<Recipe>>
        // at runtime. Without it, Gson could not rebuild the nested page of Recipe objects.
        postEventJson(tag, "GetFoodList", args, new TypeToken<ApiResponse<PageInfo<Recipe>>>() {
        }, callback);
    }

    /**
     * 删除食谱
     *
     * @param id       食谱Id
     * @param callback 接口响应回调
     */
    public void removeFood(String tag, String id, ApiCallback<ApiResponse<String>> callback) {
        JSONObject args = new JSONObject();
        // Only the recipe id is sent. School and user are not part of this request.
        args.put("id", id);
        postEventJson(tag, "RemoveFood", args, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 添加食谱
     *
     * @param school      学校方案
     * @param userId      用户id
     * @param trueName    用户姓名
     * @param title       标题
     * @param content     内容
     * @param fileUrl     图片地址
     * @param unixTime    unix时间格式
     * @param isSms       是否发送短信
     * @param callback    接口响应回调
     */
    public void addFood(String tag, String school, String userId, String trueName,
                        String title, String content, String fileUrl, String unixTime, String isSms, ApiCallback<ApiResponse<String>> callback) {
        JSONObject args = new JSONObject();
        args.put("school", school);
        args.put("userid", userId);
        args.put("truename", trueName);
        args.put("title", title);
        args.put("content", content);
        args.put("fileurl", fileUrl);
        // Unlike the other keys, unixTime is camel case and is sent exactly as written.
        args.put("unixTime", unixTime);
        args.put("issms", isSms);
        postEventJson(tag, "AddFood", args, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 上传多张食谱图片
     *
     * @param images         图片路径列表
     * @param userId         用户ID
     * @param school         学校方案编码
     * @param userType       用户类型
     * @param trueName       用户真实姓名
     * @param callback       接口响应回调
     */
    public void uploadFoodImages(String tag, ArrayList<ImageItem> images, String userId,
                                        String school, int userType, String trueName, UploadCallback<ApiResponse<List<String>>> callback) {
        // Delegates to the inherited uploadFileV2 with UploadType.DEFUALT, passing null in the
        // slots this upload does not fill. The reply is typed as a list of strings, and the
        // UploadCallback receives it.
        uploadFileV2(tag, UploadType.DEFUALT, images, null, null, school, userId,
                null, null, userType, trueName, null, callback);
    }

    /**
     * 获取食谱详情
     * @param tag 标签
     * @param school 学校编码
     * @param userId 用户ID
     * @param id 食谱id
     * @param callback 接口响应回调
     */
    public void getFoodDetail(String tag, String school, String userId, String id, ApiCallback<ApiResponse<Recipe>> callback) {
        JSONObject args = new JSONObject();
        args.put("school", school);
        args.put("userid", userId);
        args.put("id", id);
        postEventJson(tag, "GetFoodDetail", args, new TypeToken<ApiResponse<Recipe>>() {
        }, callback);
    }

    /**
     * 食物库搜索（食谱营养分析手动添加食物）
     *
     * @param keyword   食物名关键字
     * @param pageIndex 页码
     */
    public void searchFoodInfo(String tag, String school, String keyword, int pageIndex, ApiCallback<ApiResponse<PageInfo<RecipeInfo>>> callback) {
        JSONObject args = new JSONObject();
        args.put("school", school);
        args.put("keyword", keyword);
        // Uses the same fixed page size of 15 as getFoodList.
        args.put("pagesize", 15);
        args.put("pageindex", pageIndex);
        postEventJson(tag, "GetFoodInfoList", args, new TypeToken<ApiResponse<PageInfo<RecipeInfo>>>() {
        }, callback);
    }

    /**
     * 食谱营养分析：服务端从食谱内容里找出食物库中的食物及其营养值
     */
    public void analyzeFoodInfo(String tag, String school, String content, ApiCallback<ApiResponse<List<RecipeInfo>>> callback) {
        JSONObject args = new JSONObject();
        args.put("school", school);
        args.put("content", content);
        // The server receives the raw recipe content and returns a plain list, not a page, of
        // RecipeInfo items.
        postEventJson(tag, "GetFoodInfoAnalysis", args, new TypeToken<ApiResponse<List<RecipeInfo>>>() {
        }, callback);
    }

    /**
     * 发布带营养分析的食谱：同 addFood，另带所选食物的 id（以 "|" 分隔）
     */
    public void addFoodWithInfo(String tag, String school, String userId, String trueName, String title, String content,
                                String fileUrl, String unixTime, String isSms, String foodInfoIds, ApiCallback<ApiResponse<String>> callback) {
        JSONObject args = new JSONObject();
        args.put("school", school);
        args.put("userid", userId);
        args.put("truename", trueName);
        args.put("title", title);
        args.put("content", content);
        args.put("fileurl", fileUrl);
        args.put("unixTime", unixTime);
        args.put("issms", isSms);
        // The ids of the chosen foods are joined into one string with "|" as the separator, for
        // example "12|37". Apart from this key, the payload is the same as in addFood.
        args.put("foodinfoids", foodInfoIds);
        postEventJson(tag, "AddFood", args, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

}
