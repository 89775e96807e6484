/* Stand-in for iFlytek MSC's RecognizerDialogListener (vendor jar, no registry serves it). */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
