package com.elbevik.app.child;

/**
 * Debug switch of the build (BuildInfo.debugEnabled).
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static boolean isDebug() {
        return BuildInfo.debugEnabled;
    }

    public static boolean isDebugMode() {
        return isDebug();
    }
}
