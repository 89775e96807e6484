/*
 * Passes a compression percentage on to an optional listener in the LanSo editor's callback form,
 * giving its own VideoEditor instance as the source.
 */
package com.elbevik.app.library.video.compress;

import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;

/**
 * 一次视频压缩：进度按 LanSo 编辑器的回调报告
 */
public class VideoCompressTask {

    private final VideoEditor editor = new VideoEditor();
    private onVideoEditorProgressListener progressListener;

    public void setOnProgessListener(onVideoEditorProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Package-private so that VideoCompressManager can feed it. With no listener set, the value is
     * dropped.
     */
    void publishProgress(int percent) {
        if (progressListener != null) {
            progressListener.onProgress(editor, percent);
        }
    }
}
