/*
 * App-wide name for EasyPermissions' grant and denial result callbacks.
 */
package com.elbevik.app.child.common.listener;

import pub.devrel.easypermissions.EasyPermissions;

public interface AppPermissionCallbacks extends EasyPermissions.PermissionCallbacks {
}
