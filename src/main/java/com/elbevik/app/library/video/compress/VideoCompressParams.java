/*
 * Holds the two inputs of a compression: the source video, whose path must name an existing file,
 * and the output directory, which compressSync creates if it is absent.
 */
package com.elbevik.app.library.video.compress;

import com.elbevik.app.library.video.model.SelectedVideo;

/**
 * 压缩参数：源视频与输出目录
 */
public class VideoCompressParams {

    private SelectedVideo inputVideoInfo;
    private String destVideoDir;

    public SelectedVideo getInputVideoInfo() {
        return inputVideoInfo;
    }

    public void setInputVideoInfo(SelectedVideo inputVideoInfo) {
        this.inputVideoInfo = inputVideoInfo;
    }

    public String getDestVideoDir() {
        return destVideoDir;
    }

    public void setDestVideoDir(String destVideoDir) {
        this.destVideoDir = destVideoDir;
    }
}
