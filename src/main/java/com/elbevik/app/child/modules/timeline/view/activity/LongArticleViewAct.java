/*
 * Web view screen that, after each page load, passes the stored login identity to the page through
 * the JS bridge handler AutoLogin. initLoginInfo reads the user code, family student id and
 * account type from AccountPreferences into fields. onPageFinished sends them as a JSON string,
 * while CommonWebViewAct supplies the bridge and page loading.
 */
package com.elbevik.app.child.modules.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.child.modules.common.view.activity.CommonWebViewAct;

public class LongArticleViewAct extends CommonWebViewAct {
    private String loginUserId;
    private String loginStudentUserId;
    private int loginAccountType;

    public static void launch(Context context, String webUrl, String webTitle) {
        Intent intent = new Intent(context, LongArticleViewAct.class);
        intent.putExtra("extra.webUrl", webUrl);
        intent.putExtra("extra.webTitle", webTitle);
        context.startActivity(intent);
    }

    @Override
    protected void initLoginInfo() {
        loginUserId = AccountPreferences.getUserCode(mAppContext);
        loginStudentUserId = AccountPreferences.getFamilyStudentUserId(mAppContext);
        loginAccountType = AccountPreferences.getUserAccountType(mAppContext);
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Uses the fields filled by initLoginInfo; if it has not run, the ids are null and the
        // type is 0. The account type is sent as its decimal string, so 2 becomes "2".
        JSONObject params = new JSONObject();
        params.put("LoginUserId", loginUserId);//登入者ID
        params.put("LoginStudentUserId", loginStudentUserId);//登入者下属的学生ID
        params.put("LoginUserAccountType", loginAccountType+"");//登入者的账户类型
        mBridgeWebView.callHandler("AutoLogin", params.toJSONString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // The page's reply is only logged; nothing else waits on it.
                Log.d(TAG, "call AutoLogin, response:" + data);
            }
        });
    }

    @Override
    public int[] getHandlerIds() {
        return new int[]{1};
    }

    @Override
    public String getHandlerName() {
        return "AutoLogin";
    }
}
