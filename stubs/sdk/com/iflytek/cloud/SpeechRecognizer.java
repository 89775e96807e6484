/* Stand-in for iFlytek MSC's SpeechRecognizer (vendor jar, no registry serves it): there is no speech
   service here, so a recognition returns as its result the text that a test or a try has handed in
   through setHandedText (as two results, the last one empty) or setHandedWholeText (whole in the one, last
   result, as a short phrase comes); with none handed in it ends in "no speech" (10118). */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static String handedText;
    private static boolean handedWhole;
    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;

    private SpeechRecognizer() {
    }

    /** Hands in the text that the next recognition returns, as if it had been spoken. */
    public static synchronized void setHandedText(String text) {
        handedText = text;
        handedWhole = false;
    }

    /** Hands in a short phrase that the next recognition returns whole in its one, last result. */
    public static synchronized void setHandedWholeText(String text) {
        handedText = text;
        handedWhole = true;
    }

    /** Takes the handed-in text; null when none is waiting. */
    static synchronized String takeHandedText() {
        String text = handedText;
        handedText = null;
        return text;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** "params" with a null value clears every parameter. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listening) {
                    return;
                }
                listening = false;
                listener.onBeginOfSpeech();
                boolean whole = handedWhole;
                String text = takeHandedText();
                listener.onEndOfSpeech();
                if (text == null) {
                    listener.onError(new SpeechError(10118, "您好像没有说话哦"));
                } else if (whole) {
                    listener.onResult(RecognizerResult.of(1, text, true), true);
                } else {
                    listener.onResult(RecognizerResult.of(1, text, false), false);
                    listener.onResult(RecognizerResult.of(2, "", true), true);
                }
            }
        });
        return 0;
    }

    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        return true;
    }
}
