package com.elbevik.app.library.network.callback;

/**
 * 带上传进度的回调，与 UploadCallback 相同。
 */
public abstract class ProgressCallback<T> extends UploadCallback<T> {
}
