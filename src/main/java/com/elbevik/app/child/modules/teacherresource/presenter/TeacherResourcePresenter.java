/*
 * Gets the logged-in user's code for the teacher resource page and listens for local navigation
 * broadcasts while the view exists. createView registers the receiver for the HTML5 action and
 * destroyView unregisters it, so the two must be called as a pair. loadData either opens the
 * resource page with the user code or reports failure when no code is stored.
 */
package com.elbevik.app.child.modules.teacherresource.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elbevik.app.child.base.BaseBroadcastReceiver;
import com.elbevik.app.child.base.BasePresenter;
import com.elbevik.app.child.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.child.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.child.modules.common.cache.AccountPreferences;
import com.elbevik.app.library.support.util.StringUtil;

/**
 * 教师资源页：取登录用户 id 交给页面打开资源首页；详情页返回时的导航广播让页面回到入口页（同 NavPresenter）
 */
public class TeacherResourcePresenter extends BasePresenter<TeacherResourceContract.TeacherResourceView> {

    private final Context context;

    private final BaseBroadcastReceiver navReceiver = new BaseBroadcastReceiver() {
        @Override
        public void onBroadcastReceived(String action, String module, Bundle bundle) {
            // Only broadcasts tagged with the navigation module trigger a reload, and only while a
            // view is attached.
            if (ReceiverModuleEnum.RECV_MUDULE_NAV.getModule().equals(module) && getView() != null) {
                getView().reloadPageIfChanged();
            }
        }
    };

    public TeacherResourcePresenter(TeacherResourceContract.TeacherResourceView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
        LocalBroadcastManager.getInstance(context).registerReceiver(navReceiver,
                new IntentFilter(ReceiverActionEnum.ACTION_HTML5.getAction()));
    }

    public void loadData() {
        String uId = AccountPreferences.getUserCode(context);
        // An empty code fails the load instead of opening the page with no user.
        if (StringUtil.isEmpty(uId)) {
            getView().onDataLoadFailed();
        } else {
            getView().loadResourcePage(uId);
        }
    }

    @Override
    public void destroyView() {
        // The receiver is unregistered first, so no broadcast reaches it during the rest of
        // teardown.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(navReceiver);
        super.destroyView();
    }
}
