/*
 * Connects the app to Tinker's delegated application lifecycle. Once the base context is attached,
 * it installs MultiDex, stores the Application in a static field and starts the hot-fix loader.
 * onCreate then runs setup only in the main process. Screen size and the LeakCanary watcher are
 * kept in static fields, so other code can read the size or pass objects to addWatch, which
 * ignores them until setup has installed a watcher.
 */
package com.elbevik.app.child;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.elbevik.android.common.util.PackageUtils;
import com.elbevik.app.child.common.util.AppSdkLoader;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

public class TinkerApplicationLike extends DefaultApplicationLike {
    private static final String TAG = "Tinker.TinkerApplicationLike";
    /**
     * Set in onBaseContextAttached, before onCreate runs, because init and the SDK loader read it.
     */
    public static Application instance;
    public static int screenWidthPx;
    public static int screenhightPx;
    private static RefWatcher refWatcher;
    private boolean isDebug;

    public TinkerApplicationLike(Application application, int tinkerFlags,
                                 boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                                 long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @TargetApi(14)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        instance = getApplication();
        /**
         * 热修复
         */
        AppSdkLoader.getInstance().initTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @TargetApi(14)
    public void registerActivityLifecycleCallbacks(
            Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    private void init() {
        // Other processes skip this block, so screen metrics, LeakCanary and the SDKs are set up
        // only in the main process.
        if (PackageUtils.isMainProcess(instance)) {
            isDebug = DebugConfig.isDebug();
            DisplayMetrics dm = instance.getResources().getDisplayMetrics();
            screenWidthPx = dm.widthPixels;
            screenhightPx = dm.heightPixels;
            initLeakCanary();
            AppSdkLoader.getInstance().initSdkOnApplicationCreate(TinkerApplicationLike.this.instance);
        }
    }

    private void initLeakCanary() {
        // LeakCanary runs its heap analysis in a separate process, and no watcher is installed
        // there, so refWatcher stays null in that process.
        if (!LeakCanary.isInAnalyzerProcess(instance)) {
            refWatcher = LeakCanary.install(instance);
        }
    }

    /**
     * Does nothing while refWatcher is null, for example outside the main process or in the
     * analyzer process.
     */
    public static void addWatch(Object object) {
        if (refWatcher != null)
            refWatcher.watch(object);
    }
}
