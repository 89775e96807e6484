/*
 * Runs the app's process-wide startup as a Tinker application delegate. When the base context
 * attaches, it installs MultiDex, stores the Application in a static field and starts Tinker. On
 * create, and only in the main process, it records the screen size, installs leak watching and
 * initialises third-party SDKs. Other processes leave screenWidth, screenHeight and refWatcher at
 * their defaults, which watch tolerates.
 */
package com.elbevik.app.child;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.elbevik.app.child.common.util.AppSdkLoader;
import com.elbevik.app.library.support.util.DeviceUtils;
import com.elbevik.app.library.video.manager.VideoManager;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;

public class ChildApplication extends DefaultApplicationLike {

    private static final String TAG = "Tinker.AppContextLike";

    /**
     * Set in onBaseContextAttached, before onCreate, so it is non-null by the time
     * initScreenAndSdk uses it.
     */
    public static Application application;

    private static RefWatcher refWatcher;

    public static int screenWidth;
    public static int screenHeight;

    public ChildApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    @TargetApi(14)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        //you must install multiDex whatever tinker is installed!
        MultiDex.install(base);
        // 必须在 Application attachBaseContext 方法中调用
        application = getApplication();
        AppSdkLoader.getInstance().initTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initScreenAndSdk();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Beta.unInit();
        VideoManager.getInstance().release();
    }

    @TargetApi(14)
    public void registerActivityCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        // registerActivityLifecycleCallbacks was added in API 14, hence the TargetApi mark.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * 初始化屏幕参数，三方SDK
     */
    private void initScreenAndSdk() {
        // Only the main process goes on; secondary processes skip screen metrics, leak watching
        // and SDK setup.
        if (DeviceUtils.isMainProcess(application)) {
            DisplayMetrics dm = application.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            // 初始化内存泄漏监测
            initRefWatcher();
            // 初始化三方SDK
            AppSdkLoader.getInstance().initSdkOnApplicationCreate(application);
        }
    }

    /**
     * 初始化内存泄漏监测
     */
    private void initRefWatcher() {
        if (LeakCanary.isInAnalyzerProcess(application)) {
            // Inside LeakCanary's own analysis process nothing is installed, leaving refWatcher
            // null.
            return;
        }
        refWatcher = LeakCanary.install(application);
    }

    public static void watch(Object obj) {
        // refWatcher is null outside the main process and before onCreate, so this check makes
        // watch a no-op there.
        if (refWatcher != null) {
            refWatcher.watch(obj);
        }
    }
}
