/*
 * Holds everything needed to describe one network request as plain mutable fields with no
 * validation. These are the target URL, header and form-parameter maps, files to upload (keyed by
 * name or as a plain list), a raw byte body, a timeout, the Gson type token for the expected
 * ApiResponseInfo<T> reply, an upload callback and a flag for showing network error tips. Only
 * getTimeout adds logic, substituting a default when no timeout was set.
 */
package com.elbevik.app.library.network.model;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import com.elbevik.app.library.network.callback.UploadCallback;

public class RequestParam<T> implements Serializable {

    /**
     * Returned by getTimeout while the timeout field is still 0, meaning never set or explicitly
     * set to zero.
     */
    private static final int TIMEOUT_DURATION_DEFAULT = 900;
    
    private boolean showNetErrorTip;

    private HashMap<String, String> headerMap;

    private HashMap<String, String> paramMap;

    /**
     * Two separate ways to attach files: by form field name here, or as an unnamed list below;
     * both may be null.
     */
    private HashMap<String, File> uploadFileMap;
    private ArrayList<File> uploadFiles;

    private byte[] bytes;

    private String url;

    private long timeout;

    /**
     * A Gson TypeToken keeps the full generic type ApiResponseInfo<T> at runtime, which erasure
     * would otherwise lose, so the response can be parsed into the right T.
     */
    private TypeToken<ApiResponseInfo<T>> typeToken;

    private UploadCallback<ApiResponseInfo<T>> apiUploadListener;


    public UploadCallback<ApiResponseInfo<T>> getApiUploadListener() {
        return apiUploadListener;
    }

    public void setApiUploadListener(UploadCallback<ApiResponseInfo<T>> apiUploadListener) {
        this.apiUploadListener = apiUploadListener;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public HashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(HashMap<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public HashMap<String, String> getParamMap() {
        return paramMap;
    }

    public void setParamMap(HashMap<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public long getTimeout() {
        // Zero is treated as unset, so setTimeout(0) or no call yields 900, while setTimeout(30)
        // yields 30 and negative values pass through unchanged.
        return timeout == 0 ? TIMEOUT_DURATION_DEFAULT : timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public TypeToken<ApiResponseInfo<T>> getTypeToken() {
        return typeToken;
    }

    public void setTypeToken(TypeToken<ApiResponseInfo<T>> typeToken) {
        this.typeToken = typeToken;
    }

    public HashMap<String, File> getUploadFileMap() {
        return uploadFileMap;
    }

    public void setUploadFileMap(HashMap<String, File> uploadFileMap) {
        this.uploadFileMap = uploadFileMap;
    }

    public ArrayList<File> getUploadFiles() {
        return uploadFiles;
    }

    public void setUploadFiles(ArrayList<File> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowNetErrorTip() {
        return this.showNetErrorTip;
    }

    public void setShowNetErrorTip(boolean showNetErrorTip) {
        this.showNetErrorTip = showNetErrorTip;
    }
}
