/*
 * Adds upload progress to ApiCallback: one object receives both the parsed result and the
 * library's onProgress calls, with bytes sent so far and total bytes.
 */
package com.elbevik.app.library.network.callback;

import com.androidnetworking.interfaces.UploadProgressListener;

/**
 * 上传回调：在 ApiCallback 之上报告已上传的字节数。
 */
public abstract class UploadCallback<T> extends ApiCallback<T> implements UploadProgressListener {

    @Override
    public abstract void onProgress(long bytesUploaded, long totalBytes);
}
