package com.elbevik.app.child.modules.personinfo.manager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.modules.personinfo.model.UserPhoto;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;

import java.util.List;

/**
 * Each method builds a JSON body and posts it to the named action through postEventJson. The
 * response is parsed into the TypeToken's type, and the tag is passed through unchanged.
 */
public class PersonInfoManager extends WebApiClient {

    /**
     * 更新用户扩展信息
     * usercode	是	String	用户id
     * sex	否	int	性别
     * blood	否	String	血型
     * birthday	否	String	生日
     */
    public void updateUserExtension(String tag, String usercode, boolean isChangeSex, int sex, boolean isChangeBlood,
                                    String blood, boolean isChangeBirthday, String birthday,
                                    final ApiCallback<ApiResponse<String>> callback) {
        // usercode is always sent. The other fields are added only when their flag is set, so
        // unchanged fields are left out of the body instead of being sent empty.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("usercode", usercode);
        if (isChangeSex) {
            // Sent as a string, e.g. 2 becomes "2".
            jsonObject.put("sex", sex + "");//性别以字符串形式传递
        }
        if (isChangeBlood) {
            jsonObject.put("blood", blood);
        }
        if (isChangeBirthday) {
            jsonObject.put("birthday", birthday);
        }
        // Same action as updateUserNote. Each caller sends only its own fields.
        postEventJson(tag, "AddUpdateUserExtion", jsonObject, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 更新用户特点
     * userId	是	String	用户id
     * tedian	否	String	用户特点
     */
    public void updateUserFeature(String tag, String userId, String tedian, String schoolType, int userAccountType, String viceUserId,
                                  final ApiCallback<ApiResponse<String>> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("tedian", tedian);
        jsonObject.put("schoolType", schoolType);
        jsonObject.put("userAccountType", userAccountType);
        // viceUserId is sent under the key studentUserId.
        jsonObject.put("studentUserId", viceUserId);
        postEventJson(tag, "UpdateUserInfoTeDian", jsonObject, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 用户特点标签库
     */
    public void getProfileLabels(String tag,
                                 final ApiCallback<ApiResponse<List<String>>> callback) {
        // Empty body; the action takes no parameters.
        JSONObject jsonObject = new JSONObject();
        postEventJson(tag, "ProfileLabelList", jsonObject, new TypeToken<ApiResponse<List<String>>>() {
        }, callback);
    }

    /**
     * 更新地址信息
     * userId	是	String	用户id
     * address	否	String	地址信息
     *
     * @param tag
     * @param userId
     * @param prvName
     * @param prvCode
     * @param cityName
     * @param cityCode
     * @param countyName
     * @param countyCode
     * @param address
     * @param schoolType
     * @param callback
     */
    public void updateUserAddress(String tag, String userId, String prvName, String prvCode, String cityName, String cityCode,
                                  String countyName, String countyCode, String address, String schoolType, final ApiCallback<ApiResponse<String>> callback) {
        // Every field is put on every call. Partial updates need the current values passed back
        // in.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("prvName", prvName);//省
        jsonObject.put("prvCode", prvCode);//省
        jsonObject.put("cityName", cityName);//市
        jsonObject.put("cityCode", cityCode);//市
        jsonObject.put("countyName", countyName);//区
        jsonObject.put("countyCode", countyCode);//区
        jsonObject.put("address", address);//具体地址
        jsonObject.put("schoolType", schoolType);
        postEventJson(tag, "UpdateUserInfoAddress", jsonObject, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * usercode	是	String	个人ID
     * category	否	String	类型(1基本相册 2家庭相册)
     * p	否	int	第几页
     * ps
     *
     * @param tag
     * @param usercode
     * @param category
     * @param p
     * @param ps
     * @param callback
     */
    public void getFamilyPhotos(String tag, String usercode, String category, int p, int ps, String schoolType, int userAccountType, String viceUserId,
                                final ApiCallback<ApiResponse<PageInfo<UserPhoto>>> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("usercode", usercode);//个人ID
        jsonObject.put("category", category);//类型(1基本相册 2家庭相册)
        // p is the page number and ps the page size, both sent as ints.
        jsonObject.put("p", p);//第几页
        jsonObject.put("ps", ps);//每页大小
        jsonObject.put("schoolType", schoolType);
        jsonObject.put("userAccountType", userAccountType);//用户账号类型
        // viceUserId is sent as studentUserId, as in updateUserFeature.
        jsonObject.put("studentUserId", viceUserId);//学生账号id
        postEventJson(tag, "GetUserFamilyPhoto", jsonObject, new TypeToken<ApiResponse<PageInfo<UserPhoto>>>() {
        }, callback);
    }

    /**
     * 删除一张家庭照片
     *
     * @param tag
     * @param callback
     */
    public void removeFamilyPhoto(String tag, String id, final ApiCallback<ApiResponse<String>> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);//照片id
        postEventJson(tag, "RemoveUserFamilyPhoto", jsonObject, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Always sends iscover 1, so this call marks the photo as the cover. pictureUrl goes out as
     * its cover path.
     */
    public void updateFamilyPhoto(String tag, String id, String userId, String pictureUrl, final ApiCallback<ApiResponse<String>> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);//ID
        jsonObject.put("userId", userId);//用户ID
        jsonObject.put("iscover", 1);//设为封面

        jsonObject.put("url", pictureUrl);//封面路径
        postEventJson(tag, "UpdateUserFamilyPhoto", jsonObject, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }


    /**
     * usercode	是	String	个人ID
     * photourl	否	String	图片路径
     * category
     *
     * @param tag
     * @param pictureUrl
     * @param callback
     */
    public void addFamilyPhoto(String tag, String pictureUrl, String usercode, final ApiCallback<ApiResponse<List<UserPhoto>>> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("photourl", pictureUrl);//图片路径
        jsonObject.put("usercode", usercode);//用户ID
        // Fixed to "2", the family album, sent as a string. The other category, "1", is the basic
        // album.
        jsonObject.put("category", "2");//家庭相册

        postEventJson(tag, "AddUserFamilyPhoto", jsonObject, new TypeToken<ApiResponse<List<UserPhoto>>>() {
        }, callback);
    }


    /**
     * 签名更新
     * usercode	是	String	用户id
     * wcontext	否
     *
     * @param tag
     * @param usercode
     * @param wcontext
     * @param callback
     */
    public void updateUserNote(String tag, String usercode, String wcontext, final ApiCallback<ApiResponse<String>> callback) {
        // Posts to AddUpdateUserExtion with only usercode and wcontext. Sex, blood and birthday
        // are not touched by this call.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("usercode", usercode);
        jsonObject.put("wcontext", wcontext);
        postEventJson(tag, "AddUpdateUserExtion", jsonObject, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 更新头像
     */
    public void updateUserAvatar(String tag, String userId, String avatarPath, String schoolType, int userAccountType, String viceUserId, final UploadCallback<ApiResponse<List<String>>> callback) {
        // Delegates to uploadAvatar with the same arguments.
        uploadAvatar(tag, userId, avatarPath, schoolType, userAccountType, viceUserId, callback);
    }


    /***
     * 上传照片接口
     *
     * @param tag
     * @param photoList
     * @param callback
     */
    public void uploadPhotos(String tag, List<ImageItem> photoList, String classCode, String schoolType, int userAccountType, String viceUserId, final UploadCallback<ApiResponse<List<String>>> callback) {
        // Forwards to uploadFileV2 with the default upload type. The null arguments are left unset
        // for this upload.
        uploadFileV2(tag, UploadType.DEFUALT, photoList, null, null, classCode, schoolType, null, null, userAccountType, viceUserId, null, callback);
    }
}
