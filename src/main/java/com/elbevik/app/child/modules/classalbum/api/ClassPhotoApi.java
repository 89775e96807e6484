/*
 * Sends the class album server requests. Each method copies its arguments into a fastjson
 * JSONObject under fixed key strings. It then passes that object to the inherited postEventJson,
 * together with an event name, a Gson TypeToken for the expected ApiResponse shape and the
 * caller's callback. The class keeps no state of its own, so calls are independent and may come in
 * any order. Both list requests fix the page size at 15 and take the page number from the caller.
 */
package com.elbevik.app.child.modules.classalbum.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.modules.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.child.modules.classalbum.model.ClassPhotoList;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageResult;

public class ClassPhotoApi extends WebApiClient {

    /**
     * 获取班级相册列表
     * 
     * @param schoolCode 学校编码
     * @param userCode 用户编码
     * @param classCode 班级编码
     * @param page 页码
     */
    public void loadClassAlbumList(String tag, String schoolCode, String userCode, String classCode,
            int page, ApiCallback<ApiResponse<PageResult<ClassPhotoList>>> callback) {
        // The class code goes out under the key oldclasscode. The key strings are the names the
        // server receives, so renaming one changes the request.
        JSONObject param = new JSONObject();
        param.put("school", schoolCode);
        param.put("usercode", userCode);
        param.put("oldclasscode", classCode);
        param.put("p", page);
        // The page size is fixed at 15 and callers only choose the page number, so changing it
        // here changes how many albums each load-more adds.
        param.put("ps", 15);
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so the reply is
        // parsed as ApiResponse<PageResult<ClassPhotoList>> rather than as untyped maps.
        postEventJson(tag, "GetClassPhotoAlbumList", param,
            new TypeToken<ApiResponse<PageResult<ClassPhotoList>>>() {}, callback);
    }
    
    /**
     * 删除整个相册
     * 
     * @param schoolCode 学校编号
     * @param userCode 用户编号
     * @param albumId 相册编号
     */
    public void removeAlbum(String tag, String schoolCode, String userCode, String albumId,
            ApiCallback<ApiResponse<String>> callback) {
        JSONObject param = new JSONObject();
        param.put("school", schoolCode);
        param.put("usercode", userCode);
        param.put("albumid", albumId);
        // The reply is typed as a plain String value. The presenters here only react to success
        // and never read that value.
        postEventJson(tag, "RemoveClassPhotoAlbum", param,
            new TypeToken<ApiResponse<String>>() {}, callback);
    }
    
    /**
     * 修改指定相册
     * 
     * @param albumId 相册编号
     * @param schoolCode 学校编码
     * @param remark 相册简介
     * @param albumName 相册名称
     */
    public void editAlbum(String tag, String albumId, String schoolCode, String remark, String albumName,
            ApiCallback<ApiResponse<String>> callback) {
        JSONObject param = new JSONObject();
        // Unlike removeAlbum, no user code is sent here; only the album id, school, remark and
        // name go out.
        param.put("albumid", albumId);
        param.put("school", schoolCode);
        param.put("remark", remark);
        param.put("albumname", albumName);
        postEventJson(tag, "EditClassPhotoAlbum", param,
            new TypeToken<ApiResponse<String>>() {}, callback);
    }
    
    /**
     * 创建相册
     * 
     * @param albumName 相册名称
     * @param remark 相册简介
     * @param schoolCode 学校编码
     * @param userId 用户编码
     * @param classCode 班级编码
     * @param cover 封面
     */
    public void createAlbum(String tag, String albumName, String remark,
            String schoolCode, String userId, String classCode, String cover,
            ApiCallback<ApiResponse<String>> callback) {
        JSONObject param = new JSONObject();
        param.put("albumname", albumName);
        param.put("remark", remark);
        param.put("school", schoolCode);
        param.put("usercode", userId);
        param.put("oldclasscode", classCode);
        // This key is capitalised, unlike the other keys in this class, and it is sent exactly as
        // written.
        param.put("Cover", cover);
        postEventJson(tag, "CreateClassPhotoAlbum", param,
            new TypeToken<ApiResponse<String>>() {}, callback);
    }
    
    /**
     * 加载相册内照片
     * 
     * @param albumId 相册编码
     * @param schoolCode 学校编码
     * @param userCode 用户编码
     * @param classCode 班级编码
     * @param page 页码
     * @param fcType 分类
     */
    public void loadAlbumPhotos(String tag, String albumId, String schoolCode, String userCode,
            String classCode, int page, String fcType,
            ApiCallback<ApiResponse<PageResult<ClassPhotoDetail>>> callback) {
        JSONObject param = new JSONObject();
        param.put("albumid", albumId);
        param.put("school", schoolCode);
        param.put("usercode", userCode);
        param.put("oldclasscode", classCode);
        // Uses the same fixed page size of 15 as the album list.
        param.put("ps", 15);
        param.put("p", page);
        // fcType is forwarded unchanged, and ClassAlbumPhotoPresenter always passes "2".
        param.put("fctype", fcType);
        postEventJson(tag, "GetClassAlbumPhotoList", param,
            new TypeToken<ApiResponse<PageResult<ClassPhotoDetail>>>() {}, callback);
    }
    
    /**
     * 删除相册中指定图片
     * 
     * @param albumId 相册编号
     * @param photoId 图片编号
     * @param schoolCode 学校编码
     * @param userCode 用户编码
     */
    public void removeAlbumPhoto(String tag, String albumId, String photoId, String schoolCode,
            String userCode, ApiCallback<ApiResponse<String>> callback) {
        JSONObject param = new JSONObject();
        param.put("albumid", albumId);
        param.put("photoid", photoId);
        param.put("school", schoolCode);
        param.put("usercode", userCode);
        // Deletes one photo on the server. ClassAlbumPhotoPresenter calls this from its public
        // deletePhoto and also after removing a photo locally on a delete-image broadcast.
        postEventJson(tag, "RemoveClassAlbumPhoto", param,
            new TypeToken<ApiResponse<String>>() {}, callback);
    }
    
}
