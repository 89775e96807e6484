/*
 * Holds the build's identity and settings as compile-time constants: application id, version
 * values, build type and flags, plus the web base addresses AppConstants reads.
 */
package com.elbevik.app.child;

public final class BuildInfo {
    public static final String applicationId = "com.elbevik.app.child";
    public static final int versionCode = 20190523;
    public static final String versionName = "1.2.3";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int buildCode = 20181018;
    public static final boolean debugEnabled = false;
    public static final boolean crashReporting = false;

    public static final String zyBaseUrl = "http://zy.edu-platform.example";
    public static final String wwwBaseUrl = "http://www.edu-platform.example";
    /**
     * Ends in a slash, unlike the two hosts above.
     */
    public static final String apiBaseUrl = "http://webapi.edu-platform.example/v1/rat/";

}
