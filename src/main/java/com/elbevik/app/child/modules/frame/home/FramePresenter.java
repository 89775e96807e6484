package com.elbevik.app.child.modules.frame.home;

import android.content.Context;
import android.content.Intent;

import com.elbevik.app.child.common.util.AppSpUtil;
import com.elbevik.app.child.common.util.AppUtil;
import com.elbevik.app.child.modules.account.login.model.LoginResult;
import com.elbevik.app.child.modules.account.login.mvp.BaseLoginPresenter;
import com.elbevik.app.child.modules.frame.home.FrameContract.FrameCallback;
import com.elbevik.app.child.modules.frame.home.FrameContract.FrameView;
import com.elbevik.app.library.support.task.TaskRunner;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.tencent.bugly.beta.Beta;

/**
 * 首页逻辑处理
 */
public class FramePresenter extends BaseLoginPresenter<FrameView> implements FrameCallback {

    private Context context;

    public FramePresenter(FrameView frameView, Context context) {
        super(context, frameView);
        this.context = context;
    }

    @Override
    public void createView() {

    }

    /**
     * Starts the upgrade check before the background task, so it does not wait for device ID
     * storage or folder creation.
     */
    @Override
    public void onFrameStart() {
        //检测应用的版本更新
        Beta.checkUpgrade(false, true);
        executor.execute(new TaskRunner.TaskCallback() {
            @Override
            protected Object doInBackground() {
                return initApp();
            }

            @Override
            protected void onPostExecute(Object o) {
                // initApp always returns true and onInitDone ignores its argument, so showInitDone
                // is called whenever the task completes.
                onInitDone((Boolean) o);
            }

            protected Boolean initApp() {
                String deviceId = DeviceUtils.getDeviceId();
                // The device ID is stored before the app folders are created, in the same
                // background call.
                AppSpUtil.storeDeviceId(context, deviceId);
                //创建App目录
                AppUtil.createAppFolders(context.getApplicationContext());
                return true;
            }

            protected void onInitDone(Boolean success) {
                getView().showInitDone();
            }
        });
    }

    /**
     * A null result is ignored. Codes 1 to 4 each map to one view call, and any other code does
     * nothing.
     */
    @Override
    public void handleResult(LoginResult result) {
        if (result == null) {
            return;
        }
        switch (result.getCode()) {
            case 1:
                getView().showNavbars(result.getAppNavbars());
                break;
            case 2:
                getView().showPayUrl(result.getPayUrl());
                break;
            case 3:
                getView().showRelogin();
                break;
            case 4:
                getView().showLogoutType(result.getLogoutType());
                break;
            default:
                break;
        }
    }

    /**
     * Always returns false for every intent.
     */
    @Override
    public boolean onFrameIntent(Intent intent) {
        return false;
    }
}
