/*
 * Shows one growth record in the shared web view activity and lets the user share it once the page
 * supplies share data. initViews adds a GrowthDetailJs bridge named AppJSContext and registers a
 * local broadcast receiver. When the page's broadcast arrives, the receiver stores the school and
 * class share flags and the share bean, and shows the header's right button only if a bean came.
 * Tapping that button opens the share popup with those values, and activity results are passed on
 * to UMShareAPI. A loading message covers the page from load start until it finishes or a network
 * error occurs.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseBroadcastReceiver;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.util.AppDialogUtil;
import com.elbevik.app.component.share.model.UmShareBean;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.timeline.manager.GrowthDetailJs;
import com.elbevik.app.library.support.util.ClickUtil;
import com.umeng.socialize.UMShareAPI;

/**
 * @description :成长档案详情
 */
public class GrowthDetailAct extends CommonWebViewAct {


    /**
     * true则该成长档案可被分享至学校，否则不可被分享
     */
    private boolean isSchoolShare;

    /**
     * true则该成长档案可被分享至班级，否则不可被分享
     */
    private boolean isClassShare;

    /**
     * Set only by ShareReceiver; it stays null until the page sends share data, and onRightClick
     * does nothing while it is null.
     */
    private UmShareBean shareBean;

    private ShareReceiver shareReceiver;


    /**
     * @param url 网页地址
     */
    public static void start(Context ctx, String url,boolean isright) {
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // activity.
        Intent intent = new Intent(ctx, GrowthDetailAct.class);
        intent.putExtra("extra.webTitle", ctx.getString(R.string.growth_detail_text));
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.isright", isright);
        intent.putExtra("extra.progress",false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initWebView();
    }




    private void initWebView() {
        // The title and the right button's text are set here; ShareReceiver later switches the
        // button's visibility.
        tvHeadTitle.setText(getString(R.string.growth_detail_text));
        tvHeadRight.setText(getString(R.string.growth_detail_share));
        GrowthDetailJs growthDetailJs = new GrowthDetailJs(this);
        webView.addJavascriptInterface(growthDetailJs, "AppJSContext");
        // Registered here and unregistered in onDestroy, so the receiver spans the activity's
        // lifetime.
        registerShareReceiver();
    }

    /**
     * H5请求回调，开始时展示提示语
     */
    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        showLoadingMessage(getString(R.string.growth_detail_loading));
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dismissLoading();
    }

    @Override
    protected void showNetworkError() {
        super.showNetworkError();
        dismissLoading();
    }

    @Override
    protected void onBackClick() {
        // Asks the page to stop its audio through a JS object named AppJSContext2 before the
        // screen closes.
        webView.loadUrl("javascript:AppJSContext2.CloseAudio();");
        finish();
    }

    @Override
    protected void onRightClick(View v) {
        if(ClickUtil.isFastClick() ){
            return;
        }
        if (shareBean != null) {
            AppDialogUtil.showSharePop(this,isSchoolShare,
                    isClassShare, shareBean, true);
        }
    }

    /**
     * 注册广播接收器，主要用于接收H5传递过来的分享信息
     */
    private void registerShareReceiver() {
        // Reuses an existing receiver instance instead of creating a second one.
        if (shareReceiver == null) {
            shareReceiver = new ShareReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(shareReceiver, filter);
    }

    /**
     * 注销广播接收器
     */
    private void unregisterShareReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(shareReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so that shares started from the popup can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterShareReceiver();
    }

    /**
     * 分享广播接收器
     */
    private class ShareReceiver extends BaseBroadcastReceiver {

        @Override
        public void onBroadcastReceived(String action, String module, Bundle bundle) {
            // Both the action and the module must match, so other HTML5 broadcasts on the same
            // action are ignored.
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())
                    && module.equals(ReceiverModuleEnum.RECV_MUDULE_GROWTH_SHARE.getModule())) {
                isSchoolShare = bundle.getBoolean("isSchool");
                isClassShare = bundle.getBoolean("isClass");
                shareBean = (UmShareBean) bundle.getSerializable("umShareBean");
                // A bundle without a bean hides the right button again, so the share button shows
                // only while there is something to share.
                tvHeadRight.setVisibility(shareBean == null ? View.GONE : View.VISIBLE);
            }
        }
    }
}
