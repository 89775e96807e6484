/*
 * Shows a growth-record list page in the base web view fragment. Its URL combines the viewed
 * user's code, student id and account type with the logged-in account's own values. setupExtras
 * fills both sets of fields: it reads the logged-in values from AccountPreferences and uses them
 * as defaults when the arguments lack a key. initViews then builds growthListUrl from those
 * fields, so they must be set before it runs. Pull-to-refresh reloads that URL, a refresh starts
 * on each resume and each Boolean RxBus event with tag 33, and a local delete-growth broadcast is
 * passed to the page's JavaScript.
 */
package com.elbevik.app.child.modules.frame.view.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import android.support.v4.content.LocalBroadcastManager;

import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.support.util.StringUtil;

import com.elbevik.app.child.R;
import com.elbevik.app.child.base.BaseAppMVPWebViewFragment;
import com.elbevik.app.child.base.BaseBroadcastReceiver;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.common.widget.scrollablelayout.ScrollableHelper;
import com.elbevik.app.child.modules.frame.manager.ArchivesFragmentJs;
import com.elbevik.app.child.common.rxbus.ThreadMode;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.elbevik.app.child.modules.frame.home.ArchivesContract;
import com.elbevik.app.child.modules.frame.home.ArchivesPresenter;

import java.lang.ref.WeakReference;

import com.elbevik.app.child.common.rxbus.RxBus;
import com.elbevik.app.child.common.rxbus.SubscribeConsumer;

import com.elbevik.app.child.modules.common.cache.AccountPreferences;

/**
 * 描述：成长
 */
public class ArchivesFragment extends BaseAppMVPWebViewFragment<ArchivesPresenter> implements
        ArchivesContract.View, ScrollableHelper.ScrollableContainer, OnRefreshListener {

    /**
     * Argument keys written by newInstance and read back in setupExtras; each string must stay
     * identical in both places.
     */
    public static final String EXTRA_USER_CODE = "extra.userCOde";

    public static final String EXTRA_STUDENT_USER_ID = "extra.studentUserId";

    public static final String EXTRA_USER_ACCOUNT_TYPE = "extra.userAccountType";

    /**
     * Built in initViews and loaded by onRefresh; null until initViews has run.
     */
    public String growthListUrl;

    /**
     * Logged-in account values; they become the login query parameters and the defaults for the
     * three viewed-account fields below.
     */
    public String loginUserCode;

    public String loginStudentUserId;

    public int loginUserAccountType;

    public String userCode;

    public String studentUserId;

    public int userAccountType;

    /**
     * A null userCode or studentUserId falls back to the logged-in value in setupExtras, because
     * Bundle.getString with a default returns the default for a stored null; the int is always
     * stored, so it always wins.
     */
    public static ArchivesFragment newInstance(String userCode, String studentUserId, int userAccountType) {
        ArchivesFragment myFragment = new ArchivesFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_USER_CODE, userCode);
        bundle.putString(EXTRA_STUDENT_USER_ID, studentUserId);
        bundle.putInt(EXTRA_USER_ACCOUNT_TYPE, userAccountType);
        bundle.putBoolean("extra.progress", false);
        myFragment.setArguments(bundle);
        return myFragment;
    }


    @Override
    public void setupExtras() {
        super.setupExtras();
        loginUserCode = AccountPreferences.getUserCode(context);
        loginStudentUserId = AccountPreferences.getFamilyStudentUserId(context);
        loginUserAccountType = AccountPreferences.getUserAccountType(context);
        // getArguments() must be non-null here. Example: newInstance(null, "s1", 2) yields the
        // logged-in user code, student id "s1" and account type 2.
        userCode = getArguments().getString(EXTRA_USER_CODE, loginUserCode);
        studentUserId = getArguments().getString(EXTRA_STUDENT_USER_ID, loginStudentUserId);
        userAccountType = getArguments().getInt(EXTRA_USER_ACCOUNT_TYPE, loginUserAccountType);
    }

    @Override
    public void onLoadError() {
        super.onLoadError();
        // Together with onPageLoaded, this ends the refresh on both failure and success.
        AppUtil.onRefreshComplete(refreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // With no network the page is not reloaded: the refresh is closed at once and an error
        // view offers a retry that asks refreshLayout to refresh again.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            AppUtil.onRefreshComplete(refreshLayout);
            contentLayout.showError(R.mipmap.ic_no_network, getString(R.string.network_not_connected), null,getString(R.string.empty_btn_click_retry), new
                    View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtil.autoRefreshUI(refreshLayout);
                        }
                    });
        } else {
            webView.loadUrl(growthListUrl);
        }
    }

    @Override
    public void onPageLoaded(WebView view, String url) {
        super.onPageLoaded(view, url);
        AppUtil.onRefreshComplete(refreshLayout);
    }

    @Override
    public View getScrollableView() {
        return webView;
    }

    @Override
    public ArchivesPresenter createPresenter() {
        return new ArchivesPresenter(this);
    }

    @Override
    public void initViews(View mContentView) {
        super.initViews(mContentView);
        // The header is hidden, and this fragment becomes the refresh listener so each pull
        // reaches onRefresh.
        headLayout.setVisibility(View.GONE);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        ArchivesFragmentJs archivesFragmentJs = new ArchivesFragmentJs(activity);
        // Page scripts reach the ArchivesFragmentJs object under the name AppJSContext.
        webView.addJavascriptInterface(archivesFragmentJs, "AppJSContext");
        registerRxBus();
        registerGrowthReceiver();

        // Example: viewed u1/type 2/student s1 and login u0/type 1/student s0 give
        // ?userId=u1&userAccountType=2&studentUserId=s1&loginUserId=u0&loginUserAccountType=1&loginStudentUserId=s0;
        // a null value appears as the text null.
        String url = "https://www.school.example/preschool/apph5/GrowthList?userId=" + userCode + "&userAccountType=" + userAccountType
                + "&studentUserId=" + studentUserId + "&loginUserId=" + loginUserCode + "&loginUserAccountType=" + loginUserAccountType
                + "&loginStudentUserId=" + loginStudentUserId;

        growthListUrl = url;
    }

    /**
     * Kept so onDestroy can unregister the same instance it registered.
     */
    public GrowthReceiver receiver;

    public final void registerGrowthReceiver() {
        if (receiver == null) {
            receiver = new GrowthReceiver(ArchivesFragment.this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Static and holding only a weak reference, so the registration does not keep the fragment
     * alive; once the fragment is collected, broadcasts are dropped.
     */
    public static class GrowthReceiver extends BaseBroadcastReceiver {

        public WeakReference<ArchivesFragment> fragmentRef;

        public GrowthReceiver(ArchivesFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onBroadcastReceived(String action, String module, Bundle data) {
            // Both action and module must match, so other ACTION_HTML5 modules are ignored; null
            // action or module would throw here.
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())
                    && module.equals(ReceiverModuleEnum.RECV_MUDULE_DEL_GROWTH.getModule())) {
                ArchivesFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.removeGrowth(data);
                }
            }
        }
    }

    /**
     * data must be non-null; an empty or missing growthId returns without touching the page.
     */
    public final void removeGrowth(Bundle data) {
        String growthId = data.getString("growthId");
        if (StringUtil.isEmpty(growthId)) {
            return;
        }

        try {
            // 转义后再拼入 JS 字符串
            String safeId = growthId.replace("\\", "\\\\").replace("'", "\\'");
            webView.loadUrl("javascript:SST_Growth.RemoveGrowth('" + safeId + "');");
        } catch (Exception e) {
            Log.d(simpleName, Log.getStackTraceString(e));
        }

    }

    /**
     * 收到通知后刷新
     */
    public final void registerRxBus() {
        // Subscribes on the main thread; the Boolean value is ignored and every event just starts
        // a refresh.
        RxBus.getInstance().register(this, 33, ThreadMode.MAIN, Boolean.class, new SubscribeConsumer<Boolean>() {

            @Override
            public void acceptData(Boolean tag) throws Exception {
                AppUtil.autoRefreshUI(refreshLayout);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Resetting to null lets a later registerGrowthReceiver create a fresh receiver instead of
        // reusing the unregistered one.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a refresh, so the list is reloaded each time the fragment returns.
        AppUtil.autoRefreshUI(refreshLayout);
    }

}
