/* Stand-in for Tinker's TinkerApplication (no registry serves Tinker): the Application shell. It creates
   the ApplicationLike named by its class name when the base context is attached and forwards the
   Application's lifecycle calls to it. No patch is loaded. */
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;

import com.tencent.tinker.entry.DefaultApplicationLike;

public class TinkerApplication extends Application {

    private final int tinkerFlags;
    private final String delegateClassName;
    private final long applicationStartElapsedTime = SystemClock.elapsedRealtime();
    private final long applicationStartMillisTime = System.currentTimeMillis();
    private DefaultApplicationLike applicationLike;

    protected TinkerApplication(int tinkerFlags, String delegateClassName) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
    }

    private DefaultApplicationLike createApplicationLike() {
        try {
            Class<?> delegateClass = Class.forName(delegateClassName, false, getClassLoader());
            // Tinker passes its patch-verify flag and the Intent holding the patch load result
            // here, while this stub always passes false and a new empty Intent, so the
            // ApplicationLike sees no load result.
            return (DefaultApplicationLike) delegateClass.getConstructor(Application.class, int.class,
                    boolean.class, long.class, long.class, Intent.class).newInstance(this, tinkerFlags, false,
                    applicationStartElapsedTime, applicationStartMillisTime, new Intent());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("createApplicationLike: " + delegateClassName, e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        applicationLike = createApplicationLike();
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLike.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        applicationLike.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        applicationLike.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        applicationLike.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applicationLike.onConfigurationChanged(newConfig);
    }
}
