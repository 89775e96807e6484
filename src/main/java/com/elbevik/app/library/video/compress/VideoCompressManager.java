/*
 * Runs one compression on the caller's thread through VideoCompressor.compressSync and passes only
 * progress on to the given task. The start, failure and success callbacks are empty, so errors
 * reach the caller as the thrown IOException and the output arrives as the return value.
 */
package com.elbevik.app.library.video.compress;

import com.elbevik.app.library.video.model.SelectedVideo;

import java.io.IOException;

/**
 * 在当前线程压缩视频（上传队列用），进度交给压缩任务的监听
 */
public class VideoCompressManager {

    private static final VideoCompressManager instance = new VideoCompressManager();

    public static VideoCompressManager getInstance() {
        return instance;
    }

    public SelectedVideo compress(final VideoCompressTask task, VideoCompressParams params) throws IOException {
        return VideoCompressor.getInstance().compressSync(params, new VideoCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
                // The compressor posts progress to the main thread, so this runs there and may
                // arrive after compress has already returned.
                task.publishProgress(progress);
            }

            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onSuccess(SelectedVideo video) {
            }
        });
    }
}
