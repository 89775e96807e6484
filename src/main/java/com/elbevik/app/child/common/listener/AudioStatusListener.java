/*
 * Callback contract for audio recording started from JavaScript. It has a failure and a success
 * method for each of the two stages, recording and uploading. Each call receives the audio record
 * and the bridge callback used to answer the page.
 */
package com.elbevik.app.child.common.listener;

import com.elbevik.app.child.modules.account.model.RecordAudio;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * JS录音监听
 */

public interface AudioStatusListener {
    void recordAudioFail(RecordAudio audio, CallBackFunction jsCallback);

    void recordAudioSuccess(RecordAudio audio, CallBackFunction jsCallback);

    void uploadAudioFail(RecordAudio audio, CallBackFunction jsCallback);

    void uploadAudioSuccess(RecordAudio audio, CallBackFunction jsCallback);
}
