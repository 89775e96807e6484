/*
 * Web page screen built on CommonWebViewAct. It receives its URL, title and progress flag through
 * intent extras and registers a HealthRecordJs object that the page's scripts can call. The header
 * back action finishes with RESULT_OK and no data.
 */
package com.elbevik.app.child.modules.personinfo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;
import com.elbevik.app.child.modules.personinfo.manager.HealthRecordJs;
import com.elbevik.app.library.support.util.ClickUtil;

/**
 * 健康记录详细
 */
public class HealthRecodeDetailAct extends CommonWebViewAct {


    public static void start(Activity context, String webUrl, String title, boolean isProgress) {
        Intent intent = new Intent(context, HealthRecodeDetailAct.class);
        intent.putExtra("extra.webUrl", webUrl);
        intent.putExtra("extra.webTitle", title);
        intent.putExtra("extra.isright", false);
        intent.putExtra("extra.progress", isProgress);
        // The request code is fixed at 24, so callers match 24 in onActivityResult rather than
        // choosing their own code.
        context.startActivityForResult(intent, 24);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // DOM storage is switched off after the base class has set up the web view.
        webView.getSettings().setDomStorageEnabled(false); //不启用DOM存储
        HealthRecordJs healthJs = new HealthRecordJs(this);
        // Page scripts reach the HealthRecordJs object under the global name "AppJSContext".
        webView.addJavascriptInterface(healthJs, "AppJSContext"); //供js调用
    }

    @Override
    protected void onBackClick(View view) {
        if (ClickUtil.isFastClick())
            return;
        // RESULT_OK is set with no intent, so the caller learns only that the page was closed
        // through this button.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
