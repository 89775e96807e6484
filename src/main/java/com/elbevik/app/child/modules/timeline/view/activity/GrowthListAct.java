/*
 * Shows the growth record list in a web view and, for users allowed to post, a right header button
 * that opens the add page. initViews adds a JavaScriptInterface as AppJSContext, turns DOM storage
 * off and sets the button's visibility from AccountPreferences.isCanSendGrowth. When a result with
 * request code 103 and RESULT_OK comes back, loading is dismissed, a success toast is shown and
 * the list page reloads.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elbevik.app.child.R;
import com.elbevik.app.child.common.js.JavaScriptInterface;
import com.elbevik.app.child.common.util.CommonToast;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.library.support.util.ClickUtil;

/**
 * @desc 成长档案列表WebView，若存在发布权限，则显示右上角的发布按钮
 */

public class GrowthListAct extends CommonWebViewAct {

    /**
     * @param webUrl 网页地址
     */
    public static void start(Context ctx, String webUrl) {
        Intent intent = new Intent(ctx, GrowthListAct.class);
        intent.putExtra("extra.webTitle", ctx.getString(R.string.growth_detail_text));
        intent.putExtra("extra.webUrl", webUrl);
        intent.putExtra("extra.isright", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        JavaScriptInterface javaScriptInterface = new JavaScriptInterface(this);
        webView.addJavascriptInterface(javaScriptInterface, "AppJSContext");
        webView.getSettings().setDomStorageEnabled(false);
        tvHeadRight.setVisibility(AccountPreferences.isCanSendGrowth(context) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onRightClick(View v) {
        if(ClickUtil.isFastClick()){
            return;
        }
        // Opens the add page with the current user code appended as the loginUserId query value.
        GrowthAddAct.start(GrowthListAct.this, "http://www.school-portal.example/preschool/apph5/addgrowth?loginUserId="
                + AccountPreferences.getUserCode(context), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 103) {
            dismissLoading();
            showToast(CommonToast.ToastType.SUCCESS, getString(R.string.addGrowth_generat_success));
            webView.reload();
        }
    }

    @Override
    protected void onBackClick() {
        // Back always closes the screen instead of stepping back through the web history.
        finish();
    }
}
