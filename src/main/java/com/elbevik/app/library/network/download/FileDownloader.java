/*
 * Exposes downloading as a singleton that hands every call straight to RequestClient's download
 * request.
 */
package com.elbevik.app.library.network.download;

import com.elbevik.app.library.network.callback.ErrorCallback;
import com.elbevik.app.library.network.client.RequestClient;

import java.util.HashMap;

/**
 * 文件下载：把 url 的内容保存为 dirPath/fileName
 */
public class FileDownloader {

    private static final FileDownloader instance = new FileDownloader();

    public static FileDownloader getInstance() {
        return instance;
    }

    public void download(String tag, String url, String dirPath, String fileName, HashMap<String, String> headers, ErrorCallback callback) {
        // Tag, headers and callback pass through unchanged, so cancelling by tag and per-tag retry
        // in RequestClient apply to these downloads too.
        RequestClient.getInstance().request(tag, url, dirPath, fileName, headers, callback);
    }
}
