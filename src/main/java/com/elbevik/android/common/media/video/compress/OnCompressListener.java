/*
 * Receives the stages of a compression run: start, success with the item, error with the source
 * path, and status messages.
 */
package com.elbevik.android.common.media.video.compress;

import com.elbevik.android.app.model.VideoItem;

/**
 * 视频压缩回调（主线程）
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(VideoItem videoItem);

    void onError(String compressPath);

    void onMessage(String msg);
}
