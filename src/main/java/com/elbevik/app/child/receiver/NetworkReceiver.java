/*
 * Turns each connectivity broadcast into one empty message on the given handler. It checks the
 * connection state at that moment rather than reading it from the intent.
 */
package com.elbevik.app.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.elbevik.app.library.support.util.DeviceUtils;

/**
 * 网络状态变化广播：无网络时向 handler 发 -100，网络恢复时发 100
 */
public class NetworkReceiver extends BroadcastReceiver {
    public static final int MSG_NO_NETWORK = -100;
    public static final int MSG_NETWORK_OK = 100;

    private final Handler handler;

    public NetworkReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a handler, or for any other action, the broadcast is ignored.
        if (handler == null || intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // A message is sent on every matching broadcast, so repeated broadcasts repeat the
        // message.
        handler.sendEmptyMessage(DeviceUtils.isNetworkConnected(context) ? MSG_NETWORK_OK : MSG_NO_NETWORK);
    }
}
