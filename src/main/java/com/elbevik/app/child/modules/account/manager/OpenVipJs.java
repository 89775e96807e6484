/*
 * Lets script in a WebView ask the app to open a VIP plan. The script-facing openVip packs its two
 * strings into a message, and a Handler created in the constructor turns that message into an app
 * broadcast. Because the handler is bound to the constructing thread's Looper, the broadcast is
 * sent on that thread, not on the thread the script call arrives on.
 */
package com.elbevik.app.child.modules.account.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.elbevik.app.child.base.BaseAppJs;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class OpenVipJs extends BaseAppJs {

    final String tag = getClass().getSimpleName();

    static final int MSG_OPEN_VIP = 0x14; // 开通VIP
    private Handler handler;

    public OpenVipJs(Activity activity) {
        // The implicit no-argument Handler constructor binds to the current thread's Looper, so
        // this object must be created on a thread that has one.
        handler = new OpenVipHandler(activity, this);
    }

    @JavascriptInterface
    public void openVip(String taocanId, String type) {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("taocanId", taocanId);
        result.put("type", type);

        Message msg = handler.obtainMessage();
        msg.what = MSG_OPEN_VIP;
        msg.obj = result;
        handler.sendMessage(msg);
    }


    private static class OpenVipHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public OpenVipHandler(Activity activity, OpenVipJs jsm){
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            // The handler keeps only a weak reference, so once the activity is collected or
            // finishing, the message is dropped and nothing is broadcast.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case MSG_OPEN_VIP: {
                    HashMap<String, String> result = (HashMap<String, String>) msg.obj;
                    // Copies both values into a Bundle; a null argument from script becomes a null
                    // extra.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("taocanId", (String) result.get("taocanId"));
                    mBundle.putString("type", (String)result.get("type"));
                    AppUtil.sendBroadcast(activity, ReceiverActionEnum.ACTION_HTML5,
                            ReceiverModuleEnum.RECV_MUDULE_OPEN_VIP, mBundle);
                    break;
                }
            }
        }

    }
}
