/* Stand-in for LanSoSdk's progress listener (vendor jar, no registry serves it). */
package com.lansosdk.videoeditor;

public interface onVideoEditorProgressListener {
    void onProgress(VideoEditor editor, int percent);
}
