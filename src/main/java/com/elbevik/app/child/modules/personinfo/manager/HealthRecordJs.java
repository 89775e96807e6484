/*
 * Carries a save result from a web page back to the Android screen that hosts it. The page calls
 * appGoPersonalInfo with a status code, which is posted as a message to SaveHandler. The handler
 * shows a toast, and on success it returns RESULT_OK and finishes the activity. The handler keeps
 * only weak references, so a pending message does not keep a closed activity alive.
 */
package com.elbevik.app.child.modules.personinfo.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.elbevik.app.child.base.BaseAppJs;
import com.elbevik.app.child.modules.personinfo.view.activity.PersonalInfoAct;
import com.elbevik.app.library.support.widget.ToastUtil;

import java.lang.ref.WeakReference;

public class HealthRecordJs extends BaseAppJs {
    final String className = getClass().getSimpleName();

    /**
     * Message code used to tell save results apart from any other message this handler might
     * receive.
     */
    static final int MSG_SAVE = 21;
    private Handler handler;

    public HealthRecordJs(Activity activity) {
        // A no-argument Handler binds to the Looper of the thread running this constructor, so the
        // constructor must run on a thread that has a Looper, such as the UI thread.
        handler = new SaveHandler(activity, this);
    }

    /*供网页调用
    * type 1 : 保存成功;  其他 : 保存失败*/
    @JavascriptInterface
    public void appGoPersonalInfo(int type) {
        // A JavascriptInterface method is not called on the UI thread, so the toast and finish are
        // posted through the handler instead of run here.
        Message message = handler.obtainMessage();
        message.what = MSG_SAVE;
        // The int is boxed to an Integer here and unboxed again in handleMessage.
        message.obj = type;
        handler.sendMessage(message);
    }

    private static class SaveHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private WeakReference<HealthRecordJs> jsRef;

        public SaveHandler(Activity activity, HealthRecordJs js) {
            activityRef = new WeakReference<Activity>(activity);
            jsRef = new WeakReference<HealthRecordJs>(js);

        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            // Drops the message if the activity was collected or is already closing, so no toast
            // or finish runs on a dead screen.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_SAVE:
                    int type = (int) msg.obj;
                    // Only 1 counts as success. For example, 0 or 2 shows the failure toast and
                    // leaves the page open.
                    if (type == 1) {
                        ToastUtil.showToast(activity, "保存成功", false);
                        Intent result = new Intent(activity, PersonalInfoAct.class);
                        // The result is set before finish() so the calling screen receives
                        // RESULT_OK.
                        activity.setResult(Activity.RESULT_OK, result);
                        activity.finish();
                    } else {
                        ToastUtil.showToast(activity, "保存失败", false);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
