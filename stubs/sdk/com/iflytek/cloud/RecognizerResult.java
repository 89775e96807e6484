/* Stand-in for iFlytek MSC's RecognizerResult (vendor jar, no registry serves it): one dictation result
   in the service's JSON form, {"sn":1,"ls":false,"ws":[{"cw":[{"w":"..."}]}]}. */
package com.iflytek.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    /** Builds the JSON of result number sn holding text as one word; last marks the session's end. */
    static RecognizerResult of(int sn, String text, boolean last) {
        try {
            JSONArray ws = new JSONArray();
            if (text != null && !text.isEmpty()) {
                JSONObject word = new JSONObject().put("sc", 0).put("w", text);
                ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word)));
            }
            return new RecognizerResult(new JSONObject().put("sn", sn).put("ls", last).put("bg", 0)
                    .put("ed", 0).put("ws", ws).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getResultString() {
        return resultString;
    }
}
