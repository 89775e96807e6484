/*
 * Bridges calls from WebView JavaScript to the UI. The @JavascriptInterface methods run on a
 * WebView background thread. They only parse JSON with fastjson and post the result as a Message
 * to H5Handler. H5Handler runs on the Looper of the thread that built this object. There it drops
 * work if the Activity is gone or finishing; otherwise it routes page commands to the H5Callback
 * or starts the video player. All references are weak, so pending messages keep neither the
 * Activity nor the callback alive.
 */
package com.elbevik.app.child.common.js;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.modules.common.model.PlayList;
import com.elbevik.app.child.modules.common.view.activity.NewVideoPlayAct;
import com.elbevik.app.library.support.util.StringUtil;
import com.elbevik.app.library.support.widget.ToastUtil;

import java.lang.ref.WeakReference;

public class JavaScriptInterface {

    final String TAG = getClass().getSimpleName();

    /**
     * Message.what codes that tell H5Handler which kind of payload msg.obj carries.
     */
    static final int MSG_WHAT_ROUTE = 0x01;
    static final int MSG_WHAT_PLAYER = 0x02;

    /**
     * Accepted values of the route JSON's "oper" field. For example,
     * {"oper":"title","param":{"title":"Home"}} ends in updateH5Title("Home").
     */
    public static final String OPER_CLOSE = "close";
    public static final String OPER_REFRESH = "refresh";
    public static final String OPER_NEXT = "next";
    public static final String OPER_FORWARD = "forward";
    public static final String OPER_TITLE = "title";

    /**
     * This stays null when the single-argument constructor is used, and then every route message
     * is ignored without any toast.
     */
    private WeakReference<H5Callback> mH5CallbackWeakRef;
    private Handler h5Handler;

    public JavaScriptInterface(Activity activity) {
        h5Handler = new H5Handler(activity, this);
    }

    public JavaScriptInterface(Activity activity, H5Callback h5Callback) {
        h5Handler = new H5Handler(activity, this);
        this.mH5CallbackWeakRef = new WeakReference<>(h5Callback);
    }

    /**
     * A parse failure leaves jsonObject null, but the message is still posted so handleRoute can
     * show the parameter-error toast on the UI thread.
     */
    @JavascriptInterface
    public void route(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message message = h5Handler.obtainMessage();
        message.what = MSG_WHAT_ROUTE;
        message.obj = jsonObject;
        h5Handler.sendMessage(message);
    }

    /**
     * Called by H5Handler on the UI thread. Nothing happens if there is no live callback or the
     * Activity is finishing. A null payload, a missing or empty oper, or an unsupported oper each
     * show a toast and run no callback.
     */
    public void handleRoute(Message message, Activity activity) {
        // no callback is registered when built with the single-argument constructor
        H5Callback h5Callback = mH5CallbackWeakRef != null ? mH5CallbackWeakRef.get() : null;
        if (h5Callback != null) {
            if (activity != null && !activity.isFinishing()) {
                JSONObject jsonObject = (JSONObject) message.obj;
                if (jsonObject == null) {
                    ToastUtil.showToast(activity,"参数[json]错误",false);
                    return;
                }
                String oper = jsonObject.getString("oper");
                if (StringUtil.isEmpty(oper)) {
                    ToastUtil.showToast(activity,"参数格式[无oper字段]错误",false);
                    return;
                }
                if (!StringUtil.isEmpty(oper)) {
                    switch (oper) {
                        case OPER_CLOSE:
                            h5Callback.close();
                            break;

                        case OPER_REFRESH:
                            h5Callback.refresh();
                            break;

                        case OPER_NEXT:
                            h5Callback.next();
                            break;

                        case OPER_FORWARD:
                            h5Callback.foward();
                            break;

                        case OPER_TITLE:
                            // With no "param" object, title does nothing. A param without "title"
                            // passes null, because fastjson's getString returns null for an absent
                            // key.
                            JSONObject paramObject = jsonObject.getJSONObject("param");
                            if (paramObject != null) {
                                h5Callback.updateH5Title(paramObject.getString("title"));
                            }
                            break;

                        default:
                            ToastUtil.showToast(activity,"暂不支持[oper:" + oper + "]操作",false);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Any parse failure leaves playList null. The handler then shows the same error toast as it
     * does for a missing playlist.
     */
    @JavascriptInterface
    public void callPlayer(String json) {
        PlayList playList = null;
        try {
            playList = JSONObject.parseObject(json, PlayList.class);
        } catch (Exception e) {
        }
        Message message = h5Handler.obtainMessage();
        message.what = MSG_WHAT_PLAYER;
        message.obj = playList;
        h5Handler.sendMessage(message);
    }

    /**
     * The class is static so it holds no implicit reference to the interface. Both references are
     * weak so queued messages do not keep them alive.
     */
    private static class H5Handler extends Handler {

        private WeakReference<Activity> mActivityRef;
        private WeakReference<JavaScriptInterface> mJsInterfaceRef;

        public H5Handler(Activity activity, JavaScriptInterface javaScriptInterface) {
            this.mActivityRef = new WeakReference<>(activity);
            this.mJsInterfaceRef = new WeakReference<>(javaScriptInterface);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivityRef.get();
            // Messages that arrive after the Activity has been collected or has started finishing
            // are dropped.
            if (activity != null && !activity.isFinishing()) {
                if (msg.what == MSG_WHAT_ROUTE) {
                    JavaScriptInterface jsi = mJsInterfaceRef.get();
                    if (jsi != null) {
                        jsi.handleRoute(msg,activity);
                    }
                } else if (msg.what == MSG_WHAT_PLAYER) {
                    PlayList playList = (PlayList) msg.obj;
                    // Both the parsed object and its playlist field must be non-null before the
                    // player screen starts.
                    if (playList == null || playList.getPlaylist() == null) {
                        ToastUtil.showToast(activity,"参数错误",false);
                        return;
                    }
                    NewVideoPlayAct.start(activity,playList);
                }
            }
        }
    }
}
