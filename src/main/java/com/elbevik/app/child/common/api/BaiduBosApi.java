/*
 * A process-wide singleton that uploads a local video file through WebApiClient's synchronous
 * multipart call and wraps the outcome in an ErrorInfo code and message. Local checks and a
 * missing response produce their own codes before or after the request, and server failures pass
 * through the server's code. The upload blocks until uploadMultipartSync returns. Deletion makes
 * no request at all.
 */
package com.elbevik.app.child.common.api;

import com.google.gson.reflect.TypeToken;
import com.elbevik.app.child.base.WebApiClient;
import com.elbevik.app.child.common.constant.enums.UploadType;
import com.elbevik.app.library.network.model.ApiResponse;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 视频存储（百度对象存储）。百度 BOS 在此不可得：视频上传到接口的 UploadFileV2（随接口地址的设置指向替代服务器），
 * 返回文件地址。
 */
public class BaiduBosApi {

    /** 上传成功的返回码 */
    public static final String CODE_OK = "1001";

    private static BaiduBosApi instance;

    private final WebApiClient apiClient = new WebApiClient();

    /**
     * synchronized ensures that concurrent first calls create only one instance.
     */
    public static synchronized BaiduBosApi getInstance() {
        if (instance == null) {
            instance = new BaiduBosApi();
        }
        return instance;
    }

    /** 同步上传一个视频文件：成功时 code 为 1001，msg 为视频地址 */
    public ErrorInfo uploadVideoFile(String path) {
        File file = path == null ? null : new File(path);
        // A null path, a missing file or a directory all return code 1002 without touching the
        // network.
        if (file == null || !file.isFile()) {
            return new ErrorInfo("1002", "视频文件不存在");
        }
        HashMap<String, String> params = new HashMap<>();
        // Both values come from UploadType, so their wire strings are defined there.
        params.put("Cmd", UploadType.FILE.getValue());
        params.put("uploadType", UploadType.VIDEO.getValue());
        HashMap<String, File> files = new HashMap<>();
        files.put("videoFile", file);
        ApiResponse<List<String>> response = apiClient.uploadMultipartSync("BaiduBosApi", params, files,
                new TypeToken<ApiResponse<List<String>>>() {
                }, null);
        // A null response is treated as a network failure, with code 1003.
        if (response == null) {
            return new ErrorInfo("1003", "网络错误");
        }
        if (!response.isOk() || response.getValue() == null || response.getValue().isEmpty()) {
            // A server failure, or an OK response with an empty list, passes the server's own code
            // and message through, so codes other than 1001, 1002 and 1003 can appear.
            return new ErrorInfo(String.valueOf(response.getResultCode()), response.getResultMessage());
        }
        // Only the first URL is used, even if the list holds more.
        return new ErrorInfo(CODE_OK, response.getValue().get(0));
    }

    /** 删除已上传的视频：存储端没有删除接口，文件保留 */
    public ErrorInfo deleteVideoFile(String url) {
        // Always reports success and echoes the URL back; no request is sent.
        return new ErrorInfo(CODE_OK, url);
    }

    /**
     * Carries success as well as errors; compare getCode with CODE_OK.
     */
    public static class ErrorInfo {
        private final String code;
        private final String msg;

        public ErrorInfo(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        @Override
        public String toString() {
            // Example: code 1002 with its message prints as [1002] followed by the message.
            return "[" + code + "]" + msg;
        }
    }
}
