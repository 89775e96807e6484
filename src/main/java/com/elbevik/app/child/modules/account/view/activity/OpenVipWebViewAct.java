/*
 * Hosts the VIP package web page and turns purchase requests into payment orders. A local
 * broadcast of the HTML5 action with the open-VIP module reaches ActionReceiver, which passes its
 * taocanId and type to startOrder. PayUtil then creates the order using the account loaded in
 * initData. PayUtil reports back through MessageHandler, whose messages either save the new expiry
 * date and VIP flag and open PaySuccessAct for request 279, or show an error dialog. When that
 * screen returns RESULT_OK, this activity clears the expiry reminder state, posts an RxBus event,
 * returns RESULT_OK itself and finishes; onDestroy unregisters the receiver and releases PayUtil.
 */
package com.elbevik.app.child.modules.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseBroadcastReceiver;
import com.elbevik.app.child.common.constant.CommonConst;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.account.manager.OpenVipJs;
import com.elbevik.app.child.modules.account.manager.PayUtil;
import com.elbevik.app.child.modules.account.model.Account;
import com.elbevik.app.child.modules.account.model.WeixinPayOrderInfo;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;

import java.lang.ref.WeakReference;
import java.util.List;

public class OpenVipWebViewAct extends CommonWebViewAct {

    /**
     * Loaded from AccountPreferences in initData; startOrder reads its school code and user id for
     * every order.
     */
    private Account account;
    /**
     * Taken from the "isColseAccount" extra; when true, back returns RESULT_OK at once, and
     * PaySuccessAct is given the same flag.
     */
    private boolean closeAccount;
    private ActionReceiver receiver;
    private PayUtil payUtil;
    private MessageHandler handler;

    /**
     * Starts the page for a result; the taocanId argument is passed as the "extra.webUrl" value,
     * and the close flag is stored under the key "isColseAccount", spelled exactly as initData
     * reads it.
     */
    public static void start(Activity activity, String taocanId, boolean isCloseAccount, int requestCode) {
        Intent intent = new Intent(activity, OpenVipWebViewAct.class);
        intent.putExtra("extra.webTitle", activity.getString(R.string.pay_choose_taocan_title));
        intent.putExtra("extra.webUrl", taocanId);
        intent.putExtra("extra.isright", false);
        intent.putExtra("extra.progress", true);
        intent.putExtra("isColseAccount", isCloseAccount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        webView.getSettings().setDomStorageEnabled(false);
        //与H5交互
        webView.addJavascriptInterface(new OpenVipJs(this), "Androidh5");
        // Asks for the storage and phone permission set under request code 153 as soon as the
        // views exist; only a denial has a visible effect, a tip.
        requestStoragePermission();
    }

    @Override
    protected void initData() {
        super.initData();
        // Loaded before the receiver is registered, so a broadcast cannot reach startOrder before
        // this field is assigned.
        account = AccountPreferences.loadAccount(context);
        closeAccount = getIntent().getBooleanExtra("isColseAccount", false);
        // The handler must exist before PayUtil, which is given it to post payment results back
        // here.
        handler = new MessageHandler(this);
        payUtil = new PayUtil(this, handler);
        registerPayReceiver();
    }

    @Override
    protected void handleBack() {
        // With closeAccount set, back skips the web history and reports RESULT_OK so the caller
        // treats leaving as done; otherwise it walks back through pages and finishes only from the
        // first one.
        if (closeAccount) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 153) {
            if (perms.size() == CommonConst.PERMISSION_STORAGE_PHONE.length) {
                //granted
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial of request 153 is reported and not asked again.
        if (requestCode == 153) {
            showTip(getString(R.string.permission_app_start));
        }
    }

    private void requestStoragePermission() {
        String[] perms = CommonConst.PERMISSION_STORAGE_PHONE;
        checkAndRequestPermissions(getString(R.string.permission_app_start),
                153, perms);
    }

    /**
     * Holds the activity weakly so a payment result still queued after the screen is gone does not
     * keep it alive; such messages are dropped, as are any arriving while it is finishing.
     */
    static class MessageHandler extends Handler {

        WeakReference<OpenVipWebViewAct> activityRef;

        public MessageHandler(OpenVipWebViewAct owner) {
            this.activityRef = new WeakReference<OpenVipWebViewAct>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            OpenVipWebViewAct owner = activityRef.get();
            if (owner != null && !owner.isFinishing()) {
                owner.dispatchMessage(msg);
            }
        }
    }

    /**
     * Routes PayUtil results by what: 2 expects a WeixinPayOrderInfo and 276 an Account in obj, 0
     * and 3 show the error dialog, and any other code is ignored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // A payload of the wrong type or a null obj throws inside the call before anything
                // is saved; the exception is printed and swallowed, leaving the user on this page
                // with no dialog.
                try {
                    onWeixinPayOrder((WeixinPayOrderInfo) msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0:
            case 3:
                showPayErrorDialog();
                break;
            case 276:
                try {
                    onVipAccount((Account) msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Saves the expiry date before starting PaySuccessAct, because that screen reads the date back
     * from AccountPreferences to display it; request code 279 is what onActivityResult waits for.
     */
    private void onVipAccount(Account account) {
        AccountPreferences.saveEExpDate(context, account.getEExpDate());
        AccountPreferences.saveIsVip(context, account.getIsVip());
        PaySuccessAct.start(this, 279, closeAccount);
    }

    /**
     * Same steps as onVipAccount for the order-info payload, so both result kinds end on the same
     * success screen.
     */
    private void onWeixinPayOrder(WeixinPayOrderInfo info) {
        AccountPreferences.saveEExpDate(context, info.getEExpDate());
        AccountPreferences.saveIsVip(context, info.getIsVip());
        PaySuccessAct.start(this, 279, closeAccount);
    }

    /**
     * Only the neutral button's click dismisses the dialog, and setOutCancel(false) keeps a tap
     * outside from closing it.
     */
    private void showPayErrorDialog() {
        DialogView dialogView = new DialogView(context);
        View headView = dialogView.getHeaderView(true, null, false, R.mipmap.int_elastic);
        View contentView = new DialogView(context).getContentView(getString(R.string.pay_tip_error), true);
        View footerView = new DialogView(this).getFooterView(true, true, "", "", getString(R.string.sure));
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.mipmap.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                break;
                            case R.id.confirm_btn:
                                break;
                            case R.id.neutral_btn:
                                baseFragmentDialog.dismiss();
                                break;
                        }
                    }
                })
                .setMargin(15).setGravity(Gravity.CENTER).setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * Shown by startOrder instead of creating an order when a weixin payment is requested but
     * PayUtil reports it unavailable; it dismisses the same way as the error dialog.
     */
    private void showUninstallWxDialog() {
        DialogView dialogView = new DialogView(context);
        View headView = dialogView.getHeaderView(true, null, false, R.mipmap.int_elastic);
        View contentView = new DialogView(context).getContentView(getString(R.string.pay_tip_uninstall_wxclient), true);
        View footerView = new DialogView(this).getFooterView(true, true, "", "", getString(R.string.sure));
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(footerView)
                .setContentView(contentView)
                .setBackgroundResource(R.mipmap.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                        switch (view.getId()) {
                            case R.id.cancel_btn:
                                break;
                            case R.id.confirm_btn:
                                break;
                            case R.id.neutral_btn:
                                baseFragmentDialog.dismiss();
                                break;
                        }
                    }
                })
                .setMargin(15).setGravity(Gravity.CENTER).setOutCancel(false)
                .show(getSupportFragmentManager());
    }


    /**
     * Creates the receiver once and registers it with LocalBroadcastManager, so only broadcasts
     * sent inside this app process for the HTML5 action reach it.
     */
    private void registerPayReceiver() {
        if (receiver == null) {
            receiver = new ActionReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Holds the activity weakly like MessageHandler; only the HTML5 action with the open-VIP
     * module starts an order, and the bundle's "taocanId" and "type" strings are passed on
     * unchanged.
     */
    static class ActionReceiver extends BaseBroadcastReceiver {

        WeakReference<OpenVipWebViewAct> activityRef;

        public ActionReceiver(OpenVipWebViewAct owner) {
            this.activityRef = new WeakReference<OpenVipWebViewAct>(owner);
        }

        @Override
        public void onBroadcastReceived(String action, String module, Bundle bundle) {
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
                if (module.equals(ReceiverModuleEnum.RECV_MUDULE_OPEN_VIP.getModule())) {
                    String taocanId = bundle.getString("taocanId");
                    String type = bundle.getString("type");
                    OpenVipWebViewAct owner = activityRef.get();
                    if (owner != null && !owner.isFinishing()) {
                        owner.startOrder(taocanId, type);
                    }
                }
            }
        }
    }

    /**
     * A "weixin" type first checks that this payment is available and shows the uninstall dialog
     * instead of ordering if not; any other type goes straight to createOrder with the same
     * account fields.
     */
    private void startOrder(String taocanId, String type) {
        if (type.equals("weixin")) {
            if (!payUtil.isWxPayAvailable()) {
                showUninstallWxDialog();
            } else {
                payUtil.createOrder(account.getSchoolCode(), account.getUserId(), taocanId, type);
            }
        } else {
            payUtil.createOrder(account.getSchoolCode(), account.getUserId(), taocanId, type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 279 is the request code used when PaySuccessAct is started; any other result leaves this
        // page open.
        if (requestCode == 279 && resultCode == RESULT_OK) {
            //购买vip成功后清空vip到期提醒状态
            AccountPreferences.saveVipExpTipState(context, 0);
            RxBus.getInstance().post(34, true);
            // RESULT_OK is passed on so whoever started this page for a result sees the purchase
            // as done.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering and releasing before super.onDestroy, and nulling both fields, means a
        // repeated call skips the work.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
        if (payUtil != null) {
            payUtil.release();
            payUtil = null;
        }
        AppUtil.syncUserConfig(context);
        super.onDestroy();
    }
}
