/*
 * Sends form POSTs, multipart uploads and downloads through the AndroidNetworking library, with
 * every request tagged so it can be cancelled by tag. Each URL first passes through resolveUrl,
 * and each request gets its OkHttpClient from client, which applies any per-tag retry setting
 * stored by setRetry. Asynchronous calls fire onStart on the callback, then hand parsed results to
 * deliver, which turns an envelope whose result code is not 1 into an onError call. Synchronous
 * calls return the parsed value or null and use no callback except for upload progress.
 */
package com.elbevik.app.library.network.client;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.callback.ErrorCallback;
import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * 网络请求客户端：表单请求、文件上传和下载，按标签取消。
 * 返回信封的结果码不为 1 时，走回调的 onError(结果码, "resultError", 结果信息)。
 * 设置了系统属性 elbevik.api.base（如 http://127.0.0.1:8080）时，接口主机的地址改为指向该地址。
 */
public class RequestClient {

    /** 系统属性：接口主机的替换地址 */
    public static final String API_BASE_PROPERTY = "elbevik.api.base";
    /** 代码中写死的接口主机 */
    private static final String[] API_HOSTS = {"webapi.example", "webapi.school-api.example", "webapi.edu-platform.example", "share.example", "camera-api.example"};

    /**
     * Written once under the class lock in getInstance; volatile makes the fully built instance
     * visible to threads that skip the lock.
     */
    private static volatile RequestClient instance;
    /** 允许失败重连的请求标签 */
    private final Map<String, Boolean> retryTags = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the second null check stops two threads that both saw null from each
     * creating a client.
     */
    public static RequestClient getInstance() {
        if (instance == null) {
            synchronized (RequestClient.class) {
                if (instance == null) {
                    instance = new RequestClient();
                }
            }
        }
        return instance;
    }

    /**
     * 设置了 elbevik.api.base 时，把接口主机（http(s)://webapi.example 等）换成该地址，路径和参数不变。
     */
    public static String resolveUrl(String url) {
        // Read on every call, so setting or clearing the property affects all later requests.
        String base = System.getProperty(API_BASE_PROPERTY);
        // With no override, or no URL to rewrite, the input is returned unchanged, null included.
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        // Every host is tried with both schemes; the first match wins.
        for (String host : API_HOSTS) {
            for (String scheme : new String[]{"http://", "https://"}) {
                String prefix = scheme + host;
                if (url.startsWith(prefix + "/") || url.equals(prefix)) {
                    return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + url.substring(prefix.length());
                }
            }
        }
        // URLs on any other host are left as they are.
        return url;
    }

    /** 表单 POST，异步 */
    public <T> void request(String tag, String url, HashMap<String, String> headers, HashMap<String, String> params,
                            TypeToken<T> type, ApiCallback<T> callback) {
        // onStart fires on the calling thread before the request is queued.
        callback.onStart();
        post(tag, url, headers, params, null).getAsParsed(type, deliver(callback));
    }

    /** 无参数 POST，异步 */
    public <T> void request(String tag, String url, HashMap<String, String> headers, TypeToken<T> type, ApiCallback<T> callback) {
        request(tag, url, headers, null, type, callback);
    }

    /** 表单 POST，同步；失败时返回 null */
    public <T> T request(String tag, String url, HashMap<String, String> headers, HashMap<String, String> params, TypeToken<T> type) {
        // Blocks the calling thread until the response is parsed; on any failure it returns null
        // and the error itself is not returned.
        return result(post(tag, url, headers, params, null).executeForParsed(type));
    }

    /** 用指定的客户端（如更长的超时）发送表单 POST，异步 */
    public <T> void requestWithTimeout(String tag, String url, OkHttpClient client, HashMap<String, String> headers,
                                       HashMap<String, String> params, TypeToken<T> type, ApiCallback<T> callback) {
        callback.onStart();
        // The given client still passes through client(), so a retry setting for this tag is
        // applied on top of it.
        post(tag, url, headers, params, client).getAsParsed(type, deliver(callback));
    }

    /** 表单字段加文件的 multipart 上传，异步 */
    public <T> void request(String tag, String url, HashMap<String, String> headers, HashMap<String, String> params,
                            HashMap<String, File> files, TypeToken<T> type, UploadCallback<T> callback) {
        callback.onStart();
        // The callback serves both as the progress listener and, through deliver, as the result
        // listener.
        multipart(tag, url, headers, params, files).setUploadProgressListener(callback).getAsParsed(type, deliver(callback));
    }

    /** multipart 上传，同步；进度交给 callback，失败时返回 null */
    public <T extends ApiResponse<?>> T upload(String tag, String url, HashMap<String, String> headers, HashMap<String, String> params,
                                               HashMap<String, File> files, TypeToken<T> type, UploadCallback<T> callback) {
        ANRequest request = multipart(tag, url, headers, params, files);
        // A null callback only skips progress reporting.
        if (callback != null) {
            request.setUploadProgressListener(callback);
        }
        // The result does not pass through deliver, so an envelope with a result code other than 1
        // is returned as is and callers check isOk themselves.
        return result(request.executeForParsed(type));
    }

    /** 下载 url 保存为 dirPath/fileName */
    public void request(String tag, String url, String dirPath, String fileName, HashMap<String, String> headers, ErrorCallback callback) {
        // The callback receives both download progress and completion; the download uses the
        // shared client with this tag's retry setting.
        AndroidNetworking.download(resolveUrl(url), dirPath, fileName).setTag(tag).addHeaders(headers)
                .setOkHttpClient(client(tag, null)).build()
                .setDownloadProgressListener(callback).startDownload(callback);
    }

    public void cancel(String tag) {
        // Cancels every pending request carrying this tag, whichever method started it.
        AndroidNetworking.cancel(tag);
    }

    public void cancelAll() {
        AndroidNetworking.cancelAll();
    }

    /** 该标签的请求在连接失败时是否重连 */
    public void setRetry(String tag, boolean retry) {
        // ConcurrentHashMap rejects null keys, so a null tag is ignored instead of throwing.
        if (tag != null) {
            // The setting stays until overwritten and applies to requests built after this call.
            retryTags.put(tag, retry);
        }
    }

    private ANRequest post(String tag, String url, HashMap<String, String> headers, HashMap<String, String> params, OkHttpClient client) {
        // Form fields are sent as body parameters at medium priority.
        return AndroidNetworking.post(resolveUrl(url)).setTag(tag).setPriority(Priority.MEDIUM).addHeaders(headers)
                .addBodyParameter(params).setOkHttpClient(client(tag, client)).build();
    }

    private ANRequest multipart(String tag, String url, HashMap<String, String> headers, HashMap<String, String> params,
                                HashMap<String, File> files) {
        return AndroidNetworking.upload(resolveUrl(url)).setTag(tag).setPriority(Priority.MEDIUM).addHeaders(headers)
                .addMultipartParameter(params).addMultipartFile(files).setOkHttpClient(client(tag, null)).build();
    }

    private OkHttpClient client(String tag, OkHttpClient client) {
        // A null client means the shared client AndroidNetworking was initialized with, such as
        // the one ApiManager.init builds.
        OkHttpClient base = client != null ? client : AndroidNetworking.getOkHttpClient();
        // Untagged requests, and tags never passed to setRetry, keep the base client's retry
        // behaviour.
        Boolean retry = tag == null ? null : retryTags.get(tag);
        // The base client is reused when nothing would change, so most requests build no new
        // client.
        if (retry == null || retry == base.retryOnConnectionFailure()) {
            return base;
        }
        // newBuilder copies the base client's settings, timeouts and interceptors included, and
        // only the retry flag changes; e.g. ApiManager's client has retry off, so after
        // setRetry("x", true) requests tagged "x" get a derived client with retry on.
        return base.newBuilder().retryOnConnectionFailure(retry).build();
    }

    private static <T> T result(ANResponse<T> response) {
        return response.isSuccess() ? response.getResult() : null;
    }

    /** 结果码不为 1 的信封交给 onError，其余交给 onResponse */
    private static <T> ParsedRequestListener<T> deliver(final ApiCallback<T> callback) {
        return new ParsedRequestListener<T>() {
            @Override
            public void onResponse(T response) {
                // Only ApiResponse types are checked, and other parsed types always go to
                // onResponse; e.g. {"ResultCode":0,"ResultMessage":"m"} becomes onError(0,
                // "resultError", "m").
                if (response instanceof ApiResponse && !((ApiResponse<?>) response).isOk()) {
                    ApiResponse<?> result = (ApiResponse<?>) response;
                    callback.onError(result.getResultCode(), ApiResponse.ERROR_DETAIL, result.getResultMessage());
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(ANError anError) {
                // Failures the library reports arrive here unchanged.
                callback.onError(anError);
            }
        };
    }
}
