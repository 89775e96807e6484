/*
 * Builds and sends every request of the app's web API through the shared RequestClient singleton.
 * Event calls wrap a command and its JSON parameters in a signed RequestEntity, which carries the
 * app id, a random nonce, a unix time in seconds and an MD5 signature, and is posted as a single
 * "json" form field. Upload calls gather form fields and the files that exist on disk into
 * multipart requests. Each method comes in an asynchronous form that reports through callbacks or
 * a synchronous form that returns the parsed response. App id, app source and version are read
 * once in the constructor and reused in every request.
 */
package com.elbevik.app.child.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.child.AppConstants;
import com.elbevik.app.child.ChildApplication;
import com.elbevik.app.child.R;
import com.elbevik.app.child.common.api.RequestEntity;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.ErrorCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.client.RequestClient;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.EncryptUtils;
import com.elbevik.app.library.support.util.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * sdk请求客户端
 */
public class WebApiClient {
    private Context context;
    static final String logTag = "b";
    private String appId;
    private RequestClient requestClient;
    private String appSource;
    private String appVersion;

    public WebApiClient() {
        // Reads the application's context, so the application must already be created before a
        // client is constructed.
        this.context = ChildApplication.application.getApplicationContext();
        appId = AppConstants.getAppId(context);
        appSource = AppConstants.getAppSource(context);
        appVersion = DeviceUtils.getVersionName(context);
        this.requestClient = RequestClient.getInstance();
    }

    /**
     * 发送Json请求
     */
    public <V> void postEventJson(String logTag, String cmd, JSONObject param, TypeToken<ApiResponse<V>> type, ApiCallback<ApiResponse<V>> callback) {
        // If building or sending throws, the error is only logged and the callback is never
        // called.
        try {
            RequestEntity entity = buildRequestEntity(cmd, param);
            String json = JSONObject.toJSONString(entity);
            Log.d(WebApiClient.logTag, "https://webapi.example/v1/rat/EventHandle?json=" + json);
            HashMap<String, String> params = new HashMap<>();
            params.put("json", json);
            requestClient.request(logTag, "https://webapi.example/v1/rat/EventHandle", null, params, type, callback);
        } catch (Exception e) {
            Log.d(WebApiClient.logTag, Log.getStackTraceString(e));
        }
    }

    public <V> void sendRequestByType(final String logTag,
                                      int requestTag,
                                      String urlTail,
                                      HashMap<String, String> params, List<ImageItem> selImageList,
                                      TypeToken<ApiResponse<V>> type,
                                      ApiCallback<ApiResponse<V>> callback,
                                      UploadCallback<ApiResponse<V>> callback1) {
        try {
            //请求不同类型，get,post,file
            if (requestTag == 0) {
                requestClient.request(logTag, urlTail, null, type, callback);
            } else if (requestTag == 1) {
                requestClient.request(logTag, urlTail, null, params, type, callback);
            } else if (requestTag == 2) {
                HashMap<String, File> fileParams = new HashMap<>();
                int size = selImageList.size();
                int motid = 0;
                for (int i = 0; i < size; i++) {
                    ImageItem image = selImageList.get(i);
                    File file = new File(image.getCompressPath());
                    if (file.exists()) {
                        fileParams.put("image" + motid, file);
                    }
                    // The index advances even when a file is missing, so keys can have gaps. For
                    // example, three images with the second missing are sent as image0 and image2.
                    motid++;
                }
                requestClient.request(logTag, urlTail, (HashMap<String, String>) null, params, fileParams, type, callback1);
            }
        } catch (Exception e) {
            Log.d(WebApiClient.logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * 同步发送JSON请求
     */
    public <V> ApiResponse<V> postEventJsonSync(String logTag, String cmd, JSONObject param, TypeToken<ApiResponse<V>> type) {
        // Same request as postEventJson, but the caller's thread gets the parsed response, or null
        // if anything throws.
        try {
            RequestEntity entity = buildRequestEntity(cmd, param);
            String json = JSONObject.toJSONString(entity);
            Log.d(WebApiClient.logTag, "https://webapi.example/v1/rat/EventHandle?json=" + json);
            HashMap<String, String> params = new HashMap<>();
            params.put("json", json);
            return requestClient.request(logTag, "https://webapi.example/v1/rat/EventHandle", null, params, type);
        } catch (Exception e) {
            Log.d(WebApiClient.logTag, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * 发送Json请求
     */
    public <V> void postEventJsonWithTimeout(String logTag, String cmd, JSONObject param, TypeToken<ApiResponse<V>> type, ApiCallback<ApiResponse<V>> callback) {
        try {
            // Dedicated client with 60 second timeouts
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(false)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            RequestEntity entity = buildRequestEntity(cmd, param);
            String json = JSONObject.toJSONString(entity);
            Log.d(WebApiClient.logTag, "https://webapi.example/v1/rat/EventHandle?json=" + json);
            HashMap<String, String> params = new HashMap<>();
            params.put("json", json);
            requestClient.requestWithTimeout(logTag, "https://webapi.example/v1/rat/EventHandle", client, null, params, type, callback);
        } catch (Exception e) {
            Log.d(WebApiClient.logTag, Log.getStackTraceString(e));
        }
    }

    public void uploadFileV2(String logTag, UploadType uploadType, List<ImageItem> selImageList, String recordPath, String voicePath,
                             String schoolCode, String usercode, String category, String growId, int userAccountType, String familyStudentUserId, String albumnId,
                             UploadCallback<ApiResponse<List<String>>> uploadCallback) {
        // Optional fields (category, growId, albumnId) are added only when non-empty, while
        // studentUserId is always added even when null.
        HashMap<String, String> params = new HashMap<>();
        params.put("Cmd", "file");
        params.put("School", schoolCode);
        params.put("Usercode", usercode);
        params.put("appsource", appSource);
        params.put("ver", appVersion);
        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }
        if (!TextUtils.isEmpty(growId)) {
            params.put("growId", growId);
        }
        params.put("userAccountType", userAccountType + "");
        params.put("studentUserId", familyStudentUserId);
        if (!TextUtils.isEmpty(albumnId)) {
            params.put("albumnId", albumnId);
        }
        params.put("uploadType", uploadType.getValue());
        HashMap<String, File> filePramas = new HashMap<>();
        // Images are found only through their compressed path; an image whose compressed file does
        // not exist is left out.
        if (selImageList != null && selImageList.size() > 0) {
            int size = selImageList.size();
            int motid = 0;
            for (int i = 0; i < size; i++) {
                ImageItem image = selImageList.get(i);
                File file = new File(image.getCompressPath());
                if (file.exists()) {
                    filePramas.put("image" + motid, file);
                }
                motid++;
            }
        }
        if (!StringUtil.isEmpty(recordPath)) {
            File file = new File(recordPath);
            if (file.exists()) {
                filePramas.put("videoFile", file);
            }
        }
        if (!StringUtil.isEmpty(voicePath)) {
            File file = new File(voicePath);
            if (file.exists()) {
                filePramas.put("audioFile", file);
            }
        }
        try {
            requestClient.request(logTag, "https://webapi.example/v1/rat/UploadFileV2", (HashMap<String, String>) null, params, filePramas,
                    new TypeToken<ApiResponse<List<String>>>() {
                    }, uploadCallback);
        } catch (Exception e) {
            Log.e(WebApiClient.logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * Unlike uploadFileV2, this falls back to the original image path when the compressed path is
     * empty, and it returns the parsed response, or null if the upload throws.
     */
    public ApiResponse uploadFileV2Sync(String logTag, UploadType uploadType, List<ImageItem> selImageList, String recordPath, String voicePath,
                                        String schoolCode, String usercode, String category, String growId, int userAccountType, String familyStudentUserId, String albumnId,
                                        UploadCallback<ApiResponse<List<String>>> uploadCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Cmd", "file");
        params.put("School", schoolCode);
        params.put("Usercode", usercode);
        params.put("appsource", appSource);
        params.put("ver", appVersion);
        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }
        if (!TextUtils.isEmpty(growId)) {
            params.put("growId", growId);
        }
        params.put("userAccountType", userAccountType + "");
        params.put("studentUserId", familyStudentUserId);
        if (!TextUtils.isEmpty(albumnId)) {
            params.put("albumnId", albumnId);
        }
        params.put("uploadType", uploadType.getValue());
        HashMap<String, File> filePramas = new HashMap<>();
        if (selImageList != null && selImageList.size() > 0) {
            int size = selImageList.size();
            int motid = 0;
            for (int i = 0; i < size; i++) {
                ImageItem image = selImageList.get(i);
                String filePath;
                if (!TextUtils.isEmpty(image.getCompressPath())) {
                    filePath = image.getCompressPath();
                } else {
                    filePath = image.getPath();
                }
                File file = new File(filePath);
                if (file.exists()) {
                    filePramas.put("image" + motid, file);
                }
                motid++;
            }
        }
        if (!StringUtil.isEmpty(recordPath)) {
            File file = new File(recordPath);
            if (file.exists()) {
                filePramas.put("videoFile", file);
            }
        }
        if (!StringUtil.isEmpty(voicePath)) {
            File file = new File(voicePath);
            if (file.exists()) {
                filePramas.put("audioFile", file);
            }
        }
        try {
            return requestClient.upload(logTag, "https://webapi.example/v1/rat/UploadFileV2", null, params, filePramas,
                    new TypeToken<ApiResponse<List<String>>>() {
                    }, uploadCallback);
        } catch (Exception e) {
            Log.e(WebApiClient.logTag, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * 同步上传
     */
    public <V> ApiResponse<V> uploadMultipartSync(String tag,
                                                  HashMap<String, String> params,
                                                  HashMap<String, File> filePramas, TypeToken typeToken, UploadCallback<ApiResponse<V>> callback) {
        // Sends caller-built fields and files as they are; the caller's typeToken decides how the
        // response is parsed, and an exception yields null.
        try {
            return requestClient.upload(tag, "https://webapi.example/v1/rat/UploadFileV2", null, params, filePramas,
                    typeToken, callback);
        } catch (Exception e) {
            Log.e(logTag, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * 同步上传 H5 页选的一个视频（mediaType 1）或图片（mediaType 0）；Value 为 {"FileUrl": 地址} 的 JSON 文本，失败时返回 null
     */
    public com.elbevik.app.library.network.model.ApiResponseInfo<String> uploadMediaSync(String tag, File file, int mediaType, int duration, int functionType) {
        // With no stored account, School and Usercode are sent with null values.
        Account account = AccountPreferences.loadAccount(ChildApplication.application);
        HashMap<String, String> params = new HashMap<>();
        params.put("Cmd", "media");
        params.put("mediaType", mediaType + "");
        params.put("duration", duration + "");
        params.put("functionType", functionType + "");
        params.put("School", account == null ? null : account.getSchoolCode());
        params.put("Usercode", account == null ? null : account.getUserId());
        params.put("appsource", appSource);
        params.put("ver", appVersion);
        HashMap<String, File> files = new HashMap<>();
        // Exactly one file is sent: under videoFile when mediaType is 1, otherwise under image0.
        // Any other mediaType value is treated as an image.
        files.put(mediaType == 1 ? "videoFile" : "image0", file);
        try {
            // No upload callback is passed, so progress is not reported and the result is only the
            // returned value.
            return requestClient.upload(tag, "https://webapi.example/v1/rat/UploadFile", null, params, files,
                    new TypeToken<com.elbevik.app.library.network.model.ApiResponseInfo<String>>() {
                    }, null);
        } catch (Exception e) {
            Log.e(logTag, Log.getStackTraceString(e));
            return null;
        }
    }

    /** 视频按 partSize 字节分片的服务端在此只收整个文件 */
    public com.elbevik.app.library.network.model.ApiResponseInfo<String> uploadVideo(String tag, File file, int duration, int partSize, int functionType) {
        return uploadMediaSync(tag, file, 1, duration, functionType);
    }

    public com.elbevik.app.library.network.model.ApiResponseInfo<String> uploadImage(String tag, File file, int duration, int functionType) {
        // Images go through the same media upload with mediaType 0.
        return uploadMediaSync(tag, file, 0, duration, functionType);
    }

    /**
     * 上传头像
     */
    public void uploadAvatar(String logTag, String avatarPath, String schoolCode, String usercode, int userAccountType, String familyStudentUserId,
                             UploadCallback<ApiResponse<List<String>>> uploadCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Cmd", "avatar");
        params.put("School", schoolCode);
        params.put("Usercode", usercode);
        params.put("appsource", appSource);
        params.put("ver", appVersion);
        params.put("userAccountType", userAccountType + "");
        params.put("studentUserId", familyStudentUserId);
        params.put("uploadType", UploadType.DEFUALT.getValue());
        HashMap<String, File> filePramas = new HashMap<>();
        // A missing path or a file that does not exist is reported at once through onError with
        // code -100, and no request is made.
        if (!StringUtil.isEmpty(avatarPath)) {
            File file = new File(avatarPath);
            if (file.exists()) {
                filePramas.put("avatar", file);
                try {
                    requestClient.request(logTag, "https://webapi.example/v1/rat/UploadFileV2", (HashMap<String, String>) null, params, filePramas,
                            new TypeToken<ApiResponse<List<String>>>() {
                            }, uploadCallback);
                } catch (Exception e) {
                    Log.e(WebApiClient.logTag, Log.getStackTraceString(e));
                }
            } else {
                uploadCallback.onError(-100, "FileNotFound", "文件不存在");
            }
        } else {
            uploadCallback.onError(-100, "FileNotFound", "文件不存在");
        }
    }

    /**
     * 校区上传图片
     */
    public void uploadXueQuFile(String logTag, UploadType uploadType, List<ImageItem> selImageList, String recordPath, String schoolCode,
                                UploadCallback<ApiResponse<String>> uploadCallback) {
        // Keys follow the list index directly, and any recorded video file is sent as videoFile.
        // This request carries only fileType and the school code, with no user or version fields.
        HashMap<String, File> filePramas = new HashMap<>();
        if (!StringUtil.isEmpty(recordPath)) {
            File file = new File(recordPath);
            if (file.exists()) {
                filePramas.put("videoFile", file);
            }
        }
        if (selImageList != null && selImageList.size() > 0) {
            int size = selImageList.size();
            for (int i = 0; i < size; i++) {
                ImageItem image = selImageList.get(i);
                File file = new File(image.getCompressPath());
                if (file.exists()) {
                    filePramas.put("image" + i, file);
                }
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("fileType", uploadType.getValue());
        params.put("schoolecode", schoolCode);
        try {
            requestClient.request(logTag, "https://webapi.example/v1/rat/XueQuUploadFile", (HashMap<String, String>) null, params, filePramas,
                    new TypeToken<ApiResponse<String>>() {
                    }, uploadCallback);
        } catch (Exception e) {
            Log.e(WebApiClient.logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * A null tag cancels every request of the shared client, not just this caller's.
     */
    public void cancelRequest(String logTag) {
        if (requestClient != null) {
            if (logTag == null) {
                requestClient.cancelAll();
            } else {
                requestClient.cancel(logTag);
            }

        }
    }

    public void getWithCallback(final String logTag, String url, String urlHead, final String urlBead, final ErrorCallback errorCallback) {
        try {
            requestClient.request(logTag, url, urlHead, urlBead, null, errorCallback);
        } catch (Exception e) {
            Log.e(WebApiClient.logTag, Log.getStackTraceString(e));
        }
    }

    /**
     * 是否重请求
     */
    public void setRequestRetry(String logTag, boolean isRetry) {
        if (requestClient != null) {
            requestClient.setRetry(logTag, isRetry);
        }

    }

    /**
     * 构建请求实体
     */
    public RequestEntity buildRequestEntity(String cmd, JSONObject jSONObject) {
        String noce;
        try {
            // The nonce is a random non-negative int. If the SHA1PRNG algorithm is unavailable, a
            // plain Random is used instead.
            noce = "" + SecureRandom.getInstance("SHA1PRNG").nextInt(Integer.MAX_VALUE);
        } catch (NoSuchAlgorithmException e) {
            noce = new Random().nextInt(Integer.MAX_VALUE) + "";
        }
        String unixTime = System.currentTimeMillis() / 1000 + "";
        // The signature covers app id, command, nonce and time, but not the JSON parameters.
        String sKey = buildSign(appId, cmd, noce, unixTime);

        RequestEntity entity = new RequestEntity();
        entity.setAppId(appId);
        entity.setCmd(cmd);
        entity.setNoce(noce);
        entity.setSKey(sKey);
        entity.setUnixTime(unixTime);
        // With null parameters the entity carries no JSON parts and no login data.
        if (jSONObject != null) {
            try {
                // The caller's JSONObject is modified in place. If reading the account throws, for
                // example because no account is stored, the error is logged and loginModel is left
                // out, but appsource and ver are still added.
                Account account = AccountPreferences.loadAccount(context);
                JSONObject loginModel = new JSONObject();
                loginModel.put("userId", account.getUserId());
                loginModel.put("school", account.getScholCode());
                loginModel.put("schoolType", account.getSchoolType());
                loginModel.put("userAccountType", account.getUserAccountType());
                loginModel.put("studentUserId", account.getFamilyStudentUserId());
                loginModel.put("appsource", appSource);
                loginModel.put("identity", account.getIdentity());
                loginModel.put("MainUserId", account.getMainUserId());
                loginModel.put("loginMode", AccountPreferences.getLoginMode(context));
                jSONObject.put("loginModel", loginModel);
            } catch (Exception e) {
                Log.d(WebApiClient.logTag, Log.getStackTraceString(e));
            }
            jSONObject.put("appsource", appSource);
            jSONObject.put("ver", appVersion);
            entity.setJsonParts(jSONObject.toJSONString());
        }
        return entity;
    }

    /**
     * 创建签名
     */
    private String buildSign(String appId, String cmd, String noce, String unixTime) {
        // Signs with the MD5 of one fixed-order string joining the method name, app id, command,
        // unix time, nonce and the app key string resource. The receiving side can only check the
        // signature if it builds the same string in the same order.
        return EncryptUtils.md5("Methord=MD5&AppID=" + appId + "&Cmd=" + cmd + "&UnixTime=" + unixTime + "&Noce=" + noce + "&AppKey=" + context.getString(R.string.app_key));
    }


}
