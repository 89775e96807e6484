/*
 * Hosts the discovery H5 page in the base web view fragment and turns the page's bridge calls into
 * native actions. createPresenter reads the page URL from AccountPreferences into url, and
 * openOrLoadUrl loads it. When offline or the URL is empty, openOrLoadUrl shows a retry error
 * instead. initViews asks the presenter to load data and registers nine bridge handlers that
 * retitle the page, toggle the back button, open links or screens, start games and log analytics
 * events. The inherited apiReady flag gates page calls: the first finished load sends apiReady to
 * the page, and after that, hiding the fragment sends h5AudioPause.
 */
package com.elbevik.app.child.modules.frame.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPWebViewFragment;
import com.elbevik.app.child.common.constant.enums.PackageEnum;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.common.view.activity.CommonH5ActivityAct;
import com.elbevik.app.child.modules.common.view.activity.CommonLandScapeH5Act;
import com.elbevik.app.child.modules.find.view.activity.ChildActivitiesAct;
import com.elbevik.app.child.modules.game.activity.GameActivity;
import com.umeng.analytics.MobclickAgent;

import com.elbevik.app.child.modules.frame.home.H5Contract;
import com.elbevik.app.child.modules.frame.home.H5Presenter;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.BridgeHandler;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

/****
 * @desc 发现Fragment（H5页面）
 */

public class FindH5Fragment extends BaseAppMVPWebViewFragment<H5Presenter> implements
        H5Contract.H5ContractView {

    public String url;
    /**
     * Names kept in fields because both the handler registration and getIgnoredUrlsRaw use them,
     * so the two stay in step.
     */
    public final String openUrlInAppHandler = "openUrlInApp";
    public final String openInAppHandler = "openInApp";
    public final String jumpToCocosModuleHandler = "jumpToCocosModule";

    @Override
    public int[] getAllowedTypes() {
        return new int[]{0, 0};
    }

    public static FindH5Fragment newInstance() {

        FindH5Fragment myFragment = new FindH5Fragment();
        Bundle bundle = new Bundle();
        // Only the title argument is set; the page URL comes from AccountPreferences in
        // createPresenter, not from arguments.
        bundle.putString("extra.webTitle", "发现");
        myFragment.setArguments(bundle);
        return myFragment;
    }


    @Override
    public H5Presenter createPresenter() {
        // url is set as a side effect here, so openOrLoadUrl has no URL until the presenter has
        // been created.
        url = AccountPreferences.getH5Url(context);
        return new H5Presenter(this, activity);
    }

    @Override
    public String getBlockedUrlsRaw() {
        // Pipe-separated names of the two page functions this class invokes through callJs.
        return "apiReady|h5AudioPause";
    }

    @Override
    public String getIgnoredUrlsRaw() {
        // Pipe-separated list holding every handler name registered in this class, plus
        // updateNavRightBtn, which this class does not register.
        return "updateNavInfo|updateNavLeftBtn|updateNavRightBtn|" + openUrlInAppHandler + "|" + openInAppHandler + "|jumpWebPlayViewController|" +
                "openAppByUrl|" + jumpToCocosModuleHandler + "|jumpWebMathLogic|umengBuriedPoint";
    }

    public final void registerUpdateNavInfoHandler() {
        webView.registerHandler("updateNavInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Success is answered before parsing, so the page is told success even when
                    // the JSON is bad or lacks a title.
                    sendJsResult(function, true, "updateNavInfo");
                    JSONObject jsonObject = JSON.parseObject(data);
                    String title = jsonObject.getString("title");
                    titleText.setText(title);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    public final void registerUpdateNavLeftHandler() {
        webView.registerHandler("updateNavLeftBtn", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    sendJsResult(function, true, "updateNavLeftBtn");
                    JSONObject jsonObject = JSON.parseObject(data);
                    // The fuc and tag values go to inherited fields. hidden 1 hides the back
                    // button; any other value shows it, including a missing key, which getIntValue
                    // reads as 0.
                    navLeftFunc = jsonObject.getString("fuc");
                    navLeftTag = jsonObject.getString("tag");
                    navHidden = jsonObject.getIntValue("hidden");

                    backButton.setVisibility(navHidden == 1 ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    public final void registerOpenUrlInAppHandler() {
        webView.registerHandler(openUrlInAppHandler, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Page audio is paused before leaving. This handler, like openInApp,
                    // jumpWebPlayViewController, openAppByUrl and jumpWebMathLogic, never answers
                    // the callback.
                    callJs("h5AudioPause", null);
                    JSONObject jsonObject = JSON.parseObject(data);
                    String urlStr = jsonObject.getString("url");
                    if (StringUtil.isEmpty(urlStr)) {
                        return;
                    }

                    // Only an empty or missing url is dropped, after the pause; Tencent app-store
                    // links download or open the PackageEnum package, and all other links open in
                    // the in-app H5 activity.
                    if (AppUtil.isTecentApkUrl(urlStr)) {
                        // 下载渠道：应用宝
                        AppUtil.downloadOrOpenApp(activity, urlStr, PackageEnum.TIANYIN_XUEQU.getPackageName());
                    } else {
                        // 其他链接：应用内 H5 页面打开
                        CommonH5ActivityAct.launch(activity, urlStr);
                    }
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    public final void registerOpenInAppHandler() {
        webView.registerHandler(openInAppHandler, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    callJs("h5AudioPause", null);
                    JSONObject jsonObject = JSON.parseObject(data);
                    // Only moduleType 1 opens a screen; any other value, including a missing key
                    // read as 0, does nothing.
                    int moduleType = jsonObject.getIntValue("moduleType");
                    if (moduleType == 1) {
                        ChildActivitiesAct.start(activity);
                    }

                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    public final void registerJumpWebPlayHandler() {
        webView.registerHandler("jumpWebPlayViewController", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    callJs("h5AudioPause", null);
                    JSONObject jsonObject = JSON.parseObject(data);
                    String url = jsonObject.getString("url");
                    // The url is passed on without a check, as null when the key is absent.
                    CommonLandScapeH5Act.openUrl(activity, url, false);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    public final void registerJumpToCocosHandler() {
        webView.registerHandler(jumpToCocosModuleHandler, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // The seven fields are joined with | in a fixed order into one string for
                    // GameActivity, and absent fields become the text null. Example:
                    // {"contentName":"a","userId":"u"} gives a|u|null|null|null|null|null.
                    JSONObject jsonObject = JSON.parseObject(data);

                    String contentName = jsonObject.getString("contentName");

                    String userId = jsonObject.getString("userId");

                    String grade = jsonObject.getString("grade");

                    String contentType = jsonObject.getString("contentType");

                    String wid = jsonObject.getString("wid");

                    String isTourist = jsonObject.getString("tourist");
                    String activityId = jsonObject.getString("activityId");

                    String sb = contentName + "|" + userId + "|" + grade + "|" + contentType + "|" + wid + "|" + isTourist + "|" + activityId;

                    // This handler answers the page after parsing and before the game starts, and
                    // it does not pause page audio first.
                    sendJsResult(function, true, jumpToCocosModuleHandler);

                    GameActivity.startGameActivityForResult(activity, sb, "", false);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    public final void registerOpenAppHandler() {
        webView.registerHandler("openAppByUrl", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    callJs("h5AudioPause", null);
                    JSONObject jsonObject = JSON.parseObject(data);
                    String downloadUrl = jsonObject.getString("downloadUrl");

                    // Always targets the PackageEnum package, whatever downloadUrl holds.
                    AppUtil.downloadOrOpenApp(activity, downloadUrl, PackageEnum.TIANYIN_XUEQU.getPackageName());
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    public final void registerJumpWebMathHandler() {
        webView.registerHandler("jumpWebMathLogic", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    callJs("h5AudioPause", null);
                    JSONObject jsonObject = JSON.parseObject(data);
                    String jumpUrl = jsonObject.getString("jumpUrl");
                    final String title = jsonObject.getString("title");
                    // Example: jumpUrl m.html and title T give SingleGame|m.html|T, the same pipe
                    // format as jumpToCocosModule but led by a fixed SingleGame token.
                    String sb = "SingleGame" + "|" + jumpUrl + "|" + title;
                    GameActivity.startGameActivityForResult(activity, sb, "", false);
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    public final void registerUmengHandler() {
        webView.registerHandler("umengBuriedPoint", new BridgeHandler() {

            @SuppressWarnings("deprecation")
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Answered before parsing; an empty or missing label logs the event alone,
                    // otherwise the label goes with it.
                    sendJsResult(function, true, "umengBuriedPoint");
                    JSONObject jsonObject = JSON.parseObject(data);
                    String event = jsonObject.getString("event");
                    String label = jsonObject.getString("label");
                    if (TextUtils.isEmpty(label)) {
                        MobclickAgent.onEvent(activity, event);
                    } else {
                        MobclickAgent.onEvent(activity, event, label);
                    }
                } catch (Exception e) {
                    Log.d(simpleName, Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    public void openOrLoadUrl() {
        // No network or no url shows the empty-data error. Its retry calls this method again,
        // which rechecks both conditions but does not reread url from preferences.
        if (!DeviceUtils.isNetworkAvailable(context) || StringUtil.isEmpty(url)) {
            contentLayout.showError(R.mipmap.img_empty, getString(R.string.load_data_none), null, getString(R.string.empty_btn_click_retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openOrLoadUrl();
                        }
                    });
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        // Once the inherited apiReady is true, later page loads skip both the apiReady call and
        // ending the refresh, so both happen on the first finished load.
        if (!apiReady) {
            apiReady = true;
            callJs("apiReady",null);
            AppUtil.onRefreshComplete(refreshLayout);
        }
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public boolean isActivityFinished() {
        return activity.isFinishing();
    }


    @Override
    public void initViews(View mContentView) {
        super.initViews(mContentView);
        // The presenter load is requested before the handlers are registered; all nine
        // registrations happen on each initViews call.
        getPresenter().loadData();
        registerUpdateNavInfoHandler();
        registerUpdateNavLeftHandler();
        registerOpenUrlInAppHandler();
        registerOpenInAppHandler();
        registerJumpWebPlayHandler();
        registerJumpToCocosHandler();
        registerOpenAppHandler();
        registerJumpWebMathHandler();
        registerUmengHandler();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Audio is paused on every hide, but only once apiReady is set, so no call reaches a page
        // that has not finished its first load.
        if (!isVisibleToUser && apiReady) {
            callJs("h5AudioPause",null);
        }
    }
}
