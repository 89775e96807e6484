package com.elbevik.app.child.common.listener;

import com.elbevik.app.child.modules.account.model.RecordAudio;

import jsbridge.JsCallback;

/**
 * JS录音监听
 */

public interface AudioStatusListener {
    /**
     * Each callback gets the JsCallback, so the result can be sent back to the page that asked for
     * it.
     */
    void recordAudioFail(RecordAudio audio, JsCallback jsCallback);

    void recordAudioSuccess(RecordAudio audio, JsCallback jsCallback);

    void uploadAudioFail(RecordAudio audio, JsCallback jsCallback);

    void uploadAudioSuccess(RecordAudio audio, JsCallback jsCallback);
}
