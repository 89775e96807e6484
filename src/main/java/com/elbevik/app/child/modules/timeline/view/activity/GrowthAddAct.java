/*
 * Runs a web page where the user sets conditions and then asks a page script to generate a growth
 * record. Meanwhile the native side shows progress and listens for error broadcasts. start opens
 * it either for result with code 103 or as a new task. initViews exposes GrowthAddJs to the page,
 * and initData stores the user code as task id and registers a local broadcast receiver that
 * onDestroy unregisters. The complete button calls the page's AppAddGrowth and disables itself
 * until a growth-error broadcast re-enables it. Pressing back while generating asks for
 * confirmation before leaving.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseBroadcastReceiver;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.popup.dialog.DialogView;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.common.widget.dialogfrag.BaseFragmentDialog;
import com.elbevik.app.child.common.widget.dialogfrag.CommonFragmentDialog;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.timeline.manager.GrowthAddJs;
import com.elbevik.app.library.support.util.DeviceUtils;

import java.lang.ref.WeakReference;

public class GrowthAddAct extends CommonWebViewAct {

    /**
     * Set from the account's user code in initData and passed to the page script as its first
     * argument.
     */
    private String taskId;
    /**
     * 是否正在生成
     */
    private boolean isGenerating;

    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    private GrowthAddAct.GrowthAddReceiver receiver;

    public static void start(Activity activity, String url, boolean isForResult) {
        Intent starter = new Intent(activity, GrowthAddAct.class);
        starter.putExtra("extra.webTitle", activity.getString(R.string.addGrowth_generate_conditions));
        starter.putExtra("extra.webUrl", url);
        starter.putExtra("extra.isright", true);
        // For result, request code 103 is used; otherwise FLAG_ACTIVITY_NEW_TASK is added and no
        // result is returned.
        if (isForResult) {
            activity.startActivityForResult(starter, 103);
        } else {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(starter);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The inherited accountType view gets the complete label; onCompleteClick later disables
        // it.
        accountType.setText(getString(R.string.common_btn_text_complete));
        GrowthAddJs growthAddJs = new GrowthAddJs(GrowthAddAct.this);
        // Page scripts can call growthAddJs as AppJSContext. The native call in onCompleteClick
        // targets the page's own AppJSContext2 object.
        canEditInfo.addJavascriptInterface(growthAddJs, "AppJSContext");
        canEditInfo.getSettings().setDomStorageEnabled(false);
    }

    @Override
    protected void initData() {
        taskId = AccountPreferences.getUserCode(mAppContext);
        registerReceiver();
    }


    @Override
    protected void onBackClick(View v) {
        // Confirmation is asked only while generating. Confirm dismisses the dialog and finishes
        // the activity, and cancel only dismisses it.
        if (isGenerating) {
            View headView = new DialogView(GrowthAddAct.this).getHeaderView(false, getString(R.string.prompt), false, -1);
            View contentView = new DialogView(GrowthAddAct.this).getContentView(getString(R.string.addGrowth_giveup_generate), false);
            View footView = new DialogView(GrowthAddAct.this).getFooterView(false, false, getString(R.string.cancel), getString(R.string.sure), "");
            CommonFragmentDialog.newInstance().setContentView(contentView).setHeadView(headView).setFooterView(footView).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                @Override
                public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                    int i = view.getId();
                    if (i == R.id.cancel_btn) {
                        baseFragmentDialog.dismiss();

                    } else if (i == R.id.confirm_btn) {
                        baseFragmentDialog.dismiss();
                        finish();

                    }
                }
            }).show(this.getSupportFragmentManager());
        } else {
            finish();
        }
    }

    @Override
    protected void onCompleteClick(View v) {
        showLoading(getString(R.string.addGrowth_generating), false);
        isGenerating = true;
        // The task id and device id are inserted into the script text inside single quotes.
        canEditInfo.loadUrl("javascript:AppJSContext2.AppAddGrowth('" + taskId + "','" + DeviceUtils.getDeviceId(mAppContext) + "')");
        // Blocks a second start. Only the growth-error broadcast makes the button clickable again.
        accountType.setClickable(false);

    }

    private void handleReceiverMessage(String module, Bundle bundle) {
        // Only the growth-error module is handled; other modules on the same action are ignored.
        if (module.equals(ReceiverModuleEnum.RECV_MUDULE_GROWTH_ERROR.getModule())) {
            dismissLoading();
            showToast(CommonToast.ToastType.TEXT, bundle.getString("message"));
            accountType.setClickable(true);
        }
    }

    private void registerReceiver() {
        // Reuses an existing receiver, but registration still runs on every call.
        if(receiver == null){
            receiver = new GrowthAddAct.GrowthAddReceiver(this);
        }

        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(mAppContext).registerReceiver(receiver, receiverFilter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(mAppContext).unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initData.
        unregisterReceiver();
    }

    /**
     * 广播接收器
     */
    private static class GrowthAddReceiver extends BaseBroadcastReceiver {

        /**
         * A weak reference so a pending broadcast does not keep a destroyed activity alive; once
         * it is cleared, messages are dropped.
         */
        WeakReference<GrowthAddAct> activityRef;

        public GrowthAddReceiver(GrowthAddAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onBroadcastReceived(String action, String module, Bundle bundle) {
            // Only the HTML5 action is passed on, matching the single action in the registered
            // filter.
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
                GrowthAddAct activity = activityRef.get();
                if (activity != null) {
                    activity.handleReceiverMessage(module, bundle);
                }
            }
        }
    }
}
