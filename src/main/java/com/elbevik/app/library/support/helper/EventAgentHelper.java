/*
 * Process-wide singleton that counts successful logins in memory and logs each one with its
 * running number and its wall-clock time in milliseconds; the count starts again from zero in each
 * new process.
 */
package com.elbevik.app.library.support.helper;

import android.util.Log;

/**
 * 行为事件记录：记下事件次数和最后一次时间，并写日志
 */
public class EventAgentHelper {

    private static final String TAG = "EventAgent";
    private static EventAgentHelper instance;

    private int loginSuccessCount;
    private long lastLoginSuccessTime;

    public static synchronized EventAgentHelper getInstance() {
        if (instance == null) {
            instance = new EventAgentHelper();
        }
        return instance;
    }

    public synchronized void onLoginSuccess() {
        loginSuccessCount++;
        lastLoginSuccessTime = System.currentTimeMillis();
        Log.i(TAG, "login_success #" + loginSuccessCount + " at " + lastLoginSuccessTime);
    }
}
