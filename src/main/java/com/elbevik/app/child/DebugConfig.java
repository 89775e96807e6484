/*
 * Reads the debug flag from BuildInfo; the private constructor keeps the class static-only.
 */
package com.elbevik.app.child;

/**
 * 调试开关，取自构建信息
 */
public final class DebugConfig {

    private DebugConfig() {
    }

    public static boolean isDebug() {
        return BuildInfo.debugEnabled;
    }
}
