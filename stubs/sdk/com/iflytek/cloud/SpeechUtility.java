/* Stand-in for iFlytek MSC's SpeechUtility (vendor jar, no registry serves it): keeps the start-up
   parameters ("appid=..."). */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
