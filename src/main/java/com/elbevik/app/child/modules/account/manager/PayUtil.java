/*
 * Runs an in-app payment through either the WeChat or the Alipay SDK and reports the outcome to
 * the caller's Handler. createOrder asks AccountApi for an order, and PayOrderCallback with
 * request code 275 hands the returned string to startPay, which picks the WeChat or Alipay path by
 * payType. Alipay results come back through a TaskRunner task into onAlipayResult, while WeChat
 * results arrive as a local broadcast that WxPayReceiver routes to onWxPayResult. The Handler gets
 * what codes 0 and 1 for Alipay, 2 and 3 for WeChat, and 276 with an Account after a successful
 * Alipay result has been passed to payOrderCallBack. isWxPayAvailable must run before a WeChat
 * payment, and release must be called to drop the broadcast registration.
 */
package com.elbevik.app.child.modules.account.manager;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseBroadcastReceiver;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.AliPayOrderInfo;
import com.elbevik.app.child.modules.account.model.PayResult;
import com.elbevik.app.child.modules.account.model.WeixinPayOrderInfo;
import com.elbevik.app.library.network.callback.ApiCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.StringUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Keeps per-order state (payType, orderNo, orderTitle, weixinOrder) that createOrder overwrites.
 * One instance therefore serves one order at a time: a second createOrder before the first result
 * arrives changes the values that loadAccount and onWxPayResult later read.
 */
public class PayUtil {

    private static final String TAG = "PayUtil";
    /**
     * Used only by payWithAlipay, to run the Alipay call and deliver its result map.
     */
    private TaskRunner taskRunner;
    /**
     * Created once in registerReceiver and kept so that unregisterReceiver can remove the same
     * object.
     */
    private WxPayReceiver receiver;


    /**
     * Holds the last Alipay result string, set for every status in onAlipayResult and sent as the
     * message object on success.
     */
    private String payResult = "";
    private String payType;
    private String orderNo;
    private String orderTitle;
    /**
     * Parsed by startPay from the created order. It is read by sendWxPayRequest and sent as the
     * object of message 2 when WeChat reports success.
     */
    private WeixinPayOrderInfo weixinOrder;
    /**
     * Created only in isWxPayAvailable; sendWxPayRequest calls sendReq on it, so that check has to
     * run before a WeChat order is started.
     */
    private IWXAPI wxApi;
    /**
     * Filled from a string resource only by isWxPayAvailable; createOrder sends whatever value it
     * holds at that moment.
     */
    private String wxAppId = "";

    /**
     * Static, and holding PayUtil only through a WeakReference, so the LocalBroadcastManager
     * registration does not by itself keep the PayUtil instance reachable.
     */
    static class WxPayReceiver extends BaseBroadcastReceiver {
        WeakReference<PayUtil> payRef;

        public WxPayReceiver(PayUtil payUtil) {
            payRef = new WeakReference<>(payUtil);
        }

        @Override
        public void onBroadcastReceived(String action, String module, Bundle data) {
            // The IntentFilter in registerReceiver matches only the action; the module check
            // narrows it so that only WeChat-pay broadcasts reach onWxPayResult.
            if (action.equals(ReceiverActionEnum.ACTION_WXPAY.getAction()) &&
                    module.equals(ReceiverModuleEnum.RECV_MUDULE_WXPAY.getModule())) {
                // A broadcast without this key reads as 0, the value onWxPayResult treats as
                // success.
                int result = data.getInt("wxpayResultCode", 0);
                payRef.get().onWxPayResult(result);
            }
        }
    }

    private AccountApi payApi;
    private Context context;
    private Handler handler;

    /**
     * Registers the receiver at once, so every construction needs a matching release call.
     */
    public PayUtil(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.payApi = new AccountApi();
        this.taskRunner = new TaskRunner();
        registerReceiver();
    }

    public void release() {
        unregisterReceiver();
    }

    // 检测微信是否可用
    public boolean isWxPayAvailable() {
        // The app id is registered with the WXAPI before the install and API checks, and the same
        // id is later sent by createOrder.
        wxAppId = context.getString(R.string.umeng_weixin_appid);
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp(wxAppId);
        // Returns true only when WeChat is installed and also supports the API; either check
        // failing gives false.
        return wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
    }

    // 创建订单
    public void createOrder(String orderNo, String orderTitle, String price, String payType) {
        // Stored before the request because startPay (payType) and loadAccount (orderNo,
        // orderTitle, payType) read these fields after the response arrives.
        this.payType = payType;
        this.orderNo = orderNo;
        this.orderTitle = orderTitle;
        // Request code 275 selects the order-creation branch in PayOrderCallback: a progress toast
        // on start, a warning toast on error, and startPay on a non-empty value.
        payApi.createSSTPayOrder(TAG, orderNo, orderTitle, payType, price, wxAppId, new PayOrderCallback(275));
    }

    private void loadAccount(String alipayResult, boolean showProgress) {
        // Request code 276 is the payment-result post; showProgress becomes needAccount, which is
        // true only on the Alipay success path, so only then does the Handler receive the Account.
        payApi.payOrderCallBack(TAG, orderNo, orderTitle, payType, alipayResult, new PayOrderCallback(276, showProgress));
    }

    /**
     * One callback class serves both requests and branches on requestCode. T is left unchecked, so
     * the response value is cast to String for 275 and to Account for 276.
     */
    private class PayOrderCallback<T> extends ApiCallback<ApiResponse<T>> {
        // 275: 创建订单，276: 支付结果回调
        private int requestCode;
        private boolean needAccount;

        public PayOrderCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        public PayOrderCallback(int requestCode, boolean needAccount) {
            this.requestCode = requestCode;
            this.needAccount = needAccount;
        }

        @Override
        public void onStart() {
            if (requestCode == 275) {
                CommonToast.showToast(context, CommonToast.ToastType.TEXT, "正在创建订单，请稍后..");
            }
        }

        @Override
        public void onError(int errorCode, String errorType, String errorDesc) {
            // A failed creation is shown to the user; a failed 276 post is only logged and the
            // Handler gets no message.
            if (requestCode == 275) {
                CommonToast.showToast(context, CommonToast.ToastType.WARNING, "创建订单失败:" + errorDesc);
            } else {
                Log.e(TAG, "payOrderCallBack 失败: " + errorDesc);
            }
        }

        @Override
        public void onResponse(ApiResponse<T> t) {
            handleResult(t);
        }

        public void handleResult(ApiResponse<T> t) {
            if (requestCode == 275) {
                try {
                    // If the value is not a String, the ClassCastException is caught below and
                    // nothing is shown or sent.
                    if (!StringUtil.isEmpty((String) t.getValue())) {
                        startPay((String) t.getValue());
                    } else {
                        CommonToast.showToast(context, CommonToast.ToastType.ERROR, t.getResultMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Skipped when no Handler was given or when the call came from loadAccount("",
                // false) after a failed Alipay payment.
                if (handler != null && needAccount) {
                    try {
                        Account account = (Account) t.getValue();
                        Message msg = new Message();
                        // The Handler reads the Account from msg.obj under what 276.
                        msg.what = 276;
                        msg.obj = account;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * 支付宝支付业务
     */
    private void payWithAlipay(final String signString) {

        taskRunner.execute(new TaskRunner.TaskCallback() {

            @Override
            protected Object doInBackground() {
                // pay() is run through the TaskRunner's doInBackground step, and its map is handed
                // to onPostExecute.
                return pay();
            }

            @Override
            protected void onPostExecute(Object object) {
                handleResult((Map<String, String>) object);
            }

            /**
             * 支付宝支付业务
             */
            protected Map<String, String> pay() {
                Map<String, String> result = null;
                try {
                    // PayTask takes an Activity, so the context passed to the constructor must be
                    // one; otherwise the cast throws, the catch swallows it and the result stays
                    // null.
                    PayTask alipay = new PayTask((Activity) context);
                    // An empty sign string skips the SDK call, leaving result null.
                    if (!StringUtil.isEmpty(signString)) {
                        result = alipay.payV2(signString, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            protected void handleResult(Map<String, String> result) {
                super.onPostExecute(result);
                // A null map, from an empty sign string or an exception, ends the flow here with
                // no Handler message and no loadAccount.
                if (result != null) {
                    PayResult payResult = new PayResult(result);
                    String resultStatus = payResult.getResultStatus();
                    String paySuccessResult = payResult.getResult();
                    onAlipayResult(resultStatus, paySuccessResult);
                }
            }
        });
    }

    /**
     * 微信支付业务
     */
    private void sendWxPayRequest() {
        // A null order, from an empty or unparsable creation result, sends nothing to WeChat.
        if (weixinOrder != null) {
            PayReq request = new PayReq();
            request.appId = weixinOrder.getAppId();
            request.partnerId = weixinOrder.getPartnerId();
            request.prepayId = weixinOrder.getPrepayid();
            request.packageValue = weixinOrder.getPackage();
            request.nonceStr = weixinOrder.getNonceStr();
            request.timeStamp = weixinOrder.getTimestamp();
            request.sign = weixinOrder.getSign();
            wxApi.sendReq(request);
        }
    }

    private void startPay(String result) {
        // Only the exact strings "weixin" and "zhifubao" start a payment; any other payType makes
        // this method do nothing.
        if ("weixin".equals(payType)) {
            try {
                if (!StringUtil.isEmpty(result)) {
                    // Kept in the field rather than passed along because onWxPayResult sends this
                    // same object back to the Handler later.
                    weixinOrder = JSON.parseObject(result, WeixinPayOrderInfo.class);
                    sendWxPayRequest();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("zhifubao".equals(payType)) {
            try {
                AliPayOrderInfo orderInfo = JSON.parseObject(result, AliPayOrderInfo.class);
                if (orderInfo != null) {
                    payWithAlipay(orderInfo.getSignString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得支付宝支付信息回调
     */
    private void onAlipayResult(String resultStatus, String resultInfo) {
        // Example: status "9000" sends message 1 carrying the result, then calls loadAccount with
        // it and needAccount true, which later yields message 276. Status "8000" sends message 0
        // and shows a toast without any loadAccount call.
        payResult = resultInfo;
        // 判断resultStatus 为“9000”则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // 支付成功
            if (handler != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = payResult;
                handler.sendMessage(msg);
            }
            loadAccount(payResult, true);
        } else {
            // Every non-9000 status sends message 0 first. Any status other than 8000 then posts
            // an empty result with needAccount false, so no 276 message follows.
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
            // "8000"表示支付结果还在等待确认
            if (TextUtils.equals(resultStatus, "8000")) {
                CommonToast.showToast(context, CommonToast.ToastType.ERROR, "支付结果确认中");
            } else {
                // 其他值代表支付失败
                loadAccount("", false);
            }
        }
    }

    // 微信支付回调
    private void onWxPayResult(int statusCode) {
        // Unlike the Alipay path, neither outcome calls loadAccount, so the Handler never gets an
        // Account message for WeChat payments.
        if (statusCode == 0) {
            // 支付成功
            if (handler != null) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = weixinOrder;
                handler.sendMessage(msg);
            }
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(3);
            }
        }
    }

    private void registerReceiver() {
        // Reuses an existing receiver so a repeated call does not create a second instance.
        if (receiver == null) {
            receiver = new WxPayReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter(
                ReceiverActionEnum.ACTION_WXPAY.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                intentFilter);
    }

    private void unregisterReceiver() {
        // receiver is set in the constructor, so this always unregisters it; the field is not
        // cleared afterwards.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

}
