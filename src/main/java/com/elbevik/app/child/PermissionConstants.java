/*
 * Groups custom permission names for three push services in a nested class; each name starts with
 * the application id used in BuildInfo.
 */
package com.elbevik.app.child;

public final class PermissionConstants {
    public static final class PushPermissions {
        public static final String jpushMessagePermission = "com.elbevik.app.child.permission.JPUSH_MESSAGE";
        public static final String c2dMessagePermission = "com.elbevik.app.child.permission.C2D_MESSAGE";
        public static final String miPushReceivePermission = "com.elbevik.app.child.permission.MIPUSH_RECEIVE";
    }
}
