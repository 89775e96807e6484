/*
 * Lets a web page that publishes a growth entry signal completion or failure. Each JavaScript call
 * becomes a Message. GrowthAddHandler, on the thread that built this object, either finishes the
 * activity with RESULT_OK or broadcasts the error text. Both paths are skipped once the weakly
 * held activity is gone or finishing.
 */
package com.elbevik.app.child.modules.timeline.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.elbevik.app.child.base.BaseAppJs;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.timeline.view.activity.GrowthListAct;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *     JavascriptInterface是H5回调Java方法
 * </pre>
 */
public class GrowthAddJs extends BaseAppJs {
    final String tag = getClass().getSimpleName();
    private Handler handler;

    public GrowthAddJs(Activity activity) {
        // The no-argument Handler constructor binds the handler to the constructing thread's
        // looper, so messages sent from the WebView's thread are handled there.
        handler = new GrowthAddHandler(activity, this);
    }

    static final int WHAT_GROWTH_LIST = 6;
    static final int WHAT_ERROR = 8;

    /*==============================跳转到列表页面==============================*/

    @JavascriptInterface
    public void AppGoGrowthList() {
        Message message = handler.obtainMessage();
        message.what = WHAT_GROWTH_LIST;
        handler.sendMessage(message);
    }

    /*==============================发布成长有错==============================*/

    @JavascriptInterface
    public void AddGrowError(int code, String info) {
        // The numeric code is not forwarded; only the info string travels in the message.
        Message message = handler.obtainMessage();
        message.what = WHAT_ERROR;
        message.obj = info;
        handler.sendMessage(message);
    }

    /**
     * 内存泄露处理
     */
    private static class GrowthAddHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public GrowthAddHandler(Activity activity, GrowthAddJs js) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (msg.what == WHAT_GROWTH_LIST) {
                // The result Intent names GrowthListAct as its component, so the caller that
                // started this activity for a result receives that intent along with RESULT_OK.
                activity.setResult(Activity.RESULT_OK, new Intent(activity, GrowthListAct.class));
                activity.finish();
            } else if (msg.what == WHAT_ERROR) {
                Bundle bundle = new Bundle();
                // String.valueOf turns a null info into the text "null" instead of leaving the
                // extra unset.
                bundle.putString("message", String.valueOf(msg.obj));
                AppUtil.sendBroadcast(activity, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_GROWTH_ERROR, bundle);
            }
        }
    }
}
