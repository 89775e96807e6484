/*
 * Callbacks for one compression run: a start, percentage progress from 0 to 100, then either a
 * failure message or the resulting video.
 */
package com.elbevik.app.library.video.compress;

import com.elbevik.app.library.video.model.SelectedVideo;

/**
 * 压缩过程回调（主线程）
 */
public interface VideoCompressListener {

    void onStart();

    void onProgress(int progress);

    void onFailure(String errorMsg);

    void onSuccess(SelectedVideo video);
}
