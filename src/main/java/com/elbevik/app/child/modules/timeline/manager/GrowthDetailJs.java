/*
 * Carries a share request from a growth detail web page to the rest of the app. AppGrowthShare
 * queues the raw JSON, and GrowthDetailHandler picks it up on its own thread and calls back into
 * sendShareBroadcast. That method parses the JSON into a UmShareBean and broadcasts it with school
 * and class flags. The handler holds both the activity and this object weakly, so a share is
 * dropped if either has been collected or the activity is finishing.
 */
package com.elbevik.app.child.modules.timeline.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.base.BaseAppJs;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.component.share.model.UmShareBean;
import com.elbevik.app.library.support.util.StringUtil;

import java.lang.ref.WeakReference;

/**
 * <pre>
 *     JavascriptInterface是H5回调Java方法
 * </pre>
 */
public class GrowthDetailJs extends BaseAppJs {
    final String tag = getClass().getSimpleName();
    private Handler handler;

    public GrowthDetailJs(Activity activity) {
        handler = new GrowthDetailHandler(activity, this);
    }

    static final int WHAT_SHARE = 4;

    /**
     * A string that fails to parse leaves umbean null, so no broadcast is sent and no error is
     * shown.
     */
    public void sendShareBroadcast(Message msg, Activity activity) {
        String param = (String) msg.obj;
        UmShareBean umbean = null;
        try {
            umbean = JSONObject.parseObject(param, UmShareBean.class);
        } catch (Exception e) {
        }

        if (umbean != null) {
            // Absent isSchool or isClass values become false, so both bundle booleans are always
            // set; for example, a bean with isSchool true and no isClass gives isSchool=true and
            // isClass=false.
            Boolean school = umbean.getIsSchool() == null ? false : umbean.getIsSchool();
            Boolean df = umbean.getIsClass() != null ? umbean.getIsClass() : false;
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSchool", school);
            bundle.putBoolean("isClass", df);
            bundle.putSerializable("umShareBean", umbean);
            AppUtil.sendBroadcast(activity, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_GROWTH_SHARE, bundle);
        }
    }

    /*==============================成长详情内容分享==============================*/

    @JavascriptInterface
    public void AppGrowthShare(String param) {
        try {
            // Empty input is rejected before queuing, and exceptions thrown while queuing are
            // printed rather than passed back to the page's JavaScript.
            if (StringUtil.isEmpty(param)) return;
            Message message = handler.obtainMessage();
            message.what = WHAT_SHARE;
            message.obj = param;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 内存泄露处理
     */
    private static class GrowthDetailHandler extends Handler {
        private WeakReference<Activity> activityRef;
        /**
         * The second weak reference lets handleMessage call back into this object without the
         * queue keeping it alive.
         */
        private WeakReference<GrowthDetailJs> jsRef;

        public GrowthDetailHandler(Activity activity, GrowthDetailJs js) {
            activityRef = new WeakReference<>(activity);
            jsRef = new WeakReference<>(js);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();

            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (msg.what == WHAT_SHARE) {
                GrowthDetailJs js = jsRef.get();
                if (js != null) {
                    js.sendShareBroadcast(msg, activity);
                }
            }
        }
    }
}
