package com.elbevik.app.child.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Text of a dictation (IAT) result: the words ws[].cw[0].w of the result JSON, in order.
 */
public class IflytekJsonParser {

    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
